/*
 * Lists the sports of a player profile as icon-and-level cells, optionally preceded by an "add
 * sport" cell at position 0. When that cell is shown every data position shifts by one, which
 * getCount, getItem, getItemId and getView all account for.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.SportProfileDTO;

import java.util.List;

/**
 * Adapter to show the sport list in the profile of the session player
 * 
 */
public class SportHorizontalAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<SportProfileDTO> mData;
	private Boolean mShowAdd = false;
	private Context ctx;
	
	int itemSelected = 0;

	public SportHorizontalAdapter(Context c, List<SportProfileDTO> data) {
		inflater = LayoutInflater.from(c);
		this.ctx = c;
		mData = data;
	}
	
	public SportHorizontalAdapter(Context c, List<SportProfileDTO> data, Boolean showAdd) {
		inflater = LayoutInflater.from(c);
		this.ctx = c;
		mData = data;
		mShowAdd = showAdd;
	}

	public int getCount() {
		int counter = mData.size();
		if(mShowAdd){
			counter++;
		}
		return counter;
	}

	/**
	 * With the add cell, position 0 returns null and any other position maps to mData[position -
	 * 1]; for example three sports give a count of 4, and position 2 yields the second sport.
	 */
	public SportProfileDTO getItem(int position) {
		if(mShowAdd){
			if(position == 0){
				return null;
			}else{
				return mData.get(position - 1);
			}
		}else{
			return mData.get(position);
		}
	}

	public long getItemId(int position) {
		if(mShowAdd){
			if(position == 0){
				// -1 stands for the add cell, which has no sport.
				return -1;
			}else{
				return getItem(position).getIdSport().intValue();
			}
		}else{
			return getItem(position).getIdSport().intValue();
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_sports_horizontal, parent, false);
			holder = new ViewHolder();
			holder.ivSportIcon = (ImageView) convertView.findViewById(R.id.sport_icon);
			holder.tvSportLevel = (TextView) convertView.findViewById(R.id.sport_level);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(position == 0 && mShowAdd){
			holder.ivSportIcon.setImageResource(R.drawable.common_img_add_profile);
			holder.tvSportLevel.setText(ctx.getString(R.string.add_sport));
		}else{
			SportProfileDTO sport = getItem(position);
			
			// get sport icon by idsport
	        int id = ctx.getResources().getIdentifier(
	        		"common_icon_sport_" + sport.getIdSport(), 
	        		"drawable", 
	        		ctx.getPackageName());
			holder.ivSportIcon.setImageResource(id);
			
			// A level of zero or below shows the not-defined label instead of a number.
			if(sport.getLevel() > 0){
				holder.tvSportLevel.setText(ctx.getString(R.string.level) + sport.getLevel());
			}else{
				holder.tvSportLevel.setText(ctx.getString(R.string.level_n_d));
			}
		}

		return convertView;
	}

	/**
	 * Stores the selected position and asks attached views to rebind.
	 */
	public void setItemSelected(int position) {
		itemSelected = position;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView ivSportIcon;
		TextView tvSportLevel;
	}
}
