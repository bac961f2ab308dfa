/* Stand-in for the support library's PagerAdapter: gives a ViewPager its pages. */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

	public abstract int getCount();

	/** Makes the page at that position, adding its view to the container, and returns its key. */
	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void destroyItem(ViewGroup container, int position, Object object);

	public abstract boolean isViewFromObject(View view, Object object);

	public CharSequence getPageTitle(int position) {
		return null;
	}

	/** The page at that position is now the current one. */
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
	}
}
