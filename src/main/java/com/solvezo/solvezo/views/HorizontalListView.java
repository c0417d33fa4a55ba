package com.solvezo.solvezo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of the items of its adapter: a LinearListView, horizontal as a
 * LinearLayout is by default, inside a HorizontalScrollView.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearListView mItems;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new LinearListView(context, null);
        addView(mItems, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        mItems.setAdapter(adapter);
    }

    /**
     * The listener is told of taps on the items. This view is no AdapterView, so the parent it
     * is given is null.
     */
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        mItems.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                listener.onItemClick(null, view, position, id);
            }
        });
    }
}
