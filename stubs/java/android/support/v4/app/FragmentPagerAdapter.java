/* Stand-in for the support library's FragmentPagerAdapter: each page is a fragment, added to the pager
 * through the framework's fragment manager. The current page's fragment hears setUserVisibleHint(true)
 * once its view exists, and setUserVisibleHint(false) when another page becomes current. */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

	private final FragmentManager fragmentManager;
	private Fragment primary;

	public FragmentPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = getItem(position);
		fragmentManager.manager.beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
		fragmentManager.manager.executePendingTransactions();
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragmentManager.manager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != primary && fragment.getView() != null) {
			if (primary != null && primary.getView() != null) {
				primary.setUserVisibleHint(false);
			}
			primary = fragment;
			fragment.setUserVisibleHint(true);
		}
	}
}
