/*
 * Makes the plugin's more-apps view visible; it neither builds nor fills that view.
 */
package com.gardetec.ad;

import android.view.View;

final class ShowMoreAppsRunnable implements Runnable {
	final AdPlugin plugin;

	ShowMoreAppsRunnable(AdPlugin adPlugin) {
		this.plugin = adPlugin;
	}

	@Override
	public final void run() {
		this.plugin.moreAppsView.setVisibility(View.VISIBLE);
	}
}
