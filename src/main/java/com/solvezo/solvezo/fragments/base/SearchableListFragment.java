package com.solvezo.solvezo.fragments.base;

/**
 * A list fragment that the action bar search of its host filters by name.
 */
public abstract class SearchableListFragment extends ListBaseFragment {

    /**
     * Called when the search text changes, with the whole text.
     */
    public abstract void searchByName(String name);
}
