/*
 * Checks that FlingView, given three children and a 480 by 800 layout, moves to the next child on
 * a leftward swipe, goes back on a rightward one, and stays put on a short one.
 */
package com.calnonix.android.almuwatta.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlingViewTest {

	private static void swipe(FlingView view, float fromX, float toX) {
		long t = 1000;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		// Down, one move halfway and up, 20 ms apart with only 4 pixels of vertical drift, so the
		// gesture reads as horizontal.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 102, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 104, 0));
	}

	@Test
	public void flingTurnsToNextAndPreviousChild() {
		FlingView view = new FlingView(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 3; i++) {
			view.addView(new TextView(RuntimeEnvironment.getApplication()));
		}
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);

		swipe(view, 400, 100);
		assertEquals(1, view.getDisplayedChild());
		swipe(view, 100, 400);
		assertEquals(0, view.getDisplayedChild());
		// A 30-pixel swipe must leave the child unchanged, while a 300-pixel one turns it.
		swipe(view, 200, 170);
		assertEquals(0, view.getDisplayedChild());
	}
}
