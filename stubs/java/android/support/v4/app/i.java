/* Stand-in for the support library's fragment (android.support.v4.app.i): a framework Fragment whose
 * steps reach both the framework's names and the letters that the app overrides. */
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends Fragment {

	/** Set the arguments. */
	public void b(Bundle args) {
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	/** Create the view. */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		a(activity);
	}

	/** Attached to its activity. */
	public void a(Activity activity) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		d(savedInstanceState);
	}

	/** Created. */
	public void d(Bundle savedInstanceState) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		e(savedInstanceState);
	}

	/** Its activity is created and its view exists. */
	public void e(Bundle savedInstanceState) {
	}

	@Override
	public void onResume() {
		super.onResume();
		j();
	}

	/** Resumed. */
	public void j() {
	}

	@Override
	public void onPause() {
		super.onPause();
		k();
	}

	/** Paused. */
	public void k() {
	}

	@Override
	public void onDetach() {
		super.onDetach();
		p();
	}

	/** Detached. */
	public void p() {
	}

	/** The page became visible to the user, or stopped being visible. */
	public void c(boolean isVisibleToUser) {
		setUserVisibleHint(isVisibleToUser);
	}

	public void a(Intent intent) {
		startActivity(intent);
	}

	public void a(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		a(requestCode, resultCode, data);
	}

	/** The result of an activity started with a(Intent, int). */
	public void a(int requestCode, int resultCode, Intent data) {
	}

	public Resources d() {
		return getResources();
	}
}
