/*
 * Builds HomeActivity under Robolectric and prints its books to standard output, numbered from 1.
 * It asserts nothing, so it passes whenever the screen can be set up.
 */
package com.calnonix.android.almuwatta;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: runs HomeActivity under Robolectric, its host, and prints the books its list holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = home.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println((i + 1) + ". " + list.getItemAtPosition(i));
		}
	}
}
