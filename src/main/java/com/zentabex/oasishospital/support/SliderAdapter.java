/*
 * Fills drawer rows from drawer_item_array. The first row also gets a badge showing the
 * notification_count that the push service raises.
 */
package com.zentabex.oasishospital.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zentabex.oasishospital.R;

/** The drawer's rows; the first also shows the count of new notifications. */
public class SliderAdapter extends ArrayAdapter<String> {

	public SliderAdapter(Context context) {
		super(context, R.layout.row_slider, context
				.getResources().getStringArray(R.array.drawer_item_array));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(
				parent.getContext()).inflate(R.layout.row_slider, parent, false);
		((TextView) view.findViewById(R.id.sliderItemTV)).setText(getItem(position));
		// Only position 0 reads the preference; every other row gets 0, which hides its badge.
		int count = position != 0 ? 0 : getContext().getSharedPreferences(
				"hospitalAppPreference", Context.MODE_PRIVATE).getInt("notification_count", 0);
		TextView countView = (TextView) view.findViewById(R.id.sliderCountTV);
		countView.setText(String.valueOf(count));
		// Visibility is set on every call, because a recycled row may still carry the first row's
		// visible badge.
		countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		return view;
	}
}
