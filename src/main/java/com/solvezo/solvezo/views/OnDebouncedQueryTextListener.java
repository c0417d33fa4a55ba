/*
 * Debounces SearchView query changes: every change cancels the pending Timer and schedules the
 * latest text. onDebouncedQueryTextChange receives that text once typing pauses for
 * mDebounceMilliseconds, posted through a Handler made on the thread that reported the change.
 * Submits are not debounced, and subclasses handle them directly.
 */
package com.solvezo.solvezo.views;

import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public abstract class OnDebouncedQueryTextListener implements SearchView.OnQueryTextListener {

    private final String TAG = OnDebouncedQueryTextListener.class.getSimpleName();
    
    private final long mDebounceMilliseconds;

    private Timer mTimer;

    public OnDebouncedQueryTextListener(final long debounceMilliseconds) {
        mDebounceMilliseconds = debounceMilliseconds;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        Log.d(TAG, "onQueryTextChange: " + s);
        clearTimer();

        mTimer = new Timer();
        mTimer.schedule(
                new StringTimerTask(s), mDebounceMilliseconds);
        // Returning true marks the change as handled by this listener.
        return true;
    }

    /**
     * It is redeclared abstract so every subclass must supply its own submit handling.
     */
    @Override
    public abstract boolean onQueryTextSubmit(String s);
    
    private synchronized void clearTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public abstract void onDebouncedQueryTextChange(String s);

    private class StringTimerTask extends TimerTask {
        private final String mTarget;
        private final Handler mHandler;

        public StringTimerTask(final String target) {
            mTarget = target;
            // The constructor runs inside onQueryTextChange, so the Handler binds to that thread's
            // Looper, not to the Timer thread.
            mHandler = new Handler();
        }

        @Override
        public void run() {
            clearTimer();
            Log.d(TAG, "onDebouncedQueryTextChange: " + mTarget);

            // deliver the callback on the thread that created the handler
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDebouncedQueryTextChange(mTarget);
                }
            }, 0);

        }
    }
}
