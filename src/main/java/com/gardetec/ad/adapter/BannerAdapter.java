/*
 * Base class for banner ad adapters: subclasses build adView in createBanner, and this class
 * places, shows and hides that view. initBanner creates the view and, when ads are enabled, clears
 * the cache and applies the initial visibility flag. After that, showBanner and hide toggle the
 * view between VISIBLE and GONE.
 */
package com.gardetec.ad.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.gardetec.ad.util.AdConfig;
import com.gardetec.ad.util.AdLog;

public abstract class BannerAdapter implements AdAdapter {
	protected Activity activity;
	protected View adView = null;
	protected String adUnitId;
	protected RelativeLayout.LayoutParams layoutParams;
	protected boolean visible;
	private static final String TAG = "BannerAdapter";

	public BannerAdapter( Activity activity,
			boolean visible,  String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
		this.visible = visible;
	}

	/**
	 * Does nothing until the banner view exists; both arguments are RelativeLayout rule verbs
	 * such as ALIGN_PARENT_LEFT.
	 */
	public void setLayoutRules( int left, int top) {
		if (this.adView != null) {
			this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			this.layoutParams.addRule(left);
			this.layoutParams.addRule(top);
			this.adView.setLayoutParams(this.layoutParams);
		}
	}

	/**
	 * If createBanner leaves adView null or ads are disabled, neither the cache clearing nor the
	 * visibility change happens.
	 */
	protected final void initBanner() {
		createBanner();
		if (AdConfig.isEnabled() && this.adView != null) {
			AdLog.info(TAG, "mAdBanner created, start load banner");
			clearCache();
			this.adView.setVisibility(this.visible ? View.VISIBLE : View.GONE);
		}
	}

	public abstract void createBanner();

	public void onResume() {
	}

	public final void showBanner() {
		if (AdConfig.isEnabled()) {
			if (this.adView == null) {
				// Only creates the view here, unlike initBanner: clearCache is not called and the
				// visible flag is not applied.
				createBanner();
			} else if (this.adView.getVisibility() != View.VISIBLE) {
				this.adView.setVisibility(View.VISIBLE);
			}
		}
	}

	public final void hide() {
		// Skips the call when the view is missing or already GONE.
		if (this.adView != null && View.GONE != this.adView.getVisibility()) {
			this.adView.setVisibility(View.GONE);
		}
	}

}
