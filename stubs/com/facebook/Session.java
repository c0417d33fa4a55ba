// Stand-in for Facebook's sign-in Session. The signed-in user is set at run time by Java system properties:
// facebook.user.id (without it every sign-in ends as CLOSED_LOGIN_FAILED, as when the user cancels),
// facebook.user.name ("First Last"), facebook.user.email, facebook.user.city, and optionally facebook.user.birthday
// (MM/DD/YYYY), facebook.user.gender ("male" or "female") and facebook.user.token (the access token; without it the
// token is "token-" and the user id, which the backend stand-in takes too). A sign-in ends with its callback on the
// main looper.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Session {
    private static Session sActiveSession;

    private SessionState mState = SessionState.CREATED;
    private String mAccessToken;

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return sActiveSession;
    }

    public static void setActiveSession(Session session) {
        sActiveSession = session;
    }

    /** Makes a new session the active one and signs it in. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    public void openForRead(OpenRequest request) {
        final StatusCallback callback = request.mCallback;
        mState = SessionState.OPENING;
        callback.call(this, mState, null);
        new Handler(Looper.getMainLooper()).post(() -> {
            // A session closed while signing in stays closed.
            if (mState != SessionState.OPENING) {
                return;
            }
            Exception failure = null;
            if (System.getProperty("facebook.user.id") != null) {
                mState = SessionState.OPENED;
                mAccessToken = System.getProperty("facebook.user.token", "token-" + System.getProperty("facebook.user.id"));
            } else {
                mState = SessionState.CLOSED_LOGIN_FAILED;
                failure = new Exception("Sign-in cancelled: no facebook.user.id is set");
            }
            callback.call(this, mState, failure);
        });
    }

    public boolean isOpened() {
        return mState == SessionState.OPENED;
    }

    public boolean isClosed() {
        return mState == SessionState.CLOSED || mState == SessionState.CLOSED_LOGIN_FAILED;
    }

    /** Null unless open. */
    public String getAccessToken() {
        return mAccessToken;
    }

    public void closeAndClearTokenInformation() {
        mState = SessionState.CLOSED;
        mAccessToken = null;
    }

    /** The stand-in's sign-in starts no activity, so no activity result is its own. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private StatusCallback mCallback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            mCallback = callback;
            return this;
        }
    }
}
