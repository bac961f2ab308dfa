/*
 * Lets a user pick a date and a doctor, then sends an appointment request to the server. Tapping
 * the appointment button fades out the suggestion panel. When the fade ends, loadDoctors fetches a
 * comma-separated list of dates, and parseDates stores them reformatted in the shared dates array
 * that backs the date pager. The first date, and any date confirmed with the OK button, goes
 * through updateDayLabel, which reduces it to a weekday for loadDoctorsForDate; that call fills
 * the list with the day's doctors. Picking a doctor shows a confirmation dialog, first sending the
 * user through LoginSignUpActivity if no user id is saved. Answering YES sends the request, and on
 * success a notification is posted and a stored counter is incremented.
 */
package com.zentabex.oasishospital.doctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zentabex.oasishospital.LoginSignUpActivity;
import com.zentabex.oasishospital.R;
import com.zentabex.oasishospital.support.AppointmentNotifier;
import com.zentabex.oasishospital.support.CustomTypefaceSpan;
import com.zentabex.oasishospital.support.DatePagerAdapter;
import com.zentabex.oasishospital.support.DoctorAdapter;
import com.zentabex.oasishospital.support.DoctorInfo;
import com.zentabex.oasishospital.support.TypefaceProvider;
import com.zentabex.oasishospital.support.VollyController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentFragment extends ListFragment implements
		View.OnClickListener, Animation.AnimationListener {

	private RelativeLayout appointmentLayout, suggestionLayout, prevButton, nextButton;
	private TextView appointmentButton, dateOkButton, emptyTextView;
	private Animation fadeOutAnimation;
	private ViewPager dateViewPager;
	private Activity activity;
	/**
	 * dates holds one display-formatted date ("EEE, dd MMM ''yy") per server entry and is indexed
	 * by pager position. designations turns the server's numeric designation into a label.
	 */
	private String[] dates, designations;
	private ProgressBar progressBar;
	
	private final int initialValue=0;
	
	/**
	 * Rebuilt by each parseDoctors call for the currently chosen day. selectedIndex points into
	 * this list.
	 */
	private ArrayList<DoctorInfo> doctors;
	/**
	 * userId is overwritten by isLoggedIn from preferences and later becomes part of the request
	 * URL in getSendingAppointmentRequest.
	 */
	private int doctorId, designationIndex, selectedIndex, userId=-1;
	private String doctorName, departmentNameBengali, departmentName, doctorDegree="NULL", biography, 
			specialization, imageExtension, startTime, endTime, doctorImageUrl ;
	
	
	private DoctorAdapter doctorAdapter;
	private String loginOkResult="login_ok";
	/**
	 * Counts consecutive failed date-list loads for the retry limit in loadDoctors. Any response
	 * resets it to 0.
	 */
	private int failedLoads;
	private TypefaceProvider typefaceProvider;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_appointment, container, false);
	
		suggestionLayout = (RelativeLayout) view.findViewById(R.id.appointmentSuggestionLayout);
		appointmentButton = (TextView) view.findViewById(R.id.appointmentBtn);
		dateOkButton = (TextView) view.findViewById(R.id.dateRangeOKBtnForAppointment);
		appointmentLayout = (RelativeLayout) view.findViewById(R.id.appointmentLayout);
		
		// activity was set in onAttach, which runs before onCreateView, so it is available here.
		fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
		fadeOutAnimation.setAnimationListener(this);
		
		dateViewPager = (ViewPager) view.findViewById(R.id.dateTimeViewPager);
		
		prevButton = (RelativeLayout) view.findViewById(R.id.prevBtn);
		nextButton = (RelativeLayout) view.findViewById(R.id.nextBtn);
		
		appointmentButton.setOnClickListener(this);
		dateOkButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		designations = activity.getResources().getStringArray(R.array.designation_tree);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		
		
		emptyTextView = (TextView) view.findViewById(R.id.emptyTV);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 1 matches the startActivityForResult call in onListItemClick. Only a
		// "login_ok" result reopens the dialog, for the doctor already stored in selectedIndex.
		if (requestCode == 1) {
			if (Activity.RESULT_OK == resultCode) {

				if (data.getStringExtra("result").equalsIgnoreCase(loginOkResult)) {
					// Do Action for Login ok;
					showConfirmDialog();

				}
			}

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		
		
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		
		// Saved before the login check so the choice survives the sign-in activity and is still
		// there when onActivityResult calls showConfirmDialog.
		selectedIndex = position;
		if(isLoggedIn()){
			
			showConfirmDialog();
			
		} else {
			
			Toast.makeText(activity, "Please sign in or sign up to get Appointment service",
					Toast.LENGTH_LONG).show();
			
		
		Intent intent = new Intent(activity,LoginSignUpActivity.class);
		intent.putExtra("login", "login");
		startActivityForResult(intent, 1);
		
		}
		
	}
	
	/*
	 * If any user sign in form the app, then it will return true, otherwise
	 * return false
	 */
	private boolean isLoggedIn() {


		// Get saved value from preference
		userId = activity.getSharedPreferences("hospitalAppPreference",
				Activity.MODE_PRIVATE).getInt("ccs_user_id", Integer.MIN_VALUE);

		// Integer.MIN_VALUE is the default given to getInt, so it only comes back when no
		// "ccs_user_id" has been stored.
		if (userId == Integer.MIN_VALUE) {

			// No data found!
			return false;

		} else {

			
			// User ID is found
			return true;
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// Hides the arrow that cannot move further. For example, with 5 dates, page 0 hides prev,
		// page 4 hides next, and pages 1 to 3 show both. Pages only exist once loadDoctors has
		// built the adapter from dates, so dates is set whenever this runs.
		dateViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				if(position==0){
					prevButton.setVisibility(View.INVISIBLE);
					nextButton.setVisibility(View.VISIBLE);
				} else if(position==dates.length-1) {
					nextButton.setVisibility(View.INVISIBLE);
					prevButton.setVisibility(View.VISIBLE);
				} else {
					
					if(prevButton.getVisibility()!= View.VISIBLE)
						prevButton.setVisibility(View.VISIBLE);
					
					if(nextButton.getVisibility()!= View.VISIBLE)
						nextButton.setVisibility(View.VISIBLE);
					
					
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	}
	public static AppointmentFragment newInstance(String msg) {
		AppointmentFragment fragment = new AppointmentFragment();
		Bundle args = new Bundle();
		args.putString("msg", msg);
		fragment.setArguments(args);
		return fragment;
	}
	
	
	
	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()){
		
		case R.id.appointmentBtn:
			// Only starts the fade. Loading begins in onAnimationEnd, once the panel has faded.
			suggestionLayout.startAnimation(fadeOutAnimation);
			break;
			
		case R.id.nextBtn:
			
			if(dates!=null)
				dateViewPager.setCurrentItem(dateViewPager.getCurrentItem()+1);
			break;
			
		case R.id.prevBtn:
			
			dateViewPager.setCurrentItem(dateViewPager.getCurrentItem()-1);
			break;
			
		case R.id.dateRangeOKBtnForAppointment:
			
			// Reloads doctors for the date on the page currently shown.
			if(dates!=null && dates.length > 0)
				updateDayLabel(dates[dateViewPager.getCurrentItem()]);
			
			break;
			
		}
		
		
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
		// The layout and spinner are shown before loadDoctors starts, so the user sees progress
		// while dates load.
		appointmentLayout.setVisibility(View.VISIBLE);
		
		progressBar.setVisibility(View.VISIBLE);
		
		loadDoctors();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
private void loadDoctors() 
{

String url="http://www.clinic-portal.example/app/VcxdEr1425Pkmkm12455457POkl7845IUHgvxzSYHgfTrdEDCxsEwsd4254MKnBhh14NbvgRewWza1425455RfxdSzasWqxcXdd966XdSeWrfvf457k747kmjko458P5247oopppGTFcdsez789POM2364BVcfrdC/31"; 

	StringRequest ccsDoctorRequest = new StringRequest (
			Request.Method.GET, url,

			new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {

					if (response != null) {

						try {

							// Any response counts as success for the retry logic, even if parsing
							// fails below.
							failedLoads = 0;
							parseDates(response);
							
							// The adapter is built after parseDates so the pager has exactly one
							// page per date.
							DatePagerAdapter datePagerAdapter = new DatePagerAdapter(activity, dates);
							dateViewPager.setAdapter(datePagerAdapter);
							// Loads doctors for the first date at once, so the list is filled
							// without pressing OK.
							updateDayLabel(dates[0]);
							
							progressBar.setVisibility(View.INVISIBLE);
							
						} catch (Exception e) {
							e.printStackTrace();
							progressBar.setVisibility(View.INVISIBLE);
						}

					}

				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

					// Retry twice at most, then say that the dates could not be loaded
					if (++failedLoads < 3) {
						loadDoctors();
					} else {
						progressBar.setVisibility(View.INVISIBLE);
						Toast.makeText(activity, "Network Error", Toast.LENGTH_SHORT).show();
					}
				}
			});

	// 5 s first timeout and up to 5 retries inside Volley. With multiplier 1.0, Volley doubles the
	// timeout on each retry (5 s, 10 s, 20 s...).
	ccsDoctorRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 1.0f));

	VollyController.getInstance().addToRequestQueue(
			ccsDoctorRequest, "appointment_date_list");

}



