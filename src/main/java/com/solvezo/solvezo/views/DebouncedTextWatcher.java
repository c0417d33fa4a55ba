/*
 * Debounces text edits. Each afterTextChanged cancels any pending Timer and schedules a new
 * one-shot task, so debouncedAfterTextChanged fires only after edits stop for
 * mDebounceMilliseconds. The task's Handler is built on the thread that reported the edit, and the
 * callback is posted back to that thread.
 */
package com.solvezo.solvezo.views;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;
import java.util.TimerTask;

public abstract class DebouncedTextWatcher implements TextWatcher {

    private final int mDebounceMilliseconds;

    /**
     * Holds the single pending countdown, and is null when nothing is scheduled.
     */
    private Timer mTimer;

    public DebouncedTextWatcher(final int debounceMilliseconds) {
        mDebounceMilliseconds = debounceMilliseconds;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // nothing to do here
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // nothing to do here
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cancelling first drops the earlier countdown. With 300 ms and edits at 0, 100 and 200
        // ms, only the last one fires, near 500 ms.
        clearTimer();

        mTimer = new Timer();
        mTimer.schedule(
                new EditableTimerTask(s), mDebounceMilliseconds);
    }

    private synchronized void clearTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public abstract void debouncedAfterTextChanged(Editable s);

    private class EditableTimerTask extends TimerTask {
        private final Editable mTarget;
        private final Handler mHandler;

        public EditableTimerTask(final Editable target) {
            mTarget = target;
            mHandler = new Handler();
        }

        @Override
        public void run() {
            // Releases the fired Timer so the next edit starts from a null mTimer.
            clearTimer();
            // deliver the callback on the thread that created the handler
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    debouncedAfterTextChanged(mTarget);
                }
            }, 0);
        }
    }
}
