/*
 * Lists sport levels in a ListView, one row per SportLevelDTO showing the level number and its
 * description, with a single layout and a ViewHolder cached in each row's tag.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.SportLevelDTO;

import java.util.List;

public class LevelsAdapter extends BaseAdapter {

    private List<SportLevelDTO> mData = null;
    private LayoutInflater inflater = null;
    private Context ctx = null;

    public LevelsAdapter(Context context, List<SportLevelDTO> mData) {
        super();

        this.mData = mData;
        inflater = LayoutInflater.from(context);
        ctx = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SportLevelDTO getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The play level serves as the row id, so two entries with the same level share an id.
        return getItem(position).getPlayLevel();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_levels, parent, false);

            holder = new ViewHolder();
            holder.tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
            holder.tvLevelDescription = (TextView) convertView.findViewById(R.id.tv_level_description);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Levels of 0 or below show a dash: level 3 shows "3", level 0 shows "-".
        if (getItem(position).getPlayLevel() > 0)
            holder.tvLevel.setText("" + getItem(position).getPlayLevel());
        else
            holder.tvLevel.setText("-");
        holder.tvLevelDescription.setText(getItem(position).getDescription());

        return convertView;

    }

    public void setData(List<SportLevelDTO> data) {
        // Only swaps the list reference; rows are not redrawn until notifyDataSetChanged is called
        // on this adapter.
        this.mData = data;
    }

    static class ViewHolder {
        TextView tvLevel;
        TextView tvLevelDescription;
    }
}
