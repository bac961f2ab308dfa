package com.zentabex.oasishospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zentabex.oasishospital.support.AppState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.concurrent.Callable;

import clinic.ClinicServer;

/** Drives the app as a person would, against the clinic's server stand-in. */
final class AppDriver {

	/** The seeded patient's account in stubs/server/clinic-data.txt. */
	static final String PATIENT_EMAIL = "patient@riverside.example";
	static final String PATIENT_PASSWORD = "patient123";
	static final String DOCTOR_EMAIL = "doctor@riverside.example";
	static final String DOCTOR_PASSWORD = "doctor123";
	/** A device locale that writes numbers in Arabic-Indic digits. */
	static final Locale NATIVE_DIGITS = Locale.forLanguageTag("en-US-u-nu-arab");

	private AppDriver() {
	}

	/** Starts the server stand-in once for the whole test run, where the app's proxy setting points. */
	static void startServer() throws Exception {
		synchronized (System.class) {
			if (System.getProperty("clinic.server.running") == null) {
				ClinicServer.start(Integer.getInteger("clinic.server.port"), Paths.get("stubs/server/clinic-data.txt"));
				System.setProperty("clinic.server.running", "true");
			}
		}
		AppState.ambulances = null;
		AppState.items = null;
		AppState.newsItems = null;
		AppState.offerItems = null;
		AppState.selectedDepartmentPosition = -1;
	}

	/** Points the app's proxy at a port where nothing listens, so that every call fails; returns the usual port. */
	static String cutServer() throws IOException {
		String usual = System.getProperty("http.proxyPort");
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("http.proxyPort", "" + socket.getLocalPort());
		socket.close();
		return usual;
	}

	/** Runs the main looper, where Volley hands its answers, until the condition holds. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int round = 0; round < 500; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	static void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text);
			}
		});
	}

	static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** Opens the activity that the given one started last, checking that it is the expected one. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return start(expected, next);
	}

	/** Starts the main screen and taps the tab's title. */
	static MainActivity openTab(int tab) {
		MainActivity main = start(MainActivity.class, null);
		((android.view.ViewGroup) main.findViewById(R.id.activityTabIndicator)).getChildAt(tab).performClick();
		return main;
	}

	static Intent nextStarted(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	static void clickRow(ListView list, int position) {
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void clickButton(int which) {
		latestDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A session as a log in leaves it, for the seeded patient (user 2). */
	static void keepSession(int userId, int userType) {
		RuntimeEnvironment.getApplication().getSharedPreferences("hospitalAppPreference", Context.MODE_PRIVATE).edit()
				.putInt("ccs_user_id", userId).putInt("ccs_user_type", userType)
				.putString("userName", "Pat Patient").putString("userEmail", PATIENT_EMAIL)
				.putString("userPassword", PATIENT_PASSWORD).commit();
	}
}
