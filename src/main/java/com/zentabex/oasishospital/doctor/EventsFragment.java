/*
 * Shows a list of events, keeping them in the shared AppState.items so later visits reuse them.
 * When the page becomes visible and has a view, cached items are shown at once. Otherwise, if the
 * network is connected, a ContentLoader is started with this fragment as its static listener, and
 * its showItems callback caches and shows the list. Tapping an item opens a dialog with its title
 * and HTML details, and onDetach clears the static listener.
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

public class EventsFragment extends ListFragment
		implements ContentListener{
	
	private Activity activity;

	private ContentLoader contentLoader;
	
	private NetworkChecker networkChecker;
	
	
	private final int loadType=4;
	
	private ProgressBar progressBar;
	private ContentAdapter contentAdapter;
	
	private TextView noItemTextView;
	
 
	

	public static EventsFragment newInstance(String msg) {
		EventsFragment fragment = new EventsFragment();
		Bundle args = new Bundle();
		args.putString("msg", msg);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_events, container, false);
		
		progressBar = (ProgressBar) view
				.findViewById(R.id.progressBar);
		
		noItemTextView = (TextView) view
				.findViewById(R.id.noItemFoundTV);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		
		// Created here, so it exists before setUserVisibleHint can pass its getView() check, which
		// needs onCreateView to have run after attach.
		networkChecker = new NetworkChecker();
		
	}
	
	private void showDetailDialog(String title, String message) {
		
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		
		View detailsView=inflater.inflate(R.layout.detail_alert_dialog, null);
		
		TextView messageTV=(TextView) detailsView.findViewById(R.id.detailsAlertViewTV);
		
		// Details are rendered as HTML, so tags in them show as formatting.
		messageTV.setText(Html.fromHtml(message));
		
		
		builder.setView(detailsView);
		
		builder.setTitle(title);
		builder.setIcon(R.drawable.ic_launcher);
		
		
		// The empty handler is enough, because AlertDialog buttons dismiss the dialog after the
		// click.
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.setCancelable(true);
		
		
		builder.create().show();
		
	}

	@Override
	public void onListItemClick(ListView listView, View v, int position, long id) {
		super.onListItemClick(listView, v, position, id);
		
		// position matches AppState.items because every adapter in this class is built from that
		// same list.
		showDetailDialog(AppState.items.get(position).getTitle(), AppState.items.get(position).getDetails());
		
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		
		super.setUserVisibleHint(isVisibleToUser);
		
		// The hint can arrive before onCreateView, when progressBar and noItemTextView are still
		// null, so it is ignored until a view exists.
		if(isVisibleToUser && getView() != null) {
			
			if(AppState.items!=null && AppState.items.size()>0){
				progressBar.setVisibility(View.INVISIBLE);
				
				contentAdapter = new ContentAdapter(activity, AppState.items);
				
				setListAdapter(contentAdapter);
				
			} else {
			
			// With no cache and no connection nothing is loaded here.
			if(isVisibleToUser && networkChecker.isConnected(activity)){
		
			contentLoader=new ContentLoader(activity);
			// The listener is static, so only the last fragment to set it receives showItems.
			ContentLoader.listener = this;
			contentLoader
					.load("http://www.clinic-portal.example/app/A4e254errtREWqEsW4R9vDSw8POujhgvcUyTMxxRdSEDf48TreW4W3P8BVsEWllow547898owppPOOjGVCDe4588UhGT844hyyTYyGg45OppkjjBGRRF45896MKoiiuyyTRtyyh25/events/1490",
							progressBar, noItemTextView, loadType);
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
		// Clears the static reference so the loader no longer calls back into a detached fragment.
		ContentLoader.listener = null;
		
	}

	/* ContentListener interface */

	@Override
	public void showItems(ArrayList<ContentItem> itemList) {
		
		// Cached first, so the next visit takes the cached branch in setUserVisibleHint.
		AppState.items=itemList;
		
		contentAdapter = new ContentAdapter(activity, itemList);
		setListAdapter(contentAdapter);
	
		
	}


}
