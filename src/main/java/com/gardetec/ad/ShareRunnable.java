/*
 * Builds a plain-text share intent that advertises this app and starts it from the plugin's
 * activity. The store link and store name depend on AdConfig.getStoreType(). The subject and body
 * come from AdConfig format strings, filled in by placeholder replacement.
 */
package com.gardetec.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.gardetec.ad.util.AdConfig;
import com.gardetec.ad.util.AdLog;

final class ShareRunnable implements Runnable {
	final AdPlugin plugin;
	final String shareText;

	ShareRunnable(AdPlugin adPlugin, String text) {
		this.plugin = adPlugin;
		this.shareText = text;
	}

	@Override
	public final void run() {
		Context context = this.plugin.mActivity;
		String packageName = context.getPackageName();
		String toMarket = "market://details?id=" + packageName;
		String humanStoreName = "Google Play";
		switch (AdConfig.getStoreType()) {
			case 1:
				toMarket = "amzn://apps/android?p=" + packageName;
				humanStoreName = "Amazon Appstore";
				break;
		}
		String subject = AdConfig.shareSubjectFormat.replace("%s", this.shareText);
		String text = AdConfig.shareBodyFormat.replace("%n",
				humanStoreName).replace("%u", toMarket);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AdLog.error("====SocialUtil====", e.getMessage());
		}
	}
}
