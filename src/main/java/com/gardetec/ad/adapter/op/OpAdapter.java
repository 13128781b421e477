/*
 * Shows one cross-promotion interstitial by starting PluginActivity with extras for the content
 * id, view style, duration and back-key value. isAvailable reports true only when the app is not
 * installed and the creative for the current orientation exists locally. show picks a style at
 * random from those allowed by AdConfig.getInterstitialType, while showForDuration launches a
 * timed view. Both paths launch through startPluginActivity.
 */
package com.gardetec.ad.adapter.op;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.gardetec.ad.adapter.AdAdapter;
import com.gardetec.ad.json.op.Interstitial;
import com.gardetec.ad.util.AdConfig;
import com.gardetec.ad.util.AdConfigLoader;
import com.gardetec.ad.util.AdInstallTracker;
import com.gardetec.ad.util.AdLog;
import com.gardetec.ad.view.PluginActivity;

import java.io.File;
import java.util.Random;

public final class OpAdapter implements AdAdapter {
	private static final String TAG = "OpAdapter";
	public Activity activity;
	public Interstitial.Content content;

	public OpAdapter( Activity activity,  Interstitial.Content content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public final boolean isAvailable() {
		if (AdInstallTracker.isInstalled(this.content.id)) {
			AdLog.info(TAG, "app(" + this.content.id
					+ ")  is already installed");
			return false;
		}
		String localPath;
		// Portrait orientation checks the portrait creative; landscape or any other value checks
		// the landscape one.
		if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			localPath = AdConfigLoader
					.localPath(this.content.getCreative().portrait);
		} else {
			localPath = AdConfigLoader
					.localPath(this.content.getCreative().landscape);
		}
		return new File(localPath).exists();
	}

	public final boolean showForDuration(int duration) {
		AdLog.debug(TAG, "duration:" + duration);
		// Uses back-key value 1 and style 0, so no fade transition is applied.
		return startPluginActivity(duration, 1, 0);
	}

	private boolean startPluginActivity(int duration, int key, int style) {
		Intent intent = new Intent();
		intent.setClass(this.activity, PluginActivity.class);
		intent.putExtra("view.style", style);
		intent.putExtra("view.duration", duration);
		intent.putExtra("content.id", this.content.id);
		intent.putExtra("view.back.key", key);
		this.activity.startActivity(intent);
		// Only style 1 replaces the activity transition with a fade; styles 0 and 2 keep the
		// default.
		switch (style) {
			case 1:
				this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
		}
		// Returns false after every launch, so callers of show and showForDuration always get
		// false.
		return false;
	}

	@Override
	public final boolean clearCache() {
		if (!AdInstallTracker.isInstalled(this.content.id)) {
			String creative = this.content.getCreative().portrait;
			// Any orientation other than landscape clears the portrait file.
			if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				creative = this.content.getCreative().landscape;
			}
			AdConfigLoader.clearFile(creative);
		}
		return false;
	}

	@Override
	public final boolean show() {
		int style ;
		int randomInt = new Random().nextInt(3);
		int type = AdConfig.getInterstitialType();
		AdLog.info(TAG, "Interstitial randomInt:" + randomInt);
		AdLog.info(TAG, "Interstitial type config:" + type);
		// type 为位掩码：1=样式0，2=样式1，4=样式2；随机到的样式未配置时回退
		switch (randomInt) {
			case 1:
				if ((type & 2) == 2) {
					style = 1;
					break;
				} else {
					AdLog.info(TAG,
							"original random:" + randomInt
									+ ", but it's no config");
					style = (type & 1) == 1 ? 0 : 2;
					break;
				}
			case 2:
				if ((type & 4) == 4) {
					style = 2;
					break;
				} else {
					AdLog.info(TAG,
							"original random:" + randomInt
									+ ", but it's no config");
					style = (type & 1) == 1 ? 0 : 1;
					break;
				}
			default:
				if ((type & 1) == 1) {
					style = 0;
					break;
				} else {
					AdLog.info(TAG,
							"original random:" + randomInt
									+ ", but it's no config");
					style = (type & 2) == 2 ? 1 : 2;
					break;
				}
		}
		// Duration 0 and the configured back_key set this launch apart from the timed splash path.
		return startPluginActivity(0,
				AdConfig.config.back_key, style);
	}
}
