package com.solvezo.solvezo.fragments.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Base of the app's plain fragments. Tells subclasses once their view has been laid out, so they
 * can read the sizes of the views it holds.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only the first layout pass is reported.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onViewLayeredOut(view);
            }
        });
    }

    /**
     * Called once, after the first layout pass of the view returned by onCreateView.
     */
    protected void onViewLayeredOut(View layeredView) {
    }
}
