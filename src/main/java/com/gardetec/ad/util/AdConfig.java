/*
 * Holds the plugin's parsed settings in static fields shared across the app. load reads both
 * stored files from the default preferences and derives the config, weight and push parts from the
 * config file. init runs load and then rebuilds the adapter map and list from the config's ads,
 * one adapter per known network name. Getters fall back to off, zero or null while no config is
 * loaded, and the store helpers turn a package name into a store intent.
 */
package com.gardetec.ad.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.common.GamerUtils;
import com.gardetec.ad.adapter.AdAdapter;
import com.gardetec.ad.adapter.ChartboostAdapter;
import com.gardetec.ad.adapter.VungleAdapter;
import com.gardetec.ad.adapter.admob.AdmobInterstitial;
import com.gardetec.ad.adapter.op.LocalWeightStrategy;
import com.gardetec.ad.json.AdInfo;
import com.gardetec.ad.json.AdsData;
import com.gardetec.ad.json.OpInfo;
import com.gardetec.ad.json.Weight;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The config and op file that AdConfigLoader stored, and the network adapters made from them.
 * Everything stays null while nothing is stored, as on a first start.
 */
public final class AdConfig {
	private static final String TAG = "AdConfig";
	public static AdsData adsData;
	public static AdsData.Config config;
	public static Weight onlineWeight;
	public static AdsData.PushSettings pushSettings;
	public static OpInfo opConfig;
	public static OpInfo opInfo;
	public static Map<String, AdAdapter> adapters = new HashMap<String, AdAdapter>();
	public static List<AdAdapter> allAdapters = new ArrayList<AdAdapter>();
	public static String shareSubjectFormat = "%s";
	public static String shareBodyFormat = "Get it on %n: %u";

	public static void init(Activity activity) {
		load(activity);
		// Fresh collections on every init, so adapters from an earlier init are dropped, and a
		// missing config leaves both empty rather than stale.
		adapters = new HashMap<String, AdAdapter>();
		allAdapters = new ArrayList<AdAdapter>();
		if (adsData == null || adsData.ads == null) {
			return;
		}
		for (AdInfo info : adsData.ads) {
			AdAdapter adapter = null;
			// Each network reads its own ids: AdMob its unit id from id2, Chartboost app id and
			// signature from id1 and id2, Vungle its app id from id1.
			if ("admob".equals(info.ad)) {
				adapter = new AdmobInterstitial(activity, info.id2);
			} else if ("chartboost".equals(info.ad)) {
				adapter = new ChartboostAdapter(activity, info.id1, info.id2);
			} else if ("vungle".equals(info.ad)) {
				adapter = new VungleAdapter(activity, info.id1);
			} else {
				AdLog.error(TAG, "unknown ad " + info.ad);
				// Unknown names are logged and skipped, so they get no entry in either collection.
				continue;
			}
			// A name listed twice keeps only its later adapter in the map, while the list holds
			// both.
			adapters.put(info.ad, adapter);
			allAdapters.add(adapter);
		}
	}

	/**
	 * Parses the stored config and op file (decoding an encoded one).
	 */
	static void load(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		try {
			adsData = gson.fromJson(prefs.getString(AdConfigLoader.CONFIG_KEY, null), AdsData.class);
		} catch (JsonSyntaxException e) {
			AdLog.error(TAG, "invalid config: " + e.getMessage());
			adsData = null;
		}
		config = adsData == null ? null : adsData.config;
		onlineWeight = adsData == null ? null : adsData.weight;
		pushSettings = adsData == null ? null : adsData.push;
		// A config without share texts keeps the formats from before, which are the defaults on a
		// first load.
		if (config != null && config.share_subject != null) {
			shareSubjectFormat = config.share_subject;
		}
		if (config != null && config.share_body != null) {
			shareBodyFormat = config.share_body;
		}
		String json = prefs.getString(AdConfigLoader.OP_FILE_KEY, null);
		// Only text that, after trimming, does not start with a brace is Base64-decoded; a null
		// file is left null.
		if (GamerUtils.isEncoded(json)) {
			json = GamerUtils.stringDecode(json);
		}
		try {
			opConfig = gson.fromJson(json, OpInfo.class);
		} catch (JsonSyntaxException e) {
			AdLog.error(TAG, "invalid op file: " + e.getMessage());
			opConfig = null;
		}
	}

	public static Weight.AdsWeight[] getWeights() {
		return onlineWeight.ads;
	}

	public static boolean isInterstitialOn() {
		// Zero means off; any other value means on.
		return config != null && config.interstitial_on != 0;
	}

	public static boolean isSplashOn() {
		return config != null && config.splash_on != 0;
	}

	public static int getShowLogicType() {
		return config == null ? 0 : config.show_logic;
	}

	public static int getInterstitialType() {
		return config == null ? 0 : config.interstitial_type;
	}

	public static int getStoreType() {
		return config == null ? 0 : config.store;
	}

	public static String getAppId() {
		return config == null ? null : config.app_id;
	}

	public static boolean isEnabled() {
		return config != null;
	}

	public static void onNetworkConnected(Context context) {
		AdConfigLoader.fetchConfig();
	}

	/**
	 * Reloads the op apps, so that the one just installed drops out.
	 */
	public static void onPackageAdded(Context context) {
		if (config == null) {
			load(context);
		}
		// Op weights are reloaded only when an op file has been stored; otherwise there is nothing
		// to filter.
		if (PreferenceManager.getDefaultSharedPreferences(context).getString(AdConfigLoader.OP_FILE_KEY, null) != null) {
			LocalWeightStrategy.getInstance().load(context);
		}
	}

	/**
	 * The store page of a package, in the store that the config names (1: Amazon, else Play).
	 */
	public static Intent storeIntent(String pkg) {
		// Store type 1 picks the Amazon scheme and any other value, 0 included, the Play scheme;
		// the new-task flag lets a non-activity context start it.
		String url = getStoreType() == 1 ? "amzn://apps/android?p=" + pkg : "market://details?id=" + pkg;
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	public static void openStore(Context context, String pkg) {
		try {
			context.startActivity(storeIntent(pkg));
		} catch (ActivityNotFoundException e) {
			AdLog.error(TAG, "no store app for " + pkg + ": " + e.getMessage());
		}
	}
}
