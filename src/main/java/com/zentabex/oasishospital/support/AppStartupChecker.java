/*
 * Reads the device's Wi-Fi MAC address and hands it to the activity. The activity must implement
 * OnPageSelectListener, or the cast in check throws ClassCastException.
 */
package com.zentabex.oasishospital.support;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Hands the device's Wi-Fi MAC address to its activity. */
public class AppStartupChecker {

	private Activity activity;

	public AppStartupChecker(Activity activity) {
		this.activity = activity;
	}

	public void check() {
		WifiManager wifi = (WifiManager) activity.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// The listener gets null when the device has no Wi-Fi service or no connection info.
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		((OnPageSelectListener) activity).onPendingInputChanged(info == null ? null
				: info.getMacAddress());
	}
}
