/*
 * Robolectric tests that launch the game and check what the ad helper, the play helper and the
 * native shadow log. They confirm that the activity wires up both helpers and forwards its
 * lifecycle and activity results. They also check how play event ids map to sign-in, leaderboard
 * and analytics calls.
 */
package com.gardetec.fruitsmash;

import static com.gardetec.fruitsmash.Game.logged;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.JavaHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchCreatesHelpersAndForwardsLifecycle() throws Exception {
		ActivityController<AppActivity> game = Game.launchWithConfig();
		AppActivity activity = game.get();
		assertSame(activity, JavaHelper.mainAct);
		assertSame(activity, JavaHelper.sAdHelper.sAdPlugin.getMainActivity());
		assertNotNull(JavaHelper.sPlayHelper);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue("ad layout added", content.getChildCount() >= 2);
		assertTrue(logged("Chartboost", "start") && logged("SocialPlugin", "start") && logged("MobclickAgent", "resume"));
		// -1 is Activity.RESULT_OK, and the result must reach SocialPlugin.onActivityResult, which
		// logs both codes.
		activity.onActivityResult(9001, -1, null);
		assertTrue(logged("SocialPlugin", "activity result 9001,-1"));
		game.pause().stop().destroy();
		assertTrue(logged("MobclickAgent", "pause") && logged("Chartboost", "stop") && logged("SocialPlugin", "stop"));
		assertTrue(logged("Chartboost", "destroy") && logged("AdView", "destroyed"));
	}

	@Test
	public void signInAndOut() throws Exception {
		Game.launch();
		// Event 10 with value 1 reports (0,1,0) to the game without signing in; with value 0 it
		// signs in and reports (0,0,0).
		JavaHelper.onPlayEvent(10, "", 1);
		assertTrue(logged("NativeGame", "onGameCall(0,1,0)"));
		assertFalse(logged("SocialPlugin", "signed in"));
		JavaHelper.onPlayEvent(10, "", 0);
		assertTrue(logged("SocialPlugin", "signed in") && logged("NativeGame", "onGameCall(0,0,0)"));
		// Clearing the log means the next asserts see only what the repeated event 10 writes:
		// while signed in, it must report again but must not sign in a second time.
		ShadowLog.clear();
		JavaHelper.onPlayEvent(10, "", 0);
		assertTrue(logged("NativeGame", "onGameCall(0,0,0)"));
		assertFalse("no second sign-in", logged("SocialPlugin", "signed in"));
		JavaHelper.onPlayEvent(11, "", 0);
		assertTrue(logged("SocialPlugin", "signed out"));
	}

	@Test
	public void leaderboard() throws Exception {
		Game.launch();
		JavaHelper.onPlayEvent(12, "", 0);
		// Event 12 signs in when no player is signed in; once a player is signed in, it shows
		// leaderboard_stars, and event 20 submits its value there as the score.
		assertTrue("signed out, 12 signs in", logged("SocialPlugin", "signed in"));
		JavaHelper.onPlayEvent(20, "", 120);
		assertTrue(logged("SocialPlugin", "score 120 submitted to leaderboard_stars"));
		JavaHelper.onPlayEvent(12, "", 0);
		assertTrue(logged("SocialPlugin", "leaderboard leaderboard_stars shown, best 120"));
	}

	@Test
	public void analyticsEvents() throws Exception {
		Game.launch();
		// Event 30 must log its value under the key Level, and event 31 under the key Enter, both
		// as LevelCount events.
		JavaHelper.onPlayEvent(30, "", 7);
		JavaHelper.onPlayEvent(31, "", 2);
		assertTrue(logged("MobclickAgent", "event LevelCount {Level=7}"));
		assertTrue(logged("MobclickAgent", "event LevelCount {Enter=2}"));
	}
}
