/*
 * Drives the game under Robolectric from the command line. It launches with the config, turns each
 * comma-separated entry of the calls property into a JavaHelper ad or play event, and drains the
 * main looper after each event. At the end it reads Robolectric's shadows for the activities
 * started, the notifications posted and the alarms scheduled.
 */
package com.gardetec.fruitsmash;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.JavaHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the engine: launches the game twice (the first start fetches the config), makes the calls
 * given in -Dcalls (ad:ID, play:ID:VALUE or play:ID:KEY:VALUE) and prints what followed. Left out
 * of the default test run: mvn test -Dtest=GameDriver -Dcalls=...
 */
@RunWith(RobolectricTestRunner.class)
public class GameDriver {

	@Test
	public void run() throws Exception {
		// Sends android.util.Log output to standard out, so what the game and the stubs log
		// appears between the === markers.
		ShadowLog.stream = System.out;
		Game.launchWithConfig();
		// With calls unset, the property is empty, so the loop runs once with an empty entry that
		// matches neither prefix and only drains the looper.
		for (String call : System.getProperty("calls", "").split(",")) {
			String[] part = call.trim().split(":");
			System.out.println("=== " + call);
			if ("ad".equals(part[0])) {
				JavaHelper.onAdEvent(Integer.parseInt(part[1]));
			} else if ("play".equals(part[0])) {
				// Four parts, as in play:20:KEY:120, give the key KEY, and any other count gives
				// an empty key; the value is always the last part, so play:20:120 sends 120 with
				// no key.
				JavaHelper.onPlayEvent(Integer.parseInt(part[1]), part.length > 3 ? part[2] : "",
						Integer.parseInt(part[part.length - 1]));
			}
			// Runs the tasks the event posted to the main looper, so their effects show before the
			// next call is made.
			shadowOf(Looper.getMainLooper()).idle();
		}
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("=== activities started");
		// Each call removes one recorded start, so the loop ends once every start has been
		// printed.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			System.out.println(intent + " " + intent.getExtras());
		}
		System.out.println("=== notifications");
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			System.out.println(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		System.out.println("=== alarms");
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			System.out.println(alarm.getTriggerAtMs() + " every " + alarm.getIntervalMs() + " ms: " + shadowOf(alarm.operation).getSavedIntent());
		}
	}
}
