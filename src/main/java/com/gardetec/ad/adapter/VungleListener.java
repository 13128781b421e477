/*
 * Adapts Vungle SDK events for a VungleAdapter: start and end are only logged. Each view-progress
 * report is forwarded to the adapter's playCallback with watched and total seconds, when a
 * callback is set.
 */
package com.gardetec.ad.adapter;

import com.gardetec.ad.util.AdLog;
import com.vungle.sdk.VunglePub;

final class VungleListener implements VunglePub.EventListener {
	final VungleAdapter adapter;

	VungleListener(VungleAdapter vungleAdapter) {
		this.adapter = vungleAdapter;
	}

	@Override
	public final void onVungleAdEnd() {
		AdLog.info("VungleAdapter", "user exited ad");
	}

	@Override
	public final void onVungleAdStart() {
		AdLog.info("VungleAdapter", "ad start");
	}

	@Override
	public final void onVungleView( double watchedSeconds,  double totalSeconds) {
		if (this.adapter.playCallback != null) {
			this.adapter.playCallback.onPlay(watchedSeconds, totalSeconds);
		}
	}
}
