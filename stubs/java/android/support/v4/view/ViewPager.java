/* Stand-in for the support library's ViewPager: keeps every page of its adapter, shows the current one,
 * moves to the next or previous page by setCurrentItem or a swipe, and tells its listener. */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

	public interface OnPageChangeListener {

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private PagerAdapter adapter;
	private Object[] pages = new Object[0];
	private int current;
	private OnPageChangeListener listener;
	private float downX;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This stub builds every page at once and cannot take a null adapter, unlike the support
	 * library's ViewPager.
	 */
	public void setAdapter(PagerAdapter newAdapter) {
		for (int position = 0; position < pages.length; position++) {
			adapter.destroyItem(this, position, pages[position]);
		}
		adapter = newAdapter;
		current = 0;
		pages = new Object[adapter.getCount()];
		for (int position = 0; position < pages.length; position++) {
			pages[position] = adapter.instantiateItem(this, position);
		}
		showCurrent();
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	/** Every page is kept, so there is no limit to set. */
	public void setOffscreenPageLimit(int limit) {
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int item) {
		// This stub ignores an out-of-range item, while the support library clamps it to the first
		// or last page.
		if (item < 0 || item >= pages.length || item == current) {
			return;
		}
		current = item;
		showCurrent();
		// Only onPageSelected is called here; onPageScrolled and onPageScrollStateChanged never
		// are.
		if (listener != null) {
			listener.onPageSelected(item);
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void showCurrent() {
		if (current >= pages.length || pages[current] == null) {
			return;
		}
		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);
			child.setVisibility(adapter.isViewFromObject(child, pages[current]) ? VISIBLE : GONE);
		}
		adapter.setPrimaryItem(this, current, pages[current]);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		showCurrent();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		return event.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float distance = event.getX() - downX;
			if (Math.abs(distance) > getWidth() / 4) {
				setCurrentItem(distance < 0 ? current + 1 : current - 1);
			}
		}
		return true;
	}
}
