package com.zentabex.oasishospital;

import static com.zentabex.oasishospital.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	@Test
	public void signUpAndLogInButtonsOpenTheirPages() {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		assertTrue(((ViewPager) welcome.findViewById(R.id.headLineViewPager)).getAdapter().getCount() == 5);

		welcome.findViewById(R.id.signUpButton).performClick();
		LoginSignUpActivity signUp = follow(welcome, LoginSignUpActivity.class);
		// Sign-up opens on page 0 with its next button visible, while login opens the same
		// activity on page 2.
		assertEquals(0, ((ViewPager) signUp.findViewById(R.id.viewPagerForSignUpLoginSwipe)).getCurrentItem());
		assertEquals(View.VISIBLE, signUp.findViewById(R.id.btnSingUpNextProgressScreen).getVisibility());

		welcome.findViewById(R.id.logInButton).performClick();
		LoginSignUpActivity logIn = follow(welcome, LoginSignUpActivity.class);
		assertEquals(2, ((ViewPager) logIn.findViewById(R.id.viewPagerForSignUpLoginSwipe)).getCurrentItem());
		// isShown also needs every parent to be visible, so the login page itself must be the one
		// showing.
		assertTrue(logIn.findViewById(R.id.btnLogin).isShown());
	}

	@Test
	public void loggedInUserGoesStraightToTheMainScreen() {
		// With a kept session, the welcome screen finishes itself and starts the main screen at
		// once.
		keepSession(2, 0);
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		assertTrue(welcome.isFinishing());
		follow(welcome, MainActivity.class);
	}

	@Test
	public void skipOpensTheMainScreenOnlyWhenOnline() {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		shadowOf(welcome).clickMenuItem(R.id.skip_menu);
		follow(welcome, MainActivity.class);

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the skip item starts nothing and only shows a toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(welcome).clickMenuItem(R.id.skip_menu);
		assertNull(nextStarted(welcome));
		assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
	}
}
