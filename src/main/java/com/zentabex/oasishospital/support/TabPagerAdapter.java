/*
 * Builds the main screen's six tab fragments in a fixed order, giving each the title at its own
 * index.
 */
package com.zentabex.oasishospital.support;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;

import com.zentabex.oasishospital.doctor.AboutTabFragment;
import com.zentabex.oasishospital.doctor.AppointmentFragment;
import com.zentabex.oasishospital.doctor.EventsFragment;
import com.zentabex.oasishospital.doctor.FindDoctorFragment;
import com.zentabex.oasishospital.doctor.NewsFragment;
import com.zentabex.oasishospital.doctor.OffersFragment;

/** The main screen's tabs. */
public class TabPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Must hold at least six titles: index n is tab n's label and the argument to its fragment.
	 */
	private String[] titles;

	public TabPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when a tab's fragment is not already held by the
		// fragment manager.
		switch (position) {
		case 0:
			return AppointmentFragment.newInstance(titles[0]);
		case 1:
			return AboutTabFragment.newInstance(titles[1]);
		case 2:
			return FindDoctorFragment.newInstance(titles[2]);
		case 3:
			return NewsFragment.newInstance(titles[3]);
		case 4:
			return EventsFragment.newInstance(titles[4]);
		// Position 5 lands here, and so would any other position not listed above.
		default:
			return OffersFragment.newInstance(titles[5]);
		}
	}

	@Override
	public int getCount() {
		// The fixed count must match the cases above and the length of titles.
		return 6;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
