/*
 * Chooses which cross-promotion interstitial to show from a JSON list saved in default
 * SharedPreferences, using integer weights. load parses the list into AdConfig.opInfo and filters
 * out this app, installed apps and include/exclude mismatches. It fills allAds with the configured
 * weights and activeAds with weights doubled by matching tags and halved by past showings. The
 * three select methods then draw from those lists; selectAdByRandom and selectAdBySort also lower
 * the chosen ad's weight in memory through degrade. load must run before selecting, and the
 * singleton shares these lists with every caller.
 */
package com.gardetec.ad.adapter.op;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.common.GamerUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gardetec.ad.json.OpInfo;
import com.gardetec.ad.json.Weight;
import com.gardetec.ad.json.op.Interstitial;
import com.gardetec.ad.util.AdConfig;
import com.gardetec.ad.util.AdConfigLoader;
import com.gardetec.ad.util.AdInstallTracker;
import com.gardetec.ad.util.AdLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class LocalWeightStrategy {
	private static final String TAG = "LocalWeightStrategy";
	private static LocalWeightStrategy instance = null;
	private static final int WEIGHT_NONE = 0;
	/**
	 * Cap for tag doubling: once a weight equals 32, further matching tags stop doubling it.
	 */
	private static final int WEIGHT_ULTRA = 32;
	/**
	 * Weights after tag boost and show-count decay; load adds only nonzero weights, and degrade
	 * removes entries that reach zero.
	 */
	public List<WeightedAd> activeAds = new ArrayList<WeightedAd>();
	/**
	 * Configured weights with no boost or decay; only selectAdByRandomNoDown reads this list.
	 */
	public List<WeightedAd> allAds = new ArrayList<WeightedAd>();
	/**
	 * Maps each app id to its parsed entry so the selectors can turn a WeightedAd id into content;
	 * load adds entries but does not clear the map.
	 */
	public Map<String, Interstitial.Content> contentMap = new HashMap<String, Interstitial.Content>();
	private static final int SHOW_INTERVAL_PER_WEIGHT = 3;

	/**
	 * Orders higher weights first. For equal weights, the lower showCount modulo 3 comes first,
	 * then the lower showCount. E.g. two weight-8 ads with showCounts 4 and 2 have degrades 1 and
	 * 2, so the one with count 4 sorts first.
	 */
	private static final class WeightComparator implements Comparator<WeightedAd> {
		@Override
		public final int compare(WeightedAd weightedAd, WeightedAd other) {
			if (weightedAd.weight == other.weight) {
				return weightedAd.getDegrade() == other.getDegrade() ? weightedAd.showCount
						- other.showCount
						: weightedAd.getDegrade() - other.getDegrade();
			} else {
				return other.weight - weightedAd.weight;
			}
		}
	}

	private static final class WeightedAd extends Weight.AdsWeight {
		int showCount;

		/**
		 * Position within the current group of three showings; it becomes 0 each time showCount
		 * reaches a multiple of 3, which is when degrade halves the weight.
		 */
		public final int getDegrade() {
			return this.showCount % SHOW_INTERVAL_PER_WEIGHT;
		}
	}

	public static LocalWeightStrategy getInstance() {
		synchronized (LocalWeightStrategy.class) {
			if (instance == null) {
				instance = new LocalWeightStrategy();
			}
			return instance;
		}
	}

	private LocalWeightStrategy() {
	}

	public final void load(Context context) {
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String json = defaultSharedPreferences
				.getString("op_file_json", null);
		if (GamerUtils.isEncoded(json)) {
			json = GamerUtils.stringDecode(json);
		}
		String packageName = context.getPackageName();
		try {
			// Parsing happens before the lists are cleared. A JsonSyntaxException therefore leaves
			// the lists and AdConfig.opInfo from the previous load in place.
			AdConfig.opInfo = new Gson().fromJson(json,
					OpInfo.class);
			AdLog.info(TAG, AdConfig.opInfo.toString());
			this.activeAds.clear();
			this.allAds.clear();
			AdLog.info(TAG, "Total ads count:"
					+ AdConfig.opInfo.interstitial.apps.length);
			// appTags stays null when AdConfig.config is not loaded, which skips tag boosting
			// entirely.
			List<String> appTags = null;
			if (AdConfig.config != null) {
				appTags = Arrays.asList(AdConfig.config.tags);
			}
			for (Interstitial.Content content : AdConfig.opInfo.interstitial.apps) {
				if (packageName.equals(content.id)) {
					AdLog.info(TAG, content.id + " is self, excluded!");
				} else if (AdInstallTracker.isInstalled(content.id)) {
					AdLog.info(TAG, content.id + " is installed, excluded!");
				} else {
					// An ad with an includes list shows only in the apps it names; one whose
					// excludes list names this app never shows here.
					if (content.includes != null) {
						if (!Arrays.asList(content.includes).contains(packageName)) {
							AdLog.info(TAG, packageName
									+ " not in includes list, excluded!");
							continue;
						}
					}
					if (content.excludes != null) {
						if (Arrays.asList(content.excludes).contains(packageName)) {
							AdLog.info(TAG, packageName
									+ " in excludes list, excluded!");
							continue;
						}
					}
					// allAd keeps the raw configured weight; the separate activeAd below carries
					// the boosted and decayed one.
					WeightedAd allAd = new WeightedAd();
					allAd.id = content.id;
					allAd.weight = content.weight;
					this.allAds.add(allAd);
					this.contentMap.put(content.id, content);
					WeightedAd activeAd = new WeightedAd();
					activeAd.id = content.id;
					activeAd.weight = content.weight;
					if (appTags != null) {
						for (String tag : content.tags) {
							// Only the ad's tag is lower-cased, so the app tags in config must
							// already be lower-case to match. Each match doubles the weight:
							// weight 4 with two matching tags becomes 16.
							if (appTags.contains(tag.toLowerCase())) {
								if (WEIGHT_ULTRA == activeAd.weight) {
									break;
								}
								activeAd.weight <<= 1;
								AdLog.info(TAG,
										content.id
												+ "["
												+ tag
												+ "] match the app, weight doubled:"
												+ activeAd.weight);
							}
						}
					}
					// Show counts are read from preferences under AdConfigLoader.prefKey(id +
					// "_s") and default to 0.
					activeAd.showCount = defaultSharedPreferences.getInt(
							AdConfigLoader.prefKey(activeAd.id + "_s"),
							0);
					// 每展示 SHOW_INTERVAL_PER_WEIGHT 次，权重减半一次
					int degradeLevel = activeAd.showCount / SHOW_INTERVAL_PER_WEIGHT;
					// E.g. a boosted weight 16 with a stored showCount of 7: 7 / 3 = 2, so 16 >> 2
					// = 4.
					activeAd.weight >>= degradeLevel;
					AdLog.info(TAG, content.id + " ads weight is "
							+ activeAd.weight + "/degrade " + degradeLevel);
					// Ads decayed to 0 are left out of activeAds but stay in allAds and
					// contentMap.
					if (activeAd.weight == WEIGHT_NONE) {
						AdLog.info(TAG, content.id
								+ " is no show weight, excluded!");
					} else {
						this.activeAds.add(activeAd);
						String versionKey = content.id + "interstitial_version";
						int savedVersion = defaultSharedPreferences
								.getInt(versionKey, -1);
						// With no stored version, both creatives are cleared and the version is
						// recorded. A version newer than the stored one fetches both again with
						// the true flag and records it. Otherwise both are cleared.
						if (savedVersion == -1) {
							AdConfigLoader.clearFile(content.getCreative().portrait);
							AdConfigLoader.clearFile(content.getCreative().landscape);
							defaultSharedPreferences.edit().putInt(versionKey,
									content.version).commit();
						} else if (savedVersion < content.version) {
							AdConfigLoader.fetchFile(content.getCreative().portrait,
									true);
							AdConfigLoader.fetchFile(content.getCreative().landscape,
									true);
							defaultSharedPreferences.edit().putInt(versionKey,
									content.version).commit();
						} else {
							AdConfigLoader.clearFile(content.getCreative().portrait);
							AdConfigLoader.clearFile(content.getCreative().landscape);
						}
					}
				}
			}
			AdLog.info(TAG, "valid ads count(exclude installed):"
					+ this.allAds.size());
			AdLog.info(TAG, "Valid weight ads count(weihgt!=0):"
					+ this.activeAds.size());
		} catch (JsonSyntaxException e) {
			AdLog
					.error(TAG, "invalid OpInfo: " + e.getMessage());
		}
	}

	/**
	 * Counts one showing in memory; every third showing halves the weight. E.g. showCount going
	 * from 5 to 6 halves 8 to 4, and an ad reaching weight 0 is dropped from activeAds. This
	 * method writes nothing back to preferences.
	 */
	private void degrade( WeightedAd weightedAd) {
		weightedAd.showCount++;
		if (weightedAd.getDegrade() == 0) {
			weightedAd.weight >>= 1;
			AdLog.info(TAG, "ads degrade to " + weightedAd.weight);
			if (weightedAd.weight == WEIGHT_NONE) {
				this.activeAds.remove( weightedAd);
			}
		}
	}

	public final Interstitial.Content selectAdByRandom() {
		AdLog.info(TAG, "start selectAdByRandom, total op: "
				+ this.activeAds.size());
		int totalWeight = 0;
		// Each ad appears in the pool as many times as its weight, so a uniform index picks it
		// with probability weight/total. Weights 3 and 1 give the pool A,A,A,B, and A wins 3 times
		// in 4.
		List<WeightedAd> pool = new ArrayList<WeightedAd>();
		for (WeightedAd weightedAd : this.activeAds) {
			totalWeight += weightedAd.weight;
			for (int i = 0; i < weightedAd.weight; i++) {
				pool.add( weightedAd);
			}
		}
		// An empty activeAds gives a total of 0 and returns null before nextInt could get a zero
		// bound.
		if (totalWeight == 0) {
			return null;
		}
		WeightedAd selected = pool.get(new Random()
				.nextInt(totalWeight));
		degrade( selected);
		AdLog.info(TAG, selected.id + ": " + selected.weight
				+ "," + selected.getDegrade()
				+ "," + selected.showCount);
		return this.contentMap.get(selected.id);
	}

	/**
	 * Makes the same weighted draw over allAds using the configured weights but without degrade,
	 * so repeated calls change no weight or count.
	 */
	public final Interstitial.Content selectAdByRandomNoDown() {
		AdLog.info(TAG, "start selectAdByRandomNoDown, total op: "
				+ this.allAds.size());
		int totalWeight = 0;
		List<WeightedAd> pool = new ArrayList<WeightedAd>();
		for (WeightedAd weightedAd : allAds) {
			totalWeight += weightedAd.weight;
			for (int i = 0; i < weightedAd.weight; i++) {
				pool.add( weightedAd);
			}
		}
		if (totalWeight == 0) {
			return null;
		}
		WeightedAd selected = pool.get(new Random()
				.nextInt(totalWeight));
		AdLog.info(TAG, selected.id + ": " + selected.weight
				+ "," + selected.getDegrade()
				+ "," + selected.showCount);
		return contentMap.get(selected.id);
	}

	public final Interstitial.Content selectAdBySort() {
		AdLog.info(TAG, "start selectAdBySort, total op: "
				+ this.activeAds.size());
		// Sorts activeAds in place, so its order changes for later callers; the first element
		// after sorting is the one taken.
		Collections.sort(this.activeAds, new WeightComparator());
		WeightedAd weightedAd = null;
		Iterator<WeightedAd> it = this.activeAds.iterator();
		if (it.hasNext()) {
			weightedAd = it.next();
		}
		// Null only when activeAds is empty.
		if (weightedAd == null) {
			return null;
		}
		degrade( weightedAd);
		AdLog.info(TAG, weightedAd.id + ": "
				+ weightedAd.weight + "," + weightedAd.getDegrade()
				+ "," + weightedAd.showCount);
		return this.contentMap.get(weightedAd.id);
	}
}
