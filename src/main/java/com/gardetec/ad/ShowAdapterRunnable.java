/*
 * Calls the given adapter's show when executed and discards its boolean result, so the showing
 * happens on whichever thread runs this.
 */
package com.gardetec.ad;

import com.gardetec.ad.adapter.AdAdapter;

final class ShowAdapterRunnable implements Runnable {
	final AdPlugin plugin;
	final AdAdapter adapter;

	ShowAdapterRunnable(AdPlugin adPlugin, AdAdapter adAdapter) {
		this.plugin = adPlugin;
		this.adapter = adAdapter;
	}

	@Override
	public final void run() {
		this.adapter.show();
	}
}
