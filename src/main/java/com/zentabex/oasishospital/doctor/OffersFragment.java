/*
 * Shows a list of offer items and opens a detail dialog when a row is tapped, with the same flow
 * as NewsFragment but backed by AppState.offerItems. On becoming visible, setUserVisibleHint shows
 * the cached list if it has entries. If the list is empty and the device is connected, it starts a
 * ContentLoader request and makes this fragment the static listener. showItems caches the
 * delivered list and binds a ContentAdapter to it. The activity and NetworkChecker set in onAttach
 * are needed before any of this can run.
 */
package com.zentabex.oasishospital.doctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentabex.oasishospital.R;
import com.zentabex.oasishospital.support.AppState;
import com.zentabex.oasishospital.support.ContentAdapter;
import com.zentabex.oasishospital.support.ContentItem;
import com.zentabex.oasishospital.support.ContentListener;
import com.zentabex.oasishospital.support.ContentLoader;
import com.zentabex.oasishospital.support.NetworkChecker;

import java.util.ArrayList;

public class OffersFragment extends ListFragment implements ContentListener {
    /**
     * Handed to ContentLoader.load as its last argument; NewsFragment uses 3 for the same slot.
     */
    private final int pageType = 5;

    private ContentLoader fetcher;
    private Activity activity;
    private ContentAdapter adapter;
    private TextView emptyText;
    private NetworkChecker networkChecker;
    private ProgressBar progressBar;

    /**
     * Kept public and empty because the framework re-creates fragments through it.
     */
    public OffersFragment() {

    }


    /**
     * Stores param1 under "msg" in the arguments Bundle, which the framework keeps when it
     * re-creates the fragment.
     */
    public static OffersFragment newInstance(String param1) {
        OffersFragment fragment = new OffersFragment();
        Bundle args = new Bundle();
        args.putString("msg", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the dialog on the activity from onAttach and renders details as HTML, so markup in
     * offer text shows as formatting.
     */
    private void showDetailDialog(String detailsTitle, String detailsString) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.detail_alert_dialog, null);

        TextView detailsTV = (TextView) view.findViewById(R.id.detailsAlertViewTV);
        detailsTV.setText(Html.fromHtml(detailsString));

        alert.setView(view);
        alert.setTitle(detailsTitle);
        alert.setIcon(R.drawable.ic_launcher);
        alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Back also closes the dialog, besides the OK button.
        alert.setCancelable(true);
        alert.create().show();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_offers, container, false);
        // Kept as fields so setUserVisibleHint can hide the spinner and pass both views to the
        // loader.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        emptyText = (TextView) view.findViewById(R.id.noItemFoundTV);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        networkChecker = new NetworkChecker();

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // position indexes AppState.offerItems directly; this holds only because each adapter on
        // this list is built from that same list.
        showDetailDialog(AppState.offerItems.get(position).getTitle(), AppState.offerItems.get(position).getDetails());
    }

    @Override
    public void showItems(ArrayList<ContentItem> items) {
        // Caching lets later visits skip the network request.
        AppState.offerItems = items;
        adapter = new ContentAdapter(activity, items);
        setListAdapter(adapter);
    }

    // When the page becomes visible, show the cached items or load them if online
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints may come before the view exists, and progressBar is null until onCreateView runs.
        if (isVisibleToUser && getView() != null) {
            if (AppState.offerItems != null && AppState.offerItems.size() > 0) {

                // No request is made when the cache has entries, so the spinner is hidden here.
                progressBar.setVisibility(View.INVISIBLE);
                adapter = new ContentAdapter(activity, AppState.offerItems);
                setListAdapter(adapter);
            } else {
                if (isVisibleToUser) {
                    if (networkChecker.isConnected(activity)) {
                        fetcher = new ContentLoader(activity);
                        // Overwrites the static listener shared with NewsFragment, so the last
                        // page to start a load owns it.
                        ContentLoader.listener = this;
                        fetcher.load("http://www.clinic.example/app/YOUR_API_KEY/about/1788", progressBar, emptyText, pageType);
                    }
                }
            }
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
        // Releases the static listener when the fragment leaves its activity.
        ContentLoader.listener = null;
    }

}
