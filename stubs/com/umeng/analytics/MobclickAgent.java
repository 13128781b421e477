package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng analytics: logs each event with its values.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	/**
	 * Only logs, unlike Umeng's SDK, which records the event for upload.
	 */
	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
		Log.i(TAG, "event " + eventId + " " + map + " value " + value);
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}
}
