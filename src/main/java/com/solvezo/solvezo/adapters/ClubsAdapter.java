/*
 * Lists clubs or groups with a name and a logo, optionally preceded by an "add" row at position 0
 * that shifts every data index by one. The first constructor has no add row and keeps club rows
 * clickable. The second takes showAdd and makes only the add row clickable when it is shown.
 * heightRow stores one row's pixel height plus the divider height for callers that size the list.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.ClubOldDTO;

import java.util.List;

public class ClubsAdapter extends BaseAdapter {

    private Context         ctx;
	private LayoutInflater 	inflater = null;
	private List<ClubOldDTO> 	mData;
	/**
	 * Pixel height of one row plus its divider, computed at construction from dimension resources.
	 */
	private int 			heightRow;
	private boolean			mShowAdd;
    private boolean         mEnableClubClicks;
	
	public ClubsAdapter(Context context, List<ClubOldDTO> data) {

		mData 		= data;
        inflater 	= LayoutInflater.from(context);
        ctx = context;
		// rowHeight reads resources through ctx, so ctx must be assigned before this call, as it
		// is above.
		heightRow 		= rowHeight();
		mShowAdd 		= false;
		mEnableClubClicks = true;
	}
	
	public ClubsAdapter(Context context, List<ClubOldDTO> data, boolean showAdd) {
		mData 		= data;
        inflater 	= LayoutInflater.from(context);
        ctx = context;
		mShowAdd 		= showAdd;
		mEnableClubClicks = false;
		heightRow = rowHeight();
	}

	@Override
	public boolean isEnabled(int position) {
	    // With showAdd on, position 0 is always enabled; every other position follows
	    // mEnableClubClicks, which the second constructor sets to false.
	    return mShowAdd && position == 0 ? true : mEnableClubClicks;
	}
	
	private int rowHeight() {
		int rowHeight = ctx.getResources().getDimensionPixelSize(R.dimen.height_row_default);
		int dividerHeight = ctx.getResources().getDimensionPixelSize(R.dimen.list_divider_height);
		return rowHeight + dividerHeight;
	}
	
	@Override
	public int getCount() {
		int size = mData.size();
		// One extra row when the add row is shown: three clubs give four rows.
		return (mShowAdd) ? size + 1 : size;
	}

	@Override
	public ClubOldDTO getItem(int position) {
		// With the add row, position 3 maps to mData.get(2) and position 0 returns null.
		return (mShowAdd) ?  (position == 0) ? null : mData.get(position - 1) : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The add row gets id -1; other rows use the club id.
		return (mShowAdd) ? (position == 0) ? -1 : getItem(position).getClubId() : getItem(position).getClubId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// ViewHolder
		ViewHolder holder;
		
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.adapter_clubs, parent,false);

			holder = new ViewHolder();

			holder.cvRow = (LinearLayout)convertView.findViewById(R.id.cv_row);
			holder.tvClubName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ivClubLogo = (ImageView) convertView.findViewById(R.id.iv_icon);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		final ClubOldDTO clubItem = getItem(position);
		
		// clubItem is null here, so this branch must not touch it.
		if (position == 0 && mShowAdd) {
		    
		    holder.ivClubLogo.setImageResource(R.drawable.common_img_add_profile);
			holder.tvClubName.setText(ctx.getString(R.string.add_club_center));
			
		} else {
		    
		    holder.tvClubName.setText(clubItem.getName());
			
			DisplayImageOptions loaderImagesOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
			
			// Clears the logo left by a recycled row before the new image loads.
			holder.ivClubLogo.setImageBitmap(null);
			
			// The URI is the base URL, then the club or group logo path, then the photo name,
			// joined with no separator added here.
			String logosPath = clubItem.isClub() ? ctx.getString(R.string.YWP_URLBASE_CLUB_LOGOS) : ctx.getString(R.string.YWP_URLBASE_GROUP_LOGOS);

			String imageUri = ctx.getString(R.string.YWP_WS_BASE) + logosPath + clubItem.getPhoto();
			ImageLoader.getInstance().displayImage(imageUri, holder.ivClubLogo, loaderImagesOptions);
		}

		return convertView;
	}

	static class ViewHolder {

        LinearLayout cvRow;
		TextView tvClubName;
		ImageView ivClubLogo;

	}

	/**
	 * Replaces the list without calling notifyDataSetChanged; the caller must do that.
	 */
	public void setData(List<ClubOldDTO> data) {
		mData = data;
	}

	public int getHeightRow() {
		return heightRow;
	}

	/**
	 * Overrides the computed height; nothing in this adapter recomputes it afterwards.
	 */
	public void setHeightRow(int heightRow) {
		this.heightRow = heightRow;
	}

}
