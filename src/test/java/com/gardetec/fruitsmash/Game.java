package com.gardetec.fruitsmash;

import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import adserver.AdServer;

import com.gardetec.ad.adapter.op.LocalWeightStrategy;
import com.gardetec.ad.json.op.Interstitial;
import com.gardetec.ad.util.AdConfigLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Does the engine's part for the tests and the driver: launches the game against the ad server
 * stand-in.
 */
public final class Game {

	public static ActivityController<AppActivity> launch() throws Exception {
		// the ad library's debug switch, as "setprop log.tag.AdPlugin DEBUG" on a phone
		ShadowLog.setLoggable("AdPlugin", Log.DEBUG);
		AdServer.start();
		return Robolectric.buildActivity(AppActivity.class).setup();
	}

	/**
	 * A first launch fetches the config and op file; the second one, returned, runs with them
	 * once its creatives are fetched.
	 */
	public static ActivityController<AppActivity> launchWithConfig() throws Exception {
		// The first launch is taken through destroy so that the second starts fresh from the
		// stored JSON.
		launch().pause().stop().destroy();
		await(new Callable<Boolean>() {
			public Boolean call() {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
				return prefs.getString("op_file_json", null) != null && prefs.getString("config_json", null) != null;
			}
		});
		ActivityController<AppActivity> game = launch();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Every op creative's portrait file must be cached; an empty content map passes at
				// once.
				for (Interstitial.Content content : LocalWeightStrategy.getInstance().contentMap.values()) {
					if (!new File(AdConfigLoader.localPath(content.getCreative().portrait)).exists()) {
						return false;
					}
				}
				return true;
			}
		});
		return game;
	}

	public static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// contains() means an empty text matches any message under the tag.
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	public static void await(Callable<Boolean> done) throws Exception {
		// Polls every 20 ms for up to 10 s; on timeout the assertion fails the calling test.
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
