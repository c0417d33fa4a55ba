package com.solvezo.solvezo.fragments.base;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.YWPApplication;
import com.solvezo.solvezo.activities.ActivityDetailActivity;
import com.solvezo.solvezo.activities.ProfileActivity;
import com.solvezo.solvezo.adapters.NotificationsAdapter;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.managers.NotificationsManager;
import com.solvezo.solvezo.sgen.model.dto.NotificationDTO;
import com.solvezo.solvezo.utils.NotificationUtils;
import com.solvezo.solvezo.utils.StringUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Shared notifications list. It shows the notifications that the NotificationsManager keeps in the
 * NotificationsProvider, through the subclass's cursor loader; asks the manager for new ones on
 * resume and for older ones when scrolled to the end; marks the shown ones as read on pause;
 * opens the activity or player a tapped notification is about; and sends the accept and reject
 * actions of its rows.
 */
public abstract class BaseNotificationsFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>,
        NotificationsAdapter.InboxNotificationsAdapterListener, NotificationsManager.NotificationsActionListener {

    private NotificationsAdapter mAdapter;

    // Cleared once a page of older notifications comes back short
    private boolean mThereAreMoreResults = true;
    // Set while a page of older notifications is being fetched
    private boolean mLoadingMoreResults = false;

    /** Analytics screen name of this list. */
    public abstract String googleAnalyticsScreen();

    /** Asks the manager for the notifications newer than the stored ones. */
    protected abstract void refreshNotifications();

    /** Marks as read the notifications created between the two unix times, in seconds. */
    protected abstract void markAsRead(long biggerTs, long smallerTs);

    /** Asks the manager for the page of notifications older than the stored ones. */
    protected abstract void getOlderNotifications(NotificationsManager.NotificationsUpdateListener listener);

    /** Loader of the stored notifications this list shows. */
    protected abstract CursorLoader createCursorLoader(Context ctx);

    protected abstract int emptyNotificationsIcon();

    protected abstract int emptyNotificationsTitle();

    protected abstract int emptyNotificationsSubtitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_messages_notifications, container, false);

        // The empty state shows the icon above the title, then the subtitle
        View empty = root.findViewById(android.R.id.empty);
        TextView emptyTitle = (TextView) empty.findViewById(R.id.empty_title);
        emptyTitle.setText(emptyNotificationsTitle());
        emptyTitle.setCompoundDrawablesWithIntrinsicBounds(0, emptyNotificationsIcon(), 0, 0);
        ((TextView) empty.findViewById(R.id.empty_messages_subtitle)).setText(emptyNotificationsSubtitle());

        mAdapter = new NotificationsAdapter(getActivity(), null, false, this);
        final ListView list = (ListView) root.findViewById(R.id.messages_notifications_list_view);
        list.setEmptyView(empty);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pages back once the last row is shown
                if (scrollState != SCROLL_STATE_TOUCH_SCROLL && mThereAreMoreResults && !mLoadingMoreResults
                        && list.getLastVisiblePosition() == list.getCount() - 1) {
                    loadOlderNotifications();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsMethods.trackScreen(getActivity(), googleAnalyticsScreen());
        refreshNotifications();
    }

    @Override
    public void onPause() {
        super.onPause();
        // -1 means no row has been shown yet
        long biggerTs = mAdapter.getBiggerVisualizedTs();
        if (biggerTs != -1) {
            markAsRead(biggerTs, mAdapter.getSmallerVisualizedTs());
        }
    }

    private void loadOlderNotifications() {
        mLoadingMoreResults = true;
        getOlderNotifications(new NotificationsManager.NotificationsUpdateListener() {
            @Override
            public void onNotificationsUpdated(boolean morePendingDownload) {
                mThereAreMoreResults = morePendingDownload;
                mLoadingMoreResults = false;
            }

            @Override
            public void onNotificationsUpdateError(int errorCode) {
                mLoadingMoreResults = false;
            }
        });
    }

    // LoaderCallbacks
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return createCursorLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    // Opens what the tapped notification is about: an activity or a player
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NotificationDTO notification = ((NotificationsAdapter.NotificationsViewHolder) view.getTag()).getNotification();
        int targetEntity = notification.getType().getTargetEntity();
        AnalyticsMethods.trackEvent(getActivity(), googleAnalyticsScreen(), "NOTIFICATION_CLICK",
                NotificationUtils.analyticsAction(targetEntity));

        int targetId = StringUtils.convertToInt(notification.getTargetValue(), -1);
        if (targetId > 0 && targetEntity == YWPEnums.NotificationEntities.Activity) {
            Intent i = new Intent(getActivity(), ActivityDetailActivity.class);
            i.putExtra("idActivity", targetId);
            startActivity(i);
        } else if (targetId > 0 && targetEntity == YWPEnums.NotificationEntities.Player) {
            Intent i = new Intent(getActivity(), ProfileActivity.class);
            i.putExtra("idPlayer", targetId);
            startActivity(i);
        }
    }

    // InboxNotificationsAdapterListener
    @Override
    public void onNotificationAccepted(NotificationDTO notification) {
        YWPApplication.getNotificationsManager(getActivity()).performNotificationAction(notification,
                YWPEnums.NotificationActions.Accept, this);
    }

    @Override
    public void onNotificationRejected(NotificationDTO notification) {
        YWPApplication.getNotificationsManager(getActivity()).performNotificationAction(notification,
                YWPEnums.NotificationActions.Reject, this);
    }

    // NotificationsActionListener: the manager stores the action taken, which reloads the list
    @Override
    public void onNotificationActionOk(NotificationDTO notification, int action) {
    }

    @Override
    public void onNotificationActionFailed(NotificationDTO notification, int errorCode) {
        if (getActivity() != null) {
            // -1 is the manager's no-connection code
            Crouton.makeText(getActivity(), errorCode == -1 ? R.string.connection_error : R.string.failure_alert,
                    Style.ALERT).show();
        }
    }
}
