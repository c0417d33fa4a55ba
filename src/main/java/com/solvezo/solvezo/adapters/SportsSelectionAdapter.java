/*
 * Feeds a sports picker list that runs in one of two modes: a list of sports, or a single disabled
 * row showing either a loading message or an info message. resetData switches to the list, while
 * setLoading and setInfo switch to the message row, and each of them notifies the list so it
 * rebinds. Sport rows get a top, middle or bottom cell background by position, and their icons are
 * fetched with Universal Image Loader.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;

import java.util.ArrayList;
import java.util.List;

public class SportsSelectionAdapter extends BaseAdapter {
	
	public static final int ITEM_TYPE_SPORT = 0;
	public static final int ITEM_TYPE_INFO = 1;
	
	/**
	 * Row positions that pick the cell background and which outer margin shows.
	 */
	private static final int TOP = 0;
	private static final int CENTER = 1;
	private static final int BOTTOM = 2;
	
	private LayoutInflater mInflater;
	private Context mCtx;
	private List<SportDTO> mSports;
	
	/**
	 * True while the single message row replaces the sport list.
	 */
	private boolean mInfoLoadingMode;
	
	private String mLoadingText;
	private String mInfoText;

	public SportsSelectionAdapter(Context ctx) {
		resetContext(ctx);
	}
	
	/**
	 * Also empties the sport list, so the adapter shows nothing until resetData supplies sports.
	 */
	public void resetContext(Context ctx) {
		mCtx = ctx;
		mSports = new ArrayList<SportDTO>();
		mInflater = LayoutInflater.from(ctx);
	}

	/**
	 * Synchronized like the other mode setters, so the mode flag and its data are changed under
	 * one lock.
	 */
	public synchronized void resetData(List<SportDTO> sports) {
		mInfoLoadingMode = false;
		mSports = sports;
		notifyDataSetChanged();
	}
	
	/**
	 * Only one of the two texts is left non-null, which composeInfoView uses to choose its
	 * container.
	 */
	public synchronized void setLoading(String text) {
		mInfoLoadingMode = true;
		mLoadingText = text;
		mInfoText = null;
		notifyDataSetChanged();
	}
	
	public synchronized void setInfo(String text) {
		mInfoLoadingMode = true;
		mLoadingText = null;
		mInfoText = text;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfoLoadingMode ? 1 : mSports.size();
	}

	@Override
	public SportDTO getItem(int position) {
		return mInfoLoadingMode ? null : mSports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mInfoLoadingMode ? 0 : mSports.get(position).getId();
	}
	
	/**
	 * Two view types keep message rows and sport rows in separate recycling pools.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		return mInfoLoadingMode ? ITEM_TYPE_INFO : ITEM_TYPE_SPORT;
	}
	
	/**
	 * The message row can't be tapped, while sport rows always can.
	 */
	@Override
	public boolean isEnabled(int position) {
		return !mInfoLoadingMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		
		if (mInfoLoadingMode) {
			v = composeInfoView(convertView, parent);
			
		} else {
			SportViewHolder holder = null;
			// Message rows carry no tag, so a view without one is inflated fresh instead of being
			// cast to the holder.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mInflater.inflate(R.layout.adapter_sports_selection, parent, false);
				holder = new SportViewHolder(convertView);
				
			} else {
				holder = (SportViewHolder) convertView.getTag();
			}
			v = convertView;
			
			SportDTO sport = mSports.get(position);
			
			// The first row gets the top background and the last the bottom one; four sports give
			// TOP, CENTER, CENTER, BOTTOM, and with a single sport position 0 matches both but TOP
			// wins because it is checked first.
			int bckgPosition = CENTER;
			if (position == 0) {
				bckgPosition = TOP;
			} else if (position == mSports.size() -1) {
				bckgPosition = BOTTOM;
			}
			
			holder.setupWithSport(mCtx, sport, bckgPosition);
		}
		
		return v;
	}
	
	private View composeInfoView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_activity_list_info, parent, false);
		}
		
		View noResultsContainer = convertView.findViewById(R.id.activities_no_results_container);
		View loadingContainer = convertView.findViewById(R.id.activities_loading_container);
		
		// Info text takes precedence over loading text, and the shared layout's create button is
		// hidden; if both texts are null the containers keep their previous visibility.
		if (mInfoText != null) {
			loadingContainer.setVisibility(View.GONE);
			noResultsContainer.setVisibility(View.VISIBLE);
			TextView theText = (TextView) noResultsContainer.findViewById(R.id.no_results_label);
			theText.setText(mInfoText);
			Button createActivityBtn = (Button) noResultsContainer.findViewById(R.id.create_activity_btn);
			createActivityBtn.setVisibility(View.GONE);
			
		} else if (mLoadingText != null) {
			loadingContainer.setVisibility(View.VISIBLE);
			noResultsContainer.setVisibility(View.GONE);
			TextView theText = (TextView) loadingContainer.findViewById(R.id.loading_label);
			theText.setText(mLoadingText);
		}
		
		return convertView;
	}
	
	public static class SportViewHolder {
		
		private View mContainer;
		private View mRowTopMargin;
		private View mRowBottomMargin;
		private ImageView mImage;
		private TextView mName;
		
		public SportViewHolder(View v) {
			mContainer = v.findViewById(R.id.row_container);
			mRowTopMargin = v.findViewById(R.id.row_top_margin);
			mRowBottomMargin = v.findViewById(R.id.row_bottom_margin);
			mImage = (ImageView) v.findViewById(R.id.sport_icon);
			mName = (TextView) v.findViewById(R.id.sport_name);
			
			// The holder tags its own view, which getView relies on to recognise a sport row.
			v.setTag(this);
		}
		
		public void setupWithSport(Context ctx, SportDTO sport, int rowPosition) {
			mName.setText(sport.getName());
			
	        // sport icon download support
	        DisplayImageOptions loaderImagesOptions = new DisplayImageOptions.Builder()
	            .cacheOnDisc(true)
	            .build();
	        String imageUri = ctx.getString(R.string.YWP_WS_BASE) + "/" + sport.getIconSmall();
	        ImageLoader.getInstance().displayImage(imageUri, mImage, loaderImagesOptions);
	        
	        // Each case sets both margins and the background, so a recycled row drops the look of
	        // its previous position.
	        switch (rowPosition) {
	        
				case TOP:
					mRowTopMargin.setVisibility(View.VISIBLE);
					mRowBottomMargin.setVisibility(View.GONE);
					mContainer.setBackgroundResource(R.drawable.cell_top_background_selector);
					break;
					
				case CENTER:
					mRowTopMargin.setVisibility(View.GONE);
					mRowBottomMargin.setVisibility(View.GONE);
					mContainer.setBackgroundResource(R.drawable.cell_center_background_selector);
					break;
					
				case BOTTOM:
					mRowTopMargin.setVisibility(View.GONE);
					mRowBottomMargin.setVisibility(View.VISIBLE);
					mContainer.setBackgroundResource(R.drawable.cell_bottom_background_selector);
					break;
					
				default:
					break;
	        }
		}
	}
}
