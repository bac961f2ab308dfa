/* Stand-in for the support library's action bar (android.support.v7.a.a): hands the work on to the
 * framework's ActionBar. */
package android.support.v7.a;

import android.app.ActionBar;

public class a {

	private final ActionBar actionBar;

	a(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/** Show home as up. */
	public void a(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	/** Show the title. */
	public void b(boolean showTitle) {
		actionBar.setDisplayShowTitleEnabled(showTitle);
	}

	/** Home button enabled. */
	public void c(boolean enabled) {
		actionBar.setHomeButtonEnabled(enabled);
	}

	public void a(CharSequence title) {
		actionBar.setTitle(title);
	}

	public void b(CharSequence subtitle) {
		actionBar.setSubtitle(subtitle);
	}
}
