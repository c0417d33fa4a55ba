/*
 * Debounces clicks the same way the text watcher debounces edits. Each click restarts a one-shot
 * Timer, and onDebouncedClick receives the last clicked view once clicks pause for
 * mDebounceMilliseconds.
 */
package com.solvezo.solvezo.views;

import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public abstract class OnDebouncedClickListener implements View.OnClickListener {

    private final int mDebounceMilliseconds;

    private Timer mTimer;

    public OnDebouncedClickListener(final int debounceMilliseconds) {
        mDebounceMilliseconds = debounceMilliseconds;
    }

    @Override
    public void onClick(View view) {
        clearTimer();

        mTimer = new Timer();
        mTimer.schedule(
                new ViewTimerTask(view), mDebounceMilliseconds);
    }

    private synchronized void clearTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public abstract void onDebouncedClick(View view);

    private class ViewTimerTask extends TimerTask {
        private final View mTarget;

        public ViewTimerTask(final View target) {
            mTarget = target;
        }

        @Override
        public void run() {
            clearTimer();
            // No Handler is used here, so onDebouncedClick runs on the Timer's background thread,
            // not on the thread that handled the click.
            onDebouncedClick(mTarget);
        }
    }
}
