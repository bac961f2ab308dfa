/*
 * Main screen, made of a tabbed ViewPager with a title indicator and a navigation drawer. Each
 * drawer position starts another activity, shows the address dialog, shares the app or opens a web
 * page. Login state comes from the "hospitalAppPreference" file written by LoginSignUpActivity: a
 * stored ccs_user_id shows a profile header filled from the stored name, email and user type.
 * isLoggedIn both answers the question and assigns prefs, so the getters that read prefs work only
 * after it has run.
 */
package com.zentabex.oasishospital;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentabex.oasishospital.support.NetworkChecker;
import com.zentabex.oasishospital.support.ShareAppHelper;
import com.zentabex.oasishospital.support.SliderAdapter;
import com.zentabex.oasishospital.support.TabPagerAdapter;
import com.zentabex.oasishospital.support.TypefaceProvider;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

public class MainActivity extends BaseActivity {

	private String[] pageTitles;
	private String[] userTypes;
	private ViewPager viewPager;
	private PageIndicator titleIndicator;
	private SliderAdapter drawerAdapter;
	private ActionBarDrawerToggle drawerToggle;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private LinearLayout drawerContent;
	private SharedPreferences prefs;
	private NetworkChecker networkChecker;
	private TypefaceProvider fontProvider;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the drawer toggle's indicator matched to the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		pageTitles = getResources().getStringArray(R.array.fragment_title_string);
		userTypes = getResources().getStringArray(R.array.user_type_string);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pageTitles));
		// Keeps all tabs alive once created, so switching tabs does not rebuild their fragments.
		viewPager.setOffscreenPageLimit(pageTitles.length);
		titleIndicator = (TitlePageIndicator) findViewById(R.id.activityTabIndicator);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerContent = (LinearLayout) findViewById(R.id.left_drawer);

		titleIndicator.setViewPager(viewPager);
		titleIndicator.setOnPageChangeListener(pageChangeListener);

		userInfoView = (RelativeLayout) findViewById(R.id.userInfoView);

		profileNameView = (TextView) findViewById(R.id.profileNameTxtView);
		profileEmailView = (TextView) findViewById(R.id.profileEmailTxtView);
		userTypeView = (TextView) findViewById(R.id.userTypeTV);

		fontProvider = new TypefaceProvider(getApplicationContext());
		networkChecker = new NetworkChecker();
		profileNameView.setTypeface(fontProvider.loadRobotoBold());
		profileEmailView.setTypeface(fontProvider.loadRobotoLight());
		userTypeView.setTypeface(fontProvider.loadRobotoLight());

		boolean connected = networkChecker.isConnected(getApplicationContext());
		// This is only a warning; the screen still builds.
		if (!connected) {

			Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG)
					.show();
		}
		// isLoggedIn runs first and assigns prefs, which getUserName, getUserEmail and getUserType
		// below depend on.
		if (isLoggedIn()) {
			userInfoView.setVisibility(View.VISIBLE);

			profileNameView.setText(getUserName());
			profileEmailView.setText(getUserEmail());
			// The stored ccs_user_type is used directly as an index into the user_type_string
			// array.
			userTypeView.setText(userTypes[getUserType()]);
		}

		drawerList = (ListView) findViewById(R.id.sliderListView);
		drawerAdapter = new SliderAdapter(getApplicationContext());
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v,
					int position, long id) {
				drawerLayout.closeDrawer(drawerContent);
				Intent intent;
				switch (position) {

				case 0: // Notification
					// Opening notifications resets the stored count to 0 before NotificationCenter
					// starts.
					if (getNotificationCount() > 0) {
						clearNotificationCount();
					}
					intent = new Intent(MainActivity.this,
							NotificationCenter.class);
					startActivity(intent);
					break;
				case 1: // About Us
					intent = new Intent(MainActivity.this,
							AboutOasisActivity.class);
					startActivity(intent);
					break;
				case 2: // Address and map
					showAddressDialog(MainActivity.this);
					break;
				case 3: // share
					ShareAppHelper shareHelper = new ShareAppHelper(
							getApplicationContext());
					shareHelper.share();
					break;
				case 4: // Like us on facebook
					String facebookUrl = "https://www.facebook.com/RiversideClinic";
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(facebookUrl));
					startActivity(intent);
					break;
				case 5: // About developer
					intent = new Intent(getApplicationContext(),
							AboutDeveloperActivity.class);
					startActivity(intent);
					break;
				case 6: // Doctor's Panel
					intent = new Intent(getApplicationContext(),
							DoctorsPanelActivity.class);
					startActivity(intent);
					break;

				}
			}

		});
		drawerToggle = new ActionBarDrawerToggle(this,
				drawerLayout, R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// The adapter is attached each time the drawer opens, so the rows are rebuilt on
				// every opening and the list is empty before the first one.
				drawerList.setAdapter(drawerAdapter);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);

	}

	private RelativeLayout userInfoView;
	private TextView profileNameView;
	private TextView profileEmailView;
	private TextView userTypeView;
	/**
	 * Set by isLoggedIn; Integer.MIN_VALUE means no ccs_user_id is stored.
	 */
	private int userId;

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Reads ccs_user_id with Integer.MIN_VALUE as the default, so only an id written by
	 * LoginSignUpActivity's saveUserSession counts as logged in. Also assigns prefs and userId as
	 * side effects.
	 */
	private boolean isLoggedIn() {
		prefs = getSharedPreferences("hospitalAppPreference", MODE_PRIVATE);
		userId = prefs.getInt("ccs_user_id", Integer.MIN_VALUE);
		return (userId != Integer.MIN_VALUE);
	}

	/**
	 * Returns 0 when no count is stored.
	 */
	private int getNotificationCount() {
		return getSharedPreferences("hospitalAppPreference", MODE_PRIVATE).getInt(
				"notification_count", 0);
	}

	private void clearNotificationCount() {
		SharedPreferences.Editor editor = getSharedPreferences(
				"hospitalAppPreference", MODE_PRIVATE).edit();
		editor.putInt("notification_count", 0);
		editor.commit();
	}

	/**
	 * Reads from the prefs that isLoggedIn assigns, and returns Integer.MAX_VALUE when no type is
	 * stored.
	 */
	private int getUserType() {
		return prefs.getInt("ccs_user_type", Integer.MAX_VALUE);
	}

	private String getUserName() {
		// This fallback text is shown when a user id exists but no name was saved.
		return prefs.getString("userName",
				"PLEASE COMPLETE REGISTRATION");
	}

	private String getUserEmail() {
		return prefs.getString("userEmail", "");
	}

	/**
	 * Shows the address text with two buttons: SHOW MAP opens MapOasisActivity, and OK only closes
	 * the dialog.
	 */
	private void showAddressDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.oasis_address_heading));
		builder.setIcon(R.drawable.ic_launcher).setMessage(context.getResources().getString(R.string.oasis_address_string))
				.setCancelable(true)
				.setPositiveButton("SHOW MAP", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent(context,
								MapOasisActivity.class);
						MainActivity.this.startActivity(intent);
					}
				}).setNegativeButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_activity, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// While the drawer is open, any key closes it and is not passed to the superclass, so Back
		// does not leave the activity.
		if (drawerLayout.isDrawerOpen(drawerContent)) {
			drawerLayout.closeDrawer(drawerContent);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// The hot lines item opens HotLinesActivity and still falls through to the superclass.
		if (item.getItemId() == R.id.hot_lines_menu) {
			startActivity(new Intent(this, HotLinesActivity.class));
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer state after restoration, which needs the
		// drawerToggle created in onCreate.
		drawerToggle.syncState();
	}
}
