/*
 * Shows a map with a fixed marker for the clinic and a marker for the device, recentring the
 * camera on each new fix. onStart records whether GPS or network location is on. onResume then
 * calls refreshLocation, which registers locationListener with each enabled provider and uses the
 * best last known fix, and onPause unregisters it. Every fix, whether last known or from the
 * listener, passes through updateLocation.
 */
package com.zentabex.oasishospital;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapOasisActivity extends ActionBarActivity {

	/**
	 * Fixed position of the clinic marker.
	 */
	private static final LatLng HOSPITAL_LOCATION = new LatLng(24.888222,
			 91.879746);
	private ActionBar actionBar;

	private GoogleMap googleMap;
	private Location currentLocation;
	private LocationManager locationManager;
	/**
	 * Set in onStart, which runs before onResume; the shown code never sets it back to false.
	 */
	private boolean locationEnabled = false;
	private String provider = null;

	LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			updateLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_way_to_oasis);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(
				R.id.map);
		// getMap can return null, which updateLocation and showMarkers both check for.
		googleMap = mapFragment.getMap();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (locationEnabled) {
			refreshLocation();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops location callbacks while paused; onResume registers them again.
		locationManager.removeUpdates(locationListener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		boolean gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Only GPS being off triggers the warning; network location alone still enables location.
		if (!gpsEnabled) {

			Toast.makeText(getApplicationContext(),"Please Turn ON GPS For Best Result", Toast.LENGTH_LONG).show();
		}

		if (gpsEnabled || networkEnabled) {
			locationEnabled = true;
		}
	}

	/**
	 * Returns location1 when its accuracy value is smaller or the difference truncates to 0, and
	 * returns location2 otherwise. Because the float difference is cast to int, 5.0 against 20.0
	 * gives -15 and picks location1, and 20.5 against 20.0 gives 0 and still picks location1.
	 */
	private Location pickBetterLocation(Location location1, Location location2) {
		int accuracyDifference = (int) (location1.getAccuracy()
				- location2.getAccuracy());
		boolean isLessAccurate = (accuracyDifference > 0);
		boolean isMoreAccurate = (accuracyDifference < 0);
		long timeDifference = location1.getTime() - location2.getTime();
		boolean isSignificantlyNewer = (timeDifference > 60000L);
		boolean isSignificantlyOlder = (timeDifference < 60000L);

		if (isMoreAccurate && isSignificantlyNewer) {
			return location1;
		} else if (isMoreAccurate && !isSignificantlyNewer) {
			return location1;
		} else if (isLessAccurate && isSignificantlyOlder) {
			return location2;
		} else if (isLessAccurate && !isSignificantlyOlder) {
			return location2;
		} else
			return location1;
	}

	/**
	 * Stores the fix, moves the camera to it at zoom 13 without animation, then redraws the
	 * markers.
	 */
	private void updateLocation(Location location) {

		currentLocation = location;

		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		
		Log.v("location",  latitude+"  "+ longitude );


		if (googleMap != null)
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					currentLocation.getLatitude(), currentLocation.getLongitude()),
					13)); // default zoom level

		showMarkers(new LatLng(currentLocation.getLatitude(),
				currentLocation.getLongitude()));
	}

	private void showMarkers(LatLng userLatLng) {
		if (googleMap != null) {
			// Clearing first leaves exactly two markers on the map after each update.
			googleMap.clear();
			googleMap.addMarker(new MarkerOptions().position(userLatLng)
					.title("YOU").icon(BitmapDescriptorFactory.defaultMarker(210.0F)));

			googleMap.addMarker(new MarkerOptions()
					.position(HOSPITAL_LOCATION).title("RIVERSIDE CLINIC")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));

		}
	}

	/**
	 * Registers the listener for updates at most every 1000 ms or 10 m and returns the provider's
	 * last known location, which can be null. A disabled provider returns null without registering
	 * anything.
	 */
	private Location requestLocation(String provider) {
		Location location = null;
		if (locationManager.isProviderEnabled(provider)) {
			locationManager.requestLocationUpdates(provider, 1000, 10f,
					locationListener);
			location = locationManager.getLastKnownLocation(provider);
		}
		return location;
	}

	public void setupActionBar() {

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("RIVERSIDE CLINIC MAP");
	}

	public void refreshLocation() {
		// Clears all earlier registrations before both providers are requested again.
		locationManager.removeUpdates(locationListener);
		Location gpsLocation = requestLocation(LocationManager.GPS_PROVIDER);
		Location networkLocation = requestLocation(LocationManager.NETWORK_PROVIDER);
		// When neither provider has a last known fix, the map waits for the first listener
		// callback.
		if (gpsLocation != null && networkLocation != null) {
			updateLocation(pickBetterLocation(gpsLocation, networkLocation));
		} else if (gpsLocation != null) {
			updateLocation(gpsLocation);
		} else if (networkLocation != null) {
			updateLocation(networkLocation);
		}
	}

}
