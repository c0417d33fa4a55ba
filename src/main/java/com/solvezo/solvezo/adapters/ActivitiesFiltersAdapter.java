/*
 * Backs a filter list whose rows form two sections, categories then sports, each with one selected
 * row, drawn as grouped cells, and reports clicks to a listener. The full reset rebuilds the flat
 * mFilters list: composeCategories adds category rows, or a total row plus four loading rows when
 * none are given, and composeSports adds the static all and my sport rows, then a search row and
 * the sport rows when sports exist. The sports-only reset adds just the sport rows. findSelected
 * then moves the two selection indices onto rows whose ids match the initial choices. The indices
 * are positions in mFilters, so they hold only until the next reset.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.constants.YWPConstants;
import com.solvezo.solvezo.sgen.model.dto.FilterDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter gives the appearance of something like "sections and rows"
 * (categories and sports).
 */
public class ActivitiesFiltersAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * getItemViewType returns only these two values, and they must stay below the count of 2 given
     * by getViewTypeCount.
     */
    private static final int ITEM_TYPE_FILTER = 0;
    private static final int ITEM_TYPE_SEARCH = 1;

    private LayoutInflater mInflater;
    private List<FilterItem> mFilters;
    /**
     * Context for string lookups; resetContext replaces it together with the inflater and the
     * listener.
     */
    private Context mCtx;
    private ActivitiesFiltersAdapterListener mListener;

    /**
     * Positions in mFilters, not ids, of the selected category row and the selected sport row;
     * getView shows the radio mark on both.
     */
    private int mFilterSelected;
    private int mSportSelected;

    // background position style in the cells
    private static final int TOP = 0;
    /**
     * Cell shapes assigned by setupPosition: the first row of a group gets TOP, the last BOTTOM,
     * the others CENTER.
     */
    private static final int CENTER = 1;
    private static final int BOTTOM = 2;

    // to keep track of sections
    private static final int CATEGORIES = 0;
    /**
     * Values of FilterItem.section; getView shows a header wherever a row's section differs from
     * the previous row's.
     */
    private static final int SPORTS = 1;

    /**
     * The listener will receive events from this adapter
     */
    public interface ActivitiesFiltersAdapterListener {
        public void onFilterSelected(FilterDTO filter);
        public void onSportSelected(SportDTO sport);
        public void onSearchButtonClicked();
    }

    public ActivitiesFiltersAdapter(Context ctx, ActivitiesFiltersAdapterListener listener) {
        // The adapter starts in the loading layout, so the list has rows before any data arrives.
        resetContext(ctx, listener);
    }

    /**
     * Our context (activity) could have been destroyed.
     * @param ctx
     * @param listener this listener can be null
     */
    public void resetContext(Context ctx, ActivitiesFiltersAdapterListener listener) {
        // Switches to the new context and listener and rebuilds the inflater from that context,
        // then drops any loaded rows and returns to the loading placeholders.
        mCtx = ctx;
        mListener = listener;

        mInflater = LayoutInflater.from(ctx);

        // restore the initial (loading) state
        composeItems(null, null);
    }

    /**
     * Reset data on the adapter with categories and sports
     *
     * Method is synchronized to prevent multi-thread access to the mFilters property
     *
     * @param categories
     * @param sports
     * @param initialCategory
     * @param initialSport
     */
    public synchronized void resetData(List<FilterDTO> categories, List<SportDTO> sports, FilterDTO initialCategory, SportDTO initialSport) {
        // Rows are rebuilt with the default selections first; only afterwards are the selections
        // moved onto the rows matching the initial choices, and a null initial choice keeps its
        // default.
        composeItems(categories, sports);
        findSelected(initialCategory, initialSport);
        notifyDataSetChanged();
    }

    /**
     * Reset data on the adapter with sports only (no categories, no static sports)
     * @param sports
     * @param initialSport
     */
    public synchronized void resetData(List<SportDTO> sports, SportDTO initialSport) {
        // Here the sport rows start at index 0, so the first sport is the default; -1 marks that
        // there are no category rows.
        mFilterSelected = -1;
        mSportSelected = 0;
        mFilters = new ArrayList<>();
        composeSports(sports, false);
        findSelected(null, initialSport);
        notifyDataSetChanged();
    }

    /**
     * Get the currently selected FilterDTO object
     * @return will be null when there are no items
     */
    public FilterDTO getSelectedFilter() {
        if (mFilters.isEmpty()) {
            return null;
        }
        return mFilters.get(mFilterSelected).filter;
    }

    /**
     * Get the currently selected SportDTO
     * @return will be null when there are no items. Can be also -1 or -2 SportDTO objects
     */
    public SportDTO getSelectedSport() {
        if (mFilters.isEmpty()) {
            return null;
        }
        return mFilters.get(mSportSelected).sport;
    }

    /**
     * Get the title string of the currently selected sport.
     * @return
     */
    private String getSelectedSportTitle() {
        SportDTO selectedSport = getSelectedSport();
        // The two static sport rows take their titles from string resources, and any other sport
        // uses its own name; getView puts the result in the sports header.
        return (selectedSport==null ? null : (selectedSport.getId() == YWPConstants.ALL_SPORTS_ID ? mCtx.getString(R.string.filters_all_sports) :
                (selectedSport.getId() == YWPConstants.MY_SPORTS_ID ? mCtx.getString(R.string.filters_my_sports) : selectedSport.getName())));
    }

    /**
     * Compose category and sport items and fill the mFilters main array (categories+sports)
     * @param categories
     * @param sports
     */
    private void composeItems(List<FilterDTO> categories, List<SportDTO> sports) {
        // These defaults match the loading layout: index 0 is the total row, and index 5 is the
        // all-sports row that follows the five category rows.
        mFilterSelected = 0;
        mSportSelected = 5;
        mFilters = new ArrayList<FilterItem>();
        composeCategories(categories);
        composeSports(sports, true);
    }

    private void composeCategories(List<FilterDTO> categories) {
        if (categories != null) {
            int size = categories.size();
            for (int i=0; i<size; i++) {
                FilterDTO filter = categories.get(i);
                // i and size set the cell shape; for example, 3 categories get TOP, CENTER and
                // BOTTOM.
                FilterItem categoryItem = new FilterItem(filter, i, size);
                mFilters.add(categoryItem);
            }
        }
        else {
            // With no categories, a total row created with id 0 is followed by four loading rows,
            // filling indices 0 to 4; the last loading row gets BOTTOM to close the group.
            FilterItem totalFilter = new FilterItem();
            totalFilter.filter = FilterDTO.emptyWithId(0);
            mFilters.add(totalFilter);
            for (int i=0; i<4; i++) {
                FilterItem loadingFilter = new FilterItem();
                loadingFilter.isLoading = true;
                loadingFilter.bckgPosition = CENTER;
                if (i==3) {
                    loadingFilter.bckgPosition = BOTTOM;
                }
                mFilters.add(loadingFilter);
            }
        }
    }
    /**
     * onlyWhenNotEmpty is true on the full reset, which adds the static rows and the search row;
     * the sports-only reset passes false and gets only the sport rows.
     */
    private void composeSports(List<SportDTO> sports, boolean onlyWhenNotEmpty) {
        // static sports
        if (onlyWhenNotEmpty) {
            // All sports opens the group with the default TOP shape, and my sports closes it with
            // BOTTOM.
            FilterItem allItem = new FilterItem();
            allItem.sport = SportDTO.emptyWithId(YWPConstants.ALL_SPORTS_ID);
            allItem.section = SPORTS;
            mFilters.add(allItem);
            FilterItem mineItem = new FilterItem();
            mineItem.sport = SportDTO.emptyWithId(YWPConstants.MY_SPORTS_ID);
            mineItem.section = SPORTS;
            mineItem.bckgPosition = BOTTOM;
            mFilters.add(mineItem);
        }
        // list of sports
        if (sports!=null && !sports.isEmpty()) {
            // include search
            if (onlyWhenNotEmpty) {
                // The search row comes right after my sports and is added only when there are
                // sports to search.
                FilterItem searchItem = new FilterItem();
                searchItem.isSearch = true;
                searchItem.section = SPORTS;
                mFilters.add(searchItem);
            }
            // include sports
            int size = sports.size();
            for (int j=0; j<size; j++) {
                SportDTO sport = sports.get(j);
                // Sport rows form their own cell group, shaped by their index within the sports
                // list.
                FilterItem itemFilter = new FilterItem(sport, j, size);
                mFilters.add(itemFilter);
            }
        }
    }

    /**
     * Find the index of the initial filter and sport selection
     * @param initialCategory
     * @param initialSport
     */
    private void findSelected(FilterDTO initialCategory, SportDTO initialSport) {
        // Scans every row without stopping at the first match, so with duplicate ids the later row
        // wins; if nothing matches, the default index stays.
        if (initialCategory!=null || initialSport!=null) {
            for (int i=0; i<mFilters.size(); i++) {
                FilterItem filter = mFilters.get(i);
                // Loading rows have no filter and the search row has no sport, so reading their
                // ids below would fail.
                if (filter.isLoading || filter.isSearch) continue;
                // A category row is only compared with the initial category, and a sport row only
                // with the initial sport; initialCategory and initialSport need non-null ids
                // because equals is called on them.
                if (initialCategory!=null && filter.section == CATEGORIES) {
                    if (filter.filter.getId()!=null && initialCategory.getId().equals(filter.filter.getId())) {
                        mFilterSelected = i;
                    }
                }
                else if (initialSport!=null && filter.section == SPORTS) {
                    if (filter.sport.getId()!=null && initialSport.getId().equals(filter.sport.getId())) {
                        mSportSelected = i;
                    }
                }
            }
        }
    }

    /**
     * When an item is clicked, check whether the selection changed
     * and fire onFilterSelected/onSportSelected, or onSearchButtonClicked for the search item
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FilterItem filterItem = mFilters.get(position);
        // The search row only forwards the click and is never selected; loading rows match no
        // branch and are ignored.
        if (filterItem.isSearch) {
            if (mListener != null) {
                mListener.onSearchButtonClicked();
            }
        }
        else if (filterItem.section == CATEGORIES && !filterItem.isLoading) {
            // Clicking the row that is already selected does nothing; a change updates the index,
            // informs the listener and redraws, so the radio marks and the sports header title
            // follow.
            if (mFilterSelected != position) {
                mFilterSelected = position;
                if (mListener != null) {
                    mListener.onFilterSelected(filterItem.filter);
                }
                notifyDataSetChanged();
            }
        }
        else if (filterItem.section == SPORTS) {
            if (mSportSelected != position) {
                mSportSelected = position;
                if (mListener != null) {
                    mListener.onSportSelected(filterItem.sport);
                }
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return mFilters.size();
    }

    @Override
    public Object getItem(int i) {
        FilterItem item = mFilters.get(i);
        // Search and loading rows carry no DTO and yield null.
        return item.filter!=null ? item.filter : (item.sport!=null ? item.sport : null);
    }

    @Override
    public long getItemId(int i) {
        FilterItem item = mFilters.get(i);
        // Rows without a DTO report 0, the same id given to the total row created with
        // emptyWithId(0).
        return item.filter!=null ? item.filter.getId() : (item.sport!=null ? item.sport.getId() : 0);
    }

    @Override
    public int getViewTypeCount() {
        // Filter rows and the search row use different layouts, so ListView keeps two recycling
        // pools; this count must match the values from getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        FilterItem filterItem = mFilters.get(position);
        return filterItem.isSearch ? ITEM_TYPE_SEARCH : ITEM_TYPE_FILTER;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FilterItem filterItem = mFilters.get(i);
        if (filterItem.isSearch) {
            // Search views carry a null tag while filter views are tagged with their holder, so
            // the tag tells which layout a recycled view has; setting it to null below keeps that
            // marker.
            if (view != null && view.getTag() == null) {
                // all ok, reuse this view
            }
            else {
                view = mInflater.inflate(R.layout.adapter_activity_filter_search, viewGroup, false);
                view.setTag(null);
            }
        }
        else {
            // setup holder of elements
            FilterViewHolder holder;
            if (view != null && view.getTag() != null) {
                holder = (FilterViewHolder) view.getTag();
            }
            else {
                view = mInflater.inflate(R.layout.adapter_activity_filter, viewGroup, false);
                holder = new FilterViewHolder(view);
            }

            // filter section logic
            boolean showSection = i == 0 || mFilters.get(i-1).section != filterItem.section;
            // A header appears on the first row and wherever the section changes; in the loading
            // layout, for example, row 0 gets the category header and row 5 the sport header
            // followed by the selected sport's title.
            String section = null;
            if (showSection) {
                if (filterItem.section == CATEGORIES) {
                    section = mCtx.getString(R.string.filters_by_category);
                }
                else if (filterItem.section == SPORTS) {
                    section = mCtx.getString(R.string.filters_by_sport_) + " \u00b7 " + getSelectedSportTitle();
                }
            }
            // configure holder and radiobutton status
            holder.setupWithFilterItem(mCtx, filterItem, section);
            // Both indices are checked, so the selected category row and the selected sport row
            // each show their radio mark.
            holder.setSelected(i == mFilterSelected || i == mSportSelected);
        }
        return view;
    }

    /**
     * A row of the list: a category, a sport, the search item or a loading placeholder
     */
    public static class FilterItem {
        /**
         * The defaults describe a category row with the TOP shape; the no-argument constructor
         * relies on them, and callers set the other fields.
         */
        public int section = CATEGORIES;
        public FilterDTO filter=null;
        public SportDTO sport=null;
        public boolean isSearch = false;
        public boolean isLoading = false;
        public int bckgPosition = TOP;

        public FilterItem() { }
        public FilterItem(FilterDTO filter, int i, int max) {
            this.filter = filter;
            section = CATEGORIES;
            setupPosition(i, max);
        }
        public FilterItem(SportDTO sport, int i, int max) {
            this.sport = sport;
            section = SPORTS;
            setupPosition(i, max);
        }

        /**
         * With a single row, i is 0 and the row gets TOP, since the first-row check runs before
         * the last-row check.
         */
        private void setupPosition(int i, int max) {
            bckgPosition = CENTER;
            if (i == 0) {
                bckgPosition = TOP;
            }
            else if (i == max-1) {
                bckgPosition = BOTTOM;
            }
        }
    }

    public static class FilterViewHolder {

        TextView mFilterCategory; // "by category/sport" label

        View mFilterContainer;
        ImageView mRadioButton;
        ImageView mIcon;
        TextView mCount;
        TextView mTitle;

        /**
         * Tags the view with this holder, which getView uses both to reuse the holder and to tell
         * filter views from search views.
         */
        public FilterViewHolder(View v) {
            mFilterCategory = (TextView) v.findViewById(R.id.filter_category_text);
            mFilterContainer = v.findViewById(R.id.filter_content_container);
            mRadioButton = (ImageView) v.findViewById(R.id.filter_radiobutton);
            mIcon = (ImageView) v.findViewById(R.id.filter_icon);
            mCount = (TextView) v.findViewById(R.id.filter_count);
            mTitle = (TextView) v.findViewById(R.id.filter_title);
            v.setTag(this);
        }

        public void setSelected(boolean selected) {
            // INVISIBLE, unlike GONE, keeps the radio's space in the layout whether or not the row
            // is selected.
            mRadioButton.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        public void setupWithFilterItem(Context ctx, FilterItem item, String section) {
            // set section text and cell background style
            if (section!=null) {
                mFilterCategory.setText(section);
                mFilterCategory.setVisibility(View.VISIBLE);
            } else {
                mFilterCategory.setVisibility(View.GONE);
            }

            // Set on every bind, since a recycled view still has the background of the row it last
            // showed.
            switch (item.bckgPosition) {
                case TOP:
                    mFilterContainer.setBackgroundResource(R.drawable.cell_top_background_selector);
                    break;
                case CENTER:
                    mFilterContainer.setBackgroundResource(R.drawable.cell_center_background_selector);
                    break;
                case BOTTOM:
                    mFilterContainer.setBackgroundResource(R.drawable.cell_bottom_background_selector);
                    break;
            }

            // FILTER PART
            if (item.section == CATEGORIES) {
                // Loading rows have no filter, so they show a placeholder title and no count.
                if (item.isLoading) {
                    // fill the cell with "..." while we are loading
                    mTitle.setText("...");
                    mCount.setVisibility(View.GONE);
                }
                else {
                    setupWithFilter(item.filter);
                }
                // Category rows never show an icon; the sport branch turns it back on for recycled
                // views.
                mIcon.setVisibility(View.GONE);
            }
            // SPORT PART
            else {
                setupWithSport(ctx, item.sport);
            }
        }

        private void setupWithFilter(FilterDTO filter) {
            mTitle.setText(filter.localizedResourceTitle());
            // The count is shown only when it is present and above zero.
            if (filter.getCountTotal()!=null && filter.getCountTotal() >0) {
                mCount.setText(String.valueOf(filter.getCountTotal()));
                mCount.setVisibility(View.VISIBLE);
            }
            else {
                mCount.setVisibility(View.GONE);
            }
        }

        private void setupWithSport(Context ctx, SportDTO sport) {
            // Cancels any pending remote load for this recycled ImageView, so a late download for
            // an earlier row cannot replace the icon set below.
            ImageLoader.getInstance().cancelDisplayTask(mIcon);
            if (sport.getId() == YWPConstants.ALL_SPORTS_ID) {
                mTitle.setText(R.string.filters_all_sports);
                mIcon.setImageResource(R.drawable.common_icon_allsports);
            }
            else if (sport.getId() == YWPConstants.MY_SPORTS_ID) {
                mTitle.setText(R.string.filters_my_sports);
                mIcon.setImageResource(R.drawable.common_icon_mysports);
            }
            else {
                // title
                mTitle.setText(sport.getName());
                // icon, fetch from remote datasource
                DisplayImageOptions loaderImagesOptions = new DisplayImageOptions.Builder()
                        .cacheOnDisc(true)
                        .build();
                // The icon URL is the web service base string, a slash and the sport's small icon
                // path; cacheOnDisc keeps downloaded icons on disk.
                String icon = ctx.getString(R.string.YWP_WS_BASE) + "/" + sport.getIconSmall();
                ImageLoader.getInstance().displayImage(icon, mIcon, loaderImagesOptions);
            }
            // For sport rows the icon is always shown and the count always hidden, undoing what
            // the category branch did on a recycled view.
            mIcon.setVisibility(View.VISIBLE);
            mCount.setVisibility(View.GONE);
        }
    }
}