private String[] parseDates(String result) {
	
	// Each comma-separated piece is trimmed and parsed in US English. For example, "Mon Jan 05
	// 2015" becomes "Mon, 05 Jan '15"; the doubled quote prints a literal apostrophe. An entry
	// that fails to parse is left null.
	String[] serverDates = result.split(",");
	
	// Replaces the field, so the result is available to the pager and dialogs even though callers
	// ignore the return value.
	dates = new String[serverDates.length];
	
	
	SimpleDateFormat serverFormat = new SimpleDateFormat(
			"EEE MMM dd yyyy", Locale.US);
	SimpleDateFormat displayFormat = new SimpleDateFormat(
			"EEE, dd MMM ''yy");
	
	
	for (int i = 0; i < serverDates.length; i++) {
		
		try {
			dates[i] = displayFormat.format(serverFormat
							.parse(serverDates[i].trim()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	return dates;
}

private void showConfirmDialog() {
	
	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	
	
	// Needs doctors loaded and selectedIndex set. The date shown is whichever pager page is
	// current, not necessarily the one last confirmed with OK.
	builder.setMessage("Doctor: "+doctors.get(selectedIndex).getName()
			+"\n"+"Department: "+ doctors.get(selectedIndex).getDepartment()
			+"\n"+"Date: "+ dates[dateViewPager.getCurrentItem()]
			+"\n"+"Consulting TIme: "+doctors.get(selectedIndex).startTime
			+" - "+doctors.get(selectedIndex).endTime);
	
	builder.setTitle("Confirm Request");
	builder.setIcon(activity.getApplicationInfo().icon);
	builder.setCancelable(true);
	
	// The spinner shown here is hidden by either listener in sendRequest.
	builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			sendRequest();
			
			dialog.dismiss();
			progressBar.setVisibility(View.VISIBLE);
		}

		
	});
	
	
	builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			dialog.dismiss();
			
		}

		
	});
	
	
	builder.create().show();
}


