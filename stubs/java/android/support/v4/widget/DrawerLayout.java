/* Stand-in for the support library's DrawerLayout: its child with layout_gravity start is the drawer,
 * hidden until opened and drawn over the content while open. */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public interface DrawerListener {

		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getDrawerView().setVisibility(GONE);
	}

	/** The child whose gravity is start. */
	public View getDrawerView() {
		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);
			int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
			if (gravity != LayoutParams.UNSPECIFIED_GRAVITY && (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.LEFT) == Gravity.LEFT) {
				return child;
			}
		}
		return null;
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	/**
	 * This stub shows the drawer at once and calls onDrawerOpened before returning, while the
	 * support library's DrawerLayout slides the drawer in and reports only once it settles.
	 */
	public void openDrawer(View drawerView) {
		if (!isDrawerOpen(drawerView)) {
			drawerView.setVisibility(VISIBLE);
			drawerView.bringToFront();
			if (listener != null) {
				listener.onDrawerOpened(drawerView);
			}
		}
	}

	public void closeDrawer(View drawerView) {
		if (isDrawerOpen(drawerView)) {
			drawerView.setVisibility(GONE);
			if (listener != null) {
				listener.onDrawerClosed(drawerView);
			}
		}
	}

	public boolean isDrawerOpen(View drawerView) {
		return drawerView.getVisibility() == VISIBLE;
	}
}
