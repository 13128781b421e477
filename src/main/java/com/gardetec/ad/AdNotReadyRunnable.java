package com.gardetec.ad;

import com.gardetec.ad.adapter.AdAdapter;

/**
 * Reloads an adapter that was not ready, so that it is another time.
 */
final class AdNotReadyRunnable implements Runnable {
	final AdPlugin plugin;
	final AdAdapter adapter;

	AdNotReadyRunnable(AdPlugin adPlugin, AdAdapter adAdapter) {
		this.plugin = adPlugin;
		this.adapter = adAdapter;
	}

	@Override
	public final void run() {
		this.adapter.clearCache();
	}
}
