package com.solvezo.solvezo.sgen.logic.base;

import com.solvezo.solvezo.sgen.logic.HttpOperation;

import java.util.concurrent.Future;

/**
 * HttpOperation over the Future of a submitted loader.
 */
public class BaseHttpOperation implements HttpOperation {

    private final Future<?> mFuture;

    public BaseHttpOperation(Future<?> future) {
        mFuture = future;
    }

    /**
     * Cancels the operation, interrupting it when it is running.
     */
    @Override
    public void cancel() {
        cancel(true);
    }

    @Override
    public void cancel(boolean mayinterruptIfRunning) {
        mFuture.cancel(mayinterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return mFuture.isCancelled();
    }
}
