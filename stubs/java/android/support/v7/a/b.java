/* Stand-in for the support library's action bar activity (android.support.v7.a.b), which no registry
 * serves under this name: hands the work on to the framework's Activity. */
package android.support.v7.a;

import android.app.Activity;

import android.support.v4.app.FragmentManager;

public class b extends Activity {

	/** The screen's action bar. */
	public a h() {
		return new a(getActionBar());
	}

	/** The screen's fragment manager. */
	public FragmentManager g() {
		return new FragmentManager(getFragmentManager());
	}
}
