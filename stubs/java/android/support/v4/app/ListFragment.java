/* Stand-in for the support library's ListFragment: a fragment whose layout holds a ListView with id
 * @android:id/list. */
package android.support.v4.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListFragment extends Fragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				onListItemClick((ListView) parent, row, position, id);
			}
		});
	}

	public ListView getListView() {
		return (ListView) getView().findViewById(android.R.id.list);
	}

	public void setListAdapter(ListAdapter adapter) {
		// This stub sets the adapter straight on the view's list, so it works only once the view
		// exists. The support library keeps the adapter until its list is created.
		getListView().setAdapter(adapter);
	}

	public void onListItemClick(ListView listView, View view, int position, long id) {
	}
}
