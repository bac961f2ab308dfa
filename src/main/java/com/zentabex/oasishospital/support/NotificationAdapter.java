/*
 * Fills row_notification rows with each stored notification's message and date, in the adapter's
 * list order.
 */
package com.zentabex.oasishospital.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zentabex.oasishospital.R;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapter<NotificationItem> {

	public NotificationAdapter(Context context, ArrayList<NotificationItem> items) {
		super(context, R.layout.row_notification, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when none is recycled. Both texts are set on every call.
		if (convertView == null)
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.row_notification, parent, false);
		NotificationItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.notificationMessageRowTV)).setText(item.getMessage());
		((TextView) convertView.findViewById(R.id.notificationDateRowTV)).setText(item.getDate());
		return convertView;
	}
}
