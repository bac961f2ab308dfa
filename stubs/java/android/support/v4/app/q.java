/* Stand-in for the support library's list fragment (android.support.v4.app.q): a fragment whose layout
 * holds a ListView with id @android:id/list. */
package android.support.v4.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class q extends i {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		I().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				onListItemClick((ListView) parent, row, position, id);
			}
		});
	}

	/** The list view. */
	public ListView I() {
		return (ListView) getView().findViewById(android.R.id.list);
	}

	public void setListAdapter(ListAdapter adapter) {
		I().setAdapter(adapter);
	}

	public void a(ListAdapter adapter) {
		setListAdapter(adapter);
	}

	public void onListItemClick(ListView listView, View view, int position, long id) {
		a(listView, view, position, id);
	}

	/** A list row was clicked. */
	public void a(ListView listView, View view, int position, long id) {
	}
}
