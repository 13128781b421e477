package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost SDK (the ad service is not rebuilt): caches, shows and dismisses one
 * interstitial per location, calling the delegate as it goes; back dismisses a shown one.
 */
public class Chartboost {
	private static final String TAG = "Chartboost";
	private static Chartboost instance;
	private ChartboostDelegate delegate;
	private final Set<String> cached = new HashSet<String>();
	private String shown;
	private boolean moreAppsCached;

	public static synchronized Chartboost sharedChartboost() {
		if (instance == null) {
			instance = new Chartboost();
		}
		return instance;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.delegate = delegate;
		cached.clear();
		shown = null;
		Log.i(TAG, "created for app " + appId);
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "start");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "stop");
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "destroy");
	}

	/**
	 * Caches at once and calls didCacheInterstitial before returning, with no network request,
	 * unlike the Chartboost SDK, which downloads the ad and reports it through the delegate later.
	 */
	public void cacheInterstitial(String location) {
		if (delegate.shouldRequestInterstitial(location)) {
			cached.add(location);
			delegate.didCacheInterstitial(location);
		}
	}

	public boolean hasCachedInterstitial(String location) {
		return cached.contains(location);
	}

	public void showInterstitial(String location) {
		if (!cached.contains(location)) {
			delegate.didFailToLoadInterstitial(location);
		} else if (delegate.shouldDisplayInterstitial(location)) {
			cached.remove(location);
			shown = location;
			delegate.didShowInterstitial(location);
		}
	}

	public boolean onBackPressed() {
		if (shown == null) {
			return false;
		}
		String location = shown;
		shown = null;
		delegate.didCloseInterstitial(location);
		delegate.didDismissInterstitial(location);
		return true;
	}

	public void cacheMoreApps() {
		moreAppsCached = true;
		delegate.didCacheMoreApps();
	}

	public boolean hasCachedMoreApps() {
		return moreAppsCached;
	}
}
