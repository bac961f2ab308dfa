/*
 * Lists the notifications stored by AppointmentNotifier in a ListView, or shows a placeholder text
 * view when there are none. MainActivity resets the stored notification count before starting this
 * screen.
 */
package com.zentabex.oasishospital;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentabex.oasishospital.support.AppointmentNotifier;
import com.zentabex.oasishospital.support.NotificationAdapter;
import com.zentabex.oasishospital.support.NotificationItem;

import java.util.ArrayList;

public class NotificationCenter extends BaseActivity {

	private ListView notificationList;
	private ArrayList<NotificationItem> notifications;
	private AppointmentNotifier notificationStore;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_notification);
		notificationList = (ListView) findViewById(R.id.listViewNotification);
		emptyText = (TextView) findViewById(R.id.noItemNotificationTV);

		getSupportActionBar().setSubtitle(
				getResources().getString(
						R.string.activity_notification_subtitle_string));

		notificationStore = new AppointmentNotifier(getApplicationContext());
		notifications = notificationStore.getNotifications();

		// With an empty list no adapter is set; the placeholder TextView is made visible instead.
		if (notifications.size() > 0) {
			NotificationAdapter adapter = new NotificationAdapter(
					getApplicationContext(), notifications);
			notificationList.setAdapter(adapter);
		} else {
			emptyText.setVisibility(View.VISIBLE);
		}

		notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

			}

		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up/home closes the screen, and the item still reaches the superclass.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
