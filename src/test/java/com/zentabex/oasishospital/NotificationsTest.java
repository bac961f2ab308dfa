/*
 * Tests the notification center and the push path that feeds it. The center, opened through drawer
 * row 0, lists stored notifications newest first and resets notification_count to 0. A pushed
 * message arrives as an ordered broadcast, which starts GCMNotificationIntentService and takes a
 * wake lock. Running that service posts a system notification, stores the message for the center
 * and raises the count by one, then the wake lock is released. setUp starts the server and holds
 * the application and its preferences for both tests.
 */
package com.zentabex.oasishospital;

import static com.zentabex.oasishospital.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentabex.oasishospital.support.AppointmentNotifier;
import com.zentabex.oasishospital.support.GCMNotificationIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		startServer();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("hospitalAppPreference", Context.MODE_PRIVATE);
	}

	/**
	 * Each call starts a fresh main screen, so the center rereads stored notifications and the
	 * count.
	 */
	private NotificationCenter openCenter() {
		MainActivity main = start(MainActivity.class, null);
		shadowOf(main).clickMenuItem(android.R.id.home);
		clickRow((ListView) main.findViewById(R.id.sliderListView), 0);
		return follow(main, NotificationCenter.class);
	}

	private static String row(NotificationCenter center, int position) {
		ListView list = (ListView) center.findViewById(R.id.listViewNotification);
		// Makes the ListView create its rows so getChildAt finds them.
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(position).findViewById(R.id.notificationMessageRowTV)).getText().toString();
	}

	@Test
	public void centerListsKeptNotificationsNewestFirstAndClearsTheCount() {
		// With nothing stored, the center shows its empty text.
		assertEquals(View.VISIBLE, openCenter().findViewById(R.id.noItemNotificationTV).getVisibility());

		AppointmentNotifier notifier = new AppointmentNotifier(app);
		// Two stored messages, 7 then 8, are expected back as 8 then 7.
		notifier.sendNotification(7, 1, "Request 7 sent", "Mon, 01 Jan '24", 2);
		notifier.sendNotification(8, 1, "Request 8 sent", "Tue, 02 Jan '24", 2);
		// The count is set to 2 to show that opening the center resets it to 0.
		prefs.edit().putInt("notification_count", 2).commit();
		NotificationCenter center = openCenter();
		assertEquals(0, prefs.getInt("notification_count", -1));
		assertEquals(2, ((ListView) center.findViewById(R.id.listViewNotification)).getCount());
		assertEquals("Request 8 sent", row(center, 0));
		assertEquals("Request 7 sent", row(center, 1));
		assertNotEquals(View.VISIBLE, center.findViewById(R.id.noItemNotificationTV).getVisibility());
	}

	@Test
	public void pushedMessageIsShownKeptAndCounted() throws Exception {
		prefs.edit().putInt("notification_count", 2).commit();
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Clinic closed on Friday");
		// ordered, as GCM sends it: the receiver sets a result code, which a bare onReceive call may not
		app.sendOrderedBroadcast(push, null);
		// Idling the main looper delivers the broadcast, so the receiver runs before the started
		// service is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());
		// The receiver holds a wake lock while the service has yet to run.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Building and starting the service runs its work; it ends by releasing the wake lock,
		// which the wait below watches.
		Robolectric.buildService(GCMNotificationIntentService.class, started).create().startCommand(0, 1);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !ShadowPowerManager.getLatestWakeLock().isHeld();
			}
		});
		// The count rises by one, from 2 to 3.
		assertEquals(3, prefs.getInt("notification_count", 0));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification posted = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Clinic closed on Friday", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Clinic closed on Friday", row(openCenter(), 0));
	}
}
