/*
 * List-activity counterpart of the base activity: on each resume it closes expired connections,
 * and connections idle for over ten seconds, on the shared HTTP client, using a background
 * AsyncTask. Unlike BaseActionBarActivity, it neither registers with the activity stack nor
 * cancels Croutons.
 */
package com.solvezo.solvezo.activities.base;

import android.os.AsyncTask;

import com.solvezo.solvezo.sgen.logic.utils.HttpClientHelper;
import com.solvezo.solvezo.views.ActionBarListActivity;

import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Basic activity including common and app-wide functionality
 */
public class BaseActionBarListActivity extends ActionBarListActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // close expired and idle pooled HTTP connections in the background
        AsyncTask closeConnectionsTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
                httpclient.getConnectionManager().closeExpiredConnections();
                httpclient.getConnectionManager().closeIdleConnections(10, TimeUnit.SECONDS);
                return null;
            }
        };
        // The task holds no result and nothing waits for it, so onResume returns at once.
        closeConnectionsTask.execute();
    }
}
