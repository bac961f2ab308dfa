/*
 * Shows a list of ambulance entries fetched as JSON over Volley. Each entry is parsed into an
 * AmbulanceInfo, the list is stored in AppState.ambulances, and it is shown through an
 * AmbulanceListAdapter. Loading starts only when the page becomes visible after its view exists
 * and the network is available; a list already held in AppState is shown at once, before the
 * refresh. A failed request is sent again up to two more times, and after that a toast reports a
 * network error. Tapping a row opens a dialog with that entry's HTML details and a button that
 * opens the phone dialer.
 */
package com.zentabex.oasishospital.doctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zentabex.oasishospital.R;
import com.zentabex.oasishospital.support.AmbulanceInfo;
import com.zentabex.oasishospital.support.AmbulanceListAdapter;
import com.zentabex.oasishospital.support.AppState;
import com.zentabex.oasishospital.support.NetworkChecker;
import com.zentabex.oasishospital.support.VollyController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutTabFragment extends ListFragment {
    /**
     * Key under which newInstance stores its string argument in the fragment's arguments bundle.
     */
    private static final String ARG_MSG = "msg";
    private final int fragmentType = 1;
    private Activity activity;
    private ProgressBar progressBar;
    private NetworkChecker connectivityChecker;
    /**
     * Scratch state for parseItems, overwritten on each response; itemIds keeps the ids of the
     * last array parsed.
     */
    private int itemIds[];
    private String itemName;
    private String itemDetails;
    private String itemImageUrl;
    private ArrayList<AmbulanceInfo> items;
    /**
     * Counts consecutive failed loads for the retry limit in the error listener; it is reset to 0
     * when a response arrives.
     */
    private int failedLoads;

    public AboutTabFragment() {
    }

    /**
     * Passes the message to the fragment through setArguments, so it survives the fragment being
     * recreated.
     */
    public static AboutTabFragment newInstance(String param1) {
        AboutTabFragment fragment = new AboutTabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MSG, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Renders details as HTML inside a custom layout. ACTION_DIAL only fills in the dialer and
     * places no call, and the negative button just closes the dialog.
     */
    private void showDetailDialog(String title, String details) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.detail_alert_dialog, null);
        TextView detailsTextView = (TextView) view
                .findViewById(R.id.detailsAlertViewTV);
        detailsTextView.setText(Html.fromHtml(details));
        builder.setView(view);
        builder.setTitle(title);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setPositiveButton("GET AMBULANCE",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:+15550100000"));
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showItemList(ArrayList<AmbulanceInfo> items) {
        AmbulanceListAdapter adapter = new AmbulanceListAdapter(activity,
                items);
        setListAdapter(adapter);
    }

    /**
     * On success it resets the failure count, parses the response, publishes the list to AppState
     * for row clicks and later visits, hides the progress bar and shows the list.
     */
    private void loadItemList(final String url) {
        StringRequest loadListRequest = new StringRequest(
                Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        failedLoads = 0;
                        items = parseItems(response);
                        AppState.ambulances = items;
                        progressBar.setVisibility(View.INVISIBLE);
                        showItemList(items);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // try again twice at most, then say that the list could not be loaded
                if (++failedLoads < 3) {
                    // With failedLoads at 0, the first and second failures raise it to 1 and 2 and
                    // send the same URL again, and the third raises it to 3 and stops.
                    loadItemList(url);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(activity, "Network Error", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each attempt waits 5000 ms, and Volley retries up to five times with a backoff
        // multiplier of 1.0, so the timeout never grows; the error listener runs only after these
        // retries are used up.
        loadListRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 1.0f));
        VollyController.getInstance().addToRequestQueue(loadListRequest, "json_ambulance_list");
    }

    /**
     * Replaces the items field with a new list. Each object needs add_page_id, add_page_name,
     * add_page_details and img_ext; a missing key or malformed JSON stops the loop, and only the
     * entries parsed before that point are returned, or an empty list.
     */
    private ArrayList<AmbulanceInfo> parseItems(String response) {
        items = new ArrayList<AmbulanceInfo>();
        try {
            JSONObject jObj = new JSONObject(response);
            JSONArray jsonArray = jObj.getJSONArray("item_details");

            itemIds = new int[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {

                itemIds[i] = jsonArray.getJSONObject(i).getInt("add_page_id");
                itemName = jsonArray.getJSONObject(i).getString(
                        "add_page_name");
                itemDetails = jsonArray.getJSONObject(i).getString(
                        "add_page_details");
                itemImageUrl = jsonArray.getJSONObject(i).getString("img_ext");
                // Only the name loses its line breaks; the details keep their HTML because the
                // dialog renders it.
                if (itemName.contains("<br>")) {
                    itemName = itemName.replaceAll("<br>", "");
                }

                // The thumbnail address is the base path followed by the id and img_ext, so an id
                // of 7 with an img_ext of ".jpg" ends in "7.jpg".
                itemImageUrl = "http://www.clinic.example/images/add_page/thumb/" + itemIds[i]
                        + itemImageUrl;
                AmbulanceInfo ambulance = new AmbulanceInfo(itemIds[i],
                        itemName, itemDetails, itemImageUrl);
                items.add(ambulance);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The layout must hold a view with id progressBar, which the loading code hides.
        View view = inflater.inflate(R.layout.fragment_ambulance, container,
                false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is kept for dialogs, the adapter, toasts and the network check.
        this.activity = activity;
        connectivityChecker = new NetworkChecker();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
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
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        showDetailDialog(AppState.ambulances.get(position)
                .getName(), AppState.ambulances.get(position)
                .getDetails());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // a pager may say so before the page is attached and has its view
        if (getView() == null)
            return;
        // A list from an earlier load is shown right away, without waiting for the network.
        if (isVisibleToUser && AppState.ambulances != null
                && AppState.ambulances.size() > 0) {
            progressBar.setVisibility(View.INVISIBLE);
            showItemList(AppState.ambulances);
        }
        // A new request is sent each time the page becomes visible with a network. With no network
        // and no stored list, the progress bar stays visible.
        if (isVisibleToUser && connectivityChecker.isNetworkAvailable(activity)) {
            loadItemList("http://www.clinic.example/app/YOUR_API_TOKEN/ambulance/2235");
        }
    }

}
