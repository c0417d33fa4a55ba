/*
 * Lists facility groups with name, address, distance from the current location and sports. In an
 * info or loading mode it shows a single row holding a message or a loading label instead.
 * resetData switches to list mode with new data and a new location, setLoading and setInfo switch
 * to the single-row mode, and updateLocation changes only the location used for distances. Each of
 * these notifies the list so it redraws. getCount, getItem, getItemId and getItemViewType all read
 * the same mode flag, so each setter changes the flag and its data before that notify.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.GroupDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;
import com.solvezo.solvezo.utils.MapUtils;
import com.solvezo.solvezo.utils.SportUtils;
import com.solvezo.solvezo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FacilitiesListAdapter extends BaseAdapter {
    /**
     * Returned by getItemViewType so recycled facility rows and info rows are handed back only to
     * the matching branch of getView.
     */
    public static final int ITEM_TYPE_FACILITY = 0, ITEM_TYPE_INFO = 1;

    private static final int
            SPORTS_CONTAINER_TO_SCREEN_DENSITY_PIXELS = 46;

    private LayoutInflater mInflater;
    private Context mCtx;

    private List<GroupDTO> mFacilities;
    private Location mCurrentLocation;

    /**
     * True while the list shows the single info or loading row instead of facilities.
     */
    private boolean mInfoLoadingMode;
    private String mLoadingText, mInfoText;

    public FacilitiesListAdapter(Context ctx) {
        resetContext(ctx);
    }

    /**
     * Replaces the context and inflater and empties the list; the mode flag, texts and location
     * keep their values.
     */
    public void resetContext(Context ctx) {
        mCtx = ctx;
        mFacilities = new ArrayList<>();
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * The setters lock the adapter instance; getView and the count and item methods do not lock.
     */
    public synchronized void resetData(List<GroupDTO> facilities, Location currentLocation) {
        mInfoLoadingMode = false;
        mFacilities = facilities;
        mCurrentLocation = currentLocation;

        notifyDataSetChanged();
    }

    public synchronized void updateLocation(Location location) {
        mCurrentLocation = location;

        notifyDataSetChanged();
    }

    /**
     * The loading and info texts are exclusive: setting one clears the other, and composeInfoView
     * checks the info text first.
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
        // In info mode there is exactly one row, however many facilities are held.
        return mInfoLoadingMode ? 1 : mFacilities.size();
    }

    @Override
    public GroupDTO getItem(int position) {
        return mInfoLoadingMode ? null : mFacilities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The single info row has id 0; facility rows use their group id.
        return mInfoLoadingMode ? 0 : mFacilities.get(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return mInfoLoadingMode ? ITEM_TYPE_INFO : ITEM_TYPE_FACILITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        if (mInfoLoadingMode) {
            result = composeInfoView(convertView, parent);
        } else {
            // A recycled view without a tag, such as an info row, is not cast to a holder; a fresh
            // facility row is inflated instead.
            FacilityViewHolder vh;
            // Assign view
            if (convertView == null || convertView.getTag() == null) {
                // Create view
                convertView = mInflater.inflate(R.layout.adapter_facilities_list, parent, false);
                // The holder stores itself in the view's tag inside its constructor.
                vh = new FacilityViewHolder(convertView);
            } else {
                vh = (FacilityViewHolder) convertView.getTag();
            }

            GroupDTO group = mFacilities.get(position);
            // Setup
            vh.setupWithGroup(mCtx, group, mCurrentLocation);

            // Enable top margin on items 0
            vh.enableTopMaring(position == 0);

            result = convertView;
        }
        return result;
    }

    private View composeInfoView(View convertView, ViewGroup parent) {
        // If no view
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_activity_list_info, parent, false);
        }

        // Both containers come from the same info layout; only one is made visible below,
        // depending on which text is set.
        View noResultsContainer = convertView.findViewById(R.id.activities_no_results_container);
        View loadingContainer = convertView.findViewById(R.id.activities_loading_container);

        // If there's info...
        if (mInfoText != null) {
            // Setup info mode
            loadingContainer.setVisibility(View.GONE);
            noResultsContainer.setVisibility(View.VISIBLE);

            // Set label
            TextView theText = (TextView) noResultsContainer.findViewById(R.id.no_results_label);
            theText.setText(mInfoText);

            // Hide the create activity button
            Button createActivityBtn = (Button) noResultsContainer.findViewById(R.id.create_activity_btn);
            createActivityBtn.setVisibility(View.GONE);

        } else if (mLoadingText != null) {
            // Setup loading mode
            loadingContainer.setVisibility(View.VISIBLE);
            noResultsContainer.setVisibility(View.GONE);

            // Set label
            TextView theText = (TextView) loadingContainer.findViewById(R.id.loading_label);
            theText.setText(mLoadingText);

        }
        // If neither text is set, both containers keep the visibility the inflated or recycled
        // view already had.
        return convertView;
    }

    /**
     * VIEW HOLDERS
     */

    public static class FacilityViewHolder {
        private View mTopMargin;
        private TextView mTitle, mDistance, mLocation;

        private LinearLayout
                mSportsContainer;

        // Group data
        private int mGroupId;

        public FacilityViewHolder(View v) {
            mTopMargin = v.findViewById(R.id.facility_top_margin);

            mTitle = (TextView) v.findViewById(R.id.facility_title);
            mDistance = (TextView) v.findViewById(R.id.facility_distance);
            mLocation = (TextView) v.findViewById(R.id.facility_place);
            mSportsContainer = (LinearLayout) v.findViewById(R.id.facility_sports_container);

            v.setTag(this);
        }

        /**
         * Title, address and distance are refreshed on every bind, but sports are rebuilt only
         * when the group id differs from the one this holder last showed. A rebind of the same
         * group, for example after updateLocation, therefore skips the sports layout.
         */
        public void setupWithGroup(Context ctx, GroupDTO group, Location location) {
            mTitle.setText(group.getClubGroupName());

            mLocation.setText(group.getAddress());

            // With no known location the distance is cleared, so a recycled row does not show a
            // stale value.
            if (location != null) {
                mDistance.setText(
                        MapUtils.localizeDistance(ctx, MapUtils.distanceFromLocation(
                                location, group.getLocationLat(), group.getLocationLong())));
            } else {
                mDistance.setText("");
            }

            if (mGroupId != group.getId()) {
                mGroupId = group.getId();

                // Setup sports
                setupSports(ctx, group.getSports());
            }
        }

        /**
         * getView enables the top spacer only for the first row.
         */
        public void enableTopMaring(boolean enable) {
            mTopMargin.setVisibility(enable ? View.VISIBLE : View.GONE);
        }

        /**
         * SPORTS
         */

        void setupSports(Context ctx, List<SportDTO> sports) {
            // Compute the available container width
            int sportsContainerWidth = ViewUtils.screenWidth(ctx)
                    - (int) ViewUtils.convertDpToPixel(SPORTS_CONTAINER_TO_SCREEN_DENSITY_PIXELS, ctx);

            // Append sports
            SportUtils.setupSportsOnLinearLayout(ctx, mSportsContainer, sports, sportsContainerWidth);
        }
    }
}
