/*
 * Builds one child view per adapter item and gives each child a tap handler that reports its
 * position and the adapter's item id to the item-click listener. setAdapter moves the data
 * observer from the old adapter to the new one. Every change or invalidation then rebuilds all the
 * children.
 */
package com.solvezo.solvezo.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A LinearLayout that holds one child per item of its adapter, made again whenever the adapter's
 * data changes. Unlike a ListView it does not scroll, so it can sit inside a ScrollView.
 */
public class LinearListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    private ListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Both callbacks rebuild every child. No view is reused, because getView is always passed null
     * as its convertView.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillFromAdapter();
        }

        @Override
        public void onInvalidated() {
            fillFromAdapter();
        }
    };

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first keeps the replaced adapter from rebuilding this view later.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        fillFromAdapter();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void fillFromAdapter() {
        // The children are removed before the null check, so a null adapter leaves the layout
        // empty.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View child = mAdapter.getView(position, null, this);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so a listener set after the children are
                    // built still gets the taps.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(LinearListView.this, view, position,
                                mAdapter.getItemId(position));
                    }
                }
            });
            addView(child);
        }
    }
}