private void sendRequest() {
	
	String reqString = getSendingAppointmentRequest();
	
	StringRequest ccsAppConfirmReq = new StringRequest (
			Request.Method.GET, reqString,

			new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					
					progressBar.setVisibility(View.INVISIBLE);

					if (response != null) 
						handleRequestResponse(response);
					
				
					
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

					progressBar.setVisibility(View.INVISIBLE);
					Toast.makeText(activity, "Request Failed. Try later.", Toast.LENGTH_SHORT).show();
					
				}
			});

	
	VollyController.getInstance().addToRequestQueue(
			ccsAppConfirmReq, "appointment_request");


}



private String getSendingAppointmentRequest() {
	
	// The doctor comes from selectedIndex and the date from the current pager page. userId is the
	// value read by the last isLoggedIn call.
	int docId = doctors.get(selectedIndex).getId();
	String date = toIsoDate(dates[dateViewPager.getCurrentItem()]);
	String leadUrl=
	"http://www.clinic-portal.example/app/GCxzsawAQazx145Lm12Jknh214MNbvcxDsewrEddSds14Mnb14Plk125547mNbvgtyvF1258PoonBcvxczSawqer124jmd124t48u8u2g6e94w133ssd8e5e6e6SCXdxZs14A7e5W9/";
	// Path segments are doctor id, user id and ISO date. For example, doctor 12, user 7 and "Mon,
	// 05 Jan '15" give ".../12/7/2015-01-05".
	return leadUrl+docId+"/"+userId+"/"+date;
}

