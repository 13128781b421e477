/*
 * Runnable that, when run, shows an OpAdapter's creative for the splash duration taken from
 * AdConfig.config.splash.
 */
package com.gardetec.ad;

import com.gardetec.ad.adapter.op.OpAdapter;
import com.gardetec.ad.util.AdConfig;

final class SplashRunnable implements Runnable {
	final AdPlugin plugin;
	final OpAdapter adapter;

	SplashRunnable( AdPlugin adPlugin, OpAdapter opAdapter) {
		this.plugin = adPlugin;
		this.adapter = opAdapter;
	}

	@Override
	public final void run() {
		this.adapter.showForDuration(AdConfig.config.splash);
	}
}
