/*
 * Fetches a JSON list through Volley, parses it into ContentItems and hands them to the static
 * listener. It hides the progress bar and shows the empty view when nothing comes back. Set
 * listener before calling load, because load captures it at that moment.
 */
package com.zentabex.oasishospital.support;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Loads a list of news, events or offers and hands it to the listener. */
public class ContentLoader {

	/**
	 * Shared by every loader, so whichever screen set it last receives the result of the next
	 * load.
	 */
	public static ContentListener listener;

	public ContentLoader(Activity activity) {
	}

	public void load(String url, final ProgressBar progressBar,
			final TextView emptyView, int type) {
		// Captured here so that changing listener later does not redirect a request that is
		// already in flight.
		final ContentListener target = listener;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						ArrayList<ContentItem> items = parseItems(response);
						progressBar.setVisibility(View.INVISIBLE);
						// An empty list still goes to the listener, along with the visible empty
						// view.
						if (items.isEmpty())
							emptyView.setVisibility(View.VISIBLE);
						target.showItems(items);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or HTTP error the listener is never called; only the empty
						// view appears.
						progressBar.setVisibility(View.INVISIBLE);
						emptyView.setVisibility(View.VISIBLE);
					}
				});
		// The tag is built from type; for example, type 2 gives "json_content_list_2". Requests of
		// one kind can then be cancelled together.
		VollyController.getInstance().addToRequestQueue(request, "json_content_list_" + type);
	}

	private ArrayList<ContentItem> parseItems(String response) {
		ArrayList<ContentItem> items = new ArrayList<ContentItem>();
		try {
			// Expects an object whose "item_details" array holds entries with "add_page_name" and
			// "add_page_details". A missing key or malformed entry stops parsing, and the entries
			// read before it are returned.
			JSONArray array = new JSONObject(response).getJSONArray("item_details");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// "<br>" is stripped from titles only. Details are kept exactly as sent.
				items.add(new ContentItem(item.getString("add_page_name").replace("<br>", ""),
						item.getString("add_page_details")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}
}
