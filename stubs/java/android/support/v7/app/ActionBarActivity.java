/* Stand-in for the support library's ActionBarActivity, which no registry serves any more: hands the
 * work on to the framework's Activity. */
package android.support.v7.app;

import android.app.Activity;

import android.support.v4.app.FragmentManager;

public class ActionBarActivity extends Activity {

	public ActionBar getSupportActionBar() {
		return new ActionBar(getActionBar());
	}

	public FragmentManager getSupportFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}
}
