/*
 * Runs an HTTP request on a worker thread with retries and reports the outcome to a listener on
 * the Handler's own thread. A caller hands the instance to a thread as a Runnable; run calls the
 * subclass's doInBackground, keeps the last response or exception in fields, then posts a message
 * to this same Handler. handleMessage reads those fields and picks one of the four
 * NotifiedHttpRequest callbacks, passing back the tag so the listener can tell requests apart. An
 * interruption seen before, during or after the attempts makes run return early, and then no
 * callback fires.
 */
package com.solvezo.solvezo.sgen.logic.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvezo.solvezo.sgen.logic.LogicHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * The Class ConnectionLoader.
 */
public abstract class ConnectionLoader<T> extends Handler implements Runnable {

    /**
     * The m response.
     */
    BetterHttpResponse mResponse = null;

    /**
     * The m exception.
     */
    Exception mException = null;

    /**
     * The m request.
     */
    final T mRequest;

    /**
     * The m listener.
     */
    final NotifiedHttpRequest mListener;

    /**
     * The m tag.
     */
    final int mTag;

    /**
     * The implicit Handler constructor binds to the Looper of the constructing thread, so the
     * instance must be built on the thread that should receive the callbacks.
     */
    public ConnectionLoader(T request, NotifiedHttpRequest listener, int tag) {
        this.mRequest = request;
        this.mListener = listener;
        this.mTag = tag;
    }

    @Override
    public void run() {

        if (!Thread.currentThread().isInterrupted()) {
            // Each timeout-type failure costs one tryout; with a limit of 3 and three
            // NoHttpResponseExceptions, doInBackground runs three times and mException keeps the
            // last one.
            int tryouts = LogicHelper.TIMEOUT_TRYOUTS;

            while (tryouts > 0) {
                if (Thread.currentThread().isInterrupted()) {
                    Log.d("ConnectionLoader", "Thread interrupted - Background Loop: " + tryouts);
                    return;
                }

                try {
                    mResponse = doInBackground(mRequest);
                    // Clears a timeout stored by an earlier attempt, so a later success is
                    // reported as success; setting tryouts to 0 then ends the loop.
                    mException = null;
                    tryouts = 0;
                } catch (NoHttpResponseException ex) {
                    Log.d("ConnectionLoader", "NoHttpResponseException, retrying: " + ex.getMessage());
                    mException = ex;
                    tryouts--;
                } catch (ConnectTimeoutException ex) {
                    Log.d("ConnectionLoader", "ConnectTimeoutException, retrying: " + ex.getMessage());
                    mException = ex;
                    tryouts--;
                } catch (SocketTimeoutException ex) {
                    Log.d("ConnectionLoader", "SocketTimeoutException, retrying: " + ex.getMessage());
                    mException = ex;
                    tryouts--;
                } catch (Exception ex) {
                    // Any other failure, including HttpHostConnectException, stops retrying at
                    // once; handleMessage later separates refused connections from other errors.
                    Log.d("ConnectionLoader", "Exception: " + ex.getMessage());
                    mException = ex;
                    tryouts = 0;
                }
            }

            if (Thread.currentThread().isInterrupted()) {
                Log.d("ConnectionLoader", "Thread interrupted - End");
                return;
            }

            // The message targets this Handler, so handleMessage runs on its Looper thread, and
            // what carries the tag.
            Message message = new Message();
            message.setTarget(this);
            message.what = mTag;
            message.sendToTarget();

        } else {
            Log.d("ConnectionLoader", "Thread interrupted - Start");
        }

    }

    @Override
    public void handleMessage(Message msg) {

        if (mListener != null) {
            if (mException != null) {
                // A refused connection (a ConnectException such as HttpHostConnectException), thrown
                // directly or a HttpHostConnectException found as the cause, counts as no connection.
                // Any other exception goes to notifyErrorConnecting.
                if (mException instanceof ConnectException
                        || mException.getCause() instanceof HttpHostConnectException) {
                    mListener.notifyNoConnection(mTag);
                } else {
                    mListener.notifyErrorConnecting(mException, mTag);
                }
            } else {
                // A response that passes LogicHelper's check counts as success; otherwise a
                // non-null data object sends the response to notifyError, and a null one sends a
                // generic exception to notifyErrorConnecting.
                if (LogicHelper.getInstance().checkCorrectResponse(mResponse))
                    mListener.notifySuccess(mResponse, mTag);
                else {
                    if (mResponse.getDataObject() != null)
                        mListener.notifyError(mResponse, mTag);
                    else
                        mListener.notifyErrorConnecting(new Exception("Services Generator: No response"), mTag);
                }
            }
        }

    }

    /**
     * Do in background.
     *
     * @param request the request
     * @return the better http response
     * @throws Exception the exception
     */
    protected abstract BetterHttpResponse doInBackground(T request) throws Exception;
}
