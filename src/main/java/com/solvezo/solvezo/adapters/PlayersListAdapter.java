/*
 * Feeds a ListView of players that can also show a single loading or info row, or a trailing "load
 * more" row. resetData fills the list and leaves info mode. setLoading and setInfo switch to info
 * mode, where the list shows exactly one row built by composeInfoView. Each of these three calls
 * notifyDataSetChanged. The three row kinds are told apart by getItemViewType, and recycled views
 * are also checked by their tag. A player row's tag holds a PlayerViewHolder, while a load-more
 * row's tag is null.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;
import com.solvezo.solvezo.utils.StringUtils;
import com.solvezo.solvezo.views.PlayerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage the list of players
 */
public class PlayersListAdapter extends BaseAdapter {

    // ListView item type constants
    public static final int ITEM_TYPE_PLAYER = 0;
    /**
     * Position type for the trailing entry at index mPlayers.size() when load more is shown.
     */
    public static final int ITEM_TYPE_LOAD_MORE = 1;
    /**
     * Position type used for the single row while in info or loading mode.
     */
    public static final int ITEM_TYPE_INFO = 2;

    // A player
    public static class PlayerViewHolder {

        private PlayerImageView mImage;
        private TextView mName;
        private TextView mSports;

        public PlayerViewHolder(View v) {
            mImage = (PlayerImageView) v.findViewById(R.id.player_image);
            mName = (TextView) v.findViewById(R.id.player_name);
            mSports = (TextView) v.findViewById(R.id.player_sports);

            // Storing the holder in the tag is what getView later reads to tell a player row from
            // a load-more row.
            v.setTag(this);
        }

        public void setupWithPlayer(Context ctx, PlayerDTO player) {

            // Setup name
            mName.setText(player.getCompleteName());

            // Setup sports
            List<String> sportNames = new ArrayList<>();
            // Names are joined with ", ", e.g. sports Tennis and Padel give "Tennis, Padel".
            for (SportDTO sport : player.getSports()) {
                sportNames.add(sport.getName());
            }
            mSports.setText(StringUtils.join(sportNames, ", "));

            // Player image
            mImage.setupWithPlayer(player, false);
        }
    }

    private Context mCtx;
    private LayoutInflater mInflater;

    // Players
    private List<PlayerDTO> mPlayers;
    // If true, a load more entry is shown by adding 1 to mPlayers size
    private boolean mShowLoadingMore;

    // If true, instead of players, a loading or info screen is show
    private boolean mInfoLoadingMode;
    /**
     * setLoading and setInfo each set one of these and null the other; composeInfoView checks
     * mInfoText first.
     */
    private String mLoadingText;
    private String mInfoText;

    public PlayersListAdapter(Context ctx) {
        // Starts with an empty player list, info mode off and no load-more row, so getCount is 0.
        resetContext(ctx);
    }

    // Re-init both the context and data
    public void resetContext(Context ctx) {
        // Also replaces the player list with a new empty one, but it neither notifies the view nor
        // changes the info or load-more flags.
        mCtx = ctx;
        mPlayers = new ArrayList<>();
        mInflater = LayoutInflater.from(ctx);
    }

    // Change data
    public synchronized void resetData(List<PlayerDTO> players, boolean showLoading) {
        // Leaving info mode here is what makes player rows show again after setLoading or setInfo.
        mInfoLoadingMode = false;
        mPlayers = players;
        mShowLoadingMore = showLoading;
        // Refreshes the view.
        notifyDataSetChanged();
    }

    // Setup loading state
    public synchronized void setLoading(String text) {
        // Info mode collapses the list to one row; the players and load-more flag are kept for a
        // later resetData.
        mInfoLoadingMode = true;
        mLoadingText = text;
        mInfoText = null;
        notifyDataSetChanged();
    }

    // Setup info message
    public synchronized void setInfo(String text) {
        // Same as setLoading, but with the text routed to the no-results container.
        mInfoLoadingMode = true;
        mLoadingText = null;
        mInfoText = text;
        notifyDataSetChanged();
    }

    // Check if load more option is enabled
    public boolean isLoadingMoreEnabled() {
        // Lets callers, e.g. a scroll handler, know whether the trailing row exists before asking
        // for more data.
        return mShowLoadingMore;
    }

