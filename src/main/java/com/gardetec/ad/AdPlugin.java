/*
 * Attaches ad and promotional content to a host Activity. The constructor loads configuration
 * through AdConfig and AdConfigLoader and adds a hidden overlay layout, with an optional admob
 * banner and a hidden more-apps view. When push is switched on, it also starts a repeating alarm
 * broadcast to AdPluginReceiver and saves the push settings as JSON in default shared preferences.
 * Interstitial requests first pass an on/off switch and a show-time check;
 * selectInterstitialAdapter then weighs promotional (op) content against ad networks, falling back
 * to weighted network selection. Most view work is posted to the UI thread, and the host must
 * forward its lifecycle callbacks to the matching methods here.
 */
package com.gardetec.ad;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.gardetec.ad.adapter.AdAdapter;
import com.gardetec.ad.adapter.BannerAdapter;
import com.gardetec.ad.adapter.ChartboostAdapter;
import com.gardetec.ad.adapter.VungleAdapter;
import com.gardetec.ad.adapter.op.LocalWeightStrategy;
import com.gardetec.ad.adapter.op.OpAdapter;
import com.gardetec.ad.adapter.admob.AdmobBanner;
import com.gardetec.ad.adapter.admob.AdmobBannerLoader;
import com.gardetec.ad.adapter.admob.AdmobInterstitial;
import com.gardetec.ad.util.AdConfig;
import com.gardetec.ad.util.AdConfigLoader;
import com.gardetec.ad.util.AdInstallTracker;
import com.gardetec.ad.util.AdLog;
import com.gardetec.ad.util.DateUtils;
import com.gardetec.ad.json.AdInfo;
import com.gardetec.ad.json.Weight.AdsWeight;
import com.gardetec.ad.json.op.Interstitial;
import com.gardetec.ad.json.op.OpPush;
import com.gardetec.ad.ops.ShowLogicFactory;
import com.gardetec.ad.push.PushItem;
import com.gardetec.ad.push.PushScheduler;
import com.gardetec.ad.view.AdLayoutFactory;
import com.gardetec.ad.view.MoreAppsViewFactory;
import com.umeng.analytics.MobclickAgent;
import com.vungle.sdk.VunglePub;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdPlugin {
	private static final String TAG = "AdPlugin";
	public Activity mActivity;
	BannerAdapter bannerAdapter;
	AdmobBannerLoader admobLoader;
	Map<String, String> extraParams;
	SharedPreferences prefs;
	View moreAppsView;
	View adLayout;
	/**
	 * Static, so one cancel request made through cancelInterstitial is shared by every instance in
	 * the process; this class sets it but never clears it.
	 */
	public static boolean sCancelInterstitial = false;
	
	/**
	 * Passed to AdmobBanner in createBannerView; the shorter constructors leave both flags true.
	 */
	boolean bannerTop = true;
	boolean bannerBottom = true;
	public interface VideoPlayListener {
		void onPlay(double position, double duration);
	}
	
	/**
	 * When a client sets this through setInterstitialShowLogic, it replaces the operation-driven
	 * ShowLogicFactory check in showInterstitialInCurrentThread.
	 */
	public interface InterstitialShowLogic {
		public boolean isShowTime(String location);
	}
	protected InterstitialShowLogic showLogic = null;
	
	public AdPlugin(Activity context) {
		this(context, true);
	}
	
	public AdPlugin(Activity context, boolean bannerTop) {
		this(context, bannerTop, true);
	}
	
	/**
	 * Steps run in this order: logging is switched on before checkApk; "latest.open" is stamped
	 * for AdPluginReceiver's days-since-open check; AdConfig.init runs before adsData is read.
	 * Without ads data, a layout with no banner and no more-apps entry is still added.
	 */
	public AdPlugin(Activity context, boolean bannerTop, boolean bannerBottom) {
		extraParams = new HashMap<String, String>();
		AdLog.enabled = AdConfigLoader.isEnabled();
		if (AdLog.enabled) {
			checkApk(context);
		}
		
		mActivity = context;
		this.bannerTop = bannerTop;
		this.bannerBottom = bannerBottom;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putLong("latest.open", System.currentTimeMillis()).commit();
		AdConfigLoader.init(context);
		AdInstallTracker.init(context);
		
		AdConfig.init(context);
		if (AdConfig.adsData == null) {
			adLayout = createAdLayout(null, false);
			mActivity.addContentView(adLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			View bannerView = createBannerView(AdConfig.adsData.ads);
			if (AdConfig.opConfig != null) {
				AdConfigLoader.setOpConfig(AdConfig.opConfig);
				
				// A push_on of 0 disables push. The first alarm fires at the current time and then
				// every push.interval seconds; for example, 3600 becomes 3,600,000 ms.
				if (AdConfig.pushSettings != null && AdConfig.pushSettings.push_on != 0) {
					OpPush push = AdConfig.opConfig.push;
					AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					AdLog.info("OpPusher", "push starttime:" + push.start);
					AdLog.info("OpPusher", "push endtime:" + push.end);
					AdLog.info("OpPusher", "push interval:" + push.interval + "(s)");
					// repeat the op push broadcast every push.interval seconds
					Intent intent = new Intent(context, AdPluginReceiver.class);
					intent.setAction("com.cosplay.OP_PUSH_ACTION");
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), push.interval * 1000,
							PendingIntent.getBroadcast(context, 0, intent, 0));
					// Saved under the action name so that the receiver, which runs without this
					// object, can rebuild the OpPush from preferences.
					String pushJson = new Gson().toJson(push);
					prefs.edit().putString("com.cosplay.OP_PUSH_ACTION", pushJson).commit();
				}
				
				// Created only when op config exists and starts hidden; whether it exists also
				// decides whether createAdLayout includes a more-apps entry.
				moreAppsView = MoreAppsViewFactory.create(AdConfig.opConfig.more, mActivity);
				moreAppsView.setVisibility(View.GONE);
			}
			adLayout = createAdLayout(bannerView, moreAppsView != null);
			context.addContentView(adLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			if (moreAppsView != null) {
				mActivity.addContentView(moreAppsView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
		}
	}
	
	/**
	 * Chooses the portrait or landscape variant from the orientation at construction time only,
	 * and returns the container hidden.
	 */
	private View createAdLayout(View bannerView, boolean appsMore) {
		View container = null;
		if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			container = AdLayoutFactory.createPortrait(bannerView, this, appsMore);
		} else {
			container = AdLayoutFactory.createLandscape(bannerView, this, appsMore);
		}
		
		container.setVisibility(View.GONE);
		return container;
	}
	
	/**
	 * Takes the first "admob" entry, and only on API level 9 or higher. If there is none it
	 * returns null and leaves bannerAdapter and admobLoader null, a case setBannerPos tolerates.
	 */
	private View createBannerView(AdInfo[] ads) {
		View ret = null;
		for (AdInfo adInfo : ads) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD && "admob".equals(adInfo.ad)) {
				if (adInfo != null) {
					bannerAdapter = new AdmobBanner(mActivity, bannerTop, bannerBottom, adInfo.id1);
					admobLoader = new AdmobBannerLoader(mActivity, adInfo.id1);
					ret = admobLoader.adView;
					AdLog.info(TAG, "Using admob for android version:" + android.os.Build.VERSION.SDK_INT);
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Returns null when online weights are missing or when op and ad weights sum to 0. If the
	 * current time lies outside the op interstitial window (both ends exclusive), it goes straight
	 * to the network weights; a parse error is logged and treated as inside the window. Example:
	 * op=3, ad=1 gives total 4, nextInt(4) yields 0..3, and 0, 1 and 2 pick op (75%). An empty op
	 * pick falls back to the networks.
	 */
	private AdAdapter selectInterstitialAdapter() {
		AdAdapter adapter = null;
		
		if (AdConfig.onlineWeight == null) {
			AdLog.info(TAG, "online weight data is wrong, no show");
		} else {
			if (AdConfig.opConfig == null) {
				AdLog.info(TAG, "OP not ready, AD selected");
				adapter = selectByWeight(AdConfig.getWeights());
			} else {
				try {
					Calendar opStartTime = DateUtils.parse(AdConfig.opConfig.interstitial.start, "MM/dd/yyyy HH:mm");
					Calendar opEndTime = DateUtils.parse(AdConfig.opConfig.interstitial.end, "MM/dd/yyyy HH:mm");
					Calendar present = Calendar.getInstance();
					if (!(present.after(opStartTime) && present.before(opEndTime))) {
						AdLog.info(TAG, "interstial time is over, ad instead!");
						return selectByWeight(AdConfig.getWeights());
					}
				} catch (ParseException e) {
					AdLog.error(TAG, e.getMessage());
				}
				
				int total = AdConfig.onlineWeight.interstitial.op + AdConfig.onlineWeight.interstitial.ad;
				if (total != 0) {
					if ((new Random()).nextInt(total) < AdConfig.onlineWeight.interstitial.op) {
						AdLog.info(TAG, "OP selected");
						adapter = selectOpInterstial();
						if (adapter == null) {
							adapter = selectByWeight(AdConfig.getWeights());
						}
					} else {
						AdLog.info(TAG, "AD selected");
						adapter = selectByWeight(AdConfig.getWeights());
					}
				}
			}
		}
		
		return adapter;
	}

	/**
	 * Weighted draw: each entry is repeated weight times, so A=2, B=1 gives [A,A,B] and A wins
	 * with probability 2/3. An unavailable pick posts AdNotReadyRunnable, is removed by identity,
	 * and the draw repeats. It returns null when the total is 0, when the last remaining entry is
	 * unavailable, or at once when an id is missing from AdConfig.adapters.
	 */
	private AdAdapter selectByWeight(AdsWeight[] adsWeights) {
		while (true) {
			AdsWeight ads = null;
			List<AdsWeight> weights = new ArrayList<AdsWeight>();
			int total = 0;
			for (AdsWeight adsWeight : adsWeights) {
				total += adsWeight.weight;
				for (int i = 0; i < adsWeight.weight; i++) {
					weights.add(adsWeight);
				}
			}
			if (total == 0) {
				ads = null;
			} else {
				ads = weights.get((new Random()).nextInt(total));
			}
			
			if (ads != null) {
				AdAdapter adapter = AdConfig.adapters.get(ads.id);
				if (adapter == null) {
					AdLog.error(TAG, ads.id + " not found!");
					return null;
				}
				if (adapter.isAvailable()) {
					return adapter;
				} else {
					AdLog.info(TAG, ads.id + " not ready, switch to another vender");
					mActivity.runOnUiThread(new AdNotReadyRunnable(this, adapter));
					
					// Only one entry was left and it is unavailable, so nothing else can be tried.
					if (adsWeights.length - 1 > 0) {
						AdsWeight[] tmpAdsWeights = new AdsWeight[adsWeights.length - 1];
						int j = 0;
						for (int i = 0; i < adsWeights.length; i++) {
							if (adsWeights[i] != ads) {
								tmpAdsWeights[j++] = adsWeights[i];
							}
						}
						adsWeights = tmpAdsWeights;
					} else {
						return null;
					}
				}
			} else {
				return null;
			}
		}
	}
	
	/**
	 * Runs only when logging is enabled. It dumps app metadata and checks that the manifest
	 * declares PluginActivity and AdPluginReceiver, showing an error dialog if either is missing.
	 */
	private void checkApk(Context context) {
		boolean PLUGIN_ACTIVITY = false;
		boolean PLUGIN_RECEIVER = false;
		StringBuffer buffer = new StringBuffer();
		buffer.append("AdPlugin version:3.2.0");
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			buffer.append("\r\n    App Name:").append(info.loadLabel(context.getPackageManager()));
			buffer.append("\r\n    Package Name:").append(info.packageName);
			buffer.append("\r\n    android:targetSdkVersion:").append(info.targetSdkVersion);
			buffer.append("\r\n    Umeng ID:").append(info.metaData.getString("UMENG_APPKEY"));
			buffer.append("\r\n    Play Games App ID:").append(info.metaData.getString("com.google.android.gms.games.APP_ID"));
			
			// Bundle.getInt yields 0 when the key is absent.
			int APPID = info.metaData.getInt("com.rhtjvfk.dotasih167751.APPID");
			String APIKEY = info.metaData.getString("com.rhtjvfk.dotasih167751.APIKEY");
			buffer.append("\r\n    Airpush APPID:").append(APPID);
			buffer.append("\r\n    Airpush APIKEY:").append(APIKEY);
			
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS);
			if (packageInfo.activities != null) {
				for (ActivityInfo activity : packageInfo.activities) {
					if ("com.gardetec.ad.view.PluginActivity".equals(activity.name)) {
						PLUGIN_ACTIVITY = true;
						break;
					}
				}
			}
			
			if (packageInfo.receivers != null) {
				for (ActivityInfo activity : packageInfo.receivers) {
					if ("com.gardetec.ad.AdPluginReceiver".equals(activity.name)) {
						PLUGIN_RECEIVER = true;
						break;
					}
				}
			}
			
			buffer.append("\r\n    PLUGIN_ACTIVITY:").append(PLUGIN_ACTIVITY);
			buffer.append("\r\n    PLUGIN_RECEIVER:").append(PLUGIN_RECEIVER);
			
			AdLog.dump(buffer.toString());
			
			if (!PLUGIN_ACTIVITY || !PLUGIN_RECEIVER) {
				new AlertDialog.Builder(context)
				.setTitle("Error")
				.setMessage("Wrong APK Parse[" + PLUGIN_ACTIVITY + ":" + PLUGIN_RECEIVER +  "], check please!")
				.setNeutralButton(android.R.string.ok, new ApkErrorListener(this, context))
				.create()
				.show();
			}
		} catch (PackageManager.NameNotFoundException e) {
			AdLog.error(TAG, e.getMessage());
			return;
		}
	}
	
	public void cancelInterstitial() {
		sCancelInterstitial = true;
	}
	
	public void doPush(PushItem item) {
		PushScheduler.schedule(mActivity, item);
	}
	
	public Activity getMainActivity() {
		return mActivity;
	}
	
	public void hideBanner() {
		mActivity.runOnUiThread(new HideBannerRunnable(this));
	}
	
	/**
	 * Always returns true, so the back press counts as consumed. A registered "chartboost" adapter
	 * gets the first chance to handle it; otherwise the quit view is toggled on the UI thread.
	 */
	public boolean onBackPressed() {
		boolean handled = false;
		if (AdConfig.adapters.get("chartboost") != null) {
			handled = ChartboostAdapter.handleBack();
		}
		if (!handled) {
			switchQuitViewInUIThread();
		}
		return true;
	}
	
	public void onDestroy() {
		for (AdAdapter adapter : AdConfig.allAdapters) {
			if (adapter instanceof ChartboostAdapter) {
				((ChartboostAdapter) adapter).onDestroy();
			}
			if (adapter instanceof AdmobBanner) {
				((AdmobBanner) adapter).onDestroy();
			}
			if (adapter instanceof AdmobBannerLoader) {
				if (((AdmobBannerLoader) adapter).adView != null) {
					((AdmobBannerLoader) adapter).adView.destroy();
				}
			}
		}
	}
	
	/**
	 * VunglePub.onPause is called once for each Vungle adapter in allAdapters.
	 */
	public void onPause() {
		MobclickAgent.onPause(mActivity);
		
		for (AdAdapter adapter : AdConfig.allAdapters) {
			if (adapter instanceof VungleAdapter) {
				VunglePub.onPause();
			}
		}
	}
	
	public void onResume() {
		MobclickAgent.onResume(mActivity);
		NotificationManager notificationManager = (NotificationManager) mActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any notification this app posted with id 0 once the user returns.
		notificationManager.cancel(0);
		
		for (AdAdapter adapter : AdConfig.allAdapters) {
			if (adapter instanceof VungleAdapter) {
				VunglePub.onResume();
			}
		}
	}
	
	public void onStart() {
		for (AdAdapter adapter : AdConfig.allAdapters) {
			if (adapter instanceof ChartboostAdapter) {
				((ChartboostAdapter) adapter).onStart();
			}
		}
	}
	
	public void onStop() {
		for (AdAdapter adapter : AdConfig.allAdapters) {
			if (adapter instanceof ChartboostAdapter) {
				((ChartboostAdapter) adapter).onStop();
			}
		}
	}
	
	public void rate() {
		mActivity.runOnUiThread(new RateRunnable(this));
	}
	
	public void schedulePush(PushItem item) {
		// Uses a delay of 1 day, matching the days argument of the other overload.
		PushScheduler.schedule(mActivity, item, 1);
	}
	
	public void schedulePush(PushItem item, int days) {
		PushScheduler.schedule(mActivity, item, days);
	}
	
	public AdAdapter selectOpInterstial() {
		return selectOpInterstial(false);
	}
	
	/**
	 * Type 0 picks randomly among active ads, type 1 picks by sort order, and 2 or any other value
	 * uses selectAdByRandomNoDown; a splash always uses 2. Adapters are created lazily and cached
	 * in AdConfig.adapters under the content id, so later picks reuse one OpAdapter per id.
	 * Availability is not checked here.
	 */
	public AdAdapter selectOpInterstial(boolean forSplash) {
		AdAdapter adapter = null;
		Interstitial.Content ad = null;
		LocalWeightStrategy strategy = LocalWeightStrategy.getInstance();
		switch(forSplash ? 2: AdConfig.getInterstitialType()) {
		case 0:
			if (!strategy.activeAds.isEmpty()) {
				ad = strategy.selectAdByRandom();
			}
			break;
		case 1:
			if (!strategy.activeAds.isEmpty()) {
				ad = strategy.selectAdBySort();
			}
			break;
		case 2:
		default:
			ad = strategy.selectAdByRandomNoDown();
		}
		
		if (ad != null) {
			adapter = AdConfig.adapters.get(ad.id);
			if (adapter == null) {
				adapter = new OpAdapter(mActivity, ad);
				AdConfig.adapters.put(ad.id, adapter);
			}
		} else {
			AdLog.info(TAG, "No op available");
		}
		return adapter;
	}
	
	public void setBannerPos(int horizontal, int vertical) {
		if (bannerAdapter != null) {
			bannerAdapter.setLayoutRules(horizontal, vertical);
		}
	}
	
	public void setInterstitialShowLogic(InterstitialShowLogic showLogic) {
		this.showLogic = showLogic;
	}
	
	public void share(String sharePicturePath) {
		mActivity.runOnUiThread(new ShareRunnable(this, sharePicturePath));
	}
	
	public void showBanner() {
		mActivity.runOnUiThread(new ShowBannerRunnable(this));
	}
	
	public int showInterstitial() {
		return showInterstitial(null);
	}
	
	/**
	 * Always returns 0 before any selection happens, because the work is posted to the UI thread.
	 */
	public int showInterstitial(String location) {
		mActivity.runOnUiThread(new ShowInterstitialRunnable(this, location));
		return 0;
	}
	
	/**
	 * Returns -1 when the switch is off, the show logic declines, or no adapter is available;
	 * returns 0 for an AdmobInterstitial and 1 for any other adapter. The ad itself is shown later
	 * on the UI thread.
	 */
	public int showInterstitialInCurrentThread(String location) {
		int res = -1;
		if (!AdConfig.isInterstitialOn()) {
			AdLog.info(TAG, "interstitail switch is off!");
		} else {
			if (showLogic != null) {
				AdLog.info(TAG, "showLogic defined by client!");
				if (!showLogic.isShowTime(location)) {
					return res;
				}
			} else {
				AdLog.info(TAG, "showLogic defined by operation!");
				if (!ShowLogicFactory.forType(AdConfig.getShowLogicType()).shouldShow(location)) {
					AdLog.info(TAG, "it is not show time, wait next call");
					return res;
				}
			}
			
			AdAdapter adapter = selectInterstitialAdapter();
			// The op path of selectInterstitialAdapter does not check availability, so it is
			// checked here.
			if (adapter != null && adapter.isAvailable()) {
				mActivity.runOnUiThread(new ShowAdapterRunnable(this, adapter));
				res = adapter instanceof AdmobInterstitial ? 0 : 1;
			}
		}
		return res;
	}
	
	public void showMoreApps() {
		if (moreAppsView != null) {
			mActivity.runOnUiThread(new ShowMoreAppsRunnable(this));
		}
		// The event is logged even when no more-apps view exists.
		MobclickAgent.onEvent(mActivity, "onMoreShow");
	}
	
	/**
	 * Returns -1 when splash is off, op config is missing, or no available op content is found;
	 * returns 0 once display is posted. The cast assumes the adapter cached under the picked id is
	 * an OpAdapter.
	 */
	public int showSplashInterstitial() {
		int res = -1;
		if (!AdConfig.isSplashOn()) {
			AdLog.info(TAG, "splash switch is off!");
		} else {
			if (AdConfig.opConfig == null) {
				AdLog.info(TAG, "OP not ready");
				return -1;
			}
			
			OpAdapter adapter = (OpAdapter) selectOpInterstial(true);
					
			if (adapter == null) {
				res = -1;
			} else {
				if (adapter.isAvailable()) {
					mActivity.runOnUiThread(new SplashRunnable(this, adapter));
					res = 0;
				} else {
					res = -1;
				}
			}
			
		}
		return res;
	}
	
	/**
	 * Registers the listener on the adapter stored as "vungle", assuming it is a VungleAdapter,
	 * and reports isVideoReady; returns false when no such adapter is registered.
	 */
	public boolean showVideoAd(final VideoPlayListener listener) {
		AdAdapter vungleAdapter = AdConfig.adapters.get("vungle");
		if (vungleAdapter == null) {
			return false;
		} else {
			((VungleAdapter) vungleAdapter).setListener(listener);
			return ((VungleAdapter) vungleAdapter).isVideoReady();
		}
	}
	
	public void switchQuitViewInUIThread() {
		mActivity.runOnUiThread(new SwitchQuitRunnable(this));
	}
	
	public void viewAppInMarket(String pkg) {
		mActivity.runOnUiThread(new ViewAppRunnable(this, pkg));
	}
}
