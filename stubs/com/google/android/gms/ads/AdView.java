package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the AdMob SDK's banner view (the ad service is not rebuilt): a plain coloured bar
 * with the word "Ad", shown once loaded.
 */
public class AdView extends TextView {
	private static final String TAG = "AdView";
	private String adUnitId;

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.YELLOW);
		setMinimumWidth((int) (320 * context.getResources().getDisplayMetrics().density));
		setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * This only logs, where AdMob fetches a banner over the network.
	 */
	public void loadAd(AdRequest request) {
		Log.i(TAG, "banner " + adUnitId + " loaded");
	}

	public void destroy() {
		Log.i(TAG, "banner " + adUnitId + " destroyed");
	}
}
