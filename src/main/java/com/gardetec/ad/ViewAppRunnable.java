/*
 * Opens the store page of the given package, not this app's, in the store the config selects;
 * failures are only logged.
 */
package com.gardetec.ad;

import com.gardetec.ad.util.AdConfig;

final class ViewAppRunnable implements Runnable {
	final AdPlugin plugin;
	final String pkg;

	ViewAppRunnable(AdPlugin adPlugin, String pkg) {
		this.plugin = adPlugin;
		this.pkg = pkg;
	}

	@Override
	public final void run() {
		AdConfig.openStore(this.plugin.mActivity, this.pkg);
	}
}
