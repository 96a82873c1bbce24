/*
 * Checks HadithSectionActivity, which gets a book number and its chapter titles joined by '|' as
 * extras. The list shows one row per title, a tap starts HadithActivity with the book and the
 * chapter number, and menu item 2 opens the about dialog.
 */
package com.calnonix.android.almuwatta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HadithSectionActivityTest {

	private HadithSectionActivity openBook4() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HadithSectionActivity.class)
				.putExtra("book", 4).putExtra("sections", "Chapter 1|Chapter 2");
		return Robolectric.buildActivity(HadithSectionActivity.class, intent).setup().get();
	}

	@Test
	public void listsChaptersAndOpensTappedOne() {
		HadithSectionActivity sections = openBook4();
		ListView list = sections.getListView();
		assertEquals(2, list.getCount());
		assertEquals("Chapter 2", list.getItemAtPosition(1));

		// Position 1 gives chapter 2, so chapters are numbered from one.
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(sections).getNextStartedActivity();
		assertEquals(HadithActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("book", 0));
		assertEquals(2, next.getIntExtra("chapter", 0));
	}

	@Test
	public void aboutMenuOpensAboutDialog() {
		HadithSectionActivity sections = openBook4();
		// clickMenuItem looks the item up by id, so 2 is a menu item id, not a position.
		assertTrue(shadowOf(sections).clickMenuItem(2));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
