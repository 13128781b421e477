/*
 * Does the reverse of hiding: makes the plugin's ad layout visible first, then shows the banner
 * adapter when one is set.
 */
package com.gardetec.ad;

import android.view.View;

final class ShowBannerRunnable implements Runnable {
	final AdPlugin plugin;

	ShowBannerRunnable(AdPlugin adPlugin) {
		this.plugin = adPlugin;
	}

	@Override
	public final void run() {
		this.plugin.adLayout.setVisibility(View.VISIBLE);
		if (this.plugin.bannerAdapter != null) {
			this.plugin.bannerAdapter.showBanner();
		}
	}
}
