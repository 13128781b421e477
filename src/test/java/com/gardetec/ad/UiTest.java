/*
 * Robolectric tests of the ad library's on-screen pieces, driven through JavaHelper's numbered ad
 * events and control events. They cover banner placement and visibility, the quit view on the back
 * key, share and rate intents, and the more-apps panel. Store links in those intents follow the
 * config store value. The tests also cover the manifest check, which logs package details and
 * raises an alert when an activity is missing.
 */
package com.gardetec.ad;

import static com.gardetec.ad.InterstitialTest.viewWithText;
import static com.gardetec.fruitsmash.Game.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.JavaHelper;
import com.gardetec.ad.util.AdConfig;
import com.gardetec.fruitsmash.AppActivity;
import com.gardetec.fruitsmash.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UiTest {
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bannerSitsWhereSetBannerPosPutsItAndShowsAndHides() throws Exception {
		Game.launchWithConfig();
		AdPlugin plugin = JavaHelper.sAdHelper.sAdPlugin;
		// The admob banner sits in the plugin's ad layout, aligned top right.
		View banner = plugin.admobLoader.adView;
		assertSame(plugin.adLayout, banner.getParent());
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		// Event 12 shows the layout and event 13 hides it. Control events 2 and 3 show and hide
		// the banner itself, and 3 sets it to GONE.
		JavaHelper.onAdEvent(12);
		assertTrue(plugin.adLayout.isShown() && banner.isShown());
		JavaHelper.onAdEvent(13);
		assertFalse(banner.isShown());
		JavaHelper.sAdHelper.onAdControlEvent(2);
		assertTrue(banner.isShown());
		JavaHelper.sAdHelper.onAdControlEvent(3);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void withoutConfigTheLayoutIsThereAndShowHideWork() throws Exception {
		// Without config there is no banner adapter, yet events 12 and 13 still toggle the empty
		// layout.
		Game.launch();
		AdPlugin plugin = JavaHelper.sAdHelper.sAdPlugin;
		assertNull(plugin.bannerAdapter);
		JavaHelper.onAdEvent(12);
		assertTrue(plugin.adLayout.isShown());
		JavaHelper.onAdEvent(13);
		assertFalse(plugin.adLayout.isShown());
	}

	@Test
	public void quitViewSwitchesAndQuits() throws Exception {
		AppActivity activity = Game.launch().get();
		// Event 5 toggles the quit view, which is found by its tag. Back opens the view, Cancel
		// hides it and Quit finishes the activity.
		JavaHelper.onAdEvent(5);
		View quit = activity.getWindow().getDecorView().findViewWithTag("SwitchQuitRunnable");
		assertTrue(quit.isShown());
		JavaHelper.onAdEvent(5);
		assertFalse(quit.isShown());
		activity.onBackPressed();
		assertTrue("back opens it", quit.isShown());
		viewWithText(quit, "Cancel").performClick();
		assertFalse(quit.isShown());
		activity.onBackPressed();
		viewWithText(quit, "Quit").performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareNamesTheStoreAndLink() throws Exception {
		Game.launchWithConfig();
		JavaHelper.onAdEvent(10);
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Play Fruit Smash with me!", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Get it on Google Play: market://details?id=com.gardetec.fruitsmash", share.getStringExtra(Intent.EXTRA_TEXT));
		// Store 1 switches links to the Amazon scheme; the default is Google Play.
		AdConfig.config.store = 1;
		JavaHelper.onAdEvent(10);
		assertEquals("Get it on Amazon Appstore: amzn://apps/android?p=com.gardetec.fruitsmash",
				shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		// checkActivities makes Robolectric refuse intents with no matching activity. Sharing then
		// fails, and any message logged under that tag passes the check.
		shadowOf(app).checkActivities(true);
		JavaHelper.onAdEvent(10);
		assertTrue("no app to share with", logged("====SocialUtil====", ""));
	}

	@Test
	public void rateAndStorePages() throws Exception {
		Game.launchWithConfig();
		JavaHelper.onAdEvent(11);
		assertEquals("market://details?id=com.gardetec.fruitsmash", shadowOf(app).getNextStartedActivity().getDataString());
		AdConfig.config.store = 1;
		// viewAppInMarket follows the same store setting for another app's page.
		JavaHelper.sAdHelper.sAdPlugin.viewAppInMarket("com.example.racer");
		assertEquals("amzn://apps/android?p=com.example.racer", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void moreAppsPanelListsOpApps() throws Exception {
		Game.launchWithConfig();
		AdPlugin plugin = JavaHelper.sAdHelper.sAdPlugin;
		JavaHelper.onAdEvent(12);
		// More Games sits in the layout shown by event 12. Tapping an app name opens its store
		// page, and Close hides the panel.
		viewWithText(plugin.adLayout, "More Games").performClick();
		assertTrue(plugin.moreAppsView.isShown());
		viewWithText(plugin.moreAppsView, "Racer").performClick();
		assertEquals("market://details?id=com.example.racer", shadowOf(app).getNextStartedActivity().getDataString());
		viewWithText(plugin.moreAppsView, "Close").performClick();
		assertFalse(plugin.moreAppsView.isShown());
	}

	@Test
	public void apkCheckDumpsManifestAndFlagsMissingActivity() throws Exception {
		Game.launch();
		// The first launch logs the manifest dump and raises no alert.
		assertTrue(logged("AdPlugin", "Package Name:com.gardetec.fruitsmash"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Keeps only AppActivity, taken from whichever of the first two entries it is, so the next
		// launch's check finds an activity missing.
		info.activities = new ActivityInfo[] { info.activities[0].name.endsWith("AppActivity") ? info.activities[0] : info.activities[1] };
		Game.launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The neutral button dismisses the alert once the looper has run.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
