package com.gardetec.ad.adapter;

/**
 * One ad source: a network's interstitial, an op app, or a banner.
 */
public interface AdAdapter {
	/**
	 * True when show can display an ad now.
	 */
	boolean isAvailable();

	boolean show();

	/**
	 * Starts loading the ad again, so that it is ready another time.
	 */
	boolean clearCache();
}
