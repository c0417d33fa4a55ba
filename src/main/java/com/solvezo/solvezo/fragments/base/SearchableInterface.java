package com.solvezo.solvezo.fragments.base;

/**
 * A screen that the action bar search of its host searches by name.
 */
public interface SearchableInterface {

    /**
     * Called once typing pauses, with the whole search text.
     */
    void searchByName(String name);

    /**
     * Called when the search text is submitted.
     */
    void searchByNameSubmit(String name);
}
