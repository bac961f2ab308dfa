/*
 * Collects name, contact number and address on the first sign-up form and checks them before
 * moving on. When the button is pressed, validateForm reads all three fields and reports problems
 * through toasts. Only if it passes are the values copied into static AppState fields, where they
 * stay for later steps, and the host activity is asked to switch to page 1. A separate link asks
 * for page 2. The host activity, cast to LoginNavigator in onAttach, drives all page changes.
 */
package com.zentabex.oasishospital.doctor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberUtils;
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
 * Use the {@link SignUpFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SignUpFragment extends Fragment {
    private EditText nameField, contactField, addressField;
    private Button submitButton;

    private Activity activity;
    private TextView loginLinkView;
    private LoginNavigator navigationListener;


    /**
     * Returns true only when all three fields are non-empty and the contact passes
     * PhoneNumberUtils.isGlobalPhoneNumber with at least 6 characters. For example, "12345" passes
     * the pattern but has length 5, so it triggers the toast; "5551234" succeeds. A contact the
     * pattern rejects returns false with no toast.
     */
    private boolean validateForm() {
        boolean isSuccess = false;
        String name = nameField.getText().toString();
        String contact = contactField.getText().toString();
        String address = addressField.getText().toString();

        // Text is checked as typed, so an entry of only spaces counts as filled.
        if (name.length() <= 0 || contact.length() <= 0 || address.length() <= 0) {
            Toast.makeText(activity, "Please Fill Up All Field", Toast.LENGTH_SHORT).show();
        } else {
            if (PhoneNumberUtils.isGlobalPhoneNumber(contact)) {
                if (contact.length() < 6) {
                    Toast.makeText(activity, "Enter a Valid Contact Number", Toast.LENGTH_SHORT).show();
                } else {
                    isSuccess = true;
                }
            }
        }

        return isSuccess;
    }

    public SignUpFragment() {
        // Required empty public constructor
    }


    /**
     * Puts param1 under "msg" in the arguments, which survive fragment re-creation.
     */
    public static SignUpFragment newInstance(String param1) {
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putString("msg", param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sign_up_screen, container, false);
        nameField = (EditText) view.findViewById(R.id.etUserFullName);
        contactField = (EditText) view.findViewById(R.id.etContactNumber);
        addressField = (EditText) view.findViewById(R.id.etAddress);
        submitButton = (Button) view.findViewById(R.id.btnSingUp);
        // Page indexes are sent to the host through LoginNavigator; what each index shows is up to
        // the activity.
        loginLinkView = (TextView) view.findViewById(R.id.switchToLoginTV2);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    // Fields are re-read after validation and kept in static AppState, so they
                    // remain for the later sign-up step.
                    AppState.name = nameField.getText().toString();
                    AppState.contactNumber = contactField.getText().toString();
                    AppState.address = addressField.getText().toString();
                    navigationListener.onPageSelected(1);
                }
            }
        });


        loginLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses page 2, the same index the other sign-up form sends from its login link.
                navigationListener.onPageSelected(2);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The cast throws ClassCastException if the host activity does not implement
        // LoginNavigator, so every host must implement it.
        navigationListener = (LoginNavigator) activity;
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