    // Total number of elements in list
    @Override
    public int getCount() {
        // For example, 20 players with load more enabled give 21 rows, and index 20 is the
        // load-more entry.
        if (mInfoLoadingMode) {
            // Only loading/info
            return 1;
        } else {
            // Players and maybe loading more entry
            return mShowLoadingMore?mPlayers.size()+1:mPlayers.size();
        }
    }

    @Override
    public PlayerDTO getItem(int position) {
        // Both the info row and the load-more row have no player, so callers get null for them.
        if (mInfoLoadingMode) {
            return null;
        } else if (position < mPlayers.size()) {
            return mPlayers.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if (mInfoLoadingMode) {
            return 0;
        } else if (position < mPlayers.size()) {
            // Player rows use the player id; the info and load-more rows use 0.
            return mPlayers.get(position).getId();
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Player, loading more and info/loading
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // With 20 players and load more shown, position 20 is ITEM_TYPE_LOAD_MORE and 0..19 are
        // ITEM_TYPE_PLAYER.
        if (mInfoLoadingMode) {
            // Show info/loading
            return ITEM_TYPE_INFO;
        } else if (position >= mPlayers.size()){
            // Show load more if list is bigger than data
            return ITEM_TYPE_LOAD_MORE;
        } else {
            // Show normal player
            return ITEM_TYPE_PLAYER;
        }
    }

    // Only player items are enabled (clickable)
    @Override
    public boolean isEnabled(int position) {
        // Only player rows are clickable; the info row and the load-more row are not.
        return !mInfoLoadingMode && (getItemViewType(position) != ITEM_TYPE_LOAD_MORE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (mInfoLoadingMode) {
            // Compose info/loading
            v = composeInfoView(convertView, parent);
        } else {
            // Show normal or loading more view
            if (getItemViewType(position) == ITEM_TYPE_LOAD_MORE) {
                // Show load more entry
                if ((convertView == null) || (convertView.getTag() != null)) {
                    // Under the tag convention, a recycled view with a non-null tag is a player
                    // row and cannot serve as the load-more row, so a fresh one is inflated.
                    convertView = mInflater.inflate(R.layout.adapter_common_loading_more, parent, false);
                    // A null tag is what marks this view as a load-more row when it is recycled.
                    convertView.setTag(null);
                }
                v = convertView;
            } else {
                // Show normal player
                PlayerViewHolder holder;
                // A null tag means the recycled view is not a player row, so a new player row and
                // holder are made.
                if ((convertView == null) || (convertView.getTag() == null)) {
                    convertView = mInflater.inflate(R.layout.adapter_players_list, parent, false);
                    holder = new PlayerViewHolder(convertView);
                } else {
                    holder = (PlayerViewHolder) convertView.getTag();
                }
                // The position is below mPlayers.size() here because getItemViewType returned
                // ITEM_TYPE_PLAYER.
                PlayerDTO player = mPlayers.get(position);

                // Set player data
                holder.setupWithPlayer(mCtx, player);

                v = convertView;
            }
        }
        return v;
    }

    /**
     * Builds the single info-mode row, showing either the info text or the loading text.
     */
    private View composeInfoView(View convertView, ViewGroup parent) {
        // Any non-null convertView is reused, since ListView hands back only views of the same
        // item type and in info mode every row is ITEM_TYPE_INFO.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_activity_list_info, parent, false);
        }
        // views
        View noResultsContainer = convertView.findViewById(R.id.activities_no_results_container);
        View loadingContainer = convertView.findViewById(R.id.activities_loading_container);
        // Info text wins over loading text. If both are null, the containers keep whatever
        // visibility the view already had.
        if (mInfoText != null) {
            // has a info text
            loadingContainer.setVisibility(View.GONE);
            noResultsContainer.setVisibility(View.VISIBLE);
            // setup text
            TextView theText = ((TextView) noResultsContainer.findViewById(R.id.no_results_label));
            theText.setText(mInfoText);
            // button
            Button createActivityBtn = (Button) noResultsContainer.findViewById(R.id.create_activity_btn);
            // The create-activity button from the shared layout is always hidden in this list.
            createActivityBtn.setVisibility(View.GONE);
        } else if (mLoadingText != null) {
            // show loading
            loadingContainer.setVisibility(View.VISIBLE);
            noResultsContainer.setVisibility(View.GONE);
            TextView theText = ((TextView) loadingContainer.findViewById(R.id.loading_label));
            theText.setText(mLoadingText);
        }

        return convertView;
    }

}
