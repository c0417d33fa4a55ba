/*
 * Drives the messages section through the screens. One test reads a message that another player
 * posted through the app logic, follows it into the conversation and answers it, then checks that
 * the reply reaches the backend as a notification. The other test finds a friend by search and
 * checks that tapping them starts a conversation carrying their id. Both tests log one player in,
 * open the main screen and switch to messages from the menu.
 */
package com.solvezo.solvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.solvezo.solvezo.activities.ConversationActivity;
import com.solvezo.solvezo.activities.MainActivity;
import com.solvezo.solvezo.sgen.logic.MessagesLogic;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import backend.Backend;
import backend.Notifications;
import backend.Player;

public class MessagesTest extends AppTestCase {

    /**
     * One shared logic instance, used to act as the other player before the screens open.
     */
    private static final MessagesLogic LOGIC = MessagesLogic.getInstance();

    @Test
    public void readsAndAnswersAMessage() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
        // Posted with Bea's own session before Ana logs in, so the conversation already exists
        // when the section loads.
        LOGIC.postMessagePlayer(Screens.session(bea), ana.id, "Tennis tomorrow?");
        logIn(ana);
        MainActivity shown = open(MainActivity.class, null);

        // The menu is opened before its icon is pressed and closed afterwards.
        Screens.openMenu(shown);
        Screens.menuIcon(shown, R.id.menu_messages).performClick();
        Screens.closeMenu(shown);
        waitFor(() -> screenTexts(shown).contains("Tennis tomorrow?"));
        // A rotation keeps the section and its conversations.
        MainActivity main = rotate(shown);
        waitFor(() -> screenTexts(main).contains("Tennis tomorrow?"));
        assertEquals(main.getString(R.string.messages), main.getTitle().toString());
        assertTrue(screenTexts(main).contains("Bea"));

        ListView list = (ListView) main.findViewById(R.id.messages_notifications_list_view);
        // The first row is Bea's conversation, and the click should start a conversation screen
        // for her.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(bea.id, open.getIntExtra(ConversationActivity.EXTRA_PLAYER_ID, 0));
        ConversationActivity conversation = open(ConversationActivity.class, open);
        waitFor(() -> screenTexts(conversation).contains("Tennis tomorrow?"));

        ((EditText) conversation.findViewById(R.id.conversation_send_text)).setText("Yes, at ten");
        conversation.findViewById(R.id.conversation_send_button).performClick();
        waitFor(() -> screenTexts(conversation).contains("Yes, at ten"));
        // The reply is read from the second entry of the backend's notification list, and it must
        // be addressed to Bea with the typed text.
        Notifications.Notification told = Notifications.of(Backend.state()).all.get(1);
        assertEquals(bea.id, told.idPlayer);
        assertEquals("Yes, at ten", told.body);
    }

    @Test
    public void startsAConversationWithAFriendFoundBySearch() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
        // Ana asks and Bea accepts, so Bea is Ana's friend before the search runs.
        PlayersLogic.getInstance().playerRequestFriendship(Screens.session(ana), bea.id);
        PlayersLogic.getInstance().playerInvitationAccept(Screens.session(bea), ana.id);
        logIn(ana);
        MainActivity main = open(MainActivity.class, null);
        Screens.openMenu(main);
        Screens.menuIcon(main, R.id.menu_messages).performClick();
        Screens.closeMenu(main);

        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_search));
        waitFor(() -> true);
        SearchView search = (SearchView) find(main, v -> v instanceof SearchView);
        // A partial name, not submitted, is enough for the list to show Bea.
        search.setQuery("Be", false);
        waitFor(() -> screenTexts(main).contains("Bea"));
        ListView list = (ListView) main.findViewById(R.id.messages_notifications_list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bea.id, open.getIntExtra(ConversationActivity.EXTRA_PLAYER_ID, 0));
    }
}
