/*
 * Tests the list tabs of the main screen: the ambulance tab lists ambulances and can dial one, and
 * the news, events and offers tabs list items with detail dialogs. showTab clicks a tab title and
 * waits until that page shows rows or its empty text, so later checks read a settled list. Two
 * tests swap the http.proxyPort system property, to a second empty server or to a cut server, and
 * restore it in a finally block so later tests reach the usual server. The last test checks that
 * telling each page it is shown before its view exists does not throw.
 */
package com.zentabex.oasishospital;

import static com.zentabex.oasishospital.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import clinic.ClinicServer;
import com.zentabex.oasishospital.doctor.AboutTabFragment;
import com.zentabex.oasishospital.doctor.EventsFragment;
import com.zentabex.oasishospital.doctor.NewsFragment;
import com.zentabex.oasishospital.doctor.OffersFragment;

@RunWith(RobolectricTestRunner.class)
public class ListTabsTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		startServer();
		// Each test gets a fresh main screen after the server is started.
		main = start(MainActivity.class, null);
	}

	/** Moves to the tab and waits until its list or its empty text shows. */
	private ListView showTab(int tab) throws Exception {
		((ViewGroup) main.findViewById(R.id.activityTabIndicator)).getChildAt(tab).performClick();
		// Assumes the pager's child at index tab is that tab's page.
		final View page = ((ViewGroup) main.findViewById(R.id.viewPager)).getChildAt(tab);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View empty = page.findViewById(R.id.noItemFoundTV);
				// Not every page has an empty text view, so a missing one is treated as not shown.
				return ((ListView) page.findViewById(android.R.id.list)).getCount() > 0
						|| empty != null && empty.getVisibility() == View.VISIBLE;
			}
		});
		return (ListView) page.findViewById(android.R.id.list);
	}

	private static String rowText(ListView list, int position) {
		// Makes the ListView create its child rows so getChildAt can reach them.
		shadowOf(list).populateItems();
		View row = list.getChildAt(position);
		View name = row.findViewById(R.id.ambulanceNameRowTV);
		// Ambulance rows carry a name view; rows of the other tabs are read as a TextView
		// themselves.
		return ((TextView) (name != null ? name : row)).getText().toString();
	}

	private static String details() {
		return ((TextView) latestDialog().findViewById(R.id.detailsAlertViewTV)).getText().toString();
	}

	@Test
	public void ambulanceTabListsAmbulancesAndDialsOne() throws Exception {
		ListView list = showTab(1);
		assertEquals(3, list.getCount());
		assertEquals("Riverside ICU Ambulance", rowText(list, 0));
		assertEquals("City Ambulance Service", rowText(list, 1));

		// Row 1 opens a details dialog whose positive button starts a dial intent.
		clickRow(list, 1);
		assertEquals("Air-conditioned ambulance.\nCall 01711000002", details());
		clickButton(AlertDialog.BUTTON_POSITIVE);
		Intent dial = nextStarted(main);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+15550100000", dial.getDataString());
	}

	@Test
	public void newsEventsAndOffersListTheirItemsAndShowDetails() throws Exception {
		// Tabs 3, 4 and 5 are news, events and offers; each array holds that tab's row count, row
		// 1 title and row 1 details text, by the same index.
		int[] counts = {3, 2, 2};
		String[] titles = {"Free eye camp", "First aid workshop", "Mother and child care"};
		String[] texts = {"Eye check-ups free of charge all this week.", "A hands-on course for families.",
				"Antenatal visits at a reduced fee."};
		for (int i = 0; i < 3; i++) {
			ListView list = showTab(3 + i);
			assertEquals(counts[i], list.getCount());
			assertEquals(titles[i], rowText(list, 1));
			clickRow(list, 1);
			assertEquals(texts[i], details());
		}
	}

	@Test
	public void emptyAnswerShowsTheEmptyText() throws Exception {
		// a second server whose data file holds no pages answers empty lists; only this test's proxy points at it
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		ClinicServer empty = ClinicServer.start(port, Files.createTempFile("no-pages", ".txt"));
		// The usual port is saved so the finally block can point requests back at the main server.
		String usual = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "" + port);
		try {
			for (int tab = 3; tab <= 5; tab++) {
				assertEquals(0, showTab(tab).getCount());
			}
		} finally {
			System.setProperty("http.proxyPort", usual);
			empty.stop();
		}
	}

	@Test
	public void unreachableServerEndsTheAmbulanceWait() throws Exception {
		// cutServer returns the port value to restore once the test is done.
		String usual = cutServer();
		try {
			((ViewGroup) main.findViewById(R.id.activityTabIndicator)).getChildAt(1).performClick();
			waitForToast("Network Error");
			View page = ((ViewGroup) main.findViewById(R.id.viewPager)).getChildAt(1);
			// After the network error the progress bar is left INVISIBLE, ending the wait.
			assertEquals(View.INVISIBLE, page.findViewById(R.id.progressBar).getVisibility());
		} finally {
			System.setProperty("http.proxyPort", usual);
		}
	}

	@Test
	public void pageToldItIsShownBeforeItsViewExistsDoesNotCrash() {
		// a pager tells its first page that it is shown before the page is attached
		for (Fragment page : new Fragment[] {AboutTabFragment.newInstance("Ambulance"), NewsFragment.newInstance("News"),
				EventsFragment.newInstance("Events"), OffersFragment.newInstance("Offers")}) {
			// Passes when no call throws; no view has been created for these pages.
			page.setUserVisibleHint(true);
		}
	}
}
