package com.zentabex.oasishospital;

import android.support.v7.a.b;

public class BaseActivity extends b {

	public void setupActionBar() {
		android.support.v7.a.a actionBar = h();
		actionBar.c(true);
		actionBar.a(true);
		actionBar.b(true);
	}

}
