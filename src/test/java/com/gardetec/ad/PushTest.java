/*
 * Robolectric tests of local and op pushes. The plugin schedules them with AlarmManager, and the
 * tests fire them by rebroadcasting an alarm's saved intent and draining the main looper. A local
 * push postpones itself until the game's last open is its interval in the past. Op pushes repeat
 * hourly and notify only for apps that are not installed, and only while the window in the stored
 * push data is open.
 */
package com.gardetec.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.JavaHelper;
import com.gardetec.ad.push.PushItem;
import com.gardetec.fruitsmash.AppActivity;
import com.gardetec.fruitsmash.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * One day in milliseconds.
	 */
	static final long DAY = 86400000l;
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	final ShadowNotificationManager notifications = shadowOf(notificationManager);

	ShadowAlarmManager.ScheduledAlarm alarm(String action) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Returns the first scheduled alarm whose PendingIntent carries this action, or null
			// if there is none, in which case fire throws.
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	void fire(String action) {
		// Delivers the intent as the alarm would at its trigger time; idling the main looper runs
		// the receiver before the assertions.
		app.sendBroadcast(shadowOf(alarm(action).operation).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void localPushWaitsUntilTheGameIsLeftForItsInterval() throws Exception {
		Game.launch();
		PushItem item = new PushItem();
		item.title = "Fruit Smash";
		item.text = "Your fruits are waiting";
		JavaHelper.sAdHelper.sAdPlugin.schedulePush(item, 3);
		// Three days ahead, with 10 seconds of tolerance for the time between calls.
		assertEquals(System.currentTimeMillis() + 3 * DAY, alarm("com.cosplay.PUSH_ACTION").getTriggerAtMs(), 10000);

		// The game was last opened a day and a minute ago against a 3-day interval. No
		// notification is posted, and the alarm moves to 3 minus 1, that is 2 days ahead.
		prefs.edit().putLong("latest.open", System.currentTimeMillis() - DAY - 60000).commit();
		fire("com.cosplay.PUSH_ACTION");
		assertEquals("opened a day ago: 2 days more", System.currentTimeMillis() + 2 * DAY,
				alarm("com.cosplay.PUSH_ACTION").getTriggerAtMs(), 10000);
		assertNull(notifications.getNotification(0));

		// An open 3 days ago meets the interval, so notification 0 is posted and tapping it opens
		// AppActivity.
		prefs.edit().putLong("latest.open", System.currentTimeMillis() - 3 * DAY).commit();
		fire("com.cosplay.PUSH_ACTION");
		Notification notification = notifications.getNotification(0);
		assertEquals("Your fruits are waiting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Without an interval argument, the push is scheduled one day ahead.
		JavaHelper.sAdHelper.sAdPlugin.schedulePush(item);
		assertEquals(System.currentTimeMillis() + DAY, alarm("com.cosplay.PUSH_ACTION").getTriggerAtMs(), 10000);
	}

	@Test
	public void opPushInsideItsWindowForAppsNotInstalled() throws Exception {
		Game.launchWithConfig();
		// The op push alarm repeats every 3600000 ms, which is one hour.
		assertEquals(3600000, alarm("com.cosplay.OP_PUSH_ACTION").getIntervalMs());
		fire("com.cosplay.OP_PUSH_ACTION");
		Notification notification = notifications.getNotification(0);
		assertEquals("Puzzle Quest", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("market://details?id=com.example.puzzlequest", shadowOf(notification.contentIntent).getSavedIntent().getDataString());

		notificationManager.cancel(0);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.puzzlequest";
		// Once the advertised app is installed, firing posts nothing. The app is deleted again so
		// that the window check below runs alone.
		shadowOf(app.getPackageManager()).installPackage(installed);
		fire("com.cosplay.OP_PUSH_ACTION");
		assertNull("installed: no push", notifications.getNotification(0));

		shadowOf(app.getPackageManager()).deletePackage("com.example.puzzlequest");
		String push = prefs.getString("com.cosplay.OP_PUSH_ACTION", null);
		// Rewrites the end in the stored push data to a past one, closing the window.
		prefs.edit().putString("com.cosplay.OP_PUSH_ACTION", push.replace("01/01/2099", "01/01/2021")).commit();
		fire("com.cosplay.OP_PUSH_ACTION");
		assertNull("window over: no push", notifications.getNotification(0));
	}

	@Test
	public void resumingTheGameClearsThePush() throws Exception {
		ActivityController<AppActivity> game = Game.launch();
		PushItem item = new PushItem();
		item.title = "Fruit Smash";
		// doPush posts immediately, and pausing then resuming the game cancels the notification.
		JavaHelper.sAdHelper.sAdPlugin.doPush(item);
		assertNotNull(notifications.getNotification(0));
		game.pause().resume();
		assertNull(notifications.getNotification(0));
	}
}
