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
	 * Does nothing until the banner view exists; -2 is WRAP_CONTENT, and both arguments are
	 * RelativeLayout rule verbs such as ALIGN_PARENT_LEFT.
	 */
	public void setLayoutRules( int left, int top) {
		if (this.adView != null) {
			this.layoutParams = new RelativeLayout.LayoutParams(-2, -2);
			this.layoutParams.addRule(left);
			this.layoutParams.addRule(top);
			this.adView.setLayoutParams(this.layoutParams);
		}
	}

	/**
	 * createBanner is expected to set adView; if it stays null or ads are disabled, the view is
	 * left untouched.
	 */
	protected final void initBanner() {
		createBanner();
		if (AdConfig.isEnabled() && this.adView != null) {
			AdLog.info(TAG, "mAdBanner created, start load banner");
			clearCache();
			// 0 is View.VISIBLE and 8 is View.GONE.
			int i = this.visible ? 0 : 8;
			this.adView.setVisibility(i);
		}
	}

	public abstract void createBanner();

	public void onResume() {
	}

	/**
	 * Lazily creates the banner on first show; an existing hidden view is made visible again.
	 */
	public final void showBanner() {
		if (AdConfig.isEnabled()) {
			if (this.adView == null) {
				createBanner();
			} else if (this.adView.getVisibility() != 0) {
				this.adView.setVisibility(0);
			}
		}
	}

	public final void hide() {
		if (this.adView != null && 8 != this.adView.getVisibility()) {
			this.adView.setVisibility(8);
		}
	}

}
