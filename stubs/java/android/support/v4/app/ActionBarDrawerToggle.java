/* Stand-in for the support library's ActionBarDrawerToggle: the action bar's home button opens and
 * closes the drawer, and onDrawerOpened / onDrawerClosed hear that it did. */
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int drawerIcon;

	/**
	 * The two description ids are ignored and onDrawerOpened and onDrawerClosed do nothing. The
	 * support library's toggle uses these ids as the home button's content description when the
	 * drawer opens or closes.
	 */
	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerIcon,
			int openDescription, int closeDescription) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.drawerIcon = drawerIcon;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
	}

	@Override
	public void onDrawerClosed(View drawerView) {
	}

	/** Sync the home button's icon. */
	public void syncState() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			activity.getActionBar().setHomeAsUpIndicator(drawerIcon);
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == null || item.getItemId() != android.R.id.home) {
			return false;
		}
		View drawer = drawerLayout.getDrawerView();
		if (drawerLayout.isDrawerOpen(drawer)) {
			drawerLayout.closeDrawer(drawer);
		} else {
			drawerLayout.openDrawer(drawer);
		}
		return true;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}
}
