/*
 * Decides whether the op push goes out now and posts it through PushScheduler. An unparsable date
 * or a time outside the window ends it first; then a fresh scan of installed packages stops pushes
 * for apps already on the device.
 */
package com.gardetec.ad.push;

import android.content.Context;

import com.gardetec.ad.json.op.OpPush;
import com.gardetec.ad.util.AdConfig;
import com.gardetec.ad.util.AdInstallTracker;
import com.gardetec.ad.util.AdLog;
import com.gardetec.ad.util.DateUtils;

import java.text.ParseException;
import java.util.Calendar;

public final class OpPushSender {
	private static final String TAG = "OpPusher";

	/**
	 * Inside the push's time window, and while its app is not installed, posts notification 0; a
	 * tap opens that app's store page.
	 */
	public static void send(Context context, OpPush push) {
		try {
			Calendar start = DateUtils.parse(push.start, "MM/dd/yyyy HH:mm");
			Calendar end = DateUtils.parse(push.end, "MM/dd/yyyy HH:mm");
			Calendar present = Calendar.getInstance();
			// Both ends are exclusive: an instant equal to start or to end counts as outside, and
			// nothing is sent.
			if (!(present.after(start) && present.before(end))) {
				AdLog.info(TAG, "push time is over");
				return;
			}
		} catch (ParseException e) {
			AdLog.error(TAG, e.getMessage());
			return;
		}
		// Rescanned here because the check needs the packages installed now, not those of an
		// earlier scan.
		AdInstallTracker.init(context);
		if (AdInstallTracker.isInstalled(push.id)) {
			AdLog.info(TAG, push.id + " is installed, no push");
			return;
		}
		PushScheduler.notify(context, push.title, push.text, AdConfig.storeIntent(push.id));
		AdLog.info(TAG, "push sent for " + push.id);
	}
}
