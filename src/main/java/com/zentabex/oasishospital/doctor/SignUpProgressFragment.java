/*
 * Collects email, password and password confirmation on a sign-up step and checks them before
 * advancing. Pressing next runs validateForm, which stops at the first failing rule and shows a
 * toast for it. On success, email and password are stored in static AppState and the host activity
 * is asked for page 0; the login link asks for page 2. Tapping the email or password field shows a
 * hint toast. Navigation depends on the activity cast to LoginNavigator in onAttach, which also
 * supplies the context for every toast.
 */
package com.zentabex.oasishospital.doctor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LoginNavigator} interface
 * to handle interaction events.
 * Use the {@link SignUpProgressFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SignUpProgressFragment extends Fragment {
    private EditText emailField, passwordField, confirmPasswordField;
    private Button nextButton;
    private TextView loginLinkView;

    private LoginNavigator navigationListener;
    private Activity activity;

    /**
     * Checks rules in order: all fields non-empty, email format, password length, then match, so
     * only the first failure is reported. For example, "abc12" fails the length rule before the
     * match is checked, and "secret1" with confirmation "secret2" fails only on the match.
     */
    private boolean validateForm() {
        boolean isSuccess = false;
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();

        // Spaces count as content here, since fields are not trimmed.
        if (email.length() <= 0 || password.length() <= 0 || confirmPassword.length() <= 0) {
            Toast.makeText(activity, "Please Fill Up All Field", Toast.LENGTH_SHORT).show();
        } else {
            if (!isValidEmail(email)) {
                Toast.makeText(activity, "Please Enter a Valid Email Address.", Toast.LENGTH_SHORT).show();
            } else if (password.length() < 6) {
                Toast.makeText(activity, "Password must be at least 6 character.", Toast.LENGTH_SHORT).show();
            } else if (!password.equals(confirmPassword)) {
                Toast.makeText(activity, "Password Didn't Matched.", Toast.LENGTH_SHORT).show();
            } else {
                isSuccess = true;
            }

        }

        return isSuccess;
    }

    public SignUpProgressFragment() {
        // Required empty public constructor
    }


    /**
     * Stores param1 under "msg" in the arguments Bundle, which the framework keeps across
     * re-creation.
     */
    public static SignUpProgressFragment newInstance(String param1) {
        SignUpProgressFragment fragment = new SignUpProgressFragment();
        Bundle args = new Bundle();
        args.putString("msg", param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sign_up_progress_screen, container, false);

        nextButton = (Button) view.findViewById(R.id.btnSingUpNextProgressScreen);
        emailField = (EditText) view.findViewById(R.id.etEmailProgressScreen);
        passwordField = (EditText) view.findViewById(R.id.etPassProgressScreen);
        confirmPasswordField = (EditText) view.findViewById(R.id.etPassConfirmProgressScreen);

        // Shows a reminder toast when the field is clicked; it uses the activity set in onAttach.
        emailField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "Please Enter Your Email.", Toast.LENGTH_SHORT).show();
            }
        });

        passwordField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "Password must be at least 6 character.", Toast.LENGTH_SHORT).show();
            }
        });

        // Looked up after the hint listeners but before its own listener is set below, so the
        // click handler always has a view to attach to.
        loginLinkView = (TextView) view.findViewById(R.id.switchToLoginTV);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validateForm()) {
                    // Only email and password are stored here; the confirmation is used just for
                    // the match check.
                    AppState.email = emailField.getText().toString();
                    AppState.password = passwordField.getText().toString();
                    // Page 0 and page 2 are resolved by the host activity through LoginNavigator.
                    navigationListener.onPageSelected(0);
                }
            }
        });


        loginLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                navigationListener.onPageSelected(2);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Throws ClassCastException unless the host activity implements LoginNavigator.
        navigationListener = (LoginNavigator) activity;
    }


    public boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

}
