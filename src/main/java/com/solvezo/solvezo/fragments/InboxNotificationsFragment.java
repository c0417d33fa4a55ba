/*
 * Inbox version of the shared notifications screen. Each hook either delegates to the inbox
 * methods of the application's notifications manager or to the provider's inbox cursor loader. It
 * also supplies the inbox empty-state icon and texts and the analytics screen name.
 */
package com.solvezo.solvezo.fragments;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.YWPApplication;
import com.solvezo.solvezo.fragments.base.BaseNotificationsFragment;
import com.solvezo.solvezo.managers.NotificationsManager;
import com.solvezo.solvezo.providers.NotificationsProvider;

public class InboxNotificationsFragment extends BaseNotificationsFragment {

    private static final String TAG = "InboxNotificationsFragment";

    @Override
    public String googleAnalyticsScreen() {
        return "GA_INBOX";
    }

    @Override
    protected void refreshNotifications() {
        YWPApplication.getNotificationsManager(getActivity()).refreshInbox();
    }

    @Override
    protected void markAsRead(long highest, long lowest) {
        // Passes the highest and lowest bounds through unchanged to the manager's inbox marking.
        YWPApplication.getNotificationsManager(getActivity()).markInboxAsRead(highest, lowest);
    }

    @Override
    protected void getOlderNotifications(NotificationsManager.NotificationsUpdateListener listener) {
        // The listener is handed to the manager, which reports the older inbox load through it.
        YWPApplication.getNotificationsManager(getActivity()).oldInbox(listener);
    }

    @Override
    protected CursorLoader createCursorLoader(Context ctx) {
        return NotificationsProvider.cursorLoaderForInbox(ctx);
    }

    @Override
    protected int emptyNotificationsIcon() {
        return R.drawable.img_noinbox;
    }

    @Override
    protected int emptyNotificationsTitle() {
        return R.string.inbox_empty_title;
    }

    @Override
    protected int emptyNotificationsSubtitle() {
        return R.string.inbox_empty_subtitle;
    }
}
