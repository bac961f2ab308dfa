/* Stand-in for the view pager indicator library's TitlePageIndicator: a row of the pages' titles, the
 * current one marked; a tap on a title moves the pager there. */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitlePageIndicator extends LinearLayout implements PageIndicator {

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		removeAllViews();
		for (int position = 0; position < viewPager.getAdapter().getCount(); position++) {
			final int page = position;
			TextView cell = new TextView(getContext());
			cell.setText(cellText(page));
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(12, 8, 12, 8);
			cell.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
			addView(cell, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		markCurrent();
	}

	CharSequence cellText(int position) {
		return viewPager.getAdapter().getPageTitle(position);
	}

	void markCell(TextView cell, boolean current) {
		cell.setTextColor(current ? Color.rgb(0, 90, 160) : Color.DKGRAY);
		cell.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
	}

	private void markCurrent() {
		for (int position = 0; position < getChildCount(); position++) {
			markCell((TextView) getChildAt(position), position == viewPager.getCurrentItem());
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		markCurrent();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
