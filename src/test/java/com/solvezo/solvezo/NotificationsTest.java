/*
 * Checks inbox and alert notifications from the screens. In the first test, a friend request that
 * Bea sends appears in Ana's inbox and the menu badge counts it. Accepting it from its row empties
 * the list, records the action on the request and makes the two players friends. In the second
 * test, Bea's acceptance gives Ana an unread alert, and tapping it opens Bea's profile. Once that
 * screen is closed the alert gets a read date, and the analytics tracker holds the menu tap, the
 * screen view and the tap on the alert.
 */
package com.solvezo.solvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.solvezo.solvezo.activities.AlertsNotificationsActivity;
import com.solvezo.solvezo.activities.InboxNotificationsActivity;
import com.solvezo.solvezo.activities.MainActivity;
import com.solvezo.solvezo.activities.ProfileActivity;
import com.solvezo.solvezo.analytics.AnalyticsConstants;
import com.solvezo.solvezo.constants.YWPEnums.NotificationActions;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerFriendsResponseDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Notifications;
import backend.Notifications.Notification;
import backend.Player;

public class NotificationsTest extends AppTestCase {

    @Test
    public void acceptsAFriendRequestFromTheInbox() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
        PlayersLogic.getInstance().playerRequestFriendship(Screens.session(bea), ana.id);
        logIn(ana);
        MainActivity main = open(MainActivity.class, null);
        // The count can arrive after the screen opens, so it is awaited before the badge is read.
        waitFor(() -> YWPApplication.getNotificationsManager(main).getUnreadInbox() == 1);

        Screens.openMenu(main);
        assertEquals("1", Screens.badge(main, R.id.menu_inbox));
        Screens.menuIcon(main, R.id.menu_inbox).performClick();
        InboxNotificationsActivity inbox = open(InboxNotificationsActivity.class,
                shadowOf(main).getNextStartedActivity());
        waitFor(() -> screenTexts(inbox).contains("Bea wants to be your friend"));

        ListView list = (ListView) inbox.findViewById(R.id.messages_notifications_list_view);
        list.getChildAt(0).findViewById(R.id.notification_action_accept).performClick();
        // The row leaves the list once the accept is handled; the request is the first
        // notification in the backend, so index 0 carries the action.
        waitFor(() -> list.getCount() == 0);
        assertEquals(NotificationActions.Accept, Notifications.of(Backend.state()).all.get(0).actionTaken);
        // Friendship is checked from Bea's side, through the logic rather than through a screen.
        ListPlayerFriendsResponseDTO friends = (ListPlayerFriendsResponseDTO) PlayersLogic.getInstance()
                .listPlayerFriends(Screens.session(bea), bea.id, 0, 10, 0L).getDataObject();
        assertEquals(ana.id, (int) friends.getResult().get(0).getIdPlayer());
    }

    @Test
    public void readsAnAlertAndOpensWhatItIsAbout() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
        PlayersLogic.getInstance().playerRequestFriendship(Screens.session(ana), bea.id);
        PlayersLogic.getInstance().playerInvitationAccept(Screens.session(bea), ana.id);
        logIn(ana);
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> YWPApplication.getNotificationsManager(main).getUnreadAlerts() == 1);

        Screens.openMenu(main);
        Screens.menuIcon(main, R.id.menu_notifications).performClick();
        // Built through a controller rather than open, so the screen can be paused, stopped and
        // destroyed further down.
        ActivityController<AlertsNotificationsActivity> screen = Robolectric.buildActivity(
                AlertsNotificationsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AlertsNotificationsActivity alerts = screen.get();
        waitFor(() -> screenTexts(alerts).contains("Bea accepted your friend request"));
        ListView list = (ListView) alerts.findViewById(R.id.messages_notifications_list_view);
        // The unread marker shows before the alert is tapped.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.notification_unread_icon).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = shadowOf(alerts).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bea.id, profile.getIntExtra("idPlayer", 0));
        screen.pause().stop().destroy();
        // Index 1 is the alert that the acceptance created, after the request at index 0; its read
        // date is awaited once the screen is gone.
        Notification alert = Notifications.of(Backend.state()).all.get(1);
        waitFor(() -> alert.dateRead != null);

        // The screens and taps reached the analytics stand-in.
        List<String> hits = new ArrayList<>();
        for (Map<String, String> hit : GoogleAnalytics.getInstance(alerts)
                .newTracker(AnalyticsConstants.GA_TRACKING_ID).getHits()) {
            // String.join writes a missing field as the text null, so a screen view with no action
            // or label becomes "GA_ALERTS screenview null null".
            hits.add(String.join(" ", hit.get("screenName"), hit.get("hitType"), hit.get("action"), hit.get("label")));
        }
        assertTrue(hits.toString(), hits.contains("GA_LEFT_MENU event SIDEMENU_ALERTS null"));
        assertTrue(hits.toString(), hits.contains("GA_ALERTS screenview null null"));
        assertTrue(hits.toString(), hits.contains("GA_ALERTS event INBOX_FRIEND null"));
    }
}
