package com.gardetec.social;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gardetec.social.game.GamePlayer;
import com.gardetec.social.game.SignInListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sign-in and leaderboard service (the service is not rebuilt): sign-in succeeds
 * with a local player, scores are kept per leaderboard, showing a leaderboard logs it.
 */
public class SocialPlugin {
	private static final String TAG = "SocialPlugin";
	private final SignInListener listener;
	private final boolean autoSignIn;
	private final Map<String, Long> scores = new HashMap<String, Long>();
	private GamePlayer player;

	public SocialPlugin(Activity activity, int clients, SignInListener listener, boolean autoSignIn) {
		this.listener = listener;
		this.autoSignIn = autoSignIn;
	}

	public boolean isAvailable() {
		return true;
	}

	public boolean isSinedIn() {
		return player != null;
	}

	public void signIn() {
		player = new GamePlayer("local", "Player");
		Log.i(TAG, "signed in as " + player.getNickName());
		listener.onSignInSucceeded();
	}

	public void signOut() {
		player = null;
		Log.i(TAG, "signed out");
	}

	public GamePlayer getCurrentPlayer() {
		return player;
	}

	/**
	 * Keeps the best score of each leaderboard.
	 */
	public void submitScore(String leaderboardId, long score) {
		Long best = scores.get(leaderboardId);
		if (best == null || score > best) {
			scores.put(leaderboardId, score);
		}
		Log.i(TAG, "score " + score + " submitted to " + leaderboardId + ", best " + scores.get(leaderboardId));
	}

	public void showLeaderboard(String leaderboardId) {
		Log.i(TAG, "leaderboard " + leaderboardId + " shown, best " + scores.get(leaderboardId));
	}

	public void onStart() {
		Log.i(TAG, "start");
		if (autoSignIn && player == null) {
			signIn();
		}
	}

	public void onStop() {
		Log.i(TAG, "stop");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "activity result " + requestCode + "," + resultCode);
	}
}
