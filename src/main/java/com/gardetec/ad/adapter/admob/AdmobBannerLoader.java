package com.gardetec.ad.adapter.admob;

import android.app.Activity;

import com.gardetec.ad.adapter.AdAdapter;
import com.gardetec.ad.util.AdConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Holds the banner's AdView for the ad layout: the one that the AdmobBanner made just before,
 * so that the view in the layout is the one the banner positions, shows and hides.
 */
public final class AdmobBannerLoader implements AdAdapter {
	public AdView adView;

	public AdmobBannerLoader(Activity activity, String unitId) {
		adView = AdmobBanner.lastView;
		AdConfig.allAdapters.add(this);
	}

	@Override
	public boolean isAvailable() {
		return adView != null;
	}

	@Override
	public boolean show() {
		adView.setVisibility(AdView.VISIBLE);
		return true;
	}

	@Override
	public boolean clearCache() {
		adView.loadAd(new AdRequest.Builder().build());
		return true;
	}
}
