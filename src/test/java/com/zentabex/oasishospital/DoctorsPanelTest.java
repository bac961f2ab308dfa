/*
 * Drives a doctor through the login screen, the main screen's drawer and into the doctors panel,
 * then checks the profile, an empty and a filled date-range search, and a status change on one
 * request. Each screen is reached by clicking and then following the started activity, so the
 * steps must run in this order. The static helpers search, text and row fill the range fields and
 * read text from the panel and from rebuilt list rows.
 */
package com.zentabex.oasishospital;

import static com.zentabex.oasishospital.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DoctorsPanelTest {

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	@Test
	public void doctorListsAppointmentsInRangeAndChangesTheirStatus() throws Exception {
		Locale.setDefault(NATIVE_DIGITS);
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		welcome.findViewById(R.id.logInButton).performClick();
		// follow picks up the activity the welcome screen started, so the login click must come
		// first.
		LoginSignUpActivity login = follow(welcome, LoginSignUpActivity.class);
		((EditText) login.findViewById(R.id.etUserNameForLogin)).setText(DOCTOR_EMAIL);
		((EditText) login.findViewById(R.id.etPassForLogin)).setText(DOCTOR_PASSWORD);
		login.findViewById(R.id.btnLogin).performClick();
		waitForToast("Login Successful!");
		MainActivity main = follow(login, MainActivity.class);
		// The home menu item opens the drawer; row 6 of its list starts the doctors panel.
		shadowOf(main).clickMenuItem(android.R.id.home);
		clickRow((ListView) main.findViewById(R.id.sliderListView), 6);
		final DoctorsPanelActivity panel = follow(main, DoctorsPanelActivity.class);

		// The panel fills the profile after a load, so the name is awaited before the other fields
		// are read at once.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(panel, R.id.doctorNameForDoctorPanel).equals("Dr. Farhana Rahman");
			}
		});
		assertEquals("MBBS, FCPS (Medicine)", text(panel, R.id.doctorDegreeForDoctorPanel));
		assertEquals("Professor", text(panel, R.id.doctorDesignationForDoctorPanel));
		assertEquals("Medicine", text(panel, R.id.doctorDepartmentForDoctorPanel));

		// A range from ten to five days ago holds no appointments, so only the empty text is
		// expected.
		search(panel, -10, -5);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return panel.findViewById(R.id.noAppointmentTV).getVisibility() == View.VISIBLE;
			}
		});

		// From three days ago to five days ahead; the toast reports the same count the adapter
		// holds.
		search(panel, -3, 5);
		waitForToast("Request Found");
		final ListView list = (ListView) panel.findViewById(R.id.listViewForDoctorPanel);
		assertEquals(list.getAdapter().getCount() + " Request Found", ShadowToast.getTextOfLatestToast());
		assertTrue(list.getAdapter().getCount() >= 4);
		assertEquals("ID 1004", row(list, 0, R.id.appointmentIdRowTV));
		assertEquals("ID 1001", row(list, 1, R.id.appointmentIdRowTV));
		assertEquals("Rahim Uddin", row(list, 1, R.id.patientNameRowTV));
		assertEquals("PENDING", row(list, 1, R.id.appointmentStatusRowTV));

		// Tapping a request offers CONFIRM then CANCEL; item 0 picks CONFIRM.
		clickRow(list, 1);
		assertEquals(Arrays.asList("CONFIRM", "CANCEL"), Arrays.asList(shadowOf(latestDialog()).getItems()));
		shadowOf(latestDialog()).clickOnItem(0);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both the toast and the rebuilt row are awaited, since the row text changes only
				// once the update is applied to the list.
				return ShadowToast.showedToast("Status updated") && row(list, 1, R.id.appointmentStatusRowTV).equals("CONFIRMED");
			}
		});
	}

	/**
	 * Writes the range straight into the start and end labels, then presses OK; e.g. search(panel,
	 * -3, 5) sets the start to today minus 3, adds 5 − (−3) = 8 and sets the end to today plus 5.
	 */
	private static void search(Activity panel, int fromDays, int toDays) {
		// Without a locale argument SimpleDateFormat uses the default, so the text follows
		// NATIVE_DIGITS once a test has set it.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM ''yy");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, fromDays);
		((TextView) panel.findViewById(R.id.dateStartValueTV)).setText(format.format(day.getTime()));
		day.add(Calendar.DATE, toDays - fromDays);
		((TextView) panel.findViewById(R.id.dateEndValueTV)).setText(format.format(day.getTime()));
		panel.findViewById(R.id.dateRangeOKBtn).performClick();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh row from the adapter with no view to reuse, so it reads the adapter's current
	 * data even when the ListView has not laid out that row.
	 */
	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
