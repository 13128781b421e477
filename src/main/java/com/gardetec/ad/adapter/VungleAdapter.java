/*
 * Wraps Vungle's static video API: construction initialises it with the app id and registers a
 * listener that gets this adapter, and readiness is whatever Vungle reports. The listener given to
 * setListener is only stored in playCallback here.
 */
package com.gardetec.ad.adapter;

import android.app.Activity;

import com.gardetec.ad.AdPlugin;
import com.vungle.sdk.VunglePub;

public final class VungleAdapter implements AdAdapter {
	AdPlugin.VideoPlayListener playCallback;

	public VungleAdapter(Activity activity, String appId) {
		VunglePub.init(activity, appId);
		VunglePub.setEventListener(new VungleListener(this));
	}

	public void setListener(AdPlugin.VideoPlayListener listener) {
		playCallback = listener;
	}

	public boolean isVideoReady() {
		return VunglePub.isVideoAvailable();
	}

	@Override
	public boolean isAvailable() {
		return isVideoReady();
	}

	@Override
	public boolean show() {
		VunglePub.displayAdvert();
		return true;
	}

	/**
	 * Vungle fetches its next video by itself.
	 */
	@Override
	public boolean clearCache() {
		return false;
	}
}
