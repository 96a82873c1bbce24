/*
 * Exercises HomeActivity's book list: it holds 61 titles, a tapped row is highlighted while the
 * others keep the plain color, the tapped book's number and chapter titles are passed to
 * HadithSectionActivity, and the list is rebuilt after recreate. Also checks the search button
 * beside the list and the about dialog's title.
 */
package com.calnonix.android.almuwatta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void listsBooksHighlightsTappedOneAndOpensItsChapters() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		ListView list = home.getListView();
		assertEquals(61, list.getCount());
		assertEquals("Times of Prayer", list.getItemAtPosition(0));
		assertEquals("The Names of the Prophet", list.getItemAtPosition(60));

		shadowOf(list).performItemClick(3);
		// idle delivers the posted main-thread work before the row colors are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.rgb(255, 190, 0), ((ColorDrawable) list.getChildAt(3).getBackground()).getColor());
		assertEquals(Color.rgb(255, 255, 204), ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(HadithSectionActivity.class.getName(), next.getComponent().getClassName());
		// Position 3 opens book 4, so book numbers are positions plus one.
		assertEquals(4, next.getIntExtra("book", 0));
		// Book 4's chapters arrive as one string with '|' between titles, the same form
		// HadithSectionActivityTest passes in.
		assertEquals("Chapter 1|Chapter 2", next.getStringExtra("sections"));

		// After a configuration change the list must be rebuilt in full. Position 19 checks a row
		// deep in it.
		controller.recreate();
		ListView recreated = controller.get().getListView();
		assertEquals(61, recreated.getCount());
		assertEquals("Hajj", recreated.getItemAtPosition(19));
	}

	@Test
	public void searchButtonOpensSearch() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.getListView().getParent()).getChildAt(0).performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutMenuOpensAboutDialog() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(shadowOf(home).clickMenuItem(2));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The title carries the app's version, so this assert must change with it.
		assertEquals("Al-Muwatta' 1.2.0", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}
}
