package com.solvezo.solvezo.views;

import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * An ActionBarActivity that shows a list the way ListActivity does: its content view holds a
 * ListView with the id android:id/list, shown instead of the view with the id android:id/empty
 * once it has rows, and taps on the rows reach onItemClick.
 */
public class ActionBarListActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;

    protected ListView getListView() {
        if (mListView == null) {
            mListView = (ListView) findViewById(android.R.id.list);
            mListView.setEmptyView(findViewById(android.R.id.empty));
            mListView.setOnItemClickListener(this);
        }
        return mListView;
    }

    public void setListAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    /**
     * Called when a row of the list is tapped. Does nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
