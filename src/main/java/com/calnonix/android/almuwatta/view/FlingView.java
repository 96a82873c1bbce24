/*
 * A ViewFlipper that turns horizontal flings into page changes. Both constructors build a
 * GestureDetector that sees the touch events, and a qualifying fling calls moveLeft or moveRight.
 * Those methods set slide animations and then flip to the previous or next child.
 */
package com.calnonix.android.almuwatta.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.calnonix.android.almuwatta.R;

public class FlingView extends ViewFlipper {
	private final static int MOVE_THRESHOLD = 60;
	private ViewSwitchListener listener;
	private GestureDetector gestureDetector;
	private Context context;
	
	public FlingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		gestureDetector = createGestureDetector();
	}

	public FlingView(Context context) {
		super(context);
		this.context = context;
		gestureDetector = createGestureDetector();
	}

	public interface ViewSwitchListener {
		boolean movingRight(View fromView);

		boolean movingLeft(View fromView);
	}

	private GestureDetector createGestureDetector() {
		return new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent ev1, MotionEvent ev2,
					float velocityX, float velocityY) {
				// A fling counts only if it travelled more than MOVE_THRESHOLD pixels sideways and
				// its horizontal speed beats its vertical speed. For example, a 100px drag with
				// velocityX -900 and velocityY 300 passes and, being negative, moves right.
				int minMove = (int) (ev2.getX() - ev1.getX());
				if (Math.abs(minMove) > MOVE_THRESHOLD
						&& Math.abs(velocityX) > Math.abs(velocityY)) {
					// If the user is moving their finger right, show the
					// previous item
					if (velocityX > 0) {
						moveLeft();
					} else {
						moveRight();
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent touchevent) {
		// Returning true regardless keeps this view receiving the later events of a gesture.
		gestureDetector.onTouchEvent(touchevent);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent touchevent) {
		// Children lose touches only once a fling is handled, so taps still reach them.
		return gestureDetector.onTouchEvent(touchevent);
	}

	public void moveRight() {
		// The animations must be set before showNext, which uses them.
		setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right));
		setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));
		showNext();
	}

	public void moveLeft() {
		setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
		setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_right));
		showPrevious();
	}
	
	public void setViewSwitchListener(ViewSwitchListener listener){
		this.listener = listener;
	}
}
