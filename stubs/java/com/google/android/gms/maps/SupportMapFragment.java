/* Stand-in for Google's map fragment, a map renderer that can't be had here: it draws no map, it shows
 * as plain text where the camera points and each marker that the screen placed. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.i;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends i {

	private GoogleMap map;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return J().view;
	}

	/** The fragment's map. */
	public GoogleMap J() {
		if (map == null) {
			map = new GoogleMap(new TextView(getActivity()));
		}
		return map;
	}
}
