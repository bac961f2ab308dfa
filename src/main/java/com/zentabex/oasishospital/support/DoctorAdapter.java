/*
 * Fills row_doctor rows from DoctorInfo. Each row shows a network image from the shared Volley
 * loader, the doctor's name, degree, designation and department, and a consulting-time line that
 * only the showTime variant displays.
 */
package com.zentabex.oasishospital.support;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zentabex.oasishospital.R;

import java.util.ArrayList;

/** Rows of doctors; with showTime each also shows the consulting time. */
public class DoctorAdapter extends ArrayAdapter<DoctorInfo> {

	/**
	 * Fixed at construction; the two-argument constructor leaves it false.
	 */
	private boolean showTime;

	public DoctorAdapter(Activity activity, ArrayList<DoctorInfo> doctors) {
		this(activity, doctors, false);
	}

	public DoctorAdapter(Activity activity, ArrayList<DoctorInfo> doctors, boolean showTime) {
		super(activity, R.layout.row_doctor, doctors);
		this.showTime = showTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled. Every view below is set again, so a reused
		// row never keeps another doctor's data.
		if (convertView == null)
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.row_doctor, parent, false);
		DoctorInfo doctor = getItem(position);
		((NetworkImageView) convertView.findViewById(R.id.doctorImageRow)).setImageUrl(
				doctor.getImageUrl(), VollyController.getInstance().getImageLoader());
		((TextView) convertView.findViewById(R.id.doctorNameRowTV)).setText(doctor.getName());
		((TextView) convertView.findViewById(R.id.doctorDegreeRowTV)).setText(doctor.getDegree());
		((TextView) convertView.findViewById(R.id.doctorDesignationRowTV)).setText(doctor.getDesignation());
		((TextView) convertView.findViewById(R.id.doctorDepartmentRowTV)).setText(doctor.getDepartment());
		TextView timeView = (TextView) convertView.findViewById(R.id.doctorTimeRowTV);
		// The time line is always filled, and only its visibility depends on showTime; for
		// example, "10:00" and "13:00" give "Consulting Time: 10:00 - 13:00". GONE also frees the
		// line's space in the row.
		timeView.setText("Consulting Time: " + doctor.getStartTime() + " - " + doctor.getEndTime());
		timeView.setVisibility(showTime ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
