package com.zentabex.oasishospital.support;

import android.app.Activity;

/** The dates open for appointments, one a page. */
public class DatePagerAdapter extends ImagePagerAdapter {

	public DatePagerAdapter(Activity activity, String[] dates) {
		super(dates);
	}
}
