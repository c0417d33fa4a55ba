/*
 * Supplies the alert-specific pieces of the shared notifications screen. Each hook the base
 * fragment calls goes to the alert variant of the application-wide notifications manager, to the
 * provider's alerts cursor loader, or to the alert empty-state resources. It keeps no state of its
 * own, and the manager is looked up through the hosting activity on every call.
 */
package com.solvezo.solvezo.fragments;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.YWPApplication;
import com.solvezo.solvezo.fragments.base.BaseNotificationsFragment;
import com.solvezo.solvezo.managers.NotificationsManager;
import com.solvezo.solvezo.providers.NotificationsProvider;

public class AlertsNotificationsFragment extends BaseNotificationsFragment {

	private static final String TAG = AlertsNotificationsFragment.class.getSimpleName();
    
    /**
     * Returns a fixed screen name string that identifies this screen.
     */
    @Override 
    public String googleAnalyticsScreen(){
    	return "GA_ALERTS";
    }
    
	@Override
	protected void refreshNotifications() {
		YWPApplication.getNotificationsManager(getActivity()).refreshAlerts();
	}

	/**
	 * The larger timestamp is passed first, in the same order the base fragment hands them over.
	 */
	@Override
	protected void markAsRead(long biggerTs, long smallerTs) {
		YWPApplication.getNotificationsManager(getActivity()).markAlertsAsRead(biggerTs, smallerTs);
	}
	
	@Override
	protected void getOlderNotifications(NotificationsManager.NotificationsUpdateListener listener) {
		YWPApplication.getNotificationsManager(getActivity()).oldAlerts(listener);
	}

	@Override
	protected CursorLoader createCursorLoader(Context ctx) {
		return NotificationsProvider.cursorLoaderForAlerts(ctx);
	}

	@Override
	protected int emptyNotificationsIcon() {
		return R.drawable.img_nonotifications;
	}

	@Override
	protected int emptyNotificationsTitle() {
		return R.string.alerts_empty_title;
	}

	@Override
	protected int emptyNotificationsSubtitle() {
		return R.string.alerts_empty_subtitle;
	}

}
