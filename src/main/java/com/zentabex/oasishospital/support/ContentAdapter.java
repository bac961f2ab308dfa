/*
 * Shows each ContentItem as a single TextView row holding its title.
 */
package com.zentabex.oasishospital.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zentabex.oasishospital.R;

import java.util.ArrayList;

/** Rows of news, events or offers: each shows its title. */
public class ContentAdapter extends ArrayAdapter<ContentItem> {

	public ContentAdapter(Context context, ArrayList<ContentItem> items) {
		super(context, R.layout.row_content, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base ArrayAdapter inflates or reuses row_content and fills it with the item's
		// toString, so that layout's root must be a TextView. The title then replaces that text.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getTitle());
		return view;
	}
}
