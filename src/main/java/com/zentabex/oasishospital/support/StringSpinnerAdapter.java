package com.zentabex.oasishospital.support;

import android.content.Context;
import android.widget.ArrayAdapter;

/** A spinner's strings; the last one is the prompt, shown when selected but not listed. */
public class StringSpinnerAdapter extends ArrayAdapter<String> {

	public StringSpinnerAdapter(Context context, int resource, String[] items) {
		super(context, resource, items);
	}

	@Override
	public int getCount() {
		return Math.max(super.getCount() - 1, 0);
	}
}
