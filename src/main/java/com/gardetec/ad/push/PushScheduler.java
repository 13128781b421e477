/*
 * Posts local notifications now or arranges for one later. The delayed form stores the push as
 * JSON, with its interval, in the default preferences and sets a one-shot wake-up alarm whose
 * broadcast reaches AdPluginReceiver. Both forms end in notify, which always uses id 0, so a new
 * push replaces one still showing.
 */
package com.gardetec.ad.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.gardetec.ad.AdPluginReceiver;
import com.gardetec.ad.util.AdLog;
import com.google.gson.Gson;

public final class PushScheduler {
	private static final String TAG = "PushScheduler";

	/**
	 * Posts the push now as notification 0; a tap opens the game.
	 */
	public static void schedule(Context context, PushItem item) {
		notify(context, item.title, item.text,
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/**
	 * Keeps the push and its interval for AdPluginReceiver, which the alarm wakes in days days.
	 */
	public static void schedule(Context context, PushItem item, int days) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("com.cosplay.PUSH_ACTION", new Gson().toJson(item))
				.putInt("push.interval", days).commit();
		Intent intent = new Intent(context, AdPluginReceiver.class);
		intent.setAction("com.cosplay.PUSH_ACTION");
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// days times INTERVAL_DAY is computed as a long, e.g. 3 days fires 259,200,000 ms after
		// now; set replaces an earlier alarm made with a matching PendingIntent.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + days * AlarmManager.INTERVAL_DAY,
				PendingIntent.getBroadcast(context, 0, intent, 0));
		AdLog.info(TAG, "push scheduled in " + days + " days");
	}

	static void notify(Context context, String title, String text, Intent tap) {
		// Auto-cancel removes the notification once tapped; the tap intent is wrapped in a
		// PendingIntent with request code 0.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, tap, 0))
				.build();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, notification);
	}
}
