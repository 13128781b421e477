/*
 * Robolectric tests of the ad config pipeline, run against the local ad server that Game starts. A
 * first launch only fetches the config and op file into default preferences; a later launch builds
 * adapters, op weights and cached creatives from them. Other tests rewrite the stored op file to
 * check which apps LocalWeightStrategy keeps and how their weights fall. They also check that a
 * connectivity broadcast refetches cleared preferences, and that only an install soon after a
 * creative click is reported.
 */
package com.gardetec.ad;

import static com.gardetec.fruitsmash.Game.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.gardetec.ad.adapter.ChartboostAdapter;
import com.gardetec.ad.adapter.VungleAdapter;
import com.gardetec.ad.adapter.admob.AdmobInterstitial;
import com.gardetec.ad.adapter.op.LocalWeightStrategy;
import com.gardetec.ad.json.Weight;
import com.gardetec.ad.util.AdConfig;
import com.gardetec.ad.util.AdConfigLoader;
import com.gardetec.ad.util.AdInstallTracker;
import com.gardetec.fruitsmash.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Test
	public void firstLaunchFetchesConfigThatTheNextLaunchUses() throws Exception {
		Game.launch();
		// On a first launch nothing is stored yet, so no config or adapters exist; the launch only
		// starts the fetch.
		assertNull(AdConfig.config);
		assertTrue(AdConfig.adapters.isEmpty());
		Game.launchWithConfig();
		assertEquals("1001", AdConfig.getAppId());
		assertTrue(AdConfig.adapters.get("admob") instanceof AdmobInterstitial);
		assertTrue(AdConfig.adapters.get("chartboost") instanceof ChartboostAdapter);
		assertTrue(AdConfig.adapters.get("vungle") instanceof VungleAdapter);
		// The two op apps and their weights come from the op file served on port 8642.
		assertEquals(2, AdConfig.opInfo.interstitial.apps.length);
		assertEquals(opWeights(), weights());
		// Only these three creatives are required to be on disk after the launch.
		for (String url : new String[] { "quest_portrait.png", "quest_landscape.png", "racer_portrait.png" }) {
			assertTrue(url, new File(AdConfigLoader.localPath("http://localhost:8642/" + url)).exists());
		}
	}

	private static Map<String, Integer> opWeights() {
		Map<String, Integer> weights = new HashMap<String, Integer>();
		weights.put("com.example.puzzlequest", 16); // 8, doubled by the "puzzle" tag
		weights.put("com.example.racer", 4);
		return weights;
	}

	private static Map<String, Integer> weights() {
		Map<String, Integer> weights = new HashMap<String, Integer>();
		// activeAds holds plain objects, hence the casts. Duplicate ids would overwrite one
		// another in the map.
		for (Object ad : LocalWeightStrategy.getInstance().activeAds) {
			weights.put(((Weight.AdsWeight) ad).id, ((Weight.AdsWeight) ad).weight);
		}
		return weights;
	}

	@Test
	public void opAppsLeaveOutSelfInstalledAndUnlistedAndLoseWeightWithShows() throws Exception {
		Game.launchWithConfig();
		String op = new String(Files.readAllBytes(Paths.get("stubs/adserver/www/op.json")), "UTF-8");
		// The stored op file may be Base64 encoded. Renaming racer to the game's own package
		// checks that the game is never offered itself, leaving one app.
		prefs.edit().putString("op_file_json", Base64.encodeToString(op.replace("com.example.racer", "com.gardetec.fruitsmash")
				.getBytes("UTF-8"), Base64.DEFAULT)).commit();
		LocalWeightStrategy.getInstance().load(app);
		assertEquals("encoded op file read, the game itself left out", 1, weights().size());
		// replaceFirst gives the first app in the file (puzzlequest) includes naming racer and the
		// game. The following replace gives the other app includes naming only puzzlequest, so
		// that app is dropped.
		prefs.edit().putString("op_file_json", op.replaceFirst("\"includes\": null", "\"includes\": [\"com.example.racer\", \"com.gardetec.fruitsmash\"]")
				.replace("\"includes\": null", "\"includes\": [\"com.example.puzzlequest\"]")).commit();
		LocalWeightStrategy.getInstance().load(app);
		assertEquals("only the app whose includes name the game", "[com.example.puzzlequest]", weights().keySet().toString());
		// Excluding the game on the first app leaves only racer. allAds also shrinks to one, so a
		// filtered app leaves the full list and not just the active one.
		prefs.edit().putString("op_file_json", op.replaceFirst("\"excludes\": null", "\"excludes\": [\"com.gardetec.fruitsmash\"]")).commit();
		LocalWeightStrategy.getInstance().load(app);
		assertEquals("the app whose excludes name the game left out", "[com.example.racer]", weights().keySet().toString());
		assertEquals(1, LocalWeightStrategy.getInstance().allAds.size());

		// With seven recorded shows, racer's weight falls from 4 to 2 to 1, one halving per three
		// shows.
		prefs.edit().putString("op_file_json", op).putInt(AdConfigLoader.prefKey("com.example.racer_s"), 7).commit();
		LocalWeightStrategy.getInstance().load(app);
		assertEquals("7 shows: weight 4 halved twice", Integer.valueOf(1), weights().get("com.example.racer"));
		// Recording an install and then reloading drops that app from the active list.
		AdInstallTracker.recordInstall("com.example.puzzlequest");
		LocalWeightStrategy.getInstance().load(app);
		assertEquals("installed app left out", 1, weights().size());
	}

	@Test
	public void connectivityChangeFetchesConfigAgain() throws Exception {
		Game.launchWithConfig();
		prefs.edit().clear().commit();
		// With EXTRA_NO_CONNECTIVITY set to true the broadcast means the network was lost. The
		// receiver logs it and must not refetch the cleared config.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("AdPluginReceiver", "netWork has lost"));
		// The pause gives any background fetch time to write before the test asserts that none
		// happened.
		Thread.sleep(300);
		assertNull(prefs.getString("config_json", null));
		// Without the extra the broadcast reads as connected, and both the config and the op file
		// must be back within Game.await's 10 seconds.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		Game.await(new Callable<Boolean>() {
			public Boolean call() {
				return prefs.getString("config_json", null) != null && prefs.getString("op_file_json", null) != null;
			}
		});
	}

	/**
	 * Robolectric matches a manifest receiver's filters without their data scheme, so the
	 * PACKAGE_ADDED broadcast is handed to the receiver as the system does.
	 */
	private void installed(String pkg) {
		new AdPluginReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
	}

	@Test
	public void installAfterRecentClickIsReported() throws Exception {
		Game.launchWithConfig();
		SharedPreferences clicks = app.getSharedPreferences("interstitial_clik", Context.MODE_PRIVATE);
		// Racer's click is 31 minutes old and puzzlequest's is one minute old. Racer's install is
		// recorded but not reported; puzzlequest's is reported with the config app id and the game
		// as its source.
		clicks.edit().putLong("com.example.racer", System.currentTimeMillis() - 31 * 60 * 1000l)
				.putLong("com.example.puzzlequest", System.currentTimeMillis() - 60 * 1000l).commit();
		installed("com.example.racer");
		assertTrue(AdInstallTracker.isInstalled("com.example.racer"));
		assertFalse(logged("AdPluginReceiver", "onInstall event"));
		// After racer's install alone, both apps stay active until a reload; the reload after
		// puzzlequest's install drops both.
		assertEquals(2, weights().size());

		installed("com.example.puzzlequest");
		assertEquals("reloaded without both", 0, weights().size());
		Game.await(new Callable<Boolean>() {
			public Boolean call() {
				return logged("InstallEventReporter",
						"answered: reported app=1001&event=install&pkg=com.example.puzzlequest&from=com.gardetec.fruitsmash");
			}
		});
		assertFalse(logged("InstallEventReporter", "pkg=com.example.racer"));
	}
}
