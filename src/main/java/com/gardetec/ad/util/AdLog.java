/*
 * All three log methods drop their message while enabled is false, its starting value; a null
 * message is logged as the text null. dump writes under the AdPlugin tag and starts the text on a
 * new line.
 */
package com.gardetec.ad.util;

import android.util.Log;

/**
 * The plugin's log, written to android.util.Log only while enabled.
 */
public final class AdLog {
	private static final String TAG = "AdPlugin";
	public static boolean enabled = false;

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void dump(String text) {
		info(TAG, "\r\n" + text);
	}
}
