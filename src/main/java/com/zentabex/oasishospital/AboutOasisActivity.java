/*
 * Shows a fixed about-the-hospital screen and closes it when the action bar's home button is
 * tapped.
 */
package com.zentabex.oasishospital;

import android.os.Bundle;
import android.view.MenuItem;

public class AboutOasisActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_about_oasis);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the activity. Every item still falls through to the superclass handler for
		// the returned value.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
