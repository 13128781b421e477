package com.vungle.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Vungle video SDK (the ad service is not rebuilt): a video of fixed length that
 * is ready after init and, when displayed, reports its start, the whole view and its end.
 */
public class VunglePub {
	private static final String TAG = "VunglePub";
	private static final double VIDEO_SECONDS = 15;
	private static boolean ready;
	private static EventListener listener;

	public interface EventListener {
		void onVungleAdEnd();

		void onVungleAdStart();

		void onVungleView(double watchedSeconds, double totalSeconds);
	}

	public static void init(Context context, String appId) {
		ready = true;
		Log.i(TAG, "init " + appId);
	}

	public static void setEventListener(EventListener eventListener) {
		listener = eventListener;
	}

	public static boolean isVideoAvailable() {
		return ready;
	}

	public static void displayAdvert() {
		if (!ready) {
			return;
		}
		// This reports a full view at once, where Vungle reports as playback runs.
		listener.onVungleAdStart();
		listener.onVungleView(VIDEO_SECONDS, VIDEO_SECONDS);
		listener.onVungleAdEnd();
	}

	public static void onPause() {
		Log.i(TAG, "pause");
	}

	public static void onResume() {
		Log.i(TAG, "resume");
	}
}
