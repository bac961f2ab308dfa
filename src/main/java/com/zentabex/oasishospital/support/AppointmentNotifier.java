/*
 * Keeps a JSON array of notifications in shared preferences and posts each new one to the status
 * bar. sendNotification appends the entry and saves the array before it posts the notification.
 * getNotifications reads the same array back, newest first, for the notification list. Stored text
 * that will not parse counts as an empty list, so the next send overwrites it.
 */
package com.zentabex.oasishospital.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.zentabex.oasishospital.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Shows a notification in the status bar and keeps it for the notification center. */
public class AppointmentNotifier {

	/**
	 * The preference key that holds the notification array as one JSON string.
	 */
	private static final String KEY = "notification_list";
	/**
	 * The channel id used on Android 8.0 and later. The platform allows this channel to be created
	 * again on every send.
	 */
	private static final String CHANNEL = "hospital_notifications";

	private Context context;
	private SharedPreferences prefs;

	public AppointmentNotifier(Context context) {
		this.context = context;
		// The same preference file holds the notification_count that the push service raises and
		// the drawer reads.
		prefs = context.getSharedPreferences("hospitalAppPreference", Context.MODE_PRIVATE);
	}

	public void sendNotification(int requestId, int doctorId, String message,
			String date, int type) {
		JSONArray list = storedNotifications();
		// If building the entry throws, the entry is dropped, but the array is still saved
		// unchanged below.
		try {
			list.put(new JSONObject().put("requestId", requestId).put("doctorId", doctorId)
					.put("message", message).put("date", date).put("type", type));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit writes synchronously, so the entry is stored before the notification appears.
		prefs.edit().putString(KEY, list.toString()).commit();

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Notification channels exist only from API 26. Older versions build the notification
		// without one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, context
					.getString(R.string.notification_channel_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.notification_title))
				.setContentText(message).setAutoCancel(true);
		// BigTextStyle exists from API 16 and lets a long message show in full when the
		// notification is expanded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			builder.setStyle(new Notification.BigTextStyle().bigText(message));
		// The id is the array's length after the append; for example, the third stored entry posts
		// with id 3. Each new entry therefore takes a fresh slot instead of replacing the previous
		// notification.
		manager.notify(list.length(), builder.getNotification());
	}

	public void addNotification(int requestId, int doctorId, String message,
			String date, int type) {
		sendNotification(requestId, doctorId, message, date, type);
	}

	public ArrayList<NotificationItem> getNotifications() {
		ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
		JSONArray list = storedNotifications();
		// Walks from the end so the newest entry comes first.
		for (int i = list.length() - 1; i >= 0; i--) {
			JSONObject item = list.optJSONObject(i);
			items.add(new NotificationItem(item.optString("message"), item.optString("date")));
		}
		return items;
	}

	private JSONArray storedNotifications() {
		try {
			// The default "[]" gives an empty array before anything has been saved.
			return new JSONArray(prefs.getString(KEY, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}
}
