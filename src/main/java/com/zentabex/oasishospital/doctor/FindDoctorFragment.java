package com.zentabex.oasishospital.doctor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zentabex.oasishospital.LoginSignUpActivity;
import com.zentabex.oasishospital.R;
import com.zentabex.oasishospital.support.CustomTypefaceSpan;
import com.zentabex.oasishospital.support.VollyController;
import com.zentabex.oasishospital.support.AppState;
import com.zentabex.oasishospital.support.AppointmentNotifier;
import com.zentabex.oasishospital.support.DepartmentItem;
import com.zentabex.oasishospital.support.DoctorAdapter;
import com.zentabex.oasishospital.support.DoctorInfo;
import com.zentabex.oasishospital.support.StringSpinnerAdapter;
import com.zentabex.oasishospital.support.TextEncoder;
import com.zentabex.oasishospital.support.TypefaceProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment class that handles all tasks related to finding doctors. The
 * user selects the department name, and based on the department ID we fetch
 * the doctor list using api call. After clicking any of the doctors we open an
 * alert dialog box that contains the description of the doctor. That dialog also
 * has a button for getting an appointment. After choosing a date, it prompts
 * the login page and after successfully logging in and confirming, it makes an
 * api call with the appointment request. It shows a toast with the result.
 */
public class FindDoctorFragment extends ListFragment implements AnimationListener {
	private DoctorAdapter doctorAdapter;
	private TextEncoder textEncoder;
	private TypefaceProvider typefaceProvider;
	private Activity activity;
	private ArrayList<DepartmentItem> departments;
	private DoctorInfo selectedDoctor;
	private final int requestCode = 2;
	private String selectedDate;
	private String departmentNameBengali; 
	private String departmentName;
	private Spinner departmentSpinner;

	private RelativeLayout suggestionLayout;
	private RelativeLayout infoLayout;
	private TextView selectDoctor;
	private ArrayList<DoctorInfo> doctors;
	private String[] departmentNames;
	private String[] formattedDates;
	private String designations[];
	private ProgressBar progressBar;
	private int doctorId;
	private int departmentId;
	private String doctorName; 
	private String doctorBiography;
	private String doctorSpecialization;
	private int designationIndex;
	private int userId;
	private Animation fadeOutAnimation;
	private String imageExtension;
	private String doctorImageUrl;
	private String doctorStartTime;
	private String doctorEndTime;
	private String doctorDegreeText = "NULL";
	private String loginOkResult = "login_ok";


