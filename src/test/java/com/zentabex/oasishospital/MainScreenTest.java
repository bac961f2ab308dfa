/*
 * Tests the main screen's shell: the header shows the signed-in user only when a session is kept,
 * tapping a tab title switches the pager and loads that tab, the home item opens the drawer, which
 * back closes, and each drawer row starts its screen or intent. The count shown on the first
 * drawer row comes from notification_count in the hospitalAppPreference preferences, which tests
 * seed through prefs() before starting the activity. Starts are read either from the activity or
 * from the application, depending on which context launched them.
 */
package com.zentabex.oasishospital;

import static com.zentabex.oasishospital.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	/**
	 * The same preferences file the app reads, so values written here are seen by the next started
	 * activity.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("hospitalAppPreference", Context.MODE_PRIVATE);
	}

	private static void assertStarts(Class<?> expected, Intent intent) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
	}

	/**
	 * Rows 3, 5 and 6 are checked through the application's started activities rather than through
	 * the activity's.
	 */
	private static Intent appStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void headerShowsTheLoggedInUser() {
		// Without a session the user header is GONE.
		MainActivity guest = start(MainActivity.class, null);
		assertEquals(View.GONE, guest.findViewById(R.id.userInfoView).getVisibility());

		keepSession(2, 0);
		MainActivity main = start(MainActivity.class, null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.userInfoView).getVisibility());
		assertEquals("Pat Patient", ((TextView) main.findViewById(R.id.profileNameTxtView)).getText().toString());
		assertEquals(PATIENT_EMAIL, ((TextView) main.findViewById(R.id.profileEmailTxtView)).getText().toString());
		assertEquals("Patient", ((TextView) main.findViewById(R.id.userTypeTV)).getText().toString());
	}

	@Test
	public void tappingATabTitleLoadsThatTab() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.viewPager);
		((ViewGroup) main.findViewById(R.id.activityTabIndicator)).getChildAt(3).performClick();
		// Clicking title 3 selects pager item 3, the news list.
		assertEquals(3, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
		final ListView news = (ListView) pager.getChildAt(3).findViewById(android.R.id.list);
		assertTrue(news.isShown());
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return news.getAdapter() != null && news.getAdapter().getCount() == 3;
			}
		});
		shadowOf(news).populateItems();
		assertEquals("New cardiac wing opens", ((TextView) news.getChildAt(0)).getText().toString());
	}

	@Test
	public void homeOpensTheDrawerAndBackClosesIt() {
		// Committed before the activity starts so the drawer's first row shows 4.
		prefs().edit().putInt("notification_count", 4).commit();
		MainActivity main = start(MainActivity.class, null);
		View drawer = main.findViewById(R.id.left_drawer);
		assertFalse(drawer.isShown());
		shadowOf(main).clickMenuItem(android.R.id.home);
		assertTrue(drawer.isShown());
		ListView rows = (ListView) main.findViewById(R.id.sliderListView);
		// The drawer holds seven rows.
		assertEquals(7, rows.getAdapter().getCount());
		shadowOf(rows).populateItems();
		assertEquals("4", ((TextView) rows.getChildAt(0).findViewById(R.id.sliderCountTV)).getText().toString());
		// Back with the drawer open closes it and does not finish the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(drawer.isShown());
		assertFalse(main.isFinishing());

		shadowOf(main).clickMenuItem(R.id.hot_lines_menu);
		assertStarts(HotLinesActivity.class, nextStarted(main));
	}

	@Test
	public void drawerRowsStartTheirScreens() {
		prefs().edit().putInt("notification_count", 2).commit();
		MainActivity main = start(MainActivity.class, null);
		shadowOf(main).clickMenuItem(android.R.id.home);
		ListView rows = (ListView) main.findViewById(R.id.sliderListView);

		// Row 0 closes the drawer, resets the count to 0 and starts the notification center.
		clickRow(rows, 0);
		assertFalse(main.findViewById(R.id.left_drawer).isShown());
		assertEquals(0, prefs().getInt("notification_count", -1));
		assertStarts(NotificationCenter.class, nextStarted(main));
		clickRow(rows, 1);
		assertStarts(AboutOasisActivity.class, nextStarted(main));
		clickRow(rows, 2);
		// Row 2 first asks for confirmation; only the positive button starts the map.
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertStarts(MapOasisActivity.class, nextStarted(main));
		clickRow(rows, 3);
		// Row 3 starts a chooser.
		assertEquals(Intent.ACTION_CHOOSER, appStarted().getAction());
		clickRow(rows, 4);
		Intent facebook = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals("https://www.facebook.com/RiversideClinic", facebook.getDataString());
		clickRow(rows, 5);
		assertStarts(AboutDeveloperActivity.class, appStarted());
		clickRow(rows, 6);
		assertStarts(DoctorsPanelActivity.class, appStarted());
	}
}
