/* Stand-in for Google's map fragment, a map renderer that can't be had here: it draws no map, it shows
 * as plain text where the camera points and each marker that the screen placed. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return getMap().view;
	}

	public GoogleMap getMap() {
		if (map == null) {
			map = new GoogleMap(new TextView(getActivity()));
		}
		return map;
	}
}