private String toIsoDate(String dateString) {
	
	String date=null;
	SimpleDateFormat displayFormat = new SimpleDateFormat(
			"EEE, dd MMM ''yy");
	
	SimpleDateFormat isoFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.US);
	
	try {
		// Reverses the display format used in parseDates; both use the default locale, so the
		// round trip matches on the same device. Returns null if the text cannot be parsed.
		date = isoFormat.format(displayFormat.parse(dateString));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	return date;
}

private void incrementNotificationCount() {
	
	// Get saved value from preference
			SharedPreferences preferences = activity.getSharedPreferences(
					"hospitalAppPreference", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			
			// Read, increment, write, starting from 0 when no count is saved. commit writes
			// synchronously.
			int notificationCount = preferences.getInt("notification_count", 0);
			notificationCount++;
			editor.putInt("notification_count", notificationCount);
			editor.commit();
}


private void handleRequestResponse(String response) {
	
	JSONObject responseObj;
	
	int success, requestId;
	try {
		responseObj = new JSONObject(response);
	
	// Expects a JSON object with an integer "success". A missing key or non-JSON text throws and
	// ends in the failure toast.
	success = responseObj.getInt("success");
	
	// Only 1 counts as accepted; then "id" must hold the request id.
	if(success==1){
		
		requestId =responseObj.getInt("id");
		Toast.makeText(activity, "Your request ID is:"+requestId+"\nPlease Wait until your request is confirmed.", Toast.LENGTH_LONG).show();
		
		sendRequestNotice(requestId);
		
		
	} else {
		
		Toast.makeText(activity, "Request Failed. Try later.", Toast.LENGTH_SHORT).show();
		
	}
	
	} catch (JSONException e) {
		e.printStackTrace();
		Toast.makeText(activity, "Request Failed. Try later.", Toast.LENGTH_SHORT).show();
	}

	
}


private void sendRequestNotice(int requestId) {
	
	AppointmentNotifier appointmentNotifier = new AppointmentNotifier(activity);
	
	// The message lists request id, doctor name, degree, designation and department on separate
	// lines, followed by the current pager date.
	appointmentNotifier.sendNotification(requestId, doctors.get(selectedIndex).getId(), "Request ID:"+requestId+"\n"
	+doctors.get(selectedIndex).getName()+"\n"
	+doctors.get(selectedIndex).getDegree()+"\n"
	+doctors.get(selectedIndex).getDesignation()+"\n"
	+doctors.get(selectedIndex).getDepartment()+"\n",
	dates[dateViewPager.getCurrentItem()],2);
	
	
	
	
	
	// The stored count grows only after a request was accepted and its notification sent.
	incrementNotificationCount();
}

private void updateDayLabel(String date) {

			// An empty date is skipped. Otherwise the display date is reduced to its English
			// weekday, e.g. "Mon, 05 Jan '15" becomes "Mon", and loadDoctorsForDate is called with
			// it.
			if(!date.isEmpty()){
		
					SimpleDateFormat displayFormat = new SimpleDateFormat(
							"EEE, dd MMM ''yy");
					
					SimpleDateFormat dayFormat = new SimpleDateFormat(
							"EEE", Locale.US);
					
					try {
						
						loadDoctorsForDate(dayFormat.format(displayFormat
								.parse(date)));
						
					} catch (ParseException e) {
						e.printStackTrace();
					}
				
					
			}
	
}

public void loadDoctorsForDate(final String dateStr) {

	progressBar.setVisibility(View.VISIBLE);
	emptyTextView.setVisibility(View.INVISIBLE);
	String leadUrl = 
			"http://www.clinic-portal.example/app/KhiiU7GYtgTgty421LkJJnBhYrREsD1458TFcxSWzAqwlOOiNbHgFggfFgHh41nBCdseWesxsBG1254nBVCXzsxC21km44lnjg5P8H52R1WXCSzxzs125478PLB5421147lKMnhb45/";
	
	// The day goes straight into the path, e.g. lead URL plus "Mon".
	String url=leadUrl+dateStr; 

	StringRequest ccsDoctorRequest = new StringRequest (
			Request.Method.GET, url,

			new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {

					if (response != null) {

						try {

							progressBar.setVisibility(View.INVISIBLE);
							
							// Whether the raw text contains "item_details" decides between showing
							// the list and the empty message.
							if(response.contains("item_details")){
							
								// The list only needs showing again if an earlier empty result hid
								// it.
								if(getListView().getVisibility() == View.INVISIBLE){
									
									getListView().setVisibility(View.VISIBLE);
									
									emptyTextView.setVisibility(View.INVISIBLE);
								}
								
								parseDoctors(response);
							
							} else {
								
								getListView().setVisibility(View.INVISIBLE);
								emptyTextView.setVisibility(View.VISIBLE);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

					// Unlike loadDoctors, a failure here is not retried beyond Volley's own retry
					// policy.
					progressBar.setVisibility(View.INVISIBLE);
					Toast.makeText(activity, "Network Error", Toast.LENGTH_SHORT).show();
				}
			});

	
	
	ccsDoctorRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 1.0f));

	VollyController.getInstance().addToRequestQueue(
			ccsDoctorRequest, "appointment_doctor_list");
}

private void parseDoctors(String response) {
	
	// A new list each call, so the previous day's doctors are dropped.
	doctors=new ArrayList<DoctorInfo>();
	typefaceProvider = new TypefaceProvider(activity);
	
	JSONObject jObj = null;
	try {
		jObj = new JSONObject(response);
	
	
	JSONArray jArray = jObj.getJSONArray("item_details");
	
	for (int i=0 ; i<jArray.length(); i++){
		
		

		doctorId = jArray.getJSONObject(i).getInt("doctor_id");
		doctorName = jArray.getJSONObject(i).getString("doctor_name");
		
		departmentName = jArray.getJSONObject(i).getString("DepartmentName");
		departmentNameBengali = jArray.getJSONObject(i).getString("DepartmentNameBengali");
		
		// The department text is combined as "English (Bengali)".
		SpannableStringBuilder builder = new SpannableStringBuilder(departmentName+" ("+departmentNameBengali+")");

	    builder.setSpan(new CustomTypefaceSpan("", typefaceProvider.getTypeface()), 
	    		0, builder.length(),
	    		Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    
		doctorDegree = jArray.getJSONObject(i).getString("doctor_degree");
		// Used as an index into designations, so it must be within that array's range or the
		// lookup throws.
		designationIndex= jArray.getJSONObject(i).getInt("doctor_designation");
		biography = jArray.getJSONObject(i).getString("doctor_biography");
		specialization = jArray.getJSONObject(i).getString("doctor_specilization");
		imageExtension = jArray.getJSONObject(i).getString("img_ext");

		startTime = jArray.getJSONObject(i).getString("doctor_start_time");
		endTime = jArray.getJSONObject(i).getString("doctor_end_time");
		
		// Doctor id followed by img_ext; for example, id 12 with ".jpg" gives ".../thumb/12.jpg".
		doctorImageUrl="http://www.clinic-portal.example/images/doctor/thumb/"+doctorId+imageExtension;
		
		
		
		
		DoctorInfo doctorsItem = new DoctorInfo(doctorId, doctorName, builder.toString(), doctorDegree, 
				designations[designationIndex], doctorImageUrl, biography, 
				specialization, startTime, endTime);
		
		doctors.add(doctorsItem);
		
		showDoctors(doctors);
		
	}
	
	} catch (JSONException e) {
		e.printStackTrace();
	}

	
}

private void showDoctors(ArrayList<DoctorInfo> doctorList) {
	
	 // Each call replaces the list's adapter with one over the given list.
	 doctorAdapter = new DoctorAdapter(activity, doctorList, true);
	
	setListAdapter(doctorAdapter);

			
}



}
