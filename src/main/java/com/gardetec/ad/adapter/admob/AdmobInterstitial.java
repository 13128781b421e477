/*
 * Wraps one AdMob interstitial for a unit id: the constructor starts the first load and every show
 * starts the next one, so isAvailable turns true again once that load finishes.
 */
package com.gardetec.ad.adapter.admob;

import android.app.Activity;

import com.gardetec.ad.adapter.AdAdapter;
import com.gardetec.ad.util.AdLog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class AdmobInterstitial implements AdAdapter {
	private static final String TAG = "AdmobInterstitial";
	final InterstitialAd interstitialAd;

	public AdmobInterstitial(Activity activity, String unitId) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(unitId);
		clearCache();
	}

	@Override
	public boolean isAvailable() {
		return interstitialAd.isLoaded();
	}

	/**
	 * Shows the loaded interstitial and starts loading the next one.
	 */
	@Override
	public boolean show() {
		AdLog.info(TAG, "show interstitial");
		interstitialAd.show();
		// A shown interstitial cannot be shown again, so a new request is made right away.
		clearCache();
		return true;
	}

	@Override
	public boolean clearCache() {
		interstitialAd.loadAd(new AdRequest.Builder().build());
		return true;
	}
}
