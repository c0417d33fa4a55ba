/*
 * Binds clubs and groups to rows built from adapter_clubs. The name is set directly, and the logo
 * is fetched asynchronously by Universal Image Loader. Each logo URL is the web service base, then
 * the club or group logo path chosen by isClub, then the entry's photo. One set of display options
 * with disc caching is built in the constructor and used for every row.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.ClubOldDTO;

import java.util.List;

/**
 * Clubs and groups that can be chosen as the location of an activity, each with its logo and name.
 */
public class ClubsLocationAdapter extends BaseAdapter {

    private final Context ctx;
    private final LayoutInflater inflater;
    private final DisplayImageOptions loaderImagesOptions;
    /**
     * Not final, because setData replaces the list. Like the constructor, setData keeps the
     * caller's list by reference.
     */
    private List<ClubOldDTO> mData;

    public ClubsLocationAdapter(Context context, List<ClubOldDTO> data) {
        ctx = context;
        inflater = LayoutInflater.from(context);
        // Disc caching lets logos that were already fetched load again from the device when rows
        // scroll back into view.
        loaderImagesOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ClubOldDTO getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the club id, so two entries with the same club id get the same id.
        return getItem(position).getClubId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_clubs, parent, false);
            holder = new ViewHolder();
            holder.tvClubName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivClubLogo = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClubOldDTO club = getItem(position);
        holder.tvClubName.setText(club.getName());

        // Cleared before the async load so a recycled row does not show a previous logo.
        holder.ivClubLogo.setImageBitmap(null);
        // isClub chooses the logo path. For example, a group with the photo "a.png" yields
        // YWP_WS_BASE + YWP_URLBASE_GROUP_LOGOS + "a.png".
        String logosPath = club.isClub() ? ctx.getString(R.string.YWP_URLBASE_CLUB_LOGOS) : ctx.getString(R.string.YWP_URLBASE_GROUP_LOGOS);
        // The three parts are joined with no separator added, so any slashes must already be part
        // of the resources or the photo value.
        String imageUri = ctx.getString(R.string.YWP_WS_BASE) + logosPath + club.getPhoto();
        ImageLoader.getInstance().displayImage(imageUri, holder.ivClubLogo, loaderImagesOptions);

        return convertView;
    }

    /**
     * This does not refresh the list. The caller must call notifyDataSetChanged.
     */
    public void setData(List<ClubOldDTO> data) {
        mData = data;
    }

    static class ViewHolder {
        TextView tvClubName;
        ImageView ivClubLogo;
    }
}
