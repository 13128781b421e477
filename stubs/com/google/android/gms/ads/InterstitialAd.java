package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AdMob SDK's interstitial (the ad service is not rebuilt): loaded once asked,
 * and shown once per load.
 */
public class InterstitialAd {
	private static final String TAG = "InterstitialAd";
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// This loads at once, where AdMob loads asynchronously.
		loaded = true;
		Log.i(TAG, "interstitial " + adUnitId + " loaded");
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			Log.i(TAG, "interstitial " + adUnitId + " shown");
		}
	}
}
