package com.solvezo.solvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.solvezo.solvezo.constants.YWPEnums.NotificationEntities;
import com.solvezo.solvezo.constants.YWPEnums.NotificationMainType;
import com.solvezo.solvezo.constants.YWPEnums.NotificationType;
import com.solvezo.solvezo.constants.YWPEnums.RetrieveDirection;
import com.solvezo.solvezo.sgen.logic.NotificationsLogic;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.sgen.model.dto.BoolResultDTO;
import com.solvezo.solvezo.sgen.model.dto.GetNotificationsCountResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetNotificationsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerFriendsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.NotificationDTO;
import com.solvezo.solvezo.sgen.model.dto.NotificationsCountDTO;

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

    private static final NotificationsLogic LOGIC = NotificationsLogic.getInstance();

    @Test
    public void acceptsAFriendRequestFromTheInbox() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
        PlayersLogic.getInstance().playerRequestFriendship(Screens.session(bea), ana.id);
        logIn(ana);
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> YWPApplication.getNotificationsManager(main).getUnreadInbox() == 1);

        Screens.openMenu(main);
        assertEquals("1", Screens.badge(main, R.id.menu_inbox));
        Screens.menuIcon(main, R.id.menu_inbox).performClick();
        InboxNotificationsActivity inbox = open(InboxNotificationsActivity.class,
                shadowOf(main).getNextStartedActivity());
        waitFor(() -> screenTexts(inbox).contains("Bea wants to be your friend"));

        ListView list = (ListView) inbox.findViewById(R.id.messages_notifications_list_view);
        list.getChildAt(0).findViewById(R.id.notification_action_accept).performClick();
        waitFor(() -> list.getCount() == 0);
        assertEquals(NotificationActions.Accept, Notifications.of(Backend.state()).all.get(0).actionTaken);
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
        ActivityController<AlertsNotificationsActivity> screen = Robolectric.buildActivity(
                AlertsNotificationsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AlertsNotificationsActivity alerts = screen.get();
        waitFor(() -> screenTexts(alerts).contains("Bea accepted your friend request"));
        ListView list = (ListView) alerts.findViewById(R.id.messages_notifications_list_view);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.notification_unread_icon).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = shadowOf(alerts).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bea.id, profile.getIntExtra("idPlayer", 0));
        screen.pause().stop().destroy();
        Notification alert = Notifications.of(Backend.state()).all.get(1);
        waitFor(() -> alert.dateRead != null);

        // The screens and taps reached the analytics stand-in.
        List<String> hits = new ArrayList<>();
        for (Map<String, String> hit : GoogleAnalytics.getInstance(alerts)
                .newTracker(AnalyticsConstants.GA_TRACKING_ID).getHits()) {
            hits.add(String.join(" ", hit.get("screenName"), hit.get("hitType"), hit.get("action"), hit.get("label")));
        }
        assertTrue(hits.toString(), hits.contains("GA_LEFT_MENU event SIDEMENU_ALERTS null"));
        assertTrue(hits.toString(), hits.contains("GA_ALERTS screenview null null"));
        assertTrue(hits.toString(), hits.contains("GA_ALERTS event INBOX_FRIEND null"));
    }

    private static Notification notify(Player to, int type, Player from) {
        return Notifications.add(Backend.state(), to.id, type, NotificationEntities.Player, String.valueOf(from.id),
                NotificationEntities.Player, String.valueOf(from.id), "title", "body " + type);
    }

    private static List<String> bodies(GetNotificationsResponseDTO response) {
        List<String> bodies = new ArrayList<>();
        for (NotificationDTO n : response.getResult()) {
            bodies.add(n.getBody());
        }
        return bodies;
    }

    private static GetNotificationsResponseDTO page(String session, String mainTypes, String types, long timeStamp,
                                                    int direction, boolean onlyUnread, int howMany) throws Exception {
        return (GetNotificationsResponseDTO) LOGIC.getNotifications(session, mainTypes, types, timeStamp, direction,
                onlyUnread, howMany, 0L).getDataObject();
    }

    @Test
    public void listsByMainTypeTypeAndPage() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
        String session = Screens.session(ana);
        Notification request = notify(ana, NotificationType.FriendshipRequest, bea);
        notify(ana, NotificationType.ActivityInvitation, bea);
        notify(ana, NotificationType.FriendshipAccepted, bea);
        notify(ana, NotificationType.PlayerNewMessage, bea);
        notify(bea, NotificationType.FriendshipAccepted, ana);

        GetNotificationsResponseDTO inbox = page(session, "1", null, 0, RetrieveDirection.NextOnes, false, 30);
        assertEquals(List.of("body 1", "body 19"), bodies(inbox));
        NotificationDTO first = inbox.getResult().get(0);
        assertEquals(2, (int) first.getType().getPossibleActions());
        assertEquals(NotificationEntities.Player, (int) first.getType().getTargetEntity());
        assertEquals("", first.getDateRead());
        assertEquals(0, (int) first.getActionTaken());
        assertEquals(List.of("body 2"), bodies(page(session, "2", null, 0, RetrieveDirection.NextOnes, false, 30)));
        NotificationDTO message = page(session, "3", null, 0, RetrieveDirection.NextOnes, false, 30).getResult().get(0);
        assertEquals(3, (int) message.getType().getPossibleActions());
        assertEquals(List.of("body 19"), bodies(page(session, "0", "19", 0, RetrieveDirection.NextOnes, false, 30)));

        // Newer ones: changed after the time stamp, oldest first, at most howMany.
        assertEquals(List.of("body 19", "body 2"),
                bodies(page(session, "1,2", null, request.timeStamp, RetrieveDirection.NextOnes, false, 2)));
        // Older ones: made before the unix second, newest first.
        long now = System.currentTimeMillis() / 1000 + 1;
        assertEquals(List.of("body 2", "body 19"),
                bodies(page(session, "1|2", null, now, RetrieveDirection.PreviousOnes, false, 2)));
        assertTrue(page(session, "1", null, request.created / 1000, RetrieveDirection.PreviousOnes, false, 30)
                .getResult().isEmpty());

        LOGIC.postNotificationsRead(session, "1", 0L, now);
        assertTrue(page(session, "1", null, 0, RetrieveDirection.NextOnes, true, 30).getResult().isEmpty());
        assertEquals(List.of("body 2"), bodies(page(session, "2", null, 0, RetrieveDirection.NextOnes, true, 30)));
    }

    @Test
    public void countsUnreadByMainTypeUntilRead() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
        String session = Screens.session(ana);
        notify(ana, NotificationType.ActivityInvitation, bea);
        Notification alert = notify(ana, NotificationType.ActivityCancelled, bea);
        notify(ana, NotificationType.ActivityPlayerJoined, bea);
        notify(ana, NotificationType.PlayerNewMessage, bea);
        notify(bea, NotificationType.ActivityCancelled, ana);

        NotificationsCountDTO counts = count(session);
        assertEquals(1, counts.getUnreadTotal(NotificationMainType.Inbox));
        assertEquals(2, counts.getUnreadTotal(NotificationMainType.Alert));
        assertEquals(1, counts.getUnreadTotal(NotificationMainType.Message));

        // Only the main types asked and the unix seconds between start and end.
        long made = alert.created / 1000;
        LOGIC.postNotificationsRead(session, "2", made + 60, made + 120);
        assertEquals(2, count(session).getUnreadTotal(NotificationMainType.Alert));
        LOGIC.postNotificationsRead(session, "2", made, made + 60);
        counts = count(session);
        assertEquals(0, counts.getUnreadTotal(NotificationMainType.Alert));
        assertEquals(1, counts.getUnreadTotal(NotificationMainType.Inbox));
        assertEquals(1, count(Screens.session(bea)).getUnreadTotal(NotificationMainType.Alert));
    }

    private static NotificationsCountDTO count(String session) throws Exception {
        return ((GetNotificationsCountResponseDTO) LOGIC.getNotificationsCount(session, 0L, 0L).getDataObject())
                .getResult();
    }

    @Test
    public void answersOnlyItsOwnInvitationsOnce() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
        PlayersLogic.getInstance().playerRequestFriendship(Screens.session(bea), ana.id);
        Notification request = Notifications.of(Backend.state()).all.get(0);
        Notification alert = notify(ana, NotificationType.FriendshipAccepted, bea);
        String anas = Screens.session(ana);

        assertRefused(LOGIC.postNotificationAction(Screens.session(bea), request.id, NotificationActions.Accept));
        assertRefused(LOGIC.postNotificationAction(anas, alert.id, NotificationActions.Accept));
        assertRefused(LOGIC.postNotificationAction(anas, request.id, NotificationActions.Reply));

        assertNull(((BoolResultDTO) LOGIC.postNotificationAction(anas, request.id, NotificationActions.Reject)
                .getDataObject()).getError());
        assertEquals(NotificationActions.Reject, request.actionTaken);
        assertNotNull(request.dateRead);
        ListPlayerFriendsResponseDTO friends = (ListPlayerFriendsResponseDTO) PlayersLogic.getInstance()
                .listPlayerFriends(anas, ana.id, 0, 10, 0L).getDataObject();
        assertTrue(friends.getResult() == null || friends.getResult().isEmpty());
        assertRefused(LOGIC.postNotificationAction(anas, request.id, NotificationActions.Accept));
    }

    private static void assertRefused(com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse response) {
        assertEquals(11200, (int) ((BoolResultDTO) response.getDataObject()).getError().getCode());
    }
}
