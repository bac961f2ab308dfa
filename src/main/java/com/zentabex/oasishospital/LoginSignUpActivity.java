/*
 * Hosts the sign-up and login pager and turns page-selection callbacks into server calls:
 * onPageSelected maps an index either to a pager move, to a request, or to finishing with a
 * result. Each request URL is built by encrypting every field with TextEncoder, hex-encoding it
 * and joining the pieces with '/' under a fixed path. The URL is then sent as a Volley GET whose
 * listener parses the reply. A successful login writes the user's id, type, profile and optional
 * doctor id into the "hospitalAppPreference" file that MainActivity reads, then opens
 * MainActivity. pendingInput must arrive through onPendingInputChanged before any request goes
 * out.
 */
package com.zentabex.oasishospital;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.zentabex.oasishospital.support.AppStartupChecker;
import com.zentabex.oasishospital.support.AppState;
import com.zentabex.oasishospital.support.LoginNavigator;
import com.zentabex.oasishospital.support.NetworkChecker;
import com.zentabex.oasishospital.support.OnPageSelectListener;
import com.zentabex.oasishospital.support.TextEncoder;
import com.zentabex.oasishospital.support.TitlesPagerAdapter;
import com.zentabex.oasishospital.support.TypefaceProvider;
import com.zentabex.oasishospital.support.UserProfile;
import com.zentabex.oasishospital.support.VollyController;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSignUpActivity extends BaseActivity implements
		OnPageSelectListener, LoginNavigator {

	private String[] pageTitles;
	private TypefaceProvider fontProvider;
	private ViewPager viewPager;
	private TextEncoder urlEncoder;
	private ProgressDialog progressDialog;

	private UserProfile user = null;
	/**
	 * Set only by onPendingInputChanged and passed as the macAddress argument of both URL
	 * builders; while it is null, neither request path sends anything.
	 */
	private String pendingInput = null;

	/**
	 * Assigned only here, so page index 4 always returns "login_ok".
	 */
	private String loginResult = "login_ok";
	private SharedPreferences prefs;
	private NetworkChecker networkChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_signup);
		pageTitles = getResources().getStringArray(
				R.array.login_sign_up_screen_fragment_string);
		fontProvider = new TypefaceProvider(getApplicationContext());

		viewPager = (ViewPager) findViewById(R.id.viewPagerForSignUpLoginSwipe);

		viewPager.setAdapter(new TitlesPagerAdapter(getSupportFragmentManager(), pageTitles));

		networkChecker = new NetworkChecker();

		// MainActivity reads this same preference file to decide whether a user is logged in.
		prefs = getSharedPreferences("hospitalAppPreference", MODE_PRIVATE);

		// Extras of any kind, whatever their keys, open the pager on page 2.
		if (getIntent().getExtras() != null) {
			viewPager.setCurrentItem(2);
		}

		urlEncoder = new TextEncoder();
		runStartupCheck();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up/home closes this screen, and the item still goes on to the superclass.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a URL that carries a full profile: email, password, name, contact number, address and
	 * the macAddress value, interleaved with seven string resources. Each piece is encrypted by
	 * urlEncoder, turned to hex by toHex and joined with '/', so only their position tells them
	 * apart. If any step throws, urlComponents stays null and string concatenation makes the URL
	 * end in the text "null".
	 */
	public String buildLoginUrl(UserProfile profile, String macAddress) {
		String urlComponents = null;
		try {
			urlComponents = TextEncoder.toHex(urlEncoder.encrypt(profile.getEmail())) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(getResources().getString(R.string.random_string_1))) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(getResources().getString(R.string.random_string_2))) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(profile.getPassword())) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(getResources().getString(R.string.random_string_3))) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(getResources().getString(R.string.random_string_4))) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(profile.getName())) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(getResources().getString(R.string.random_string_5))) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(profile.getContactNumber())) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(getResources().getString(R.string.random_string_6))) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(profile.getAddress())) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(macAddress)) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(getResources().getString(R.string.random_string_7)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "http://www.clinic-server.example/app/WEddfrr4254KkjUJGH4gjwrt2FCFf457Pl58LOpklo455OubhVgG34HGfG99Gfdssww42547LP14p45888UGHVFCFdds45788mnvCX7DEeeWgfFhj45854588Vgfg14PlolpPK4Kojk655/"
				+ urlComponents;
	}

	/**
	 * Uses the same scheme as buildLoginUrl but carries only email, password and macAddress among
	 * five string resources. onPageSelected case 5 passes the result to sendLogin.
	 */
	private String buildRegisterUrl(String email, String password,
			String macAddress) {
		String urlComponents = null;
		try {
			urlComponents = TextEncoder.toHex(urlEncoder.encrypt(getResources().getString(R.string.random_string_1))) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(getResources().getString(R.string.random_string_2))) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(email)) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(getResources().getString(R.string.random_string_3))) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(getResources().getString(R.string.random_string_4))) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(password)) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(getResources().getString(R.string.random_string_5))) + '/'
					+ TextEncoder.toHex(urlEncoder.encrypt(macAddress));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "http://www.clinic-server.example/app/EWsd784KjhhYtft754OlknxzasWszxSxsDcXdCxSza784I4k7KK74pbv789bvCXZDS12OjnbggFZaqz414963v4z7Q78Xbvx7er9ty2iop874CdfdxsZase154758/"
				+ urlComponents;
	}

	/**
	 * Stores the session under keys that MainActivity reads: ccs_user_id decides the logged-in
	 * state, and ccs_user_type indexes its user type labels. When docId is -1 or less nothing is
	 * written for ccs_doctor_id, so a value from an earlier session stays in place.
	 */
	private void saveUserSession(UserProfile profile, int uid, int utype,
			int docId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("ccs_user_id", uid);
		editor.putInt("ccs_user_type", utype);
		editor.putString("userEmail", profile.getEmail());
		editor.putString("userPassword", profile.getPassword());
		editor.putString("userName", profile.getName());
		editor.putString("userContactNumber",
				profile.getContactNumber());
		editor.putString("userAddress", profile.getAddress());
		if (docId > -1)
			editor.putInt("ccs_doctor_id", docId);

		// commit persists the keys before it returns, which is before handleLoginResponse starts
		// MainActivity.
		editor.commit();
	}

	/**
	 * Sends a GET and hands the body to handleRegistrationResponse, catching and printing anything
	 * that handler throws. A network error dismisses progressDialog, so the dialog must already be
	 * showing when this is called.
	 */
	private void sendRegistration(String url) {
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							handleRegistrationResponse(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), "Network Error",
								Toast.LENGTH_SHORT).show();
					}
				});

		VollyController.getInstance().addToRequestQueue(request,
				"TAG REGISTRATION URL");

	}

	/**
	 * Follows the same flow as sendRegistration, but logs the body and routes it to
	 * handleLoginResponse.
	 */
	private void sendLogin(String urlString) {
		StringRequest request = new StringRequest(Request.Method.GET, urlString,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Login Response", response);
						try {
							handleLoginResponse(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Register Response", "Error: " + error.getMessage());
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), "Network Error",
								Toast.LENGTH_SHORT).show();
					}
				});

		VollyController.getInstance().addToRequestQueue(request,
				"TAG REGISTRATION URL");
	}

	/**
	 * Parses a comma-separated reply. Field 0 is the status, field 1 is the user type optionally
	 * followed by '-' and a doctor id, and the rest are user id, name, contact number and address.
	 * For example, "1,2-15,42,n,c,a" gives utype 2, docId 15 and uid 42, while "1,3,42,n,c,a"
	 * gives docId -1. Any status other than "1" shows the failure toast.
	 */
	private void handleLoginResponse(String response) {
		Log.v("result", response);

		String status = response.split(",")[0];
		if (status.equals("1")) {
			int uid;
			int utype;
			int docId;
			// The dialog is dismissed before parsing, so a field that fails to parse leaves no
			// dialog and no toast. The exception is caught in sendLogin's listener.
			progressDialog.dismiss();
			String[] info = response.split(",")[1].split("-");

			if (info.length > 1) {
				utype = Integer.parseInt(info[0]);
				docId = Integer.parseInt(info[1]);
			} else {
				utype = Integer.parseInt(info[0]);
				docId = -1;
			}
			uid = Integer.parseInt(response.split(",")[2]);
			AppState.name = response.split(",")[3];
			AppState.contactNumber = response.split(",")[4];
			AppState.address = response.split(",")[5];

			// Email and password come from AppState rather than the reply; the other three fields
			// were just copied into AppState from the reply.
			user = new UserProfile(AppState.email, AppState.password,
					AppState.name, AppState.contactNumber, AppState.address);

			saveUserSession(user, uid, utype, docId);

			Log.v("infos", utype + " " + uid + " " + docId);

			Toast.makeText(getApplicationContext(), "Login Successful!",
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(LoginSignUpActivity.this,
					MainActivity.class));
			finish();

		} else {
			progressDialog.dismiss();
			Toast.makeText(getApplicationContext(),
					"Login failed! Email or Password is wrong",
					Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Expects a JSON object with an integer "success". A value of 1 shows a toast and closes the
	 * screen, and any other number shows the email-in-use toast. A missing key or a non-JSON body
	 * raises JSONException, which is only printed.
	 */
	private void handleRegistrationResponse(String jsonString) {
		try {
			JSONObject jObj = new JSONObject(jsonString);
			String result = jObj.getInt("success") + "";
			if (result.equals("1")) {
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(),
						"Successfully registered.", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(),
						"Registration failed! Email is already used.",
						Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void runStartupCheck() {
		new AppStartupChecker(LoginSignUpActivity.this).check();
	}

	/**
	 * The index acts as an action code. Codes 0, 2 and 3 move the pager to pages 1, 2 and 0, codes
	 * 1 and 5 send requests, and code 4 finishes with a result.
	 */
	@Override
	public void onPageSelected(int index) {
		switch (index) {
		case 0:
			viewPager.setCurrentItem(1);
			break;
		case 1: // sign up request
			user = new UserProfile(AppState.email, AppState.password,
					AppState.name, AppState.contactNumber, AppState.address);
			// Without a pendingInput value no request is built, and the user sees a network error
			// toast instead.
			if (pendingInput == null || pendingInput.isEmpty()) {
				Toast.makeText(getApplicationContext(), "Network Error",
						Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is made non-cancelable before sending because only the response
				// listeners dismiss it.
				progressDialog = ProgressDialog.show(LoginSignUpActivity.this,
						null, "Please Wait...", true);
				progressDialog.setCancelable(false);
				// The full-profile URL goes to sendRegistration, which reads the reply as the JSON
				// success flag.
				sendRegistration(buildLoginUrl(user, pendingInput));
			}
			break;
		case 2:
			viewPager.setCurrentItem(2);
			break;
		case 3:
			viewPager.setCurrentItem(0);
			break;
		case 4:
			// Hands "login_ok" back to the caller under the "result" key, with RESULT_OK.
			Intent data = new Intent();
			data.putExtra("result", loginResult);
			setResult(RESULT_OK, data);
			finish();
			break;
		case 5: // log in request
			// Connectivity is checked only on this path; case 1 sends without checking.
			boolean connected = networkChecker
					.isConnected(getApplicationContext());
			if (connected) {
				// Unlike case 1, an empty string still sends here, while a null value does nothing
				// and shows no message.
				if (pendingInput != null) {
					progressDialog = ProgressDialog.show(
							LoginSignUpActivity.this, null, "Please Wait...",
							true);
					progressDialog.setCancelable(false);
					// The email, password and pendingInput URL goes to sendLogin, which parses the
					// reply in the comma-separated login format.
					sendLogin(buildRegisterUrl(AppState.email,
							AppState.password, pendingInput));
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Not connected to internet", Toast.LENGTH_SHORT)
						.show();
			}

			break;

		}
	}

	/**
	 * Replaces any earlier value, and may set it to null.
	 */
	@Override
	public void onPendingInputChanged(String mac) {
		pendingInput = mac;
	}

}
