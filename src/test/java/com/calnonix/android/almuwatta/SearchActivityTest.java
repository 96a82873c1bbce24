/*
 * Tests SearchActivity over book-4 hadiths stored before each test. A query is typed into the
 * search field and the button beside it is pressed, then the results list and toast are checked. A
 * tapped result opens HadithActivity on that one hadith, using HadithActivityTest's helpers.
 */
package com.calnonix.android.almuwatta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calnonix.android.almuwatta.data.adapter.HadithDbAdapter;
import com.calnonix.android.almuwatta.model.Hadith;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void storeBook4() {
		HadithDbAdapter db = new HadithDbAdapter(RuntimeEnvironment.getApplication()).open();
		// Two of the three translations contain "prayer" and none contains "camel", and the tests
		// below rely on that.
		db.insertHadith(new Hadith(4, 1, 1, "نسي ركعة من الصلاة",
				"Book 4, Number 4.1.1:\n\nA man forgot one rak'a of the prayer.\n"));
		db.insertHadith(new Hadith(4, 1, 2, "من شك في صلاته",
				"Book 4, Number 4.1.2:\n\nWhoever is in doubt in his prayer\nshould go on.\n"));
		db.insertHadith(new Hadith(4, 2, 3, "سجد سجدتي السهو",
				"Book 4, Number 4.2.3:\n\nHe made the two prostrations.\n"));
		db.close();
	}

	private static ListView search(SearchActivity activity, String query) {
		EditText field = (EditText) activity.findViewById(R.id.search_src_text);
		field.setText(query);
		((ViewGroup) field.getParent()).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getListView();
	}

	@Test
	public void findsStoredHadithsKeepsThemAndOpensOne() {
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
		ListView list = search(controller.get(), "prayer");
		// 4.1.1 and 4.1.2 contain "prayer" and 4.2.3 does not, which gives 2.
		assertEquals("2 Hadiths Found", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getCount());
		// The title is built from the header "Book 4, Number 4.1.2:" without its comma and colon.
		assertEquals("Book 4 Number 4.1.2", HadithActivityTest.text(list.getChildAt(1), R.id.hadith_title));
		// The snippet is the text after the blank line, with the inner newline turned into a space
		// and the trailing newline dropped: "prayer\nshould go on.\n" becomes "prayer should go
		// on.".
		assertEquals("Whoever is in doubt in his prayer should go on.",
				HadithActivityTest.text(list.getChildAt(1), R.id.hadith_scrap));

		// Results must survive recreate without a new search.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		SearchActivity recreated = controller.get();
		list = recreated.getListView();
		assertEquals(2, list.getCount());

		list.getChildAt(1).performClick();
		Intent intent = shadowOf(recreated).getNextStartedActivity();
		// A single page shows that the result's intent opens only the tapped hadith, not its whole
		// chapter.
		ViewPager pager = HadithActivityTest.pager(HadithActivityTest.open(intent));
		assertEquals(1, pager.getAdapter().getCount());
		View page = pager.getChildAt(0);
		assertTrue(HadithActivityTest.text(page, R.id.text_translation).startsWith("Book 4, Number 4.1.2:"));
		assertTrue(HadithActivityTest.isShapedArabic(HadithActivityTest.text(page, R.id.text_hadith)));
	}

	@Test
	public void translationOnOneLineIsShownAndOpens() {
		HadithDbAdapter db = new HadithDbAdapter(RuntimeEnvironment.getApplication()).open();
		// This translation has no header and no blank line, so the whole line becomes the snippet.
		db.insertHadith(new Hadith(4, 3, 4, "", "He prayed at night."));
		db.close();
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = search(activity, "night");
		assertEquals("He prayed at night.", HadithActivityTest.text(list.getChildAt(0), R.id.hadith_scrap));
		list.getChildAt(0).performClick();
		assertEquals(HadithActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wordNoTranslationHoldsFindsNothing() {
		// No stored translation contains "camel".
		ListView list = search(Robolectric.buildActivity(SearchActivity.class).setup().get(), "camel");
		assertEquals("Can't Find Hadith", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());
	}
}
