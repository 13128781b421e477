/*
 * Handles the plugin's broadcasts: the day-based push action, the repeating op push alarm set up
 * by AdPlugin, package installs, and any other action as a connectivity change. Push branches
 * rebuild their payload from JSON in default shared preferences, because no AdPlugin instance is
 * available to the receiver. Installs count as ad conversions only when a click for that package
 * was stored in the "interstitial_clik" preferences within the last 30 minutes.
 */
package com.gardetec.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gardetec.ad.report.InstallEventReporter;
import com.gardetec.ad.util.AdConfig;
import com.gardetec.ad.util.AdConfigLoader;
import com.gardetec.ad.util.AdInstallTracker;
import com.gardetec.ad.util.AdLog;
import com.gardetec.ad.json.op.OpPush;
import com.gardetec.ad.push.OpPushSender;
import com.gardetec.ad.push.PushItem;
import com.gardetec.ad.push.PushScheduler;

import java.util.Map;

public class AdPluginReceiver extends BroadcastReceiver {

	private static final String TAG = "AdPluginReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		AdLog.info(TAG, "received action:" + intent.getAction());
		// The receiver may run in a process where AdPlugin was never constructed, so the loader is
		// initialized on demand.
		if (AdConfigLoader.instance == null) {
			AdConfigLoader.init(context);
		}

		if ("com.cosplay.PUSH_ACTION".equals(intent.getAction())) {
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			long lastOpenTime = prefs.getLong("latest.open", 0l);
			int interval = prefs.getInt("push.interval", 1);
			
			// Counts whole days since "latest.open", using integer division. Opened 2.5 days ago
			// with interval 3 gives 2 days, so the push is rescheduled for 1 day later. A missing
			// timestamp (0) gives a huge count and goes to the immediate branch.
			int daysFromLastOpen = (int) ((System.currentTimeMillis() - lastOpenTime) / DateUtils.DAY_IN_MILLIS);
			if (daysFromLastOpen < interval) {
				int newInterval = interval - daysFromLastOpen;
				
				Gson gson = new Gson();
				String json = prefs.getString("com.cosplay.PUSH_ACTION", null);
				if (json != null) {
					try {
						PushItem pushItem = gson.fromJson(json, PushItem.class);
						PushScheduler.schedule(context, pushItem, newInterval);
					} catch (JsonSyntaxException e) {}
				}
				AdLog.info(TAG, "schedule again, daysFromLastOpen:" + daysFromLastOpen);
			} else {
				Gson gson = new Gson();
				String json = prefs.getString("com.cosplay.PUSH_ACTION", null);
				if (json != null) {
					try {
						PushItem pushItem = gson.fromJson(json, PushItem.class);
						PushScheduler.schedule(context, pushItem);
					} catch (JsonSyntaxException e) {}
				}
				AdLog.info(TAG, "start push, daysFromLastOpen:" + daysFromLastOpen);
			}
		} else if ("com.cosplay.OP_PUSH_ACTION".equals(intent.getAction())) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			Gson gson = new Gson();
			String json = prefs.getString("com.cosplay.OP_PUSH_ACTION", null);
			if (json != null) {
				OpPushSender.send(context, gson.fromJson(json, OpPush.class));
			}
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			SharedPreferences clickPrefs = context.getSharedPreferences("interstitial_clik", Context.MODE_PRIVATE);
			Map<String, ?> clicks = clickPrefs.getAll();
			String dataString = intent.getDataString();
			// A data string such as "package:com.example.app" splits on ':' to the package name.
			String packageName = dataString.split(":")[1];
			AdInstallTracker.recordInstall(packageName);
			if (clicks.containsKey(packageName)) {
				// Every install is recorded, but only one within 30 minutes (1,800,000 ms) of a
				// stored click triggers onPackageAdded and an install report.
				long clickTimestamp = (Long) clicks.get(packageName);
				long sinceClick = System.currentTimeMillis() - clickTimestamp;
				if (sinceClick <= 30 * 60 * 1000l) {
					AdConfig.onPackageAdded(context);
					
					new InstallEventReporter().report(AdConfig.getAppId(), "install", packageName, context.getPackageName());
					AdLog.info(TAG, "onInstall event is triggered, after click:" + sinceClick);
				}
			}
		} else {
			// Any other action is treated as a connectivity change. The broad catch also covers
			// the case where getActiveNetworkInfo returns null.
			if (intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
				AdLog.info(TAG, "netWork has lost");
			} else {
				try {
					ConnectivityManager connMgr = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo active = connMgr.getActiveNetworkInfo();
					AdLog.info(
							TAG,
							active.toString() + " {isConnected = "
									+ active.isConnected() + "}");
					if (active.isConnected()) {
						AdConfig.onNetworkConnected(context);
					}
				} catch (Exception e) {
					AdLog.info(TAG, e.getMessage());
				}
			}
		}
	}
}
