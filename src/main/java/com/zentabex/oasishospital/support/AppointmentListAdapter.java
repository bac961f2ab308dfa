/*
 * Fills row_appointment rows from AppointmentInfo entries. It turns the numeric status into a word
 * and shows the appointment number with an "ID " prefix; number 42, for example, reads "ID 42".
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

public class AppointmentListAdapter extends ArrayAdapter<AppointmentInfo> {

	/**
	 * Indexed by the status code, so the order of these words fixes their meaning.
	 */
	private static final String[] STATUS = { "PENDING", "CONFIRMED", "CANCELLED" };

	public AppointmentListAdapter(Context context, ArrayList<AppointmentInfo> appointments) {
		super(context, R.layout.row_appointment, appointments);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when none is recycled. Every text is set on each call, so a
		// reused row shows no stale data.
		if (convertView == null)
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.row_appointment, parent, false);
		AppointmentInfo item = getItem(position);
		// A status outside 0 to 2 is shown as its bare number instead of indexing past STATUS; for
		// example, 3 shows "3" and -1 shows "-1".
		int status = item.getAppointmentStatus();
		((TextView) convertView.findViewById(R.id.patientNameRowTV)).setText(item.getPatientName());
		((TextView) convertView.findViewById(R.id.patientContactRowTV)).setText(item.getContact());
		((TextView) convertView.findViewById(R.id.patientAddressRowTV)).setText(item.getAddress());
		((TextView) convertView.findViewById(R.id.appointmentDateRowTV)).setText(item.getDate());
		((TextView) convertView.findViewById(R.id.appointmentStatusRowTV)).setText(
				status >= 0 && status < STATUS.length ? STATUS[status] : String.valueOf(status));
		((TextView) convertView.findViewById(R.id.appointmentIdRowTV)).setText(
				"ID " + item.getAppointmentNumber());
		return convertView;
	}
}
