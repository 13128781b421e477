/*
 * Wraps a Chartboost interstitial at one fixed location: construction starts the SDK with the app
 * id and signature and caches the first interstitial, and clearCache caches the next. The SDK
 * object sits in a static field, so handleBack and every instance use the one set by the latest
 * constructor. The lifecycle methods forward the activity's start, stop and destroy to it, and
 * show reports true without checking the cache.
 */
package com.gardetec.ad.adapter;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

public final class ChartboostAdapter implements AdAdapter {
	static final String LOCATION = "Default";
	static Chartboost chartboost;
	final Activity activity;

	public ChartboostAdapter(Activity activity, String appId, String signature) {
		this.activity = activity;
		chartboost = Chartboost.sharedChartboost();
		chartboost.onCreate(activity, appId, signature, new ChartboostListener(this));
		chartboost.cacheInterstitial(LOCATION);
	}

	/**
	 * True when Chartboost took the back key, closing its interstitial.
	 */
	public static boolean handleBack() {
		return chartboost.onBackPressed();
	}

	@Override
	public boolean isAvailable() {
		return chartboost.hasCachedInterstitial(LOCATION);
	}

	@Override
	public boolean show() {
		chartboost.showInterstitial(LOCATION);
		return true;
	}

	@Override
	public boolean clearCache() {
		chartboost.cacheInterstitial(LOCATION);
		return true;
	}

	public void onStart() {
		chartboost.onStart(activity);
	}

	public void onStop() {
		chartboost.onStop(activity);
	}

	public void onDestroy() {
		chartboost.onDestroy(activity);
	}
}
