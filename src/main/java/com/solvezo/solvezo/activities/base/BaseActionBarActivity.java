/*
 * Base activity that sets the action bar logo when an action bar exists, reports start and stop to
 * ActivityStackManager, trims pooled connections of the shared HTTP client on every resume, and
 * cancels Croutons on pause.
 */
package com.solvezo.solvezo.activities.base;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.managers.ActivityStackManager;
import com.solvezo.solvezo.sgen.logic.utils.HttpClientHelper;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Basic activity including common and app-wide functionality
 */
public class BaseActionBarActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme provides no action bar, so the icon is
        // only set when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setIcon(R.drawable.actionbar_logo);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // register into the activity stack
        ActivityStackManager.getInstance().onStartActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unregister from the activity stack
        ActivityStackManager.getInstance().onStopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // close expired and idle pooled HTTP connections in the background
        AsyncTask closeConnectionsTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
                httpclient.getConnectionManager().closeExpiredConnections();
                // Beyond expired connections, any connection idle for more than 10 seconds is also
                // closed.
                httpclient.getConnectionManager().closeIdleConnections(10, TimeUnit.SECONDS);
                return null;
            }
        };
        closeConnectionsTask.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels every queued or showing Crouton so none is left over from this activity once it
        // pauses.
        Crouton.cancelAllCroutons();
    }
}
