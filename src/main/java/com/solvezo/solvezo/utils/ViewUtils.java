package com.solvezo.solvezo.utils;

import android.content.Context;
import android.support.v7.widget.SearchView;

public class ViewUtils {

    /**
     * Converts density-independent pixels to pixels with the screen density of ctx.
     */
    public static float convertDpToPixel(float dp, Context ctx) {
        return dp * ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * Screen width in pixels.
     */
    public static int screenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static void customizeActionbarSearchView(Context ctx, SearchView searchView, int hintResId) {
        customizeActionbarSearchView(ctx, searchView, hintResId, true);
    }

    /**
     * Sets the search view's hint from hintResId. iconifiedByDefault is passed to
     * SearchView.setIconifiedByDefault.
     */
    public static void customizeActionbarSearchView(Context ctx, SearchView searchView, int hintResId, boolean iconifiedByDefault) {
        searchView.setQueryHint(ctx.getString(hintResId));
        searchView.setIconifiedByDefault(iconifiedByDefault);
    }
}
