package com.gardetec.ad.adapter.admob;

import android.app.Activity;

import com.gardetec.ad.adapter.BannerAdapter;
import com.gardetec.ad.util.AdConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public final class AdmobBanner extends BannerAdapter {
	/**
	 * The view the last banner made; AdmobBannerLoader, made next, hands it to the layout.
	 */
	static AdView lastView;

	public AdmobBanner(Activity activity, boolean bannerTop, boolean bannerBottom, String unitId) {
		// Either edge enabling the banner counts as enabled.
		super(activity, bannerTop || bannerBottom, unitId);
		// allAdapters is replaced by AdConfig.init, which drops this entry if init runs
		// afterwards.
		AdConfig.allAdapters.add(this);
		initBanner();
	}

	@Override
	public void createBanner() {
		AdView view = new AdView(activity);
		view.setAdUnitId(adUnitId);
		adView = lastView = view;
	}

	@Override
	public boolean isAvailable() {
		return adView != null;
	}

	@Override
	public boolean show() {
		showBanner();
		return true;
	}

	@Override
	public boolean clearCache() {
		((AdView) adView).loadAd(new AdRequest.Builder().build());
		return true;
	}

	/**
	 * AdPlugin destroys the view through AdmobBannerLoader; the banner lets go of it.
	 */
	public void onDestroy() {
		if (lastView == adView) {
			lastView = null;
		}
	}
}
