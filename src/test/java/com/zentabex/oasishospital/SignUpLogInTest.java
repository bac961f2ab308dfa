package com.zentabex.oasishospital;

import static com.zentabex.oasishospital.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpLogInTest {

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	/**
	 * Sets each field to the text at the same index, so ids and texts must be in the same order.
	 * If texts has fewer entries than ids, the lookup throws ArrayIndexOutOfBoundsException.
	 */
	private static void fill(Activity activity, int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) activity.findViewById(ids[i])).setText(texts[i]);
		}
	}

	/**
	 * Taps the button, then waits until the latest toast contains the text. It fails once
	 * waitUntil's 500 rounds run out, which is at least 10 s of 20 ms sleeps.
	 */
	private static void submit(Activity activity, int button, String toast) throws Exception {
		activity.findViewById(button).performClick();
		waitForToast(toast);
	}

	/**
	 * Field ids in the order the forms take them: email, password and confirmation on the first
	 * sign-up page; name, contact and address on the second; email and password on the login page.
	 */
	private static final int[] FIRST = {R.id.etEmailProgressScreen, R.id.etPassProgressScreen, R.id.etPassConfirmProgressScreen};
	private static final int[] SECOND = {R.id.etUserFullName, R.id.etContactNumber, R.id.etAddress};
	private static final int[] LOGIN = {R.id.etUserNameForLogin, R.id.etPassForLogin};

	/**
	 * Passes the first sign-up page with valid input; the assert proves the pager moved on to page
	 * 1, the second sign-up page.
	 */
	private static Activity signUpPage(WelcomeActivity welcome, String email) {
		welcome.findViewById(R.id.signUpButton).performClick();
		Activity signUp = follow(welcome, LoginSignUpActivity.class);
		fill(signUp, FIRST, email, "secret1", "secret1");
		signUp.findViewById(R.id.btnSingUpNextProgressScreen).performClick();
		assertEquals(1, ((ViewPager) signUp.findViewById(R.id.viewPagerForSignUpLoginSwipe)).getCurrentItem());
		return signUp;
	}

	@Test
	public void signUpFormsRejectBadInputAndUsedEmail() throws Exception {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		welcome.findViewById(R.id.signUpButton).performClick();
		Activity signUp = follow(welcome, LoginSignUpActivity.class);
		ViewPager pager = (ViewPager) signUp.findViewById(R.id.viewPagerForSignUpLoginSwipe);
		int next = R.id.btnSingUpNextProgressScreen;
		// Each case keeps the other fields valid so that just one rule fails: an empty
		// confirmation, a malformed email, a 3-character password, then two passwords that differ.
		fill(signUp, FIRST, "a@b.example", "secret1", "");
		submit(signUp, next, "Please Fill Up All Field");
		fill(signUp, FIRST, "not-an-email", "secret1", "secret1");
		submit(signUp, next, "Please Enter a Valid Email Address.");
		fill(signUp, FIRST, "a@b.example", "abc", "abc");
		submit(signUp, next, "Password must be at least 6 character.");
		fill(signUp, FIRST, "a@b.example", "secret1", "secret2");
		submit(signUp, next, "Password Didn't Matched.");
		// None of the refused inputs moves the pager off the first page.
		assertEquals(0, pager.getCurrentItem());

		// The seeded patient's email already has an account, so the final case gets past the local
		// checks and is refused by the server.
		signUp = signUpPage(welcome, PATIENT_EMAIL);
		fill(signUp, SECOND, "Pat", "", "Lake Road");
		submit(signUp, R.id.btnSingUp, "Please Fill Up All Field");
		// "12345" is rejected as a contact number while "01800000009" passes, so only the server's
		// answer decides the next case.
		fill(signUp, SECOND, "Pat", "12345", "Lake Road");
		submit(signUp, R.id.btnSingUp, "Enter a Valid Contact Number");
		fill(signUp, SECOND, "Pat", "01800000009", "Lake Road");
		submit(signUp, R.id.btnSingUp, "Registration failed! Email is already used.");
		assertFalse(signUp.isFinishing());
	}

	@Test
	public void newUserSignsUpThenLogsIn() throws Exception {
		// nanoTime makes the email differ on every run, so it cannot match an account that was
		// seeded or registered earlier.
		String email = "new" + System.nanoTime() + "@riverside.example";
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		Activity signUp = signUpPage(welcome, email);
		fill(signUp, SECOND, "Nadia Islam", "01700000077", "3 Hill Road");
		submit(signUp, R.id.btnSingUp, "Successfully registered.");
		assertTrue(signUp.isFinishing());

		welcome.findViewById(R.id.logInButton).performClick();
		Activity logIn = follow(welcome, LoginSignUpActivity.class);
		// A wrong password is refused and the login screen stays open.
		fill(logIn, LOGIN, email, "wrong12");
		submit(logIn, R.id.btnLogin, "Login failed! Email or Password is wrong");
		assertFalse(logIn.isFinishing());

		fill(logIn, LOGIN, email, "secret1");
		submit(logIn, R.id.btnLogin, "Login Successful!");
		SharedPreferences prefs = logIn.getSharedPreferences("hospitalAppPreference", Context.MODE_PRIVATE);
		// A new account's id must exceed 3, and its user type must be 0, the same type that
		// keepSession uses for the patient.
		assertTrue(prefs.getInt("ccs_user_id", 0) > 3);
		assertEquals(0, prefs.getInt("ccs_user_type", -1));
		assertEquals("Nadia Islam", prefs.getString("userName", null));
		assertEquals(email, prefs.getString("userEmail", null));
		assertEquals("01700000077", prefs.getString("userContactNumber", null));
		assertTrue(logIn.isFinishing());
		follow(logIn, MainActivity.class);
	}

	@Test
	public void networkErrorEndsTheWait() throws Exception {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		Activity signUp = signUpPage(welcome, "cut@riverside.example");
		// Moves the proxy to a closed port; the finally block restores the usual port so later
		// tests reach the server again.
		String usual = cutServer();
		try {
			fill(signUp, SECOND, "Nadia Islam", "01700000077", "3 Hill Road");
			submit(signUp, R.id.btnSingUp, "Network Error");
			// The dialog shown while waiting must be dismissed once the error arrives.
			assertFalse(latestDialog().isShowing());

			// Clears the sign-up toast; without this the next wait would match the old "Network
			// Error" at once.
			ShadowToast.reset();
			welcome.findViewById(R.id.logInButton).performClick();
			Activity logIn = follow(welcome, LoginSignUpActivity.class);
			fill(logIn, LOGIN, PATIENT_EMAIL, PATIENT_PASSWORD);
			submit(logIn, R.id.btnLogin, "Network Error");
			assertFalse(latestDialog().isShowing());
			assertFalse(logIn.isFinishing());
		} finally {
			System.setProperty("http.proxyPort", usual);
		}
	}

	@Test
	public void keptSessionTakesOnlyItsExactPassword() throws Exception {
		// Stores the session that a login as user 2 with the seeded password leaves behind.
		keepSession(2, 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSignUpActivity.class).putExtra("login", "login");
		LoginSignUpActivity logIn = start(LoginSignUpActivity.class, intent);
		// The upper-cased password differs only in case; the kept-session check must still reject
		// it, so the comparison is case-sensitive.
		fill(logIn, LOGIN, PATIENT_EMAIL, PATIENT_PASSWORD.toUpperCase());
		submit(logIn, R.id.btnLogin, "Password didn't match.");
		assertFalse(logIn.isFinishing());
	}
}
