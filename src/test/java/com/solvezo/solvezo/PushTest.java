package com.solvezo.solvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import com.solvezo.solvezo.activities.ConversationActivity;
import com.solvezo.solvezo.activities.MainActivity;
import com.solvezo.solvezo.activities.MyFriendsActivity;
import com.solvezo.solvezo.constants.YWPEnums.NotificationEntities;
import com.solvezo.solvezo.constants.YWPEnums.NotificationType;
import com.solvezo.solvezo.constants.YWPEnums.PushIdentifiers;
import com.solvezo.solvezo.push.PushReceiver;
import com.solvezo.solvezo.sgen.logic.MessagesLogic;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Backend;
import backend.Notifications;
import backend.Player;
import backend.PushEndpoints;

public class PushTest extends AppTestCase {

    @Test
    public void theDeviceGetsThePlayersPushesUntilExit() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        logIn(ana);
        MainActivity main = open(MainActivity.class, null);
        // The channel is the id that UAirship's push manager holds; the wait lasts until the
        // backend lists it among Ana's devices, and the app keeps the same id in its preferences.
        String channel = UAirship.shared().getPushManager().getChannelId();
        waitFor(() -> PushEndpoints.devicesOf(Backend.state(), ana.id).contains(channel));
        assertEquals(channel, PreferenceUtils.getAPID(main));

        // The side menu's list is found inside its container; its adapter is set after the screen
        // opens, so the click waits for it.
        ListView menu = main.findViewById(R.id.left_menu_container).findViewById(android.R.id.list);
        waitFor(() -> menu.getAdapter() != null);
        shadowOf(menu).clickFirstItemContainingText(main.getString(R.string.sidemenu_exit));
        // Choosing exit must both unregister the device on the backend and blank the stored id to
        // an empty string.
        waitFor(() -> PushEndpoints.devicesOf(Backend.state(), ana.id).isEmpty());
        assertEquals("", PreferenceUtils.getAPID(main));
    }

    /** Hands the receiver what the push service delivers: a push, or the tap on its notification. */
    private static void push(Context context, Intent intent) {
        // Calls onReceive directly with the given context, so no broadcast is sent.
        new PushReceiver().onReceive(context, intent);
    }

    /**
     * Builds the push the receiver reads: the alert text, the notification kind under
     * idNotification and the player it is about under auxIdent, both as strings, in the
     * EXTRA_PUSH_BUNDLE of an ACTION_PUSH_RECEIVED intent.
     */
    private static void push(Context context, String alert, int idNotification, Player about) {
        Bundle extras = new Bundle();
        extras.putString("alert", alert);
        extras.putString("idNotification", String.valueOf(idNotification));
        extras.putString("auxIdent", String.valueOf(about.id));
        push(context, new Intent(PushManager.ACTION_PUSH_RECEIVED).putExtra(PushManager.EXTRA_PUSH_BUNDLE, extras));
    }

    @Test
    public void aFriendRequestPushShowsAndOpensTheInvitations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
        // Ana starts with one unread notification, so an unread count of 1 shows that the main
        // screen has loaded her notifications before the friend request comes.
        Notifications.add(Backend.state(), ana.id, NotificationType.ActivityCancelled, NotificationEntities.Player,
                String.valueOf(bea.id), NotificationEntities.Activity, "1", "Padel", "Padel is cancelled");
        logIn(ana);
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> YWPApplication.getNotificationsManager(main).getUnreadAlerts() == 1);

        // A friend request and its push while the main screen is in front: the counts follow at once, not at the
        // next poll.
        PlayersLogic.getInstance().playerRequestFriendship(Screens.session(bea), ana.id);
        // The badge reads as empty while its view is not shown, so the menu is opened before the
        // push.
        Screens.openMenu(main);
        push(app, "Bea wants to be your friend", PushIdentifiers.FriendshipRequest, bea);
        waitFor(() -> Screens.badge(main, R.id.menu_inbox).equals("1"));

        // Exactly one notification is posted, and it carries the push's alert as its text.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Bea wants to be your friend", shadowOf(shown.get(0)).getContentText().toString());

        // The tap on the notification: its content intent goes back to the receiver, which starts
        // MainActivity; that screen then starts MyFriendsActivity asking for the invitations.
        push(app, shadowOf(shown.get(0).contentIntent).getSavedIntent());
        Intent opened = shadowOf(app).getNextStartedActivity();
        MainActivity again = open(MainActivity.class, opened);
        Intent invitations = shadowOf(again).getNextStartedActivity();
        assertEquals(MyFriendsActivity.class.getName(), invitations.getComponent().getClassName());
        assertTrue(invitations.getBooleanExtra("goToInvitations", false));
    }

    @Test
    public void aMessagePushForTheOpenConversationOnlyRefreshesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
        logIn(ana);
        ConversationActivity conversation = open(ConversationActivity.class,
                new Intent(app, ConversationActivity.class).putExtra(ConversationActivity.EXTRA_PLAYER_ID, bea.id));
        // The title turns to Bea's name once the conversation has loaded, so the push comes only
        // after that.
        waitFor(() -> "Bea".contentEquals(conversation.getTitle()));

        MessagesLogic.getInstance().postMessagePlayer(Screens.session(bea), ana.id, "Running at six");
        // The message is posted on the backend first, so the refresh the push causes finds it; the
        // text then shows in the conversation and no notification is posted.
        push(app, "Bea: Running at six", PushIdentifiers.PlayerNewMessage, bea);
        waitFor(() -> screenTexts(conversation).contains("Running at six"));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }

    @Test
    public void aChatLinkOpensTheConversation() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
        logIn(ana);
        // A chat link with Bea's id opens the main screen, which hands it on to
        // ConversationActivity for that player.
        MainActivity main = open(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("solvezo://chats/" + bea.id)));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        ConversationActivity conversation = open(ConversationActivity.class, chat);
        waitFor(() -> "Bea".contentEquals(conversation.getTitle()));
    }
}
