/*
 * Robolectric tests of the appointment tab: opening it lists dates in a pager and, for the shown
 * date, the doctors seated on that weekday, and tapping a doctor row either asks a guest to sign
 * in or books for a kept session. The shared fields main, dates and list are set only by
 * openAppointments, so each test calls it before reading them. openAppointments and
 * waitForDoctorsOf wait on the loaded screen rather than on fixed delays. The booking check reads
 * the saved notification and the stored count back through a new AppointmentNotifier and the
 * preferences.
 */
package com.zentabex.oasishospital;

import static com.zentabex.oasishospital.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentabex.oasishospital.doctor.AppointmentFragment;
import com.zentabex.oasishospital.support.AppointmentNotifier;
import com.zentabex.oasishospital.support.DoctorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppointmentTabTest {

	/** The first doctor the seed seats on each open weekday. */
	private static final String FIRST = "Sun:Dr. Nusrat Jahan,Mon:Dr. Farhana Rahman,Tue:Dr. Kamal Hossain,"
			+ "Wed:Dr. Farhana Rahman,Thu:Dr. Kamal Hossain,Sat:Dr. Farhana Rahman";

	/**
	 * Null until openAppointments runs; the helpers below dereference these fields without checks.
	 */
	private MainActivity main;
	private ViewPager dates;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	private void openAppointments() throws Exception {
		main = openTab(0);
		dates = (ViewPager) main.findViewById(R.id.dateTimeViewPager);
		list = (ListView) main.findViewById(R.id.appointmentLayout).findViewById(android.R.id.list);
		main.findViewById(R.id.appointmentBtn).performClick();
		// Advances the main looper clock by one second so work the click posted with a delay runs
		// before the polling begins.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return dates.getChildCount() > 0;
			}
		});
		waitForDoctorsOf(0);
	}

	/**
	 * Assumes the pager's child at index page is a TextView holding that page's date label.
	 */
	private String date(int page) {
		return ((TextView) dates.getChildAt(page)).getText().toString();
	}

	private void waitForDoctorsOf(int page) throws Exception {
		// Takes the label's three-letter weekday and cuts FIRST after it, e.g. a label starting
		// "Tue" splits on "Tue:", element 1 starts "Dr. Kamal Hossain,Wed:…", and the text before
		// the next comma is "Dr. Kamal Hossain"; a weekday with no entry, such as Fri, leaves no
		// element 1 and throws.
		final String first = FIRST.split(date(page).substring(0, 3) + ":")[1].split(",")[0];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Matching the first row's name, not just a non-null adapter, makes the wait also
				// cover the list still holding the previous date's doctors.
				return list.getAdapter() != null && ((DoctorInfo) list.getAdapter().getItem(0)).getName().equals(first);
			}
		});
	}

	@Test
	public void openDatesListTheirDoctors() throws Exception {
		LocalDate today = LocalDate.now();
		openAppointments();
		// A Friday start is skipped, so the first date is tomorrow's Saturday; FIRST has no Fri
		// entry either.
		LocalDate first = today.plusDays(today.getDayOfWeek() == DayOfWeek.FRIDAY ? 1 : 0);
		// The doubled quote in the pattern is a literal apostrophe before the two-digit year;
		// Locale.US keeps the English weekday and month names.
		assertEquals(DateTimeFormatter.ofPattern("EEE, dd MMM ''yy", Locale.US).format(first), date(0));
		assertTrue(list.isShown());

		main.findViewById(R.id.nextBtn).performClick();
		assertEquals(1, dates.getCurrentItem());
		// Moving the pager alone does not reload the list; this button loads the doctors for the
		// selected date.
		main.findViewById(R.id.dateRangeOKBtnForAppointment).performClick();
		waitForDoctorsOf(1);
		main.findViewById(R.id.prevBtn).performClick();
		assertEquals(0, dates.getCurrentItem());

		// Loads Friday directly on each AppointmentFragment the manager holds, because the seed
		// seats no doctor on Friday and so the empty text must appear.
		for (Fragment fragment : main.getFragmentManager().getFragments()) {
			if (fragment instanceof AppointmentFragment) {
				((AppointmentFragment) fragment).loadDoctorsForDate("Fri");
			}
		}
		final View empty = main.findViewById(R.id.emptyTV);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return empty.isShown();
			}
		});
		// The list is hidden as INVISIBLE, not GONE, once the empty text shows.
		assertEquals(View.INVISIBLE, list.getVisibility());
	}

	@Test
	public void rowAsksToSignInOrBooks() throws Exception {
		Locale.setDefault(NATIVE_DIGITS);
		openAppointments();
		// Row 1 is tapped first with no session, which gives the sign-in toast and a login intent
		// instead of a dialog.
		clickRow(list, 1);
		assertEquals("Please sign in or sign up to get Appointment service", ShadowToast.getTextOfLatestToast());
		Intent login = nextStarted(main);
		assertEquals(LoginSignUpActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("login", login.getStringExtra("login"));

		// With a session kept, the same tap opens a confirmation dialog naming the row's doctor.
		keepSession(2, 0);
		clickRow(list, 1);
		String doctor = ((DoctorInfo) list.getAdapter().getItem(1)).getName();
		assertEquals("Confirm Request", shadowOf(latestDialog()).getTitle());
		assertTrue(shadowOf(latestDialog()).getMessage().toString().contains(doctor));
		clickButton(AlertDialog.BUTTON_POSITIVE);
		waitForToast("Your request ID is:");
		// Splitting on a colon or a newline makes element 1 the text between the first colon and
		// the next break, e.g. "Your request ID is:42\n…" gives "42".
		String id = ShadowToast.getTextOfLatestToast().split(":|\\n")[1];
		// A new notifier over the same context reads what the booking stored, so exactly one saved
		// notification and a count of 1 prove it was recorded once.
		AppointmentNotifier notifier = new AppointmentNotifier(main);
		assertEquals(1, notifier.getNotifications().size());
		assertTrue(notifier.getNotifications().get(0).getMessage().startsWith("Request ID:" + id + "\n"));
		assertEquals(1, main.getSharedPreferences("hospitalAppPreference", 0).getInt("notification_count", 0));
	}
}
