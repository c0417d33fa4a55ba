/*
 * Shows a list of OldSportDTO items as rows of the adapter_sports layout, styling each row by
 * whether the sport's level is above zero. getView reuses recycled rows through a ViewHolder
 * stored in the row's tag. Rows with a positive level get the app colour background, white text
 * and a white-tinted "_selected" icon. All other rows get the sportslist_background_row_normal
 * drawable, black text, an empty level label and the plain icon tinted in the app colour. setData
 * replaces the list without notifying the view.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.OldSportDTO;

import java.util.List;

public class OldSportsAdapter extends BaseAdapter {

    /**
     * Backing list; getCount, getItem and getItemId index straight into it, so positions must lie
     * in 0..size-1.
     */
    private List<OldSportDTO> mData;
    /**
     * Caches the row's child views so lookups by id happen only once per inflated row.
     */
    static class ViewHolder {
        LinearLayout cvRow;
        TextView tvSportName;
        ImageView ivSportIcon;
        TextView tvSportLevel;
    }
    private LayoutInflater inflater = null;
    private Context ctx;

    public OldSportsAdapter(Context c, List<OldSportDTO> data) {
        mData = data;
        inflater = LayoutInflater.from(c);
        ctx = c;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public OldSportDTO getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the sport id, so entries for the same sport share an id.
        return getItem(i).getIdSport();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_sports, parent, false);
            holder = new ViewHolder();

            holder.cvRow = (LinearLayout) convertView.findViewById(R.id.cv_row);
            holder.tvSportName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivSportIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvSportLevel = (TextView) convertView.findViewById(R.id.tv_level);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.tvSportName.setText(getItem(i).getSportName());
        // Unlike the >= 0 test used in MySportsAdapter, a level of 0 falls to the plain style
        // here. Each branch sets background, colours, icon and tint because recycled rows keep the
        // last row's look.
        if (getItem(i).getLevel() > 0){
            holder.cvRow.setBackgroundColor(ctx.getResources().getColor(R.color.ywp_app_color));
            holder.tvSportName.setTextColor(ctx.getResources().getColor(android.R.color.white));
            holder.tvSportLevel.setTextColor(ctx.getResources().getColor(android.R.color.white));
            // The drawable is found by name at runtime, e.g. sport id 4 looks up
            // "common_icon_sport_4_selected" in this app's package.
            int iconId = ctx.getResources().getIdentifier("common_icon_sport_" + getItem(i).getIdSport() + "_selected", "drawable", ctx.getPackageName());
            holder.ivSportIcon.setImageResource(iconId);
            holder.ivSportIcon.setColorFilter(0xffffffff);
            if (getItem(i).getHasLevel()){
                holder.tvSportLevel.setText(ctx.getString(R.string.level) + getItem(i).getLevel());
            } else {
                // Blanks the label instead of hiding it, so the row layout keeps the same shape
                // whether or not the sport has levels.
                holder.tvSportLevel.setText("");
            }
        } else {
            // A background drawable is used here rather than a plain colour, which replaces the
            // solid colour set on selected rows.
            holder.cvRow.setBackgroundResource(R.drawable.sportslist_background_row_normal);
            holder.tvSportLevel.setText("");
            holder.tvSportName.setTextColor(ctx.getResources().getColor(android.R.color.black));
            holder.tvSportLevel.setTextColor(ctx.getResources().getColor(android.R.color.black));
            int iconId = ctx.getResources().getIdentifier("common_icon_sport_" + getItem(i).getIdSport(), "drawable", ctx.getPackageName());
            holder.ivSportIcon.setImageResource(iconId);
            holder.ivSportIcon.setColorFilter(ctx.getResources().getColor(R.color.ywp_app_color));
        }

        return convertView;
    }

    public void setData(List<OldSportDTO> data) {
        mData = data;
    }
}
