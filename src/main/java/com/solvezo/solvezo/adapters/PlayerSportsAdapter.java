/*
 * Lists a player's sports (CreateActivitySportDTO) in the adapter_playersports layout. It can
 * append one extra "add sport" row after the data. When mShowAdd is true, the last position has no
 * DTO: getItem returns null, getItemId returns 0 and getView draws the add icon and label. Data
 * rows show the sport name and an app-tinted icon found by sport id, or an invisible icon when the
 * id is not positive. setData swaps the list without notifying the view.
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
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySportDTO;

import java.util.List;

public class PlayerSportsAdapter extends BaseAdapter {

    private List<CreateActivitySportDTO> mData;
    /**
     * When true, one extra "add sport" row follows the data rows; the two-argument constructor
     * sets it to false.
     */
    private Boolean mShowAdd;
    private Context ctx;

    static class ViewHolder {
        LinearLayout cvRow;
        TextView tvSportName;
        ImageView ivSportIcon;
    }

    private LayoutInflater inflater = null;

    public PlayerSportsAdapter(Context c, List<CreateActivitySportDTO> data) {
        mData = data;
        inflater = LayoutInflater.from(c);
        ctx = c;
        mShowAdd = false;
    }

    public PlayerSportsAdapter(Context c, List<CreateActivitySportDTO> data, Boolean showAdd) {
        mData = data;
        inflater = LayoutInflater.from(c);
        ctx = c;
        mShowAdd = showAdd;
    }

    @Override
    public int getCount() {
        // For example, 3 sports with the add row give a count of 4, and position 3 is the add row.
        return mData.size() + (mShowAdd ? 1 : 0);
    }

    @Override
    public CreateActivitySportDTO getItem(int i) {
        // The add row has no DTO, so callers must expect null at the last position when mShowAdd
        // is true.
        if (mShowAdd && i == getCount() - 1) {
            return null;
        } else {
            return mData.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        if (mShowAdd && i == getCount() - 1) {
            // The add row reports id 0; data rows report their sport id.
            return 0;
        } else {
            return getItem(i).getIdSport();
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_playersports, parent, false);
            holder = new ViewHolder();

            holder.cvRow = (LinearLayout) convertView.findViewById(R.id.cv_row);
            holder.tvSportName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivSportIcon = (ImageView) convertView.findViewById(R.id.iv_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Same last-position test as getItem, so the add row is always drawn at the end of the
        // list.
        if (mShowAdd && i == getCount() - 1) {
            holder.ivSportIcon.setImageResource(R.drawable.common_img_add_profile);
            // The filter is cleared because a recycled data row may still carry the app-colour
            // tint, which would recolour the add image.
            holder.ivSportIcon.clearColorFilter();
            // The icon is made visible again since a recycled row may have had it hidden by the
            // idSport <= 0 branch.
            holder.ivSportIcon.setVisibility(View.VISIBLE);
            holder.tvSportName.setText(ctx.getString(R.string.add_sport_2));
        } else {
            holder.tvSportName.setText(getItem(i).getSportName());
            // Only positive sport ids have an icon; otherwise the icon is INVISIBLE, so it keeps
            // its space and names stay aligned.
            if (getItem(i).getIdSport() > 0) {
                // The drawable is found by name at runtime, e.g. sport id 12 looks up
                // "common_icon_sport_12".
                int iconId = ctx.getResources().getIdentifier("common_icon_sport_" + getItem(i).getIdSport(), "drawable", ctx.getPackageName());
                holder.ivSportIcon.setImageResource(iconId);
                holder.ivSportIcon.setColorFilter(ctx.getResources().getColor(R.color.ywp_app_color));
                holder.ivSportIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivSportIcon.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    public void setData(List<CreateActivitySportDTO> data) {
        mData = data;
    }
}
