package com.solvezo.solvezo.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.urbanairship.UAirship;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.YWPApplication;
import com.solvezo.solvezo.activities.AlertsNotificationsActivity;
import com.solvezo.solvezo.activities.CreateActivitySelectSportActivity;
import com.solvezo.solvezo.activities.InboxNotificationsActivity;
import com.solvezo.solvezo.activities.MainActivity;
import com.solvezo.solvezo.adapters.LeftMenuAdapter;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPConstants;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.dto.LeftMenuRowDTO;
import com.solvezo.solvezo.fragments.base.ListBaseFragment;
import com.solvezo.solvezo.managers.NotificationsManager;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.PushNotificationsLogic;
import com.solvezo.solvezo.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu. Rows are built in onViewCreated, but the adapter is created only after the first
 * layout because it takes the root view's height.
 */
public class LeftMenuFragment extends ListBaseFragment {
    private Context mContext;
    private View mRoot;


    private List<LeftMenuRowDTO> mMenuRows;
    private LeftMenuAdapter mLeftMenuAdapter;

    private LeftMenuRowDTO mSelectedItem;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.fragment_leftmenu, container, false);
        mContext = getActivity();
        return mRoot;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMenuRows = new ArrayList<LeftMenuRowDTO>();

        setupMenuRows();

        // The height is 0 until layout has run, so the adapter waits for the first global layout
        // pass.
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
			@SuppressLint("NewApi") public void onGlobalLayout() {
                // The listener removes itself on its first call, so the adapter is created once.
                // Below API 16 only the deprecated removal method exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                mLeftMenuAdapter = new LeftMenuAdapter(getActivity(), mMenuRows, mRoot.getHeight());
                setListAdapter(mLeftMenuAdapter);
            }
        });

    }

    /**
     * Rebuilds the rows from scratch. Rows are added only when isOpenSession returns false;
     * otherwise the list stays empty. Title-only rows carry no action.
     */
    private void setupMenuRows() {

        mMenuRows.clear();

        if (!SessionManager.isOpenSession(mContext)) {


            LeftMenuRowDTO rowCreate = new LeftMenuRowDTO(mContext.getString(R.string.sidemenu_create_activity), LeftMenuRowDTO.MENUROW_ITEM, R.drawable.menu_create_icon, LeftMenuRowDTO.MenuAction.CreateActivity);
            mMenuRows.add(rowCreate);

            LeftMenuRowDTO rowDiscover = new LeftMenuRowDTO(mContext.getString(R.string.sidemenu_discover));
            mMenuRows.add(rowDiscover);

            LeftMenuRowDTO rowActivities = new LeftMenuRowDTO(mContext.getString(R.string.sidemenu_activities), LeftMenuRowDTO.MENUROW_ITEM, R.drawable.menu_activity_icon, LeftMenuRowDTO.MenuAction.Activities);
            mMenuRows.add(rowActivities);

            // The Activities row becomes the default selection only the first time; later rebuilds
            // keep the earlier choice.
            if (mSelectedItem == null) {
                mSelectedItem = rowActivities;
            }

            LeftMenuRowDTO rowPlayers = new LeftMenuRowDTO(mContext.getString(R.string.sidemenu_players), LeftMenuRowDTO.MENUROW_ITEM, R.drawable.menu_player_icon, LeftMenuRowDTO.MenuAction.Players);
            mMenuRows.add(rowPlayers);

            LeftMenuRowDTO rowMyStuff = new LeftMenuRowDTO(mContext.getString(R.string.sidemenu_profile));
            mMenuRows.add(rowMyStuff);

            LeftMenuRowDTO rowMyProfile = new LeftMenuRowDTO(LeftMenuRowDTO.MENUROW_PROFILE, LeftMenuRowDTO.MenuAction.Profile);
            mMenuRows.add(rowMyProfile);

            LeftMenuRowDTO rowMyActivities = new LeftMenuRowDTO(mContext.getString(R.string.sidemenu_my_activities), LeftMenuRowDTO.MENUROW_ITEM, R.drawable.menu_myactivities_icon, LeftMenuRowDTO.MenuAction.MyActivities);
            mMenuRows.add(rowMyActivities);

            LeftMenuRowDTO rowDivider = new LeftMenuRowDTO("");
            mMenuRows.add(rowDivider);

            LeftMenuRowDTO rowInviteFriends = new LeftMenuRowDTO(mContext.getString(R.string.sidemenu_invite), LeftMenuRowDTO.MENUROW_ITEM, R.drawable.menu_invite_icon, LeftMenuRowDTO.MenuAction.InviteYwp);
            mMenuRows.add(rowInviteFriends);

            LeftMenuRowDTO rowExit = new LeftMenuRowDTO(mContext.getString(R.string.sidemenu_exit), LeftMenuRowDTO.MENUROW_ITEM, R.drawable.menu_exit_icon, LeftMenuRowDTO.MenuAction.Exit);
            mMenuRows.add(rowExit);

            LeftMenuRowDTO rowCredits = new LeftMenuRowDTO(stringEndpointAndVersion());
            mMenuRows.add(rowCredits);
        }

        // Rows are new objects on every rebuild, so selection is matched by action, not identity.
        // Only the first row with that action is marked.
        for (LeftMenuRowDTO theRow : mMenuRows) {
            if (mSelectedItem.getAction() == theRow.getAction()) {
                theRow.setSelected(true);
                break;
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible redraws the rows to pick up selection or count changes. Becoming hidden
        // returns the list to the top.
        if (isVisibleToUser && mLeftMenuAdapter != null) {
            mLeftMenuAdapter.notifyDataSetChanged();
        } else if (!isVisibleToUser) {
            this.getListView().smoothScrollToPosition(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == YWPConstants.REQUEST_CODE_ALERT_NOTIFICATIONS || requestCode == YWPConstants.REQUEST_CODE_INBOX_NOTIFICATIONS) {
            // Unread counts are refreshed after returning from either screen, whatever the result
            // code.
            YWPApplication.getNotificationsManager(getActivity()).startRefreshingCounts();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating, so recreating the options menu does not add the
        // items twice.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

        if (!SessionManager.isOpenSession(mContext)) {

            inflater.inflate(R.menu.menu_sidemenu, menu);

            // Every item in this menu must have an action view holding the notification icon and
            // text view; setupActionBarNotificationIcon looks them up unconditionally.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                setupActionBarNotificationIcon(item);
            }
        }

    }

    /**
     * Keeps the highlighted row in step with the main fragment. Calls are ignored until rows
     * exist, and fragments with no matching row leave the selection unchanged.
     */
    public void onChangedMainFragment(MainActivity.MainFragment item) {
        if (mMenuRows == null || mMenuRows.isEmpty()) {
            return;
        }

        LeftMenuRowDTO.MenuAction rowAction = null;
        switch (item) {
            case CityActivities:
                rowAction = LeftMenuRowDTO.MenuAction.CityActivities;
                break;
            case CityFacilities:
                rowAction = LeftMenuRowDTO.MenuAction.CityFacilities;
                break;
            case Activities:
                rowAction = LeftMenuRowDTO.MenuAction.Activities;
                break;
            case Players:
                rowAction = LeftMenuRowDTO.MenuAction.Players;
                break;
            case Profile:
                rowAction = LeftMenuRowDTO.MenuAction.Profile;
                break;
            case MyActivities:
                rowAction = LeftMenuRowDTO.MenuAction.MyActivities;
                break;
        }

        if (rowAction != null) {
            LeftMenuRowDTO rowItem = null;
            for (LeftMenuRowDTO row : mMenuRows) {
                if (row.getAction() == rowAction) {
                    rowItem = row;
                    break;
                }
            }

            if (rowItem != null) {
                switchSelectedItem(rowItem);
            }
        }

    }

    /**
     * Wires the icon's click and shows its unread badge.
     */
    private void setupActionBarNotificationIcon(MenuItem item) {
        View view = MenuItemCompat.getActionView(item);

        TextView tv = (TextView) view.findViewById(R.id.actionbar_notification_textview);

        ImageView ib = (ImageView) view.findViewById(R.id.actionbar_notification_icon);

        int menuItemId = item.getItemId();
        // The item id is stored as the icon's tag so the click listener can tell the three items
        // apart.
        ib.setTag(menuItemId);

        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int menuItemId = (Integer) v.getTag();
                if (menuItemId == R.id.menu_notifications) {
                    openNotifications();
                } else if (menuItemId == R.id.menu_inbox) {
                    openInbox();
                } else if (menuItemId == R.id.menu_messages) {
                    openMessages();
                }
            }
        });


        NotificationsManager manager = YWPApplication.getNotificationsManager(getActivity());
        int unreadNotif = 0;
        if (menuItemId == R.id.menu_notifications) {
            ib.setImageResource(R.drawable.actionbar_icon_notifications_selector);
            unreadNotif = manager.getUnreadAlerts();
        } else if (menuItemId == R.id.menu_inbox) {
            ib.setImageResource(R.drawable.actionbar_icon_inbox_selector);
            unreadNotif = manager.getUnreadInbox();
        }else if (menuItemId == R.id.menu_messages) {
            ib.setImageResource(R.drawable.actionbar_icon_chat_selector);
            unreadNotif = manager.getUnreadMessages();
        }

        // The badge shows the raw count and is hidden at zero. For example, 3 unread alerts
        // display "3".
        if (unreadNotif > 0) {
            tv.setText(String.valueOf(unreadNotif));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    private void openNotifications() {
        AnalyticsMethods.trackEvent(mContext, "GA_LEFT_MENU", "SIDEMENU_ACTIONBAR", "SIDEMENU_ALERTS");
        Intent notifications = new Intent(getActivity(), AlertsNotificationsActivity.class);
        // The request code must match the check in onActivityResult, or counts won't refresh on
        // return.
        startActivityForResult(notifications, YWPConstants.REQUEST_CODE_ALERT_NOTIFICATIONS);
    }

    private void openInbox() {
        AnalyticsMethods.trackEvent(mContext, "GA_LEFT_MENU", "SIDEMENU_ACTIONBAR", "SIDEMENU_INBOX");
        Intent notifications = new Intent(getActivity(), InboxNotificationsActivity.class);
        // The request code must match the check in onActivityResult.
        startActivityForResult(notifications, YWPConstants.REQUEST_CODE_INBOX_NOTIFICATIONS);
    }

    private void openMessages() {
        AnalyticsMethods.trackEvent(mContext, "GA_LEFT_MENU", "SIDEMENU_ACTIONBAR", "SIDEMENU_OPEN_CHATS");
        ((MainActivity) getActivity()).showMessages();
    }

    /**
     * Builds the credits row: the base URL plus " - " and the app's versionName. For example, a
     * non-production base URL with version "2.1" shows that URL followed by " - 2.1".
     */
    private String stringEndpointAndVersion() {
        String version = "";
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(UAirship.getPackageName(), 0);
            version = " - " + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String actualUrl = mContext.getString(R.string.YWP_WS_BASE);
        String productionUrl = mContext.getString(R.string.PRODUCTION_URL);

        String result = null;
        // A base URL equal to the production one, compared ignoring case, is replaced by the fixed
        // public host.
        if (actualUrl.equalsIgnoreCase(productionUrl)) {
            result = "www.sample-host.example" + version;
        } else {
            result = actualUrl + version;
        }

        return result;
    }

    /**
     * Does nothing if the row is already selected. mLeftMenuAdapter must exist, so this only works
     * after the first layout.
     */
    private void switchSelectedItem(LeftMenuRowDTO item) {
        if (!item.equals(mSelectedItem)) {
            mSelectedItem.setSelected(false);
            item.setSelected(true);
            mSelectedItem = item;

            mLeftMenuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // position indexes mMenuRows directly; this fragment adds no header views that would shift
        // it.
        LeftMenuRowDTO item = mMenuRows.get(position);

        // Title-only and divider rows have no action, so tapping them does nothing.
        if (item.getAction() != null) {
            switch (item.getAction()) {
                case CityActivities:
                    ((MainActivity) getActivity()).loadMainFragment(MainActivity.MainFragment.CityActivities);
                    break;
                case CityFacilities:
                    ((MainActivity) getActivity()).loadMainFragment(MainActivity.MainFragment.CityFacilities);
                    break;
                case CityYwpWorld:
                    onCommunitySelected();
                    break;
                case CreateActivity:
                    AnalyticsMethods.trackEvent(mContext, "GA_LEFT_MENU", "CREATE_ACTIVITY_START", "SIDEMENU_CREATE_ACTIVITY_START");
                    Intent iCreate = new Intent(getActivity(), CreateActivitySelectSportActivity.class);
                    startActivity(iCreate);
                    break;
                case Activities:
                    AnalyticsMethods.trackEvent(mContext, "GA_LEFT_MENU", "SIDEMENU_DISCOVER", "SIDEMENU_DISCOVER_ACTIVITIES");
                    ((MainActivity) getActivity()).loadMainFragment(MainActivity.MainFragment.Activities);
                    break;
                case Players:
                	AnalyticsMethods.trackEvent(mContext, "GA_LEFT_MENU", "SIDEMENU_DISCOVER", "SIDEMENU_DISCOVER_PLAYERS");
                    ((MainActivity) getActivity()).loadMainFragment(MainActivity.MainFragment.Players);
                    break;
                case Profile:
                	AnalyticsMethods.trackEvent(mContext, "GA_LEFT_MENU", "SIDEMENU_MYSTUFF", "SIDEMENU_MYPROFILE");
                    ((MainActivity) getActivity()).loadMainFragment(MainActivity.MainFragment.Profile);
                    break;
                case MyActivities:
                	AnalyticsMethods.trackEvent(mContext, "GA_LEFT_MENU", "SIDEMENU_MYSTUFF", "SIDEMENU_MYACTIVITIES");
                	((MainActivity) getActivity()).loadMainFragment(MainActivity.MainFragment.MyActivities);
                    break;
                case InviteYwp:
                	AnalyticsMethods.trackEvent(mContext, "GA_LEFT_MENU", "SIDEMENU_INVITE_YWP", "SIDEMENU_INVITE_YWP");
                    doShareYwp();
                    break;
                case Exit:
                	AnalyticsMethods.trackEvent(mContext, "GA_LEFT_MENU", "SIDEMENU_EXIT", "SIDEMENU_EXIT");
                    doExit();
                    break;
            }
        }
    }

    /**
     * Rebuilds the rows in place and needs the adapter already created by the first layout pass.
     */
    public void enableFullMenu() {
        setupMenuRows();
        mLeftMenuAdapter.notifyDataSetChanged();
    }

    public void onCommunitySelected() {
        // An alert is shown when isOpenSession is true; otherwise the view scrolls to the
        // community zone.
        if (SessionManager.isOpenSession(mContext)) {
            SessionManager.showSessionRequiredAlert(mContext);
        }else {
            scrollToYwpZone();
        }
    }

    public void scrollToYwpZone() {
    }

    private void doShareYwp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_solvezo_subject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_solvezo_text));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.invite_solvezo_chooser)));
    }

    private void doExit() {

        // Push notifications are turned off on the device before the server unregistration is
        // sent.
        UAirship.shared().getPushManager().setUserNotificationsEnabled(false);

        //Unregister APID in ws
        PushNotificationsLogic.getInstance().asyncUnregisterDevice(SessionManager.getSession(mContext), PreferenceUtils.getAPID(mContext), null, YWPServicesConstants.SERVICE_UNREGISTER_DEVICE);
        // The stored APID is cleared only after it has been read for the unregister call. Clearing
        // it first would send an empty id.
        PreferenceUtils.saveAPID(mContext, "");

        // Exit
        PreferenceUtils.saveSession(getActivity(), "");
        SessionManager.logOut(getActivity());
    }

}
