// Stand-in for Facebook's graph Request: the "me" request only, answered on the main looper with the user that
// Session's system properties describe (null while the session is not open).
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers only the "me" request, from system properties rather than the graph API: executeAsync
 * posts to the main looper, builds the user's JSON if the session is open (otherwise null), and
 * passes an empty Response.
 */
public class Request {
    private final Session mSession;
    private final GraphUserCallback mCallback;

    private Request(Session session, GraphUserCallback callback) {
        mSession = session;
        mCallback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = mSession.isOpened() ? me() : null;
            mCallback.onCompleted(me == null ? null : new GraphUser(me), new Response());
        });
    }

    private static JSONObject me() {
        try {
            JSONObject me = new JSONObject()
                    .put("id", System.getProperty("facebook.user.id"))
                    .putOpt("email", System.getProperty("facebook.user.email"))
                    .putOpt("birthday", System.getProperty("facebook.user.birthday"))
                    .putOpt("gender", System.getProperty("facebook.user.gender"));
            String name = System.getProperty("facebook.user.name");
            if (name != null) {
                int space = name.indexOf(' ');
                me.put("name", name).put("first_name", space < 0 ? name : name.substring(0, space));
                if (space >= 0) {
                    me.put("last_name", name.substring(space + 1));
                }
            }
            String city = System.getProperty("facebook.user.city");
            if (city != null) {
                me.put("location", new JSONObject().put("name", city));
            }
            return me;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }
}