	private void loadDepartments() {
		final String url = "http://www.clinic-portal.example/api/OPjhyTRfdesWe8457POkl7845IUHgvcxzSAXDd425PLl458lk5p8P6O4PjhghJXJvcxdSEWD84521LKJnjj458PPOkjhhDSXcv456892POKmjko458PPP5247oopppGTFcdsez789POMNJUGHGT4521pNBCVXZ/6692";
		StringRequest departmentRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					parseDepartments(response);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressBar.setVisibility(View.GONE);
			}
		});
		//Making the network call.
		VollyController.getInstance().addToRequestQueue(departmentRequest, "CLINIC DEPARTMENTS");
	}

	/**
	 * Checks if the user is logged in or not. It does this
	 * by reading the shared preferences and checks if it has
	 * the user_id of any logged in user.
	 * 
	 * @return true if user is logged in else returns false.
	 */
	private boolean isLoggedIn() {
		SharedPreferences settings = activity.getSharedPreferences("hospitalAppPreference", Activity.MODE_PRIVATE);
		userId = settings.getInt("ccs_user_id", Integer.MIN_VALUE);
		return (userId != Integer.MIN_VALUE);
	}

	/**
	 * Starts a login activity
	 */
	private void startLogin() {
		Intent intent = new Intent(activity, LoginSignUpActivity.class);
		intent.putExtra("login", "login");
		startActivityForResult(intent, 1);
	}

	/**
	 * Creates an alert dialog confirming the user wants to get an
	 * appointment from the selected doctor for a particular date.
	 */
	private void showConfirmDialog() { 
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		builder.setMessage("Doctor: " + selectedDoctor.getName() +
				"\nDepartment: " + selectedDoctor.getDepartment() +
				"\nDate: " + selectedDate);
		builder.setTitle("Confirm Request");
		builder.setIcon(activity.getApplicationInfo().icon);
		builder.setCancelable(true);
		builder.setPositiveButton("YES", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String url = buildBookingUrl(selectedDoctor.getId(), userId, selectedDate);
				sendAppointmentRequest(url, selectedDoctor, selectedDate);
				dialog.dismiss();
				progressBar.setVisibility(View.VISIBLE);
			}

		});
		builder.setNegativeButton("NO", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Increments the stored notification count each time an
	 * appointment request has been accepted by the server.
	 */
	private void incrementNotificationCount() {
		SharedPreferences settings = activity.getSharedPreferences("hospitalAppPreference", Activity.MODE_PRIVATE);
		SharedPreferences.Editor settingsEditor = settings.edit();
		int notificationCount = settings.getInt("notification_count", 0);
		notificationCount++;		
		settingsEditor.putInt("notification_count", notificationCount);
		settingsEditor.commit();
	}

	/**
	 * Returns new instance of this Fragment.
	 * 
	 * @param msg : The msg that will be shown
	 * @return new Instance
	 */
	public static FindDoctorFragment newInstance(String msg) {
		FindDoctorFragment fragment = new FindDoctorFragment();
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Builds the url to fetch the availability of doctors
	 * for appointment.
	 * 
	 * @param id : doctor id
	 * @return url
	 */
	private String buildDoctorScheduleUrl(int id) {
		String url = null;
		try {

			String encodedString1 = textEncoder.encrypt(getResources().getString(R.string.random_string_1)); 
			encodedString1 = TextEncoder.toHex(encodedString1);

			String encodedString2 = textEncoder.encrypt(getResources().getString(R.string.random_string_2));
			encodedString2 = TextEncoder.toHex(encodedString2);

			encodedString1 += "/";
			String departmentId = String.valueOf(id); 

			String encodedString3 = textEncoder.encrypt(departmentId);
			encodedString3 = TextEncoder.toHex(encodedString3);

			url = encodedString1 + encodedString2 + "/" + encodedString3;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "http://www.clinic-portal.example/api/Wsd34dSEwe345Re4a2qa2qwsZxsw2aWq123Ssede7yyhGfrt564edewsE34556tggfc148uhy66fr54dxxz78CxZQjTcbnmn6v6c6x4x3z2z3z49xdd/" + url;
	}

	/**
	 * Builds the appointment request url that sends all related data
	 * to the server for making the appointments.
	 * 
	 * @param id: doctor id
	 * @param userId : the id of the logged in user
	 * @param date : The date on which the appointment is required.
	 * @return : Url
	 */
	private String buildBookingUrl(int id, int userId, String date) {
		String doctorId = String.valueOf(id);
		String url = "http://www.clinic-portal.example/api/GCxzsawAQazx145Lm12Jknh214MNbvcxDsewrEddSds14Mnb14Plk125547mNbvgtyvF1258PoonBcvxczSawqer124jmd124t48u8u2g6e94w133ssd8e5e6e6SCXdxZs14A7e5W9/" + doctorId;
		url += "/" + userId + "/" + toApiDate(date);
		return url;
	}

	private void notifyAppointmentRequest(int requestId, DoctorInfo doctor, String date) {
		AppointmentNotifier notifier = new AppointmentNotifier(activity);
		String message = "Request ID:" + requestId + "\n" + doctor.getName() + "\n" + doctor.getDegree() +
				"\n" + doctor.getDesignation() + "\n" +doctor.getDepartment() +"\n";
		notifier.addNotification(requestId, doctor.getId(), message, date, 2);
		incrementNotificationCount();
	}


	/**
	 * Dialog box for doctor detail and get appointment button. 
	 * 
	 * @param doctor : The doctor object containing all related info of
	 * 				   that doctor.
	 */
	private void showDoctorDetails(final DoctorInfo doctor) {
		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(activity);
		View doctorDetailsView = LayoutInflater.from(activity).inflate(R.layout.doctor_detail_alert_layout, null);
		TextView doctorDegree = (TextView) doctorDetailsView.findViewById(R.id.doctorDegreeForDoctorDetailsAlertView); 
		TextView doctorDesignation = (TextView) doctorDetailsView.findViewById(R.id.doctorDesignationForDoctorDetailsAlertView); 
		TextView doctorDepartment = (TextView) doctorDetailsView.findViewById(R.id.doctorDepartmentForDoctorDetailsAlertView);
		TextView doctorBio = (TextView) doctorDetailsView.findViewById(R.id.doctorBioDataForDoctorDetailsAlertView);
		TextView doctorTime = (TextView) doctorDetailsView.findViewById(R.id.doctorTimeForDoctorDetailsAlertView);

		doctorDegree.setText(doctor.getDegree());
		doctorDesignation.setText(doctor.getDesignation());
		doctorDepartment.setText(doctor.getDepartment());
		doctorBio.setText(doctor.getBiography());
		doctorTime.setText("Consulting Time: " + doctor.getStartTime() + " - " + doctor.getEndTime());

		dialog.setView(doctorDetailsView);
		dialog.setTitle(doctor.getName());
		dialog.setIcon(R.drawable.ic_launcher);


		dialog.setPositiveButton("GET APPOINTMENT", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(isLoggedIn()) {
					fetchAvailableDates(doctor);
				} else {
					Toast.makeText(activity, "Please login to get appointment", Toast.LENGTH_SHORT).show();
				}
			}
		});

		dialog.setNegativeButton("OK", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		dialog.setCancelable(true);
		dialog.create().show();
	}

	/**
	 * Sends the appointment request to the server.
	 * 
	 * @param url : url for getting access of hospital database
	 * @param doctor : doctor info
	 * @param date : appointment date.
	 */
	private void sendAppointmentRequest(String url, final DoctorInfo doctor, final String date) {
		//Creating the request and receiving the response from the server.
		StringRequest dateRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				progressBar.setVisibility(View.INVISIBLE);
				if(response != null)
					handleAppointmentResponse(response, doctor, date);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressBar.setVisibility(View.INVISIBLE);
				Toast.makeText(activity, "Request Failed. Try later.", Toast.LENGTH_SHORT).show();
			}
		});

		//Making the network call.
		VollyController.getInstance().addToRequestQueue(dateRequest, "appointment_request");
	}


	private void populateDepartmentSpinner(ArrayList<DepartmentItem> list) {
		departmentNames = new String[list.size()+1];
		for(int i = 0;i < list.size(); i++) {
			SpannableStringBuilder label = new SpannableStringBuilder(list.get(i).getName() + " (" + list.get(i).getNameBengali() + ")");
			label.setSpan(new CustomTypefaceSpan("", typefaceProvider.getTypeface()), 0, label.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			departmentNames[i] = label.toString();
		}
		departmentNames[list.size()] = activity.getResources().getString(R.string.select_department_spinner_text);
		StringSpinnerAdapter spinnerAdapter = new StringSpinnerAdapter(activity, android.R.layout.simple_spinner_item, departmentNames);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		departmentSpinner.setAdapter(spinnerAdapter);
		if(AppState.selectedDepartmentPosition == -1) {
			departmentSpinner.setSelection(departmentNames.length-1);
		} else {
			departmentSpinner.setSelection(AppState.selectedDepartmentPosition);
		}
		progressBar.setVisibility(View.GONE);
	}


	/**
	 * Creates the date picker dialog for selecting date
	 * of appointment. It takes the available dates as String
	 * array and constructs a single choice dialog with that array.
	 * 
	 * @param dates : Available dates for appointment
	 * @param doctor : Doctor object for which need to set appointment
	 * 					to.
	 */
	private void showDatePicker(final String[] dates, final DoctorInfo doctor) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		builder.setTitle("Select Appointment Date For " + doctor.getName());
		builder.setCancelable(true)
		.setSingleChoiceItems(dates, 0, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedDoctor = doctor;
				selectedDate = dates[which];
				startLogin();
				dialog.cancel();
			}

		})
		.setPositiveButton("Cancel", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		builder.create().show();
	}

	/**
	 * Fetches the dates on which the doctor is available
	 * for appointment. At first it builds up the url from the 
	 * doctor id. Then it makes the api call and then
	 * calls the parser method to determine the available dates.
	 * After that it calls the {@link #showDatePicker(String[], DoctorInfo) picker}
	 * method to display the available dates.
	 *  
	 * @param doctor : doctor object.
	 */
	private void fetchAvailableDates(final DoctorInfo doctor) {
		String url = buildDoctorScheduleUrl(doctor.getId());

		//Creating the request and receiving the response from the server.
		StringRequest dateRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(!response.isEmpty()) {
					try {
						showDatePicker(parseDates(response), doctor);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(activity, "Dates not available. Please Try later.",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(activity, "Dates not available. Please Try later.",
						Toast.LENGTH_SHORT).show();
			}
		});

		//Making the network call.
		VollyController.getInstance().addToRequestQueue(dateRequest, "appointment_date_list");
	}

	/**
	 * Parser for parsing the response from server. Response is
	 * json encoded and contains the names of all departments of
	 * the hospital. This method extracts the department name and
	 * stores into an ArrayList.
	 * 
	 * @param response
	 */
	private void parseDepartments(String response) {
		departments = new ArrayList<DepartmentItem>();
		try {
			JSONObject parentJsonObj = new JSONObject(response);
			JSONArray parentJsonArray = parentJsonObj.getJSONArray("item_details");
			for(int i = 0;i < parentJsonArray.length(); i++) {
				departmentId = parentJsonArray.getJSONObject(i).getInt("DepartmentId");
				departmentName = parentJsonArray.getJSONObject(i).getString("DepartmentName");
				departmentNameBengali = parentJsonArray.getJSONObject(i).getString("DepartmentNameBengali");
				DepartmentItem item = new DepartmentItem(departmentId, departmentName, departmentNameBengali);
				departments.add(item);
			}
			populateDepartmentSpinner(departments);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handler for appointment request responses. It reads the
	 * response and depending on the success value generates a toast
	 * telling the user confirmation status.
	 * 
	 * @param response : Response form server
	 * @param doctor 
	 * @param date : the selected date for appointment.
	 */
	private void handleAppointmentResponse(String response, DoctorInfo doctor, String date) {
		try {
			JSONObject parentJsonObj = new JSONObject(response);
			int success = parentJsonObj.getInt("success");
			if(success == 1) {
				int requestId = parentJsonObj.getInt("id");
				Toast.makeText(activity, "Your request ID is:" + requestId + "\nPlease Wait until your request is confirmed." , Toast.LENGTH_LONG).show();
				notifyAppointmentRequest(requestId, doctor, date);
			} else {
				Toast.makeText(activity, "Request Failed. Try later.", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, "Request Failed. Try later.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the list view of doctors. The given ArrayList
	 * is sent to the list adapter for inflating the list view.
	 * 
	 * @param doctors : doctor list
	 */
	private void showDoctorList(ArrayList<DoctorInfo> doctors){ 
		if(getListView().getVisibility() ==  View.INVISIBLE)		
			getListView().setVisibility(View.VISIBLE);
			doctorAdapter = new DoctorAdapter(activity, doctors);
			setListAdapter(doctorAdapter);
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	private void fetchDoctors(String url) {
		//Creating the request and receiving the response from the server.
		StringRequest dateRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					if(!response.isEmpty()) {
						parseDoctors(response);
					} else {
						progressBar.setVisibility(View.INVISIBLE);
						Toast.makeText(activity, "Doctors not available", Toast.LENGTH_SHORT).show();
						getListView().setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressBar.setVisibility(View.GONE);
			}
		});
		//Making the network call.
		VollyController.getInstance().addToRequestQueue(dateRequest, "CLINIC DEPARTMENTS");
	}
	
	private void parseDoctors(String response) {
		doctors = new ArrayList<DoctorInfo>();
		try {
			JSONObject parentJsonObj = new JSONObject(response);
			JSONArray parentJsonArray = parentJsonObj.getJSONArray("item_details");

			for(int i = 0;i < parentJsonArray.length(); i++) {
				doctorId = parentJsonArray.getJSONObject(i).getInt("doctor_id");
				doctorName = Html.fromHtml(parentJsonArray.getJSONObject(i).getString("doctor_name")).toString(); 
				doctorDegreeText = Html.fromHtml(parentJsonArray.getJSONObject(i).getString("doctor_degree")).toString();
				doctorBiography = Html.fromHtml(parentJsonArray.getJSONObject(i).getString("doctor_biography")).toString();
				doctorSpecialization = Html.fromHtml(parentJsonArray.getJSONObject(i).getString("doctor_specilization")).toString();
				designationIndex = parentJsonArray.getJSONObject(i).getInt("doctor_designation"); 
				imageExtension = parentJsonArray.getJSONObject(i).getString("img_ext");
				doctorStartTime = parentJsonArray.getJSONObject(i).getString("doctor_start_time");
				doctorEndTime = parentJsonArray.getJSONObject(i).getString("doctor_end_time");
				doctorImageUrl = "http://www.clinic-portal.example/images/doctor/thumb/" + doctorId + imageExtension;
				DoctorInfo doctor = new DoctorInfo(doctorId, doctorName, departmentNames[departmentSpinner.getSelectedItemPosition()],
						doctorDegreeText, designations[designationIndex], doctorImageUrl, doctorBiography, doctorSpecialization, doctorStartTime, doctorEndTime);

				doctors.add(doctor);
			}
			showDoctorList(doctors);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parser for parsing the response from server. Response is
	 * a date string separated by comma(,). This method extracts
	 * the dates by splitting the response string and stores into
	 * a String array. The array is sorted and then converted into
	 * a better readable format for users.
	 * 
	 * @param response
	 * @return
	 */
	private String[] parseDates(String response) {
		String[] dates = response.split(",");
		formattedDates = new String[dates.length];
		Arrays.sort(dates);

		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM ''yy");

		for(int i = 0;i <  dates.length; i++) { 
			try {
				formattedDates[i] = formatter.format(parser.parse(dates[i]));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return formattedDates;
	}

	/**
	 * Converts readable date to api date format.
	 * 
	 * @param date: Date in readable format
	 * @return : Date in api format.
	 */
	private String toApiDate(String date) {
		String apiDate = null;
		SimpleDateFormat parser = new SimpleDateFormat("EEE, dd MMM ''yy");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		try {
			apiDate = formatter.format(parser.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return apiDate;
	}


	// Inflates the layout and wires up the department spinner and the find doctor button.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_stuffs, container, false);
		suggestionLayout = (RelativeLayout)rootView.findViewById(R.id.stuffSuggestionLayout);
		infoLayout = (RelativeLayout) rootView.findViewById(R.id.stuffLayout);
		selectDoctor = (TextView) rootView.findViewById(R.id.findDoctorBtn);
		departmentSpinner = (Spinner) rootView.findViewById(R.id.department_spinner);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
		fadeOutAnimation.setAnimationListener(this);
		typefaceProvider = new TypefaceProvider(activity);
		designations = activity.getResources().getStringArray(R.array.designation_tree);
		textEncoder = new TextEncoder(); 
		departmentSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The last entry is the "select department" prompt.
				if(position != departments.size()) {
					AppState.selectedDepartmentPosition = position;
					int departmentId = departments.get(position).getId();
					String url = "http://www.clinic-portal.example/api/OPjhyTRfdesWe8457POkl7845IUHgvcxzSYHgfTrdEsWfpKJj745lo9k478hgvCxsAzcdfhhDSXcv456892POKPOIijHgVFDcXdSeWrfvf457k747kmjko458PPP5247oopppGTFcdsez789POMNJUGHGT4521pNBCVXZ/";
					url += departmentId;
					fetchDoctors(url);
					progressBar.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		}); 
		selectDoctor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				suggestionLayout.startAnimation(fadeOutAnimation);
			}
		});
		return rootView;
	}

	// Handles the login result; asks for confirmation after a successful login.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getStringExtra("result");
				if(result.equalsIgnoreCase(loginOkResult)) {
					showConfirmDialog();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
			}
		}
	}

	// Keeps a reference to the host activity.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	// Shows the details of the clicked doctor.
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		DoctorInfo doctor = doctors.get(position);
		showDoctorDetails(doctor);
	}

	// Reloads the departments whenever the visibility hint changes.
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		loadDepartments();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// Remembers the selected department position.
	@Override
	public void onPause() {
		super.onPause();
		AppState.selectedDepartmentPosition = departmentSpinner.getSelectedItemPosition(); 
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		infoLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}	
	
	
	@Override
	public void onDetach() {
		super.onDetach();
	} 
}
