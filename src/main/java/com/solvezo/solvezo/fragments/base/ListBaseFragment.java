package com.solvezo.solvezo.fragments.base;

import android.support.v4.app.ListFragment;

/**
 * Base of the app's list fragments: a support ListFragment, whose layout holds the list as
 * android:id/list.
 */
public class ListBaseFragment extends ListFragment {
}
