package com.solvezo.solvezo.activities.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solvezo.solvezo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that allows the inclusion of multiple swipeable tabs (they will be fragments)
 */
public abstract class TabSwipeActivity extends BaseActionBarActivity {
    private ViewPager mViewPager;

    // the adapter managing tabs and view pages
    private TabsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or the pager and strip
        // lookups return null.
        setContentView(R.layout.fragment_tabs_pager);

        // setup tabs and view pager
        mViewPager = (ViewPager) findViewById(R.id.tab_swipe_pager);

        // setup the tab indicator
        PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.tab_swipe_pager_strip);
        pagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.ywp_app_color));
        
        // setup tabs
        adapter = new TabsAdapter(this, mViewPager);
        mViewPager.setAdapter(adapter);
        // The adapter is also the page listener, so onPageSelected can forward to onTabChange.
        mViewPager.setOnPageChangeListener(adapter);
    }

    /**
     * Resolves the title from a string resource; the tab's fragment is created later from clss and
     * args.
     */
    protected void addTab(int titleResId, Class clss, Bundle args) {
        String tabTitle = getString(titleResId);
        adapter.addTab(tabTitle, clss, args);
    }
    protected void addTab(String tabTitle, Class clss, Bundle args) {
        adapter.addTab(tabTitle, clss, args);
    }
    protected void hideTabs() {
        // GONE rather than INVISIBLE, so the strip no longer takes layout space.
        findViewById(R.id.tab_swipe_pager_strip).setVisibility(View.GONE);
    }

    /**
     * Method to be called by subclasses, changing to the selected page position
     * @param pageNumber
     */
    protected void swipeToPage(int pageNumber) {
        mViewPager.setCurrentItem(pageNumber);
    }

    /**
     * Method that allows subclasses to perform an action when the tab changed
     *
     * This method is called by the tabs adapter when tab is changed (onPageSelected)
     */
    protected abstract void onTabChange();

    /**
     * Get the currently active (selected) fragment
     * Simply uses getCurrentFragment of the tabs adapter
     * @return
     */
    public Fragment getCurrentFragment() {
        // Can be null, because a tab's fragment is stored only once getItem has run for that
        // position.
        return adapter.getCurrentFragment(mViewPager.getCurrentItem());
    }

    /**
     * Helper class that supplies a fragment for each tab of the ViewPager,
     * keeps the created fragment instances and notifies the activity when
     * the selected page changes.
     */
    private static class TabsAdapter extends FragmentPagerAdapter
            implements ViewPager.OnPageChangeListener {

        private List<TabInfo> mTabs = new ArrayList<>();
        private final TabSwipeActivity mActivity;

        /**
         * @param activity
         * @param pager
         */
        public TabsAdapter(TabSwipeActivity activity, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            mActivity = activity;
        }

        /**
         * Add a tab to the adapter (activating the adapter for future viewpager binding!)
         * @param title
         * @param clss
         * @param args
         */
        public void addTab(String title, Class clss, Bundle args) {
            TabInfo tabInfo = new TabInfo(clss, args, title);
            mTabs.add(tabInfo);
            // Tells the attached ViewPager that the count changed, so the new tab shows up.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            Fragment fragment = Fragment.instantiate(mActivity, info.fragmentClass.getName(), info.args);
            info.setFragment(fragment); // store the fragment instance for future reference
            return fragment;
        }

        public Fragment getCurrentFragment(int position) {
            TabInfo info = mTabs.get(position);
            return info.getFragment();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }

        /**
         * TAB LISTENERS
         * Implement {@link ViewPager.OnPageChangeListener}
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            mActivity.onTabChange();
        }

        @Override
        public void onPageScrollStateChanged(int state) {}


        /**
         * The fragment field stays null until getItem creates the fragment for this tab.
         */
        private static class TabInfo {
            public final String title;
            public final Bundle args;
            public final Class fragmentClass;
            public Fragment fragment;
            public TabInfo(Class clss, Bundle args, String title) {
                this.fragmentClass = clss;
                this.args = args;
                this.title = title;
            }

            private Fragment getFragment() {
                return fragment;
            }

            private String getTitle() {
                return title;
            }

            private void setFragment(Fragment fragment) {
                this.fragment = fragment;
            }
        }
    }
}
