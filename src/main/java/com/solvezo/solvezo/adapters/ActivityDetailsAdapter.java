/*
 * Adapts a list of detail entries to a ListView using the platform's two-line row layout, and
 * reuses rows through a ViewHolder kept in each row's tag.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvezo.solvezo.dto.ActivityDetailDTO;

import java.util.List;

/**
 * The detail rows of an activity: each shows its title and, below it, its value.
 */
public class ActivityDetailsAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * The list is held by reference, not copied, so the caller's changes show up after
     * notifyDataSetChanged.
     */
    private final List<ActivityDetailDTO> mData;

    public ActivityDetailsAdapter(Context context, List<ActivityDetailDTO> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ActivityDetailDTO getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is none to reuse. The holder saves looking up both
        // text views on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(android.R.id.text1);
            holder.tvValue = (TextView) convertView.findViewById(android.R.id.text2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ActivityDetailDTO detail = getItem(position);
        // Both texts are set on every bind, so a reused row never keeps the previous entry's title
        // or value.
        holder.tvTitle.setText(detail.getTitle());
        holder.tvValue.setText(detail.getValue());

        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvValue;
    }
}
