/*
 * Holds one stored notification's message and date for the notification list.
 */
package com.zentabex.oasishospital.support;

public class NotificationItem {

	private String message, date;

	public NotificationItem(String message, String date) {
		this.message = message;
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public String getDate() {
		return date;
	}
}
