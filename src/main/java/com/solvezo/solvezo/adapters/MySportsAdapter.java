/*
 * Shows a list of OldSportDTO items as rows of the adapter_sports layout, styling each row by the
 * sport's level. getView reuses recycled rows through a ViewHolder kept in the row's tag, then
 * picks one of two looks. A level of zero or more gives the app colour background, white text and
 * a white-tinted "_selected" icon. A negative level gives a white background, black text and the
 * plain icon tinted in the app colour. setData only swaps the list reference and does not call
 * notifyDataSetChanged, so the caller must trigger the refresh.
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

public class MySportsAdapter extends BaseAdapter {

    /**
     * Backing list for the rows; getCount, getItem and getItemId all index straight into it, so
     * positions must lie in 0..size-1.
     */
    private List<OldSportDTO> mData;
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated, not on
     * every bind.
     */
    static class ViewHolder {
        LinearLayout cvRow;
        TextView tvSportName;
        ImageView ivSportIcon;
        TextView tvSportLevel;
    }
    private LayoutInflater inflater = null;
    private Context ctx;

    public MySportsAdapter(Context c, List<OldSportDTO> data) {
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
        // The row id is the sport id, so two entries for the same sport report the same id.
        return getItem(i).getIdSport();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when the list has no recycled view to offer; attachToRoot
            // is false because the ListView adds the row itself.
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
        // Zero counts as a level here, so only negative levels get the plain style. Both branches
        // set background, text colours, icon and tint because a recycled row still carries the
        // previous row's styling.
        if (getItem(i).getLevel() >= 0){
            holder.cvRow.setBackgroundColor(ctx.getResources().getColor(R.color.ywp_app_color));
            holder.tvSportName.setTextColor(ctx.getResources().getColor(android.R.color.white));
            holder.tvSportLevel.setTextColor(ctx.getResources().getColor(android.R.color.white));
            // The drawable is found by name at runtime in this app's package, e.g. sport id 7
            // looks up "common_icon_sport_7_selected".
            int iconId = ctx.getResources().getIdentifier("common_icon_sport_" + getItem(i).getIdSport() + "_selected", "drawable", ctx.getPackageName());
            holder.ivSportIcon.setImageResource(iconId);
            holder.ivSportIcon.setColorFilter(0xffffffff);
            if (getItem(i).getHasLevel()){
                holder.tvSportLevel.setVisibility(View.VISIBLE);
                // The label is the "level" string with the number appended, e.g. level 2 gives
                // that string followed by "2".
                holder.tvSportLevel.setText(ctx.getString(R.string.level) + getItem(i).getLevel());
            }else{
                holder.tvSportLevel.setVisibility(View.GONE);
            }
        } else {
            holder.cvRow.setBackgroundColor(0xffffffff);
            holder.tvSportLevel.setText("");
            holder.tvSportName.setTextColor(ctx.getResources().getColor(android.R.color.black));
            holder.tvSportLevel.setTextColor(ctx.getResources().getColor(android.R.color.black));
            // Same lookup without the "_selected" suffix, e.g. sport id 7 gives
            // "common_icon_sport_7", tinted below with the app colour.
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
