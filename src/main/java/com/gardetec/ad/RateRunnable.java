/*
 * Opens the store page of the running app itself, by its own package name; a missing store app is
 * only logged.
 */
package com.gardetec.ad;

import com.gardetec.ad.util.AdConfig;

final class RateRunnable implements Runnable {
	final AdPlugin plugin;

	RateRunnable(AdPlugin adPlugin) {
		this.plugin = adPlugin;
	}

	@Override
	public final void run() {
		AdConfig.openStore(this.plugin.mActivity, this.plugin.mActivity.getPackageName());
	}
}
