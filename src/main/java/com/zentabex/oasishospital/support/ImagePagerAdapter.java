/*
 * Pages a string array as TextViews inflated from page_text. The public constructor uses the
 * welcome headlines, and subclasses pass their own array.
 */
package com.zentabex.oasishospital.support;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentabex.oasishospital.R;

/** The welcome screen's headlines, one a page. */
public class ImagePagerAdapter extends PagerAdapter {

	private String[] headlines;

	public ImagePagerAdapter(Context context) {
		this(context.getResources().getStringArray(R.array.welcome_headline_array));
	}

	/** A page for each of these texts. */
	protected ImagePagerAdapter(String[] headlines) {
		this.headlines = headlines;
	}

	@Override
	public int getCount() {
		// The page count is the array's length.
		return headlines.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView view = (TextView) LayoutInflater.from(container.getContext())
				.inflate(R.layout.page_text, container, false);
		view.setText(headlines[position]);
		container.addView(view);
		// The view itself is the page's key, so isViewFromObject is an identity check and
		// destroyItem can remove the view directly.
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
