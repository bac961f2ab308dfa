/* Stand-in for Google's map (see SupportMapFragment): keeps the camera and the markers and shows them
 * as text. */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	final TextView view;
	private final StringBuilder markers = new StringBuilder();
	private String camera = "";

	GoogleMap(TextView view) {
		this.view = view;
	}

	public void moveCamera(CameraUpdate update) {
		camera = "Camera: " + text(update.target) + " zoom " + update.zoom + "\n";
		view.setText(camera + markers);
	}

	public void addMarker(MarkerOptions options) {
		markers.append(options.getTitle()).append(": ").append(text(options.getPosition())).append('\n');
		view.setText(camera + markers);
	}

	/** Remove every marker. */
	public void clear() {
		markers.setLength(0);
		view.setText(camera);
	}

	private static String text(LatLng point) {
		return point.latitude + ", " + point.longitude;
	}
}
