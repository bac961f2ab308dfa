package com.zentabex.oasishospital.support;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentabex.oasishospital.R;

/** The dates open for appointments, one a page. */
public class DatePagerAdapter extends PagerAdapter {

	private Activity activity;
	private String[] dates;

	public DatePagerAdapter(Activity activity, String[] dates) {
		this.activity = activity;
		this.dates = dates;
	}

	@Override
	public int getCount() {
		return dates.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView view = (TextView) activity.getLayoutInflater().inflate(
				R.layout.page_text, container, false);
		view.setText(dates[position]);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
