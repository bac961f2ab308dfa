/*
 * Tests the find-doctor tab: its button reveals a department spinner, choosing a department loads
 * that department's doctors into a list, and tapping a doctor shows a details dialog whose
 * positive button leads toward booking. openFindDoctor sets the shared fields main, spinner and
 * list, and both tests call it before using them. A guest is only told to log in, while the second
 * test keeps a session, picks a date, completes a sign-in by feeding its result back to the main
 * screen, and confirms the booking, which leaves one saved notification and a count of 1.
 */
package com.zentabex.oasishospital;

import static com.zentabex.oasishospital.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentabex.oasishospital.support.AppointmentNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FindDoctorTest {

	private MainActivity main;
	private Spinner spinner;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	private void openFindDoctor() throws Exception {
		main = openTab(2);
		spinner = (Spinner) main.findViewById(R.id.department_spinner);
		list = (ListView) main.findViewById(R.id.stuffLayout).findViewById(android.R.id.list);
		// The spinner stays hidden until the find-doctor button is pressed.
		assertFalse(spinner.isShown());
		main.findViewById(R.id.findDoctorBtn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(spinner.isShown());
		// The departments arrive asynchronously, so the adapter is awaited before any selection.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return spinner.getAdapter() != null;
			}
		});
	}

	private void chooseDepartment(int position) {
		// After setSelection the main looper is idled so the selection listener runs before the
		// caller starts waiting for doctors.
		spinner.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitForDoctors(final int count) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The exact count is awaited, not just a non-null adapter, so a list from an
				// earlier department does not end the wait.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	private String text(int id) {
		return ((TextView) latestDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void departmentsListTheirDoctorsAndDetails() throws Exception {
		openFindDoctor();
		// The placeholder "Select Department" is item 4, after the four departments at 0 to 3, and
		// is selected at first so no department loads.
		assertEquals(4, spinner.getSelectedItemPosition());
		assertEquals("Select Department", spinner.getAdapter().getItem(4));
		assertEquals("Medicine (মেডিসিন)", spinner.getAdapter().getItem(0));
		assertEquals("Orthopaedics (অর্থোপেডিক্স)", spinner.getAdapter().getItem(3));

		chooseDepartment(0);
		waitForDoctors(2);
		clickRow(list, 0);
		assertEquals("MBBS, FCPS (Medicine)", text(R.id.doctorDegreeForDoctorDetailsAlertView));
		assertEquals("Professor", text(R.id.doctorDesignationForDoctorDetailsAlertView));
		assertEquals("Medicine (মেডিসিন)", text(R.id.doctorDepartmentForDoctorDetailsAlertView));
		assertEquals("Consulting Time: 09:00 AM - 01:00 PM", text(R.id.doctorTimeForDoctorDetailsAlertView));
		// As a guest, the positive button only shows a login toast.
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Please login to get appointment", ShadowToast.getTextOfLatestToast());

		// Orthopaedics, item 3, has no doctors: a toast shows and the list turns INVISIBLE.
		chooseDepartment(3);
		waitForToast("Doctors not available");
		assertEquals(View.INVISIBLE, list.getVisibility());
	}

	@Test
	public void loggedInPatientBooksOnAChosenDate() throws Exception {
		Locale.setDefault(NATIVE_DIGITS);
		keepSession(2, 0);
		openFindDoctor();
		chooseDepartment(1);
		waitForDoctors(2);
		clickRow(list, 0);
		// Keeping the details dialog lets the wait notice when a newer dialog, the date list,
		// replaces it.
		final AlertDialog details = latestDialog();
		clickButton(AlertDialog.BUTTON_POSITIVE);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return latestDialog() != details;
			}
		});
		String date = latestDialog().getListView().getAdapter().getItem(0).toString();
		// The first offered date falls on a Sunday or Tuesday; the date is passed as the failure
		// message.
		assertTrue(date, date.matches("(Sun|Tue), .*"));

		shadowOf(latestDialog()).clickOnItem(0);
		// Picking a date here starts the login screen for a result, and the test carries out that
		// sign-in itself.
		Intent login = nextStarted(main);
		assertEquals(LoginSignUpActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("login", login.getStringExtra("login"));
		LoginSignUpActivity signIn = start(LoginSignUpActivity.class, login);
		((TextView) signIn.findViewById(R.id.etUserNameForLogin)).setText(PATIENT_EMAIL);
		((TextView) signIn.findViewById(R.id.etPassForLogin)).setText(PATIENT_PASSWORD);
		signIn.findViewById(R.id.btnLogin).performClick();
		assertTrue(signIn.isFinishing());
		// Hands the login screen's result back to the main screen against the request intent, as
		// if the login activity had returned.
		shadowOf(main).receiveResult(login, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
		assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("Dr. Nusrat Jahan"));
		clickButton(AlertDialog.BUTTON_POSITIVE);
		waitForToast("Your request ID is:");
		String id = ShadowToast.getTextOfLatestToast().split(":|\\n")[1];
		AppointmentNotifier notifier = new AppointmentNotifier(main);
		assertEquals(1, notifier.getNotifications().size());
		assertTrue(notifier.getNotifications().get(0).getMessage().startsWith("Request ID:" + id + "\n"));
		assertEquals(1, main.getSharedPreferences("hospitalAppPreference", 0).getInt("notification_count", 0));
	}
}
