/* Stand-in for Google's BitmapDescriptorFactory (see SupportMapFragment). */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	/**
	 * This stub ignores the hue and returns an empty descriptor.
	 */
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
