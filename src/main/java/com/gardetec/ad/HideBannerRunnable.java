/*
 * Hides the banner adapter when one is set, then the plugin's ad layout; with no adapter, only the
 * layout is hidden.
 */
package com.gardetec.ad;

import android.view.View;

final class HideBannerRunnable implements Runnable {
	final AdPlugin plugin;

	HideBannerRunnable(AdPlugin adPlugin) {
		this.plugin = adPlugin;
	}

	@Override
	public final void run() {
		if (this.plugin.bannerAdapter != null) {
			this.plugin.bannerAdapter.hide();
		}
		this.plugin.adLayout.setVisibility(View.GONE);
	}
}
