package com.gardetec.ad.adapter;

import com.chartboost.sdk.ChartboostDelegate;
import com.gardetec.ad.AdPlugin;
import com.gardetec.ad.util.AdLog;

/**
 * Chartboost SDK callbacks; most only log, while dismiss callbacks recache and the should-display
 * callback honours the plugin's cancel flag.
 */
final class ChartboostListener implements ChartboostDelegate {
	final ChartboostAdapter adapter;

	ChartboostListener(ChartboostAdapter chartboostAdapter) {
		this.adapter = chartboostAdapter;
	}

	@Override
	public final void didCacheInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", new StringBuilder(
				"INTERSTITIAL '").append(location).append("' CACHED").toString());
	}

	@Override
	public final void didCacheMoreApps() {
		AdLog.info("ChartBoostAdapter", "MORE APPS CACHED");
	}

	@Override
	public final void didClickInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", new StringBuilder(
				"DID CLICK INTERSTITIAL '").append(location).append("'").toString());
	}

	@Override
	public final void didClickMoreApps() {
		AdLog.info("ChartBoostAdapter", "MORE APPS CLICKED");
	}

	@Override
	public final void didCloseInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", new StringBuilder(
				"INSTERSTITIAL '").append(location).append("' CLOSED").toString());
	}

	@Override
	public final void didCloseMoreApps() {
		AdLog.info("ChartBoostAdapter", "MORE APPS CLOSED");
	}

	@Override
	public final void didDismissInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", new StringBuilder(
				"didDismissInterstitial: INTERSTITIAL '").append(location).append(
				"' DISMISSED").toString());
		// Recaching right after dismissal keeps an interstitial ready for this location's next
		// show.
		ChartboostAdapter.chartboost.cacheInterstitial(location);
		AdLog.info("ChartBoostAdapter", new StringBuilder(
				"didDismissInterstitial: recache INTERSTITIAL '")
				.append(location).toString());
	}

	@Override
	public final void didDismissMoreApps() {
		AdLog.info("ChartBoostAdapter", "MORE APPS DISMISSED");
		// Only requests More Apps again when none is cached, to avoid duplicate downloads.
		if (!ChartboostAdapter.chartboost.hasCachedMoreApps()) {
			ChartboostAdapter.chartboost.cacheMoreApps();
		}
	}

	@Override
	public final void didFailToLoadInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", new StringBuilder(
				"INTERSTITIAL '").append(location).append("' REQUEST FAILED")
				.toString());
	}

	@Override
	public final void didFailToLoadMoreApps() {
		AdLog.info("ChartBoostAdapter", "MORE APPS REQUEST FAILED");
	}

	@Override
	public final void didFailToLoadUrl(String url) {
		AdLog.info("ChartBoostAdapter", new StringBuilder("didFailToLoadUrl")
				.append(url).toString());
	}

	@Override
	public final void didShowInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", new StringBuilder(
				"INTERSTITIAL '").append(location).append("' SHOWN").toString());
	}

	@Override
	public final void didShowMoreApps() {
		AdLog.info("ChartBoostAdapter", "MORE APPS SHOWED");
	}

	@Override
	public final boolean shouldDisplayInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", new StringBuilder(
				"SHOULD DISPLAY INTERSTITIAL '").append(location).append("'")
				.toString());
		AdLog.debug("ChartBoostAdapter", new StringBuilder(
				"Interstitial ad is ready, and isCancelInterstitial:").append(
				AdPlugin.sCancelInterstitial).toString());
		// Returning false lets the SDK keep the loaded ad but suppresses showing it while the
		// plugin flag is set.
		return !AdPlugin.sCancelInterstitial;
	}

	@Override
	public final boolean shouldDisplayLoadingViewForMoreApps() {
		// Every request and display query answers yes, so any gating is left to the plugin's own
		// show logic.
		return true;
	}

	@Override
	public final boolean shouldDisplayMoreApps() {
		AdLog.info("ChartBoostAdapter", "SHOULD DISPLAY MORE APPS?");
		return true;
	}

	@Override
	public final boolean shouldRequestInterstitial(String location) {
		AdLog.info("ChartBoostAdapter", new StringBuilder(
				"SHOULD REQUEST INSTERSTITIAL '").append(location).append("'?")
				.toString());
		return true;
	}

	@Override
	public final boolean shouldRequestInterstitialsInFirstSession() {
		return true;
	}

	@Override
	public final boolean shouldRequestMoreApps() {
		return true;
	}
}
