/* Stand-in for the support library's FragmentPagerAdapter: each page is a fragment, added to the pager
 * through the framework's fragment manager. The current page's fragment hears c(true) once its view
 * exists, and c(false) when another page becomes current. */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

	private final FragmentManager fragmentManager;
	private i primary;

	public FragmentPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract i getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		i fragment = getItem(position);
		fragmentManager.manager.beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
		fragmentManager.manager.executePendingTransactions();
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragmentManager.manager.beginTransaction().remove((i) object).commitAllowingStateLoss();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((i) object).getView() == view;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		i fragment = (i) object;
		if (fragment != primary && fragment.getView() != null) {
			if (primary != null && primary.getView() != null) {
				primary.c(false);
			}
			primary = fragment;
			fragment.c(true);
		}
	}
}
