/*
 * Receives Chartboost SDK callbacks for one ChartboostAdapter and logs each event. Only the
 * dismissal callbacks act. A dismissed interstitial is cached again for the same location, and
 * More Apps is cached again when nothing is cached. Interstitial display can be vetoed through the
 * static AdPlugin.sCancelInterstitial flag, while the other should* questions are all answered
 * yes.
 */
package com.gardetec.ad.adapter;

import com.chartboost.sdk.ChartboostDelegate;
import com.gardetec.ad.AdPlugin;
import com.gardetec.ad.util.AdLog;

final class ChartboostListener implements ChartboostDelegate {
	final ChartboostAdapter adapter;

	ChartboostListener(ChartboostAdapter chartboostAdapter) {
		this.adapter = chartboostAdapter;
	}

	@Override
	public final void didCacheInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", "INTERSTITIAL '" + location + "' CACHED");
	}

	@Override
	public final void didCacheMoreApps() {
		AdLog.info("ChartBoostAdapter", "MORE APPS CACHED");
	}

	@Override
	public final void didClickInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", "DID CLICK INTERSTITIAL '" + location + "'");
	}

	@Override
	public final void didClickMoreApps() {
		AdLog.info("ChartBoostAdapter", "MORE APPS CLICKED");
	}

	@Override
	public final void didCloseInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", "INSTERSTITIAL '" + location + "' CLOSED");
	}

	@Override
	public final void didCloseMoreApps() {
		AdLog.info("ChartBoostAdapter", "MORE APPS CLOSED");
	}

	@Override
	public final void didDismissInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", "didDismissInterstitial: INTERSTITIAL '" + location + "' DISMISSED");
		// Caches the dismissed location again through the adapter's shared static Chartboost
		// instance, so that location has a request queued for its next showing.
		ChartboostAdapter.chartboost.cacheInterstitial(location);
		AdLog.info("ChartBoostAdapter", "didDismissInterstitial: recache INTERSTITIAL '" + location);
	}

	@Override
	public final void didDismissMoreApps() {
		AdLog.info("ChartBoostAdapter", "MORE APPS DISMISSED");
		// The hasCachedMoreApps check avoids requesting More Apps again when a cached copy is
		// already present.
		if (!ChartboostAdapter.chartboost.hasCachedMoreApps()) {
			ChartboostAdapter.chartboost.cacheMoreApps();
		}
	}

	@Override
	public final void didFailToLoadInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", "INTERSTITIAL '" + location + "' REQUEST FAILED");
	}

	@Override
	public final void didFailToLoadMoreApps() {
		AdLog.info("ChartBoostAdapter", "MORE APPS REQUEST FAILED");
	}

	@Override
	public final void didFailToLoadUrl(String url) {
		AdLog.info("ChartBoostAdapter", "didFailToLoadUrl" + url);
	}

	@Override
	public final void didShowInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", "INTERSTITIAL '" + location + "' SHOWN");
	}

	@Override
	public final void didShowMoreApps() {
		AdLog.info("ChartBoostAdapter", "MORE APPS SHOWED");
	}

	@Override
	public final boolean shouldDisplayInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", "SHOULD DISPLAY INTERSTITIAL '" + location + "'");
		AdLog.debug("ChartBoostAdapter", "Interstitial ad is ready, and isCancelInterstitial:" + AdPlugin.sCancelInterstitial);
		// Returns false while AdPlugin.sCancelInterstitial is set, so a set cancel flag suppresses
		// display even though the SDK reports the ad as ready.
		return !AdPlugin.sCancelInterstitial;
	}

	@Override
	public final boolean shouldDisplayLoadingViewForMoreApps() {
		return true;
	}

	@Override
	public final boolean shouldDisplayMoreApps() {
		AdLog.info("ChartBoostAdapter", "SHOULD DISPLAY MORE APPS?");
		return true;
	}

	@Override
	public final boolean shouldRequestInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
		return true;
	}

	@Override
	public final boolean shouldRequestInterstitialsInFirstSession() {
		// Allowing first-session requests lets interstitials be fetched on the very first run as
		// well.
		return true;
	}

	@Override
	public final boolean shouldRequestMoreApps() {
		return true;
	}
}
