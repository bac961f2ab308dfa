package com.zentabex.oasishospital.support;

/** Receives the device's Wi-Fi MAC address that registration and login send. */
public interface OnPageSelectListener {

	void onPendingInputChanged(String mac);
}
