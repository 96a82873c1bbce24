/*
 * Stand-in for the ad service's banner view: the app's layouts and code use it, and it shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty; the real one loads ads.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
