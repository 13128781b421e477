/*
 * Carries a location into a Runnable, so the plugin's interstitial logic for that location runs on
 * the thread that executes it.
 */
package com.gardetec.ad;

final class ShowInterstitialRunnable implements Runnable {
	final AdPlugin plugin;
	final String location;

	ShowInterstitialRunnable(AdPlugin adPlugin, String location) {
		this.plugin = adPlugin;
		this.location = location;
	}

	@Override
	public final void run() {
		this.plugin.showInterstitialInCurrentThread(this.location);
	}
}
