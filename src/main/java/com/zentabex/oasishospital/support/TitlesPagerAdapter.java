/*
 * Builds the sign-up and login screen's three pages in a fixed order, giving each the title at its
 * own index.
 */
package com.zentabex.oasishospital.support;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;

import com.zentabex.oasishospital.doctor.LoginFragment;
import com.zentabex.oasishospital.doctor.SignUpFragment;
import com.zentabex.oasishospital.doctor.SignUpProgressFragment;

/** Pages of the sign-up and login screen. */
public class TitlesPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Must hold at least three titles: index n is page n's label and the argument to its fragment.
	 */
	private String[] titles;

	public TitlesPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return SignUpProgressFragment.newInstance(titles[0]);
		case 1:
			return SignUpFragment.newInstance(titles[1]);
		// Position 2 lands here, as would any other position not listed above.
		default:
			return LoginFragment.newInstance(titles[2]);
		}
	}

	@Override
	public int getCount() {
		// The fixed count must match the cases above and the length of titles.
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
