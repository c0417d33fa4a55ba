/*
 * Builds a photo screen on top of FragmentHostActivity. createFragment runs from the base class's
 * onCreate: it reads the player id, checks whether the photo is the logged-in player's own, and
 * keeps the fragment it builds. The options menu adds an edit item for the player's own photo, and
 * selecting that item calls editPhoto on the kept fragment.
 */
package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.FragmentHostActivity;
import com.solvezo.solvezo.fragments.PhotoActivityFragment;
import com.solvezo.solvezo.utils.PreferenceUtils;

/**
 * Shows a player's photo, from the "idPlayer", "playerPhoto" and "playerName" extras. On the
 * player's own photo an edit item lets the photo be replaced.
 */
public class PhotoActivity extends FragmentHostActivity {
    public static final String EXTRA_ID_PLAYER = "idPlayer";
    public static final String EXTRA_PLAYER_PHOTO = "playerPhoto";
    public static final String EXTRA_PLAYER_NAME = "playerName";
    /**
     * The id of the edit item, checked in onOptionsItemSelected.
     */
    private static final int MENU_EDIT_PHOTO = 1;
    private PhotoActivityFragment mFragment;
    private boolean mOwnPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_PLAYER_NAME);
        if (name != null) {
            setTitle(name);
        }
    }

    @Override
    protected Fragment createFragment() {
        int idPlayer = getIntent().getIntExtra(EXTRA_ID_PLAYER, 0);
        // A missing idPlayer extra gives 0, which counts as the player's own photo only when the
        // stored id is also 0.
        this.mOwnPhoto = (idPlayer == PreferenceUtils.getIdPlayer(this));
        // Without "playerPhoto" the fragment shows the default image.
        this.mFragment = new PhotoActivityFragment(idPlayer, getIntent().getStringExtra(EXTRA_PLAYER_PHOTO));
        return this.mFragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // On a first creation, createFragment has already set this flag during onCreate, before
        // the options menu is built.
        if (this.mOwnPhoto) {
            MenuItem edit = menu.add(Menu.NONE, MENU_EDIT_PHOTO, Menu.NONE, R.string.photo_edit);
            // The edit item is always shown in the action bar rather than in the overflow.
            MenuItemCompat.setShowAsAction(edit, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the edit item is handled here. Up and any other item go to the base class.
        if (item.getItemId() == MENU_EDIT_PHOTO) {
            this.mFragment.editPhoto();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
