package com.solvezo.solvezo;

import static org.junit.Assert.assertNotNull;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.solvezo.solvezo.activities.MainActivity;
import com.solvezo.solvezo.sgen.logic.SessionLogic;
import com.solvezo.solvezo.sgen.model.dto.UserDTO;


import backend.Player;

/** What the messages, notifications and push tests do on the screens. */
final class Screens {
    private Screens() {
    }

    /** A session of another player, kept apart from the app's. */
    static String session(Player player) throws Exception {
        return ((UserDTO) SessionLogic.getInstance().login(player.email, player.password, "", "1", "key", "en-GB")
                .getDataObject()).getIdSession();
    }

    /** Opens the side menu as a swipe does (the drawer's animation does not run here). */
    static void openMenu(MainActivity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        AppTestCase.waitFor(() -> true);
    }

    /** Ends the menu's closing as its animation does, after what the tap started has run. */
    static void closeMenu(MainActivity main) {
        AppTestCase.waitFor(() -> true);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        AppTestCase.waitFor(() -> true);
    }

    /** The side menu's action bar icon of a menu item (R.id.menu_messages, menu_inbox, menu_notifications). */
    static View menuIcon(MainActivity main, int menuItemId) {
        View icon = AppTestCase.find(main,
                v -> v.getId() == R.id.actionbar_notification_icon && Integer.valueOf(menuItemId).equals(v.getTag()));
        assertNotNull("no icon for the menu item", icon);
        return icon;
    }

    /** The unread count the menu item's icon shows, "" for none. */
    static String badge(MainActivity main, int menuItemId) {
        TextView badge = (TextView) ((View) menuIcon(main, menuItemId).getParent())
                .findViewById(R.id.actionbar_notification_textview);
        return badge.isShown() ? badge.getText().toString() : "";
    }
}
