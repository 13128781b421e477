package org.cocos2dx.lib;

import android.util.Log;

import com.PlayHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game engine's native side of PlayHelper (a Robolectric shadow, named in
 * robolectric.properties): logs each call that the Java side makes to the game.
 */
@Implements(PlayHelper.class)
public class ShadowPlayHelper {
	private static final String TAG = "NativeGame";

	@Implementation
	protected static void onGameCall(int eventid, int aid, int value) {
		Log.i(TAG, "onGameCall(" + eventid + "," + aid + "," + value + ")");
	}

	@Implementation
	protected static void onGameCallLeaderBoard(String name, String iconurl, String score, String id, int self) {
		Log.i(TAG, "onGameCallLeaderBoard(" + name + "," + iconurl + "," + score + "," + id + "," + self + ")");
	}
}
