/*
 * Login screen that checks the entered email and password against values saved in preferences. It
 * then asks the hosting activity, through LoginNavigator, to move to a page. Page 4 follows when a
 * user id is saved and the fields match the saved credentials. Page 5 follows when the email
 * differs from the saved one and the password is long enough, after both are stored in AppState.
 * The sign-up link chooses page 3, and the hosting activity must implement LoginNavigator because
 * onAttach casts it.
 */
package com.zentabex.oasishospital.doctor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentabex.oasishospital.R;
import com.zentabex.oasishospital.support.AppState;
import com.zentabex.oasishospital.support.LoginNavigator;

public class LoginFragment extends Fragment {

	private LoginNavigator navigator;
	private Activity activity;
	private TextView switchToSignUpTextView;
	private Button loginButton;
	private String email, password;
	
	private EditText emailField, passwordField;
	private SharedPreferences preferences;
	

	
	
	/**
	 * Also refreshes the preferences field. Integer.MIN_VALUE is the getInt default, so it only
	 * appears when no user id is stored.
	 */
	private boolean isUserLoggedIn() {

		// Get saved value from preference
		 preferences = activity.getSharedPreferences("hospitalAppPreference",
				Activity.MODE_PRIVATE);

		int userId = preferences.getInt("ccs_user_id", Integer.MIN_VALUE);

		if (userId == Integer.MIN_VALUE) {

			// No data found!
			return false;

		}


		return true;
	}
	
	private boolean validateLoginFields() {
		
		boolean matched=false;

		email = emailField.getText().toString();
		
		password = passwordField.getText().toString();

		// Both fields must be non-empty before format, length or match checks run.
		if (email.length() > 0 && password.length() > 0) {

			if (!isValidEmail(email)) {

				Toast.makeText(activity, 
						"Please Enter a Valid Email Address.",
						Toast.LENGTH_SHORT).show();

			} else if (password.length() < 6) {

				Toast.makeText(activity, 
						"Password must be at least 6 character.",
						Toast.LENGTH_SHORT).show();

			} else {
				
				// Only an email equal to the saved "userEmail", ignoring case, can match. Any
				// other email returns false with no toast from here.
				if (email.equalsIgnoreCase(preferences
						.getString("userEmail", ""))) {

					// The password is compared case-sensitively, unlike the email.
					if(email.equalsIgnoreCase(preferences
							.getString("userEmail", ""))
							&& !password.equals(preferences
									.getString("userPassword", ""))){
						
						Toast.makeText(
								activity, "Password didn't match.",
								Toast.LENGTH_SHORT).show();
						
					} else
					matched = true;

				}
			

			}

		} else {

			Toast.makeText(activity, 
					"Please Fill Up All Field", Toast.LENGTH_SHORT)
					.show();

		}

		return matched;
	}
	
	
	
	

	private boolean validatePassword() {

		boolean validPassword = false;
		
		password = passwordField.getText().toString();
		

		if (password.length() > 0) {

			// Length is the only rule; for example, a 5-character password is rejected and 6
			// passes.
			if (password.length() < 6) {

				Toast.makeText(activity, 
						"Password must be at least 6 character.",
						Toast.LENGTH_SHORT).show();

			} else {

				validPassword = true;
			}

		} else {

			Toast.makeText(activity, 
					"Please Fill Up All Field", Toast.LENGTH_SHORT)
					.show();

		}

		return validPassword;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_log_in_screen, container, false);

		loginButton = (Button) view.findViewById(R.id.btnLogin);
		switchToSignUpTextView = (TextView) view
				.findViewById(R.id.switchToSignUpTV);

		emailField = (EditText) view.findViewById(R.id.etUserNameForLogin);
		passwordField = (EditText) view.findViewById(R.id.etPassForLogin);
		
		
		// Fetched here so the click handler can read it even before isUserLoggedIn has run.
		preferences = activity.getSharedPreferences("hospitalAppPreference",
				Activity.MODE_PRIVATE);

		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				email = emailField.getText().toString();
				
				password = passwordField.getText().toString();

				// Short-circuit: validateLoginFields, and its toasts, run only when a user id is
				// saved.
				if (isUserLoggedIn() && validateLoginFields()) {
					
					navigator.onPageSelected(4);
					
					
				} else if (!email.equalsIgnoreCase(preferences
					.getString("userEmail", "")) && validatePassword()) {
				
							// This branch runs when the email differs from the saved one and
							// validatePassword passed. The email format is checked here because
							// validateLoginFields may have been skipped.
							if (!isValidEmail(email)) {
								Toast.makeText(activity,
										"Please Enter a Valid Email Address.",
										Toast.LENGTH_SHORT).show();
								return;
							}
							
							// Store Data
							
							AppState.email=email;
							
							AppState.password=password;
							
							// AppState holds the entered credentials before page 5 is requested.
							navigator.onPageSelected(5);
							
				}

			}
		});

		switchToSignUpTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				navigator.onPageSelected(3);

			}
		});

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Throws ClassCastException if the activity does not implement LoginNavigator.
		navigator = (LoginNavigator) activity;
	}

	public static LoginFragment newInstance(String msg) {
		LoginFragment fragment = new LoginFragment();
		Bundle args = new Bundle();
		args.putString("msg", msg);
		fragment.setArguments(args);
		return fragment;
	}
	
	public boolean isValidEmail(CharSequence target) {
	    if (target == null) {
	        return false;
	    } else {
	        // Null returns false; otherwise Android's built-in email pattern must match the whole
	        // text.
	        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// A saved user gets the stored email filled in.
		if(isUserLoggedIn()){
			
			emailField.setText(preferences.getString("userEmail", ""));
		}

	}

}
