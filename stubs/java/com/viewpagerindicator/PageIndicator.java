/* Stand-in for the view pager indicator library's PageIndicator: shows a pager's pages and passes its
 * page changes on to a listener. */
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
