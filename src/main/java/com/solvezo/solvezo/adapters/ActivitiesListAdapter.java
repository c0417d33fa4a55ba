/*
 * Feeds a ListView in one of two modes: a single info or loading row, or activity cards optionally
 * followed by a "load more" row. resetData switches to the card list, while setLoading and setInfo
 * switch to the single row, and each calls notifyDataSetChanged so the list redraws. getView
 * chooses the row kind through getItemViewType, reuses recycled rows by their tag, and hands each
 * activity to an ActivityViewHolder, which fills the card and forwards player and "more players"
 * taps to the listener. The create-activity button in the info row calls back through the
 * adapter's own onClick.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.sgen.model.dto.ActivityDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.sgen.model.dto.ScheduledTimeDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;
import com.solvezo.solvezo.utils.DateUtils;
import com.solvezo.solvezo.utils.PlayerUtils;
import com.solvezo.solvezo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Subtracted, after ViewUtils.convertDpToPixel, from the screen width to get the pixel width
     * left for player avatars in a card; if the conversion gives 228 px on a 1080 px wide screen,
     * the players get 852 px.
     */
    private static final int PLAYERS_CONTAINER_TO_SCREEN_DENSITY_PIXELS = 76;

    // Listener
    public interface ActivitiesListAdapterListener {
        /**
         * Called from ActivityViewHolder.onClick when the tapped view's tag is a PlayerDTO.
         */
        public void onPlayerClicked(PlayerDTO player);
        /**
         * Called from ActivityViewHolder.onClick when the tapped view's tag is an ActivityDTO
         * rather than a player.
         */
        public void onMorePlayersClicked(ActivityDTO activity);
        /**
         * Called from the adapter's onClick, which is attached only to the create-activity button
         * of the info row.
         */
        public void onCreateActivityClicked();
    }
    
    /**
     * Passed to every row on each bind, so a change shows on the next redraw.
     */
    private boolean mShowGroup = true;
    /**
     * Copied into each ActivityViewHolder when it is created, so changing it later affects only
     * newly inflated rows, not recycled ones.
     */
    private boolean mShowYear = false;
    /**
     * Like mShowYear, this is fixed inside each holder at creation time.
     */
    private boolean mShowCity = true;
    /**
     * Set only by setInfo; it decides whether the info row shows the create-activity button.
     */
    private boolean mShowCreateActivity;
    
    private Context mCtx;
    
    /**
     * setLoading and setInfo each null the other text, so at most one of the two is set;
     * composeInfoView checks mInfoText first.
     */
    private String mLoadingText;
    private String mInfoText;
    /**
     * Held by reference, not copied. getCount calls size() on it in list mode, so resetData needs
     * a non-null list.
     */
    private List<ActivityDTO> mActivities;
    /**
     * When true, the adapter reports exactly one row and ignores mActivities.
     */
    private boolean mInfoLoadingMode;
    private LayoutInflater mInflater;
    private ActivitiesListAdapterListener mListener;
    
    /**
     * When true, one extra row is appended after the last activity.
     */
    private boolean mShowLoadingMore;
    
    /**
     * View type ids; ListView recycling needs them to stay within 0 to getViewTypeCount() - 1.
     */
    public static final int ITEM_TYPE_ACTIVITY = 0;
    public static final int ITEM_TYPE_LOAD_MORE = 1;
    public static final int ITEM_TYPE_INFO = 2;
    
    public ActivitiesListAdapter(Context ctx, ActivitiesListAdapterListener listener) {
        super();
        mListener = listener;
        resetContext(ctx);
    }
    
    /**
     * Updates the context member and clears the activities
     */
    public void resetContext(Context ctx) {
        // Starts with an empty list but does not reset mInfoLoadingMode and does not notify the
        // list.
        mCtx = ctx;
        mActivities = new ArrayList<ActivityDTO>();
        mInflater = LayoutInflater.from(ctx);
    }
    
    /**
     * Clean the data and sets to the given data
     */
    public void resetData(List<ActivityDTO> activities, boolean showLoading) {
        // Leaving info mode here is what makes the activity rows visible again after setLoading or
        // setInfo.
        mInfoLoadingMode = false;
        mActivities = activities;
        mShowLoadingMore = showLoading;
        ActivitiesListAdapter.this.notifyDataSetChanged();
    }
    
    /**
     * Adapter will have only one item indicating the loading string that is passed as parameter
     */
    public void setLoading(String text) {
        // Switching to single-row mode; composeInfoView shows the loading container because
        // mInfoText is nulled.
        mInfoLoadingMode = true;
        mLoadingText = text;
        mInfoText = null;
        ActivitiesListAdapter.this.notifyDataSetChanged();
    }
    
    /**
     * Adapter will have only one item indicating an info text passed as parameter
     */
    public void setInfo(String text) {
        // Shows the create-activity button by default.
        setInfo(text, true);
    }
    
    public void setInfo(String text, boolean showCreateActivity) {
        mInfoLoadingMode = true;
        mLoadingText = null;
        mInfoText = text;
        mShowCreateActivity = showCreateActivity;
        ActivitiesListAdapter.this.notifyDataSetChanged();
    }

    /**
     * @return true if the adapter is showing a "load more" item at the bottom of the list
     */
    public boolean isLoadingMoreEnabled() {
        return mShowLoadingMore;
    }
    
    /**
     * Determines if the user's group will be shown (Default value is True).
     */
    public void setShowGroup(boolean value) {
        mShowGroup = value;
    }

    public void setShowYear(boolean showYear){
        mShowYear = showYear;
    }
    
    public void setShowCity(boolean showCity) {
        mShowCity = showCity;
    }

    /**
     * ViewHolder for activity rows
     */
    public static class ActivityViewHolder implements View.OnClickListener {
        
        /**
         * Fixed for the holder's lifetime because recycled rows keep their holder.
         */
        final boolean mShowYear;
        final boolean mShowCity;
        TextView mDateSection;
        ImageView mBigImageSport;
        ImageView mImageSport;
        TextView mTitle;
        TextView mTime;
        TextView mPlace;
        TextView mGroup;
        LinearLayout mPlayersContainer;
        ImageView mOneMissingIco;
        View mFullIco;
        ImageView mInvitedIco;
        ImageView mJoinedIco;
        
        ActivitiesListAdapterListener mListener;
        
        /**
         * Constructor
         * @param v
         * @param showYear Whether the date section includes the year.
         * @param showCity If true show in the activity card the city of the activity
         */
        public ActivityViewHolder(View v, boolean showYear, boolean showCity) {
            mDateSection = (TextView)v.findViewById(R.id.activity_date_section_text);
            mBigImageSport =(ImageView)v.findViewById(R.id.activity_big_sport_img);
            mImageSport = (ImageView)v.findViewById(R.id.activity_sport_img);
            mTitle = (TextView)v.findViewById(R.id.activity_title);
            mTime = (TextView)v.findViewById(R.id.activity_time);
            mPlace = (TextView)v.findViewById(R.id.activity_place);
            mGroup = (TextView)v.findViewById(R.id.activity_group);
            mPlayersContainer = (LinearLayout)v.findViewById(R.id.activity_players_container);
            mOneMissingIco = (ImageView)v.findViewById(R.id.activity_one_missing_icon);
            mFullIco = v.findViewById(R.id.activity_full_icon);
            mInvitedIco = (ImageView)v.findViewById(R.id.activity_invited_icon);
            mJoinedIco = (ImageView)v.findViewById(R.id.activity_joined_icon);
            mShowYear = showYear;
            mShowCity = showCity;
            // getView uses a non-null tag to tell activity rows apart from load-more rows, which
            // are kept tagged null.
            v.setTag(this);
        }
        
        public void showDate(boolean show) {
            mDateSection.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        
        public void setupWithActivity(Context ctx, ActivityDTO activity, ActivitiesListAdapterListener listener, boolean showGroup){
            
            mListener = listener;

            // The date text is filled only when the section is visible, so showDate must run
            // before this method, as it does in getView.
            if(mDateSection.getVisibility() == View.VISIBLE)
                mDateSection.setText(DateUtils.getDayStringRelativeToNow(ctx,activity.getDateActivity(), mShowYear));
            
            mTitle.setText(activity.getTitle());

            setupSportImg(ctx, activity.getSport());

            // Only the first scheduled time is shown, zero-padded: hour 9 and minute 5 give
            // "09:05".
            if(activity.getScheduledTimes() != null && !activity.getScheduledTimes().isEmpty()){
                ScheduledTimeDTO time = activity.getScheduledTimes().get(0);
                mTime.setText(String.format("%02d:%02d", time.getHour(),time.getMinute()));
            } else {
                mTime.setText("");
            }

            // When hidden, INVISIBLE keeps the place text's space in the card layout.
            if (mShowCity)
                mPlace.setText(activity.getLocationName());
            else
                mPlace.setVisibility(View.INVISIBLE);

            // The group label appears only when the adapter allows it and the activity has a group
            // name.
            if (showGroup && activity.getClubGroupName() != null) {
                mGroup.setText(activity.getClubGroupName());
                mGroup.setVisibility(View.VISIBLE);
            } else {
                mGroup.setVisibility(View.GONE);
            }
            
            setupIcons(activity);
            setupPlayers(ctx,activity,activity.getPlayers());
        }
        
        private void setupSportImg(Context ctx, SportDTO sport){

            // Cancels any pending load for this recycled ImageView and clears it, so an icon
            // requested for an earlier activity cannot land in this row; a new load starts only
            // when an icon name exists, at the base URL plus "/" plus that name.
            DisplayImageOptions loaderImagesOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
            
            ImageLoader.getInstance().cancelDisplayTask(mImageSport);
            mImageSport.setImageBitmap(null);

            if(sport.getIconSmall() != null){
                String imageUri = ctx.getString(R.string.YWP_WS_BASE)+"/"+sport.getIconSmall();
                ImageLoader.getInstance().displayImage(imageUri, mImageSport, loaderImagesOptions);
            }

        }

        private void setupIcons(ActivityDTO activity) {
            
            // Set icon for free places
            if (activity.getCountAvailablePlaces().intValue() == 0) {
                mFullIco.setVisibility(View.VISIBLE);
                mOneMissingIco.setVisibility(View.GONE);
            } else if (activity.getCountAvailablePlaces().intValue() == 1) {
                mFullIco.setVisibility(View.GONE);
                mOneMissingIco.setVisibility(View.VISIBLE);
            } else {
                mFullIco.setVisibility(View.GONE);
                mOneMissingIco.setVisibility(View.GONE);
            }
            
            // Set icon for player join status
            if (activity.getPlayerJoinStatus() == YWPEnums.ActivityJoinStatus.Joined) { // The invited player joined to the activity
                
                mJoinedIco.setVisibility(View.VISIBLE);
                mInvitedIco.setVisibility(View.GONE);
                
            } else if (activity.getPlayerJoinStatus() == YWPEnums.ActivityJoinStatus.InvitationPending) {// The player is invited to the activity
                
                mJoinedIco.setVisibility(View.GONE);
                mInvitedIco.setVisibility(View.VISIBLE);
                
            } else { // Player neither invited nor joined
                
                mJoinedIco.setVisibility(View.GONE);
                mInvitedIco.setVisibility(View.GONE);
                
            }
        }
        
        /**
         * The holder itself is passed as the click listener, so the views set up by PlayerUtils
         * route taps to onClick below.
         */
        private void setupPlayers(Context ctx, ActivityDTO activity, List<PlayerDTO> players) {
            
            int playersContainerWidth = ViewUtils.screenWidth(ctx) - (int) ViewUtils.convertDpToPixel(PLAYERS_CONTAINER_TO_SCREEN_DENSITY_PIXELS, ctx);
            
            PlayerUtils.setupPlayersOnLinearLayout(ctx, mPlayersContainer, players, 0, playersContainerWidth, this, activity);
        }

        @Override
        public void onClick(View v) {
            // Taps on views whose tag is neither a PlayerDTO nor an ActivityDTO are ignored.
            Object tag = v.getTag();
            if (tag instanceof PlayerDTO) {
                PlayerDTO player = (PlayerDTO)tag;
                mListener.onPlayerClicked(player);
            } else if (tag instanceof ActivityDTO) {
                ActivityDTO activity = (ActivityDTO)tag;
                mListener.onMorePlayersClicked(activity);
            }
        }
        
    }
    
    // BaseAdapter methods ----------------
    @Override
    public int getCount() {
        // Ten activities with load-more enabled give 11 rows; in info mode the count is 1
        // regardless of the list.
        return mInfoLoadingMode ? 1 : mShowLoadingMore ? mActivities.size()+1 : mActivities.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns null for the info row and for the trailing load-more row.
        return (mInfoLoadingMode || position >= mActivities.size() ) ? null:mActivities.get(position);
    }
    @Override
    public long getItemId(int position) {
        return (mInfoLoadingMode || position >= mActivities.size())? 0 : mActivities.get(position).getId();
    }
    @Override
    public int getViewTypeCount() {
        return 3; // Activity item, loading more item and info item
    }
    @Override
    public int getItemViewType(int position) {
        // Any position past the last activity is the load-more row; with ten activities, position
        // 10 is ITEM_TYPE_LOAD_MORE.
        return mInfoLoadingMode ? ITEM_TYPE_INFO : position >= mActivities.size() ? ITEM_TYPE_LOAD_MORE : ITEM_TYPE_ACTIVITY;
    }
    @Override
    public boolean isEnabled(int position) {
        // Only activity rows are clickable; the info and load-more rows are not.
        return mInfoLoadingMode || getItemViewType(position) == ITEM_TYPE_LOAD_MORE ? false : true;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (mInfoLoadingMode) {
            view = composeInfoView(convertView, parent);
        } else if (getItemViewType(position) == ITEM_TYPE_LOAD_MORE) {
            // A recycled view with a tag is an activity row, so it is replaced; clearing the tag
            // keeps load-more rows recognisable.
            if (convertView == null || convertView.getTag() != null) {
                convertView = mInflater.inflate(R.layout.adapter_common_loading_more, parent, false);
                convertView.setTag(null);
            }
            view = convertView;
        } else {
            ActivityViewHolder holder;
            // A recycled view with no tag is a load-more row and cannot hold an activity card, so
            // a fresh one is inflated.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mInflater.inflate(R.layout.adapter_activity_list, parent, false);
                holder = new ActivityViewHolder(convertView, mShowYear, mShowCity);
            } else {
                holder = (ActivityViewHolder)convertView.getTag();
            }
            ActivityDTO activity = mActivities.get(position);
            
            // Dates are compared only with the row directly above, case-insensitively, so a header
            // appears wherever the day string changes; two adjacent activities on the same date
            // show the header only on the first.
            if (position == 0) { // First activity always shows date
                holder.showDate(true);
            } else { // If the day shown is the same that the previous activity, don't show date
                ActivityDTO previous = mActivities.get(position-1);
                holder.showDate( previous.getDateActivity().equalsIgnoreCase(activity.getDateActivity()) ? false : true  );
            }
            
            holder.setupWithActivity(mCtx, activity, mListener, mShowGroup);
            view = convertView;
        }
        return view;
    }
    private View composeInfoView(View convertView, ViewGroup parent) {
        
        // Reused as is when recycled; the container visibilities below are reset on each call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_activity_list_info, parent, false);
        }
        View noResultsContainer = convertView.findViewById(R.id.activities_no_results_container);
        View loadingContainer = convertView.findViewById(R.id.activities_loading_container);
        
        // Info text wins over loading text; if both are null, the containers keep their previous
        // state.
        if (mInfoText != null) {
            loadingContainer.setVisibility(View.GONE);
            noResultsContainer.setVisibility(View.VISIBLE);
            // Set correct text
            TextView theText = (TextView)noResultsContainer.findViewById(R.id.no_results_label);
            theText.setText(mInfoText);
            // Set create activity button
            Button createActivityBtn = (Button)noResultsContainer.findViewById(R.id.create_activity_btn);
            if (mShowCreateActivity) {
                createActivityBtn.setOnClickListener(this);
                createActivityBtn.setVisibility(View.VISIBLE);
            } else {
                createActivityBtn.setVisibility(View.GONE);
            }
            
        } else if (mLoadingText != null) {
            loadingContainer.setVisibility(View.VISIBLE);
            noResultsContainer.setVisibility(View.GONE);
            // Set correct text
            TextView theText = (TextView)loadingContainer.findViewById(R.id.loading_label);
            theText.setText(mLoadingText);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the create-activity button uses this listener, so any call means that button was
        // pressed.
        if (mListener != null) mListener.onCreateActivityClicked();
    }
    // --------------

}
