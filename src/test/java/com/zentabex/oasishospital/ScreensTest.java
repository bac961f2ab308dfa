/*
 * Tests the secondary screens: the hot lines screen's buttons, the map screen's markers and its
 * GPS check, and the two about screens reached from the drawer. openMap walks drawer row 2 and its
 * confirmation, then builds the map activity from the started intent, so its lifecycle can be
 * driven with pause and resume. checkAbout opens an about screen from a drawer row, checks that
 * its text string appears in exactly one view, and leaves through the home item.
 */
package com.zentabex.oasishospital;

import static com.zentabex.oasishospital.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	@Test
	public void hotLinesDialTheirNumbersAndOpenTheWebSite() {
		MainActivity main = start(MainActivity.class, null);
		shadowOf(main).clickMenuItem(R.id.hot_lines_menu);
		HotLinesActivity lines = follow(main, HotLinesActivity.class);
		int[] buttons = {R.id.line1Btn, R.id.line2Btn, R.id.line3Btn, R.id.line4Btn};
		// The first three buttons dial and the fourth opens a web page, matching the action check
		// below.
		String[] targets = {"tel:+12025550101", "tel:+12025550102", "tel:+12025550103", "http://www.hospital.example"};
		for (int i = 0; i < buttons.length; i++) {
			lines.findViewById(buttons[i]).performClick();
			Intent next = nextStarted(lines);
			assertEquals(i < 3 ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, next.getAction());
			assertEquals(targets[i], next.getDataString());
		}
	}

	@Test
	public void mapShowsTheClinicAndTheUserOrAsksForGps() {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(24.9);
		here.setLongitude(91.85);
		// GPS is enabled with a fixed last-known location, so the map centres on 24.9, 91.85 at
		// zoom 13.0.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		ActivityController<MapOasisActivity> map = openMap();
		// The map fragment's view here is a TextView listing the camera and each marker with its
		// coordinates.
		String shown = ((TextView) map.get().getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
		assertTrue(shown, shown.startsWith("Camera: 24.9, 91.85 zoom 13.0\n"));
		assertTrue(shown, shown.contains("YOU: 24.9, 91.85\n"));
		assertTrue(shown, shown.contains("RIVERSIDE CLINIC: 24.888222, 91.879746\n"));
		assertFalse(ShadowToast.showedToast("Please Turn ON GPS For Best Result"));
		// Pausing removes the location listeners and resuming registers them again.
		map.pause();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		map.resume();
		assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());

		// With GPS disabled, opening the map again shows the turn-on toast.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		openMap();
		assertEquals("Please Turn ON GPS For Best Result", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutScreensShowTheirTextAndGoHome() {
		MainActivity main = start(MainActivity.class, null);
		checkAbout(main, 1, AboutOasisActivity.class, R.string.about_oasis_text);
		checkAbout(main, 5, AboutDeveloperActivity.class, R.string.about_developer_text);
	}

	private static ActivityController<MapOasisActivity> openMap() {
		MainActivity main = start(MainActivity.class, null);
		shadowOf(main).clickMenuItem(android.R.id.home);
		clickRow((ListView) main.findViewById(R.id.sliderListView), 2);
		clickButton(AlertDialog.BUTTON_POSITIVE);
		Intent next = nextStarted(main);
		assertEquals(MapOasisActivity.class.getName(), next.getComponent().getClassName());
		// setup drives the activity through create, start and resume, so location listeners are
		// registered when it returns.
		return Robolectric.buildActivity(MapOasisActivity.class, next).setup();
	}

	private static void checkAbout(MainActivity main, int row, Class<? extends Activity> screenClass, int text) {
		shadowOf(main).clickMenuItem(android.R.id.home);
		clickRow((ListView) main.findViewById(R.id.sliderListView), row);
		Activity screen = follow(main, screenClass);
		ArrayList<View> found = new ArrayList<View>();
		// Looks for views whose text is the resource string; exactly one match shows the text is
		// on screen once.
		screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		// The home item finishes the about screen.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}
}
