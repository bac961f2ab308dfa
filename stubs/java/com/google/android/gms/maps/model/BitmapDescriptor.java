/* Stand-in for Google's BitmapDescriptor (see SupportMapFragment): a marker's icon, which it does not draw. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
