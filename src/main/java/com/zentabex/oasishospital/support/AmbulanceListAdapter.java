/*
 * Turns the ambulance list into row_ambulance rows, each showing the ambulance's name and an image
 * loaded from the network.
 */
package com.zentabex.oasishospital.support;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zentabex.oasishospital.R;

import java.util.ArrayList;

public class AmbulanceListAdapter extends ArrayAdapter<AmbulanceInfo> {

	public AmbulanceListAdapter(Activity activity, ArrayList<AmbulanceInfo> items) {
		super(activity, R.layout.row_ambulance, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list has none to recycle. A recycled row still holds the
		// last item's data, so every field below is set again on each call.
		if (convertView == null)
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.row_ambulance, parent, false);
		// The image comes through the app-wide Volley image loader, so all rows share one request
		// queue and one bitmap cache.
		AmbulanceInfo item = getItem(position);
		((NetworkImageView) convertView.findViewById(R.id.ambulanceImageRow)).setImageUrl(
				item.getImageUrl(), VollyController.getInstance().getImageLoader());
		((TextView) convertView.findViewById(R.id.ambulanceNameRowTV)).setText(item.getName());
		return convertView;
	}
}
