/*
 * Reports whether the device has an active, connected network; isNetworkAvailable gives the same
 * answer.
 */
package com.zentabex.oasishospital.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

	public boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which reads as not connected.
		return info != null && info.isConnected();
	}

	public boolean isNetworkAvailable(Context context) {
		return isConnected(context);
	}
}
