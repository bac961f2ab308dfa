/*
 * Handles a pushed intent on IntentService's worker thread. A message is stored and shown, the
 * unread count grows, and then the wake lock is released.
 */
package com.zentabex.oasishospital.support;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Shows and keeps a pushed message, then lets the device sleep again. */
public class GCMNotificationIntentService extends IntentService {

	public GCMNotificationIntentService() {
		super("GCMNotificationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String message = intent.getStringExtra("message");
		// An intent without a message only releases the wake lock.
		if (message != null) {
			String date = intent.getStringExtra("date");
			if (date == null)
				date = new SimpleDateFormat("EEE, dd MMM ''yy").format(new Date());
			new AppointmentNotifier(this).sendNotification(0, 0, message, date, 1);
			SharedPreferences prefs = getSharedPreferences("hospitalAppPreference", MODE_PRIVATE);
			// notification_count is the number shown as a badge on the drawer's first row.
			prefs.edit().putInt("notification_count", prefs.getInt("notification_count", 0) + 1)
					.commit();
		}
		// Runs whether or not there was a message, so the wake lock taken by the starting receiver
		// is always released.
		WakefulBroadcastReceiver.completeWakefulIntent(intent);
	}
}
