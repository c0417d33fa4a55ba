/*
 * Wraps the Facebook SDK's static active Session to log the user in and fetch their profile.
 * openSession chooses how to reach an open session from the current session's state, then reports
 * through the given StatusCallback. openSessionAndGetUser passes in RequestUserStatusCallback.
 * That callback turns an opened session into an asynchronous me request, and turns any other
 * settled state into userRejectedPermissions.
 */
package com.solvezo.solvezo.utils;

import android.app.Activity;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

public class FacebookUtils {

    /**
     * Handles four cases. With no session, it creates one, makes it active and opens it with the
     * login UI. An already open session reports OPENED at once with no exception. A session that
     * is not yet closed is opened for read. A closed session is replaced through openActiveSession
     * with the login UI.
     */
    public static void openSession(final Activity activity, final Session.StatusCallback callBack) {
        final Session session = Session.getActiveSession();
        if (session == null) {
            final Session newSession = new Session(activity);
            Session.setActiveSession(newSession);
            Session.openActiveSession(activity, true/* allowLoginUI */, callBack);
        } else if (session.isOpened()) {
            callBack.call(session, SessionState.OPENED, null);
        } else if (!session.isClosed()) {
            session.openForRead(new Session.OpenRequest(activity).setCallback(callBack));
        } else {
            Session.openActiveSession(activity, true/* allowLoginUI */, callBack);
        }
    }

    public static void clearSessionAndToken() {
        final Session session = Session.getActiveSession();
        if (session != null) {
            session.closeAndClearTokenInformation();
        }
    }

    /**
     * Returns an empty string when there is no session or the session is not open.
     */
    public static String getOpenSessionToken() {
        final Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            return session.getAccessToken();
        } else {
            return "";
        }
    }

    public static void openSessionAndGetUser(final Activity activity, final StatusGraphUserCallback graphUserCallback) {
        final RequestUserStatusCallback statusCallback = new RequestUserStatusCallback(graphUserCallback);
        openSession(activity, statusCallback);
    }

    /**
     * Turns session state changes into calls on the graph user callback.
     */
    private static class RequestUserStatusCallback implements Session.StatusCallback {

        private final StatusGraphUserCallback mGraphUserCallback;

        public RequestUserStatusCallback(final StatusGraphUserCallback graphUserCallback) {
            mGraphUserCallback = graphUserCallback;
        }

        @Override
        public void call(final Session session, final SessionState state, final Exception exception) {
            // Proceed only if we are in a final state for the Session
            if (state != SessionState.OPENING) {
                // Any settled state that is not open, such as a closed or failed login, is
                // reported as rejected permissions.
                if (session.isOpened()) {
                    Request.newMeRequest(session, mGraphUserCallback).executeAsync();
                } else {
                    mGraphUserCallback.userRejectedPermissions();
                }
            }
        }
    }

    /**
     * Receives the user from the me request, or gets userRejectedPermissions when the session does
     * not end up open.
     */
    public interface StatusGraphUserCallback extends Request.GraphUserCallback {
        void userRejectedPermissions();
    }
}
