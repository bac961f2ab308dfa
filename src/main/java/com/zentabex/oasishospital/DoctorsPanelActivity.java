/*
 * Shows a signed-in doctor's profile and the appointments booked with them in a chosen date range,
 * and lets the doctor move an appointment to another status. When preferences hold a doctor id,
 * onCreate starts two Volley requests: one for the doctor's details, drawn by showDoctorDetails,
 * and one for appointments. For appointments, searchAppointments turns the shown dates into
 * yyyy-MM-dd, fetchAppointments sends them and parseAppointments rebuilds the list behind the
 * ListView. Tapping a row opens a dialog whose choice calls changeStatus, which reruns the search
 * on success. Each request URL is a fixed base plus segments, each encrypted with urlCipher and
 * hex-encoded.
 */
package com.zentabex.oasishospital;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.zentabex.oasishospital.support.VollyController;
import com.zentabex.oasishospital.support.AppointmentInfo;
import com.zentabex.oasishospital.support.AppointmentListAdapter;
import com.zentabex.oasishospital.support.TextEncoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorsPanelActivity extends BaseActivity
{
    private ImageLoader imageLoader;
    private NetworkImageView thumbnailView;
    private TextView doctorNameView,doctorDegreeView,doctorDesignationView,doctorDepartmentView;
    /**
     * Display format shared by the two date views, the picker dialogs and the search: weekday,
     * two-digit day, short month name, then a literal apostrophe (written '' in the pattern) and a
     * two-digit year. Text in the date views must keep this shape or every parse below throws
     * ParseException.
     */
    private SimpleDateFormat dateFormat;
    private String[] designations;
    private SharedPreferences preferences;
    private int appointmentId,appointmentNumber,appointmentStatus;
    /**
     * Each status is a single digit, 0 to 2, that also indexes statusLabels, so removing the
     * current digit from this string leaves exactly the two other choices.
     */
    private String statusCodes="012";
    private String [] statusLabels={"PENDING","CONFIRM","CANCEL"};
    private String patientName,patientContact,patientAddress,appointmentDoctor,appointmentDate;
    private TextEncoder urlCipher;
    private ProgressBar progressView;
    private RelativeLayout dateStartLayout,dateEndLayout;
    private TextView dateStartView;
    private TextView dateEndView;
    private TextView dateRangeOkButton;
    /**
     * pickerMode records which date the open picker edits (0 start, 1 end); it is set before the
     * dialog opens and read later by DateSetListener.
     */
    private int pickerYear,pickerMonth,pickerDay,pickerMode;
    private ListView appointmentList;
    /**
     * Replaced with a fresh list by each parseAppointments call; row positions in the ListView
     * index into it.
     */
    private ArrayList<AppointmentInfo> appointments;
    private TextView noAppointmentView;
    /**
     * Reused for every row tap; it holds the two status codes offered in the dialog, in ascending
     * order.
     */
    private int [] selectedStatus=new int[2];
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_doctors_panel);
        getSupportActionBar().setSubtitle(getResources().getString(R.string.activity_doctor_panel_subtitle_string));
        doctorNameView= (TextView) findViewById(R.id.doctorNameForDoctorPanel);
        doctorDegreeView=(TextView)findViewById(R.id.doctorDegreeForDoctorPanel);
        doctorDesignationView=(TextView)findViewById(R.id.doctorDesignationForDoctorPanel);
        doctorDepartmentView=(TextView)findViewById(R.id.doctorDepartmentForDoctorPanel);
        thumbnailView=(NetworkImageView)findViewById(R.id.thumbImageViewForDoctorPanel);
        dateStartLayout=(RelativeLayout)findViewById(R.id.dateStartView);
        dateEndLayout=(RelativeLayout)findViewById(R.id.dateEndView);
        dateStartView=(TextView)findViewById(R.id.dateStartValueTV);
        dateEndView=(TextView)findViewById(R.id.dateEndValueTV);
        dateRangeOkButton=(TextView)findViewById(R.id.dateRangeOKBtn);
        appointmentList=(ListView)findViewById(R.id.listViewForDoctorPanel);
        progressView=(ProgressBar)findViewById(R.id.progressBar);
        noAppointmentView=(TextView)findViewById(R.id.noAppointmentTV);
        dateFormat=new SimpleDateFormat("EEE, dd MMM ''yy");
        preferences=getSharedPreferences("hospitalAppPreference", MODE_PRIVATE);
        designations=getResources().getStringArray(R.array.designation_tree);
        urlCipher=new TextEncoder();
        dateRangeOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noAppointmentView.setVisibility(View.INVISIBLE);
                try {
                    // If the start date is after the end date, the end is pulled up to the start,
                    // so the search covers that single day instead of an inverted range.
                    if (dateFormat.parse(dateStartView.getText().toString())
                            .compareTo(dateFormat.parse(dateEndView.getText().toString())) > 0) {
                        dateEndView.setText(dateStartView.getText().toString());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                searchAppointments(dateStartView.getText().toString(), dateEndView.getText().toString());
            }
        });

        dateStartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pickerMode=0;
                    showDatePicker(0);
                } catch (ParseException e) {
                    e.printStackTrace();

                }
            }
        });

        dateEndLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pickerMode=1;
                    showDatePicker(1);
                } catch (ParseException e) {
                    e.printStackTrace();

                }
            }
        });

        appointmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the two status codes other than the current one become the dialog choices
                String remainingCodes=statusCodes.replace(String.valueOf(appointments.get(position).getAppointmentStatus()),"");
                // The two remaining digits are read as one number and split. For current status 1,
                // "012" becomes "02", parsed as 2, giving 0 and 2; for status 0 it gives 1 and 2.
                selectedStatus[0]=Integer.parseInt(remainingCodes)/10;
                selectedStatus[1]=Integer.parseInt(remainingCodes)%10;
                showStatusDialog(selectedStatus,appointments.get(position).getAppointmentNumber(),preferences.getInt("ccs_user_id",-1),appointments.get(position).getAppointmentStatus());
            }
        });

        // With -1, meaning no stored doctor id, nothing is fetched and the panel stays empty.
        if(preferences.getInt("ccs_doctor_id",-1)!=-1)
        {
            fetchDoctorInfo(preferences.getInt("ccs_doctor_id",-1));
            searchAppointments(dateStartView.getText().toString(),dateEndView.getText().toString());
        }

    }



    /**
     * Mode 0 opens the picker on the start date and mode 1 on the end date, each starting from the
     * date shown in its view. On API 11 and later, selection is bounded below by a fixed earliest
     * date and above by 30 days after today.
     */
    private void showDatePicker(int mode) throws ParseException {
        if(mode==0)
        {
            Date startDate=dateFormat.parse(dateStartView.getText().toString());
            Calendar c = Calendar.getInstance();
            c.setTime(startDate);
            pickerYear = c.get(Calendar.YEAR);
            pickerMonth = c.get(Calendar.MONTH);
            pickerDay = c.get(Calendar.DAY_OF_MONTH);
            Date minDate=dateFormat.parse("Wed, 01 Oct '14");
            DatePickerDialog date = new DatePickerDialog(this,new DateSetListener(), pickerYear, pickerMonth, pickerDay);
            date.setTitle("From Date:");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE,30);
                date.getDatePicker().setMinDate(minDate.getTime());
                date.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            }
            date.show();
        }
        else
        {
            Date endDate=dateFormat.parse(dateEndView.getText().toString());
            Calendar c = Calendar.getInstance();
            c.setTime(endDate);
            pickerYear = c.get(Calendar.YEAR);
            pickerMonth = c.get(Calendar.MONTH);
            pickerDay = c.get(Calendar.DAY_OF_MONTH);
            Date minDate=dateFormat.parse("Wed, 01 Oct '14");
            DatePickerDialog date = new DatePickerDialog(this, new DateSetListener(), pickerYear, pickerMonth, pickerDay);
            date.setTitle("To Date:");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE,30);
                date.getDatePicker().setMinDate(minDate.getTime());
                date.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            }
            date.show();
        }

    }




    /**
     * The result arrives asynchronously on the Volley listener; parsing failures are only printed,
     * and network errors only logged, so the header views keep their previous text.
     */
    private void fetchDoctorInfo(final int doctorId)
    {
        final String doctorUrl=buildDoctorUrl(doctorId);
        StringRequest doctorRequest=new StringRequest(Request.Method.GET, doctorUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    showDoctorDetails(response, doctorId);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Register Response", "Error: " + error.getMessage());
            }
        });
        VollyController.getInstance().addToRequestQueue(doctorRequest, "TAG DOCTOR INFO URL");
    }




    /**
     * status is the new code, appointmentStatus the current one; both go into the URL. A response
     * containing "true" counts as success and triggers a fresh search, and that search's response
     * hides the progress bar. Any other response, or a network error, hides it here instead.
     */
    private void changeStatus(final int status, final int appointmentId, final int userId, final int appointmentStatus)
    {
        progressView.setVisibility(View.VISIBLE);
        String newStatusUrl=buildChangeAppointmentStatusUrl(status,appointmentId,userId,appointmentStatus);
        Log.v("urls",newStatusUrl);
        StringRequest appointmentRequest=new StringRequest(Request.Method.GET, newStatusUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if(response.contains("true"))
                {
                    searchAppointments(dateStartView.getText().toString(), dateEndView.getText().toString());
                    Toast.makeText(DoctorsPanelActivity.this,"Status updated",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    progressView.setVisibility(View.INVISIBLE);
                    Toast.makeText(DoctorsPanelActivity.this,"Status not updated for appointment id "+appointmentId,Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressView.setVisibility(View.INVISIBLE);
            }
        });
        VollyController.getInstance().addToRequestQueue(appointmentRequest, "TAG DOCTOR APPOINTMENT LIST URL");
    }





    /**
     * Only the first element of item_details is used. doctor_designation is an index into the
     * designation_tree resource array, and the thumbnail address joins a fixed image folder, the
     * doctor id and the returned file extension.
     */
    private void showDoctorDetails(String response, int doctorId)
    {
        JSONArray doctorArray;
        try {
            JSONObject jsonObj=new JSONObject(response);
            doctorArray = jsonObj.getJSONArray("item_details");

            doctorNameView.setText(doctorArray.getJSONObject(0).getString("doctor_name"));
            doctorDegreeView.setText(doctorArray.getJSONObject(0).getString("doctor_degree"));
            doctorDesignationView.setText(designations[doctorArray.getJSONObject(0).getInt("doctor_designation")]);
            doctorDepartmentView.setText(doctorArray.getJSONObject(0).getString("add_page_name"));
            loadThumbnail("http://www.hospital.example/images/doctor/thumb/"+ doctorId +doctorArray.getJSONObject(0).getString("img_ext"));


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }




    /**
     * Converts both display dates to yyyy-MM-dd with Locale.US so the server gets ASCII digits. If
     * either date fails to parse, no request is sent and the progress bar stays visible.
     */
    private void searchAppointments(String startDate, String endDate)
    {
        progressView.setVisibility(View.VISIBLE);
        noAppointmentView.setVisibility(View.INVISIBLE);
        SimpleDateFormat sqlDateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            fetchAppointments(sqlDateFormat.format(dateFormat.parse(startDate)), sqlDateFormat.format(dateFormat.parse(endDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }



    }

    private void showAppointments(ArrayList<AppointmentInfo> appointments) {

        AppointmentListAdapter listAdapter=new AppointmentListAdapter(getApplicationContext(),appointments);
        appointmentList.setAdapter(listAdapter);
    }


    /**
     * Picking a list item applies that status at once and closes the dialog. appId carries the
     * appointment's current status. The positive button, labelled Cancel, only closes the dialog.
     */
    private void showStatusDialog(final int statusIds[], final int appointmentId, final int userId,final int appId)
    {
        String [] dialogLabels={statusLabels[statusIds[0]],statusLabels[statusIds[1]]};
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Change Status:"+"Appointment ID "+appointmentId);
        builder.setCancelable(true).setSingleChoiceItems(dialogLabels, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                changeStatus(statusIds[which],appointmentId,userId,appId);
                dialog.cancel();
            }

        }).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }









    /**
     * The segments are fixed resource strings and the doctor id, each encrypted and hex-encoded.
     * If encryption throws, the method returns null.
     */
    private String buildDoctorUrl(int doctorId)
    {
        String returnUrl=null;
        try {
            returnUrl="http://www.hospital.example/app/esWSA744pLK2u8N9Q4zSWE14kNHVgf545sxSxd43sx09vcc213xzsAqwfgghCxzLo09uhbhB7g8h1g3Fgffr4532wsdE432xzc7964edfCvbhyt554wsdAwzq14pm56N8bvcxF6545//"+TextEncoder.toHex(urlCipher.encrypt(getResources().getString(R.string.random_string_1)))+"/"+ TextEncoder.toHex(urlCipher.encrypt(String.valueOf(doctorId)))+"/"+ TextEncoder.toHex(urlCipher.encrypt(getResources().getString(R.string.random_string_5)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnUrl;
    }


    private void loadThumbnail(String url)
    {
        // The shared ImageLoader is fetched lazily on the first thumbnail and kept for later
        // calls.
        if(imageLoader==null)
            imageLoader= VollyController.getInstance().getImageLoader();
        thumbnailView.bringToFront();
        thumbnailView.setImageUrl(url, imageLoader);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {

            // The action bar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;

            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }




    /**
     * Builds eight slash-separated, encrypted and hex-encoded segments in a fixed order: resource
     * strings 1, 2, 1, the doctor id, resource string 3, the start date, resource string 5, then
     * the end date. Dates must already be in yyyy-MM-dd.
     */
    private String buildAppointmentUrl(int doctorId, String startDate, String endDate)
    {
        String appendix=null;
        try {
            appendix=TextEncoder.toHex(urlCipher.encrypt(getResources().getString(R.string.random_string_1)))+"/"+
                    TextEncoder.toHex(urlCipher.encrypt(getResources().getString(R.string.random_string_2)))+"/"+
                    TextEncoder.toHex(urlCipher.encrypt(getResources().getString(R.string.random_string_1)))+"/"+
                    TextEncoder.toHex(urlCipher.encrypt(String.valueOf(doctorId)))+"/"+
                    TextEncoder.toHex(urlCipher.encrypt(getResources().getString(R.string.random_string_3)))  +"/"+
                    TextEncoder.toHex(urlCipher.encrypt(startDate))+"/"+
                    TextEncoder.toHex(urlCipher.encrypt(getResources().getString(R.string.random_string_5)))+"/"+
                    TextEncoder.toHex(urlCipher.encrypt(endDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String doctorAppointmentUrl="http://www.hospital.example/app/erDSxzz78DSe34ESeQ98uHyygXCzawq13545tgFcbvbNjmkOiuyrEdszAqasdDdfh74LkmNbvcXdxZsa34edSw23SsawQ344455RFffGghhhh/"+appendix;
        return doctorAppointmentUrl;
    }


    private void fetchAppointments(String startDate, String endDate)
    {
        // The doctor id is read again from preferences at request time rather than held in a
        // field.
        final String appointmentUrl=buildAppointmentUrl(preferences.getInt("ccs_doctor_id",-1),startDate,endDate);
        StringRequest appointmentRequest=new StringRequest(Request.Method.GET, appointmentUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("ress",response);
                try {
                    progressView.setVisibility(View.INVISIBLE);
                    // Exceptions from parsing or display are caught so a bad response cannot crash
                    // the listener; the progress bar is already hidden by then.
                    parseAppointments(response);

                    if(appointments.size()>0)
                    {
                        Toast.makeText(DoctorsPanelActivity .this,appointments.size()+" Request Found",Toast.LENGTH_LONG).show();
                        showAppointments(appointments);
                        appointmentList.setVisibility(View.VISIBLE);
                    }
                    else
                    {noAppointmentView.setVisibility(View.VISIBLE);
                        appointmentList.setVisibility(View.INVISIBLE);}

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressView.setVisibility(View.INVISIBLE);
                noAppointmentView.setVisibility(View.VISIBLE);
            }
        });
        VollyController.getInstance().addToRequestQueue(appointmentRequest, "TAG DOCTOR APPOINTMENT LIST URL");
    }




    /**
     * appointmentId and the other row fields act as scratch variables for each item. If a JSON
     * error occurs partway, the list keeps the rows parsed before it, which may be none.
     */
    private void parseAppointments(String response) {
        appointments=new ArrayList<AppointmentInfo>();
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray appsArray = jsonObj.getJSONArray("item_details");
            for(int i = 0; i < appsArray.length(); i++)
            {
                appointmentId=appsArray.getJSONObject(i).getInt("id");
                appointmentNumber=  appsArray.getJSONObject(i).getInt("doctor_app_id");
                appointmentStatus=appsArray.getJSONObject(i).getInt("doctor_app_status");
                patientName=appsArray.getJSONObject(i).getString("user_full_name");
                patientContact=appsArray.getJSONObject( i).getString("contact");
                patientAddress=appsArray.getJSONObject(i).getString("user_address");
                appointmentDoctor=appsArray.getJSONObject( i).getString("doctor_app_doc");
                appointmentDate=appsArray.getJSONObject(i).getString("doctor_app_date");

                AppointmentInfo appointment=new AppointmentInfo(appointmentId,appointmentNumber,appointmentStatus,patientName,patientContact,patientAddress,appointmentDoctor,appointmentDate);
                appointments.add(appointment);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Encodes, in order: the new status, resource strings 3 and 1, the appointment number, the
     * user id, resource string 5, the current status and resource string 2.
     */
    private String buildChangeAppointmentStatusUrl(int status, int appoId, int userId, int currentStatus)
    {
        String appendix=null;
        try {
            appendix=TextEncoder.toHex(urlCipher.encrypt(String.valueOf(status)))+"/"+
                     TextEncoder.toHex(urlCipher.encrypt(getResources().getString(R.string.random_string_3)))+"/"+
                     TextEncoder.toHex(urlCipher.encrypt(getResources().getString(R.string.random_string_1)))+"/"+
                     TextEncoder.toHex(urlCipher.encrypt(String.valueOf(appoId)))+"/"+
                     TextEncoder.toHex(urlCipher.encrypt(String.valueOf(userId)))+"/"+
                     TextEncoder.toHex(urlCipher.encrypt(getResources().getString(R.string.random_string_5)))+"/"+
                     TextEncoder.toHex(urlCipher.encrypt(String.valueOf(currentStatus)))+"/"+
                     TextEncoder.toHex(urlCipher.encrypt(getResources().getString(R.string.random_string_2)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        String statusChangeUrl="http://www.hospital.example/app/UHvgvcXSE754wsw34eRedx43mNBvcXZsdsdfGF676544Deswa21qaq123AqaaZxasDcxzXcvbnNMjuugTtfr456sw2aQ2w2Qa/"+appendix;
        return statusChangeUrl;
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs after onCreate and on every return to the screen, resetting both dates to today and
        // discarding any range the user picked earlier.
        SimpleDateFormat dateFormat=new SimpleDateFormat("EEE, dd MMM ''yy");
        String today=dateFormat.format(new Date());
        dateStartView.setText(today);
        dateEndView.setText(today);
    }

    class DateSetListener implements DatePickerDialog.OnDateSetListener
    {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            pickerYear=year;
            // DatePicker months count from 0, so 1 is added before parsing as yyyy-MM-dd. For
            // example, year 2015, month 2 and day 7 give "2015-3-7", which SimpleDateFormat reads
            // as 7 March.
            pickerMonth=month+1;
            pickerDay=day;

            SimpleDateFormat sqlDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            // pickerMode, set when the picker was opened, decides whether the start or end view
            // receives the date.
            if(pickerMode==0)
            {
                try {
                    dateStartView.setText(dateFormat.format(sqlDateFormat.parseObject(pickerYear+"-"+pickerMonth+"-"+pickerDay)));
                } catch (ParseException e) {
                    e.printStackTrace();

                }
            }
            else
            {
                try {
                    dateEndView.setText(dateFormat.format(sqlDateFormat.parseObject(pickerYear+"-"+pickerMonth+"-"+pickerDay)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
