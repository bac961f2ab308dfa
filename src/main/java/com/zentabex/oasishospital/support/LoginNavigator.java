package com.zentabex.oasishospital.support;

/** Lets the sign-up and login pages ask their activity for the next step. */
public interface LoginNavigator {

	void onPageSelected(int index);
}
