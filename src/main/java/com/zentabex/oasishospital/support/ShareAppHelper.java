/*
 * Opens a chooser that shares the app's share text as plain text.
 */
package com.zentabex.oasishospital.support;

import android.content.Context;
import android.content.Intent;

import com.zentabex.oasishospital.R;

public class ShareAppHelper {

	private Context context;

	public ShareAppHelper(Context context) {
		this.context = context;
	}

	public void share() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text));
		Intent chooser = Intent.createChooser(send, context.getString(R.string.share_chooser_title));
		// Starting an activity from a context that is not an Activity, such as the application,
		// requires NEW_TASK.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
