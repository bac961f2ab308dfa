/*
 * Holds one appointment row's data: its number, a status code, the patient's name, contact and
 * address, and the date.
 */
package com.zentabex.oasishospital.support;

/** An appointment request as the doctor's panel lists it. */
public class AppointmentInfo {

	/**
	 * The status is a code that AppointmentListAdapter maps to a word: 0 is pending, 1 confirmed
	 * and 2 cancelled.
	 */
	private int appointmentNumber, appointmentStatus;
	private String patientName, contact, address, date;

	public AppointmentInfo(int id, int appointmentNumber, int appointmentStatus,
			String patientName, String contact, String address, String doctor,
			String date) {
		this.appointmentNumber = appointmentNumber;
		this.appointmentStatus = appointmentStatus;
		this.patientName = patientName;
		this.contact = contact;
		this.address = address;
		this.date = date;
	}

	public int getAppointmentNumber() {
		return appointmentNumber;
	}

	public int getAppointmentStatus() {
		return appointmentStatus;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getContact() {
		return contact;
	}

	public String getAddress() {
		return address;
	}

	public String getDate() {
		return date;
	}
}
