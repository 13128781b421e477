/*
 * Robolectric tests of interstitial selection and display. Each test starts from a game launched
 * with the fetched config and holds the AdPlugin that JavaHelper owns. The tests drive the plugin
 * through JavaHelper ad events or direct calls. They reshape the online weights and op window in
 * AdConfig to steer the choice between op apps and ad networks, and build PluginActivity from the
 * intents the plugin starts. Helpers build weight arrays from id/weight pairs and find views by
 * exact text.
 */
package com.gardetec.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.JavaHelper;
import com.gardetec.ad.adapter.AdAdapter;
import com.gardetec.ad.adapter.ChartboostAdapter;
import com.gardetec.ad.adapter.op.LocalWeightStrategy;
import com.gardetec.ad.adapter.op.OpAdapter;
import com.gardetec.ad.json.Weight;
import com.gardetec.ad.ops.DefaultShowLogic;
import com.gardetec.ad.ops.FirstPriorShowLogic;
import com.gardetec.ad.ops.ShowLogic;
import com.gardetec.ad.util.AdConfig;
import com.gardetec.ad.util.AdConfigLoader;
import com.gardetec.ad.view.PluginActivity;
import com.gardetec.fruitsmash.AppActivity;
import com.gardetec.fruitsmash.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
	final Application app = RuntimeEnvironment.getApplication();
	ActivityController<AppActivity> game;
	AdPlugin plugin;

	@Before
	public void launch() throws Exception {
		// Every test needs the config, adapters and op content, so a configured launch runs before
		// each one.
		game = Game.launchWithConfig();
		plugin = JavaHelper.sAdHelper.sAdPlugin;
	}

	/**
	 * Takes alternating id and weight arguments, so ("a", 1, "b", 0) gives two entries. A trailing
	 * odd id is dropped by the integer division, and values of other types fail the casts.
	 */
	static Weight.AdsWeight[] weights(Object... idsAndWeights) {
		Weight.AdsWeight[] weights = new Weight.AdsWeight[idsAndWeights.length / 2];
		for (int i = 0; i < weights.length; i++) {
			weights[i] = new Weight.AdsWeight();
			weights[i].id = (String) idsAndWeights[2 * i];
			weights[i].weight = (Integer) idsAndWeights[2 * i + 1];
		}
		return weights;
	}

	static View viewWithText(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches substrings and ignores case, so the exact-text check below
		// skips longer labels. It returns the first exact match, or null when there is none.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (text.equals(((TextView) view).getText().toString())) {
				return view;
			}
		}
		return null;
	}

	@Test
	public void gameEventShowsAnOpInterstitial() {
		// A network share of zero leaves only op apps to pick from.
		AdConfig.onlineWeight.interstitial.ad = 0;
		Intent started = null;
		// the show logic (config show_logic 1) lets one call in three through
		for (int i = 0; i < 3 && started == null; i++) {
			// Event 2 requests an interstitial. The loop stops at the first started activity,
			// after at most three calls.
			JavaHelper.onAdEvent(2);
			started = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(PluginActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(LocalWeightStrategy.getInstance().contentMap.containsKey(started.getStringExtra("content.id")));
		assertEquals("interstitial_type 1: style 0", 0, started.getIntExtra("view.style", -1));
	}

	@Test
	public void networksByWeightReloadWhenNotReady() {
		plugin.setInterstitialShowLogic(new AdPlugin.InterstitialShowLogic() {
			public boolean isShowTime(String location) {
				return true;
			}
		});
		AdConfig.onlineWeight.interstitial.op = 0;
		// Chartboost has weight 1 and admob 0. Here a return of 1 goes with chartboost, 0 with
		// admob and -1 with nothing shown. The second call finds chartboost not yet recached after
		// its show.
		AdConfig.onlineWeight.ads = weights("chartboost", 1, "admob", 0);
		assertEquals(1, plugin.showInterstitialInCurrentThread("level"));
		assertEquals("shown, not cached yet", -1, plugin.showInterstitialInCurrentThread("level"));
		assertEquals("reloaded when it was not ready", 1, plugin.showInterstitialInCurrentThread("level"));
		AdConfig.onlineWeight.ads = weights("chartboost", 1, "admob", 1);
		assertEquals("the other network is picked", 0, plugin.showInterstitialInCurrentThread("level"));
		// An id with no adapter gives -1.
		AdConfig.onlineWeight.ads = weights("unknown", 1);
		assertEquals(-1, plugin.showInterstitialInCurrentThread("level"));

		AdConfig.onlineWeight.ads = weights("admob", 1);
		AdConfig.onlineWeight.interstitial.op = 1;
		// A past end time closes the op window, so a network shows despite the op share of 1 and
		// no PluginActivity starts. Turning interstitial_on off then stops every show.
		AdConfig.opConfig.interstitial.end = "01/01/2021 00:00";
		assertEquals("outside the op window only networks", 0, plugin.showInterstitialInCurrentThread("level"));
		assertNull(shadowOf(app).getNextStartedActivity());
		AdConfig.config.interstitial_on = 0;
		assertEquals(-1, plugin.showInterstitialInCurrentThread("level"));
	}

	@Test
	public void opSelectionBySortDegradesEveryThirdShow() {
		for (int i = 0; i < 6; i++) {
			// Each pick counts a show. Puzzlequest stays first through six picks: its weight goes
			// from 16 to 8 after three shows, which is still above racer's 4.
			assertEquals("com.example.puzzlequest", ((OpAdapter) plugin.selectOpInterstial()).content.id);
		}
		// 16 halved twice is 4, as racer's 4, and racer has fewer shows
		assertEquals("com.example.racer", ((OpAdapter) plugin.selectOpInterstial()).content.id);
	}

	@Test
	public void showLogicsCountCalls() {
		ShowLogic perLocation = new DefaultShowLogic();
		ShowLogic firstPrior = new FirstPriorShowLogic((byte) 0);
		// Both logics show every third call: false, false, true, repeating. DefaultShowLogic
		// counts each location separately, so "b" starts fresh. FirstPriorShowLogic also shows on
		// its very first call before the cycle begins.
		boolean[] expected = { false, false, true, false, false, true };
		for (boolean show : expected) {
			assertEquals(show, perLocation.shouldShow("a"));
		}
		assertFalse("counted per location", perLocation.shouldShow("b"));
		assertTrue("first call shows", firstPrior.shouldShow("a"));
		for (boolean show : expected) {
			assertEquals(show, firstPrior.shouldShow("a"));
		}
	}

	@Test
	public void splashClosesItselfAfterConfiguredSeconds() {
		JavaHelper.onAdEvent(0);
		Intent splash = shadowOf(app).getNextStartedActivity();
		assertEquals(3, splash.getIntExtra("view.duration", 0));
		PluginActivity activity = Robolectric.buildActivity(PluginActivity.class, splash).setup().get();
		// The config gives a 3-second duration. At 2 seconds the splash is still open; by 3
		// seconds the posted finish has run.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(activity.isFinishing());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(activity.isFinishing());

		// Without op config the splash call returns -1 and starts nothing.
		AdConfig.opConfig = null;
		assertEquals(-1, plugin.showSplashInterstitial());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void opScreenCountsShowsClosesAndOpensStoreOnTap() {
		// No style or duration extras means style 0 and no timer. Back key 0 makes the back key do
		// nothing.
		Intent intent = new Intent(app, PluginActivity.class).putExtra("content.id", "com.example.racer").putExtra("view.back.key", 0);
		PluginActivity activity = Robolectric.buildActivity(PluginActivity.class, intent).setup().get();
		// One creation adds one show to racer's counter.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt(AdConfigLoader.prefKey("com.example.racer_s"), 0));
		View close = viewWithText(activity.getWindow().getDecorView(), "Close");
		// The creative is the first child of the frame that also holds Close.
		ImageView creative = (ImageView) ((ViewGroup) close.getParent()).getChildAt(0);
		// Robolectric records the path a bitmap was decoded from, which ties the image to racer's
		// cached portrait file.
		assertEquals(AdConfigLoader.localPath("http://localhost:8642/racer_portrait.png"),
				shadowOf(((BitmapDrawable) creative.getDrawable()).getBitmap()).getCreatedFromPath());
		activity.onBackPressed();
		assertFalse("back key 0 is ignored", activity.isFinishing());
		close.performClick();
		assertTrue(activity.isFinishing());

		// A fresh activity is needed because the first one is finishing.
		activity = Robolectric.buildActivity(PluginActivity.class, intent).setup().get();
		creative = (ImageView) ((ViewGroup) viewWithText(activity.getWindow().getDecorView(), "Close").getParent()).getChildAt(0);
		creative.performClick();
		long clicked = app.getSharedPreferences("interstitial_clik", 0).getLong("com.example.racer", 0);
		assertTrue(System.currentTimeMillis() - clicked < 10000);
		assertEquals("market://details?id=com.example.racer", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void chartboostCancelAndBackKey() {
		AdAdapter chartboost = AdConfig.adapters.get("chartboost");
		// The static cancel flag makes chartboost decline to display. The finally block resets it
		// so later code sees it cleared even if an assertion fails.
		plugin.cancelInterstitial();
		try {
			chartboost.show();
			assertTrue("declined to display, still cached", chartboost.isAvailable());
		} finally {
			AdPlugin.sCancelInterstitial = false;
		}
		chartboost.show();
		assertFalse(chartboost.isAvailable());
		// Back during a chartboost display is consumed by the adapter, which dismisses and
		// recaches, and the quit view never appears. Afterwards handleBack returns false because
		// nothing is showing.
		game.get().onBackPressed();
		assertTrue("dismissed by back and cached again", chartboost.isAvailable());
		assertNull("back taken by Chartboost, no quit view", game.get().getWindow().getDecorView().findViewWithTag("SwitchQuitRunnable"));
		assertFalse(ChartboostAdapter.handleBack());
	}

	@Test
	public void videoReadinessAndProgress() {
		final double[] played = new double[2];
		// showVideoAd returns true when a video is ready. The listener receives the position and
		// the duration, both 15 when playback ends.
		assertTrue(plugin.showVideoAd(new AdPlugin.VideoPlayListener() {
			public void onPlay(double position, double duration) {
				played[0] = position;
				played[1] = duration;
			}
		}));
		AdConfig.adapters.get("vungle").show();
		assertEquals(15, played[1], 0);
		assertEquals(played[1], played[0], 0);
	}
}
