package com.solvezo.solvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.solvezo.solvezo.activities.ConversationActivity;
import com.solvezo.solvezo.activities.MainActivity;
import com.solvezo.solvezo.constants.YWPEnums.MessageSendDirection;
import com.solvezo.solvezo.constants.YWPEnums.NotificationType;
import com.solvezo.solvezo.constants.YWPEnums.RetrieveDirection;
import com.solvezo.solvezo.sgen.logic.MessagesLogic;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse;
import com.solvezo.solvezo.sgen.model.dto.BoolResultDTO;
import com.solvezo.solvezo.sgen.model.dto.GetConversationResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetMessagesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.MessageDTO;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Notifications;
import backend.Player;

public class MessagesTest extends AppTestCase {

    private static final MessagesLogic LOGIC = MessagesLogic.getInstance();

    @Test
    public void readsAndAnswersAMessage() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
        LOGIC.postMessagePlayer(Screens.session(bea), ana.id, "Tennis tomorrow?");
        logIn(ana);
        MainActivity main = open(MainActivity.class, null);

        Screens.openMenu(main);
        Screens.menuIcon(main, R.id.menu_messages).performClick();
        Screens.closeMenu(main);
        waitFor(() -> screenTexts(main).contains("Tennis tomorrow?"));
        assertTrue(screenTexts(main).contains("Bea"));

        ListView list = (ListView) main.findViewById(R.id.messages_notifications_list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(bea.id, open.getIntExtra(ConversationActivity.EXTRA_PLAYER_ID, 0));
        ConversationActivity conversation = open(ConversationActivity.class, open);
        waitFor(() -> screenTexts(conversation).contains("Tennis tomorrow?"));

        ((EditText) conversation.findViewById(R.id.conversation_send_text)).setText("Yes, at ten");
        conversation.findViewById(R.id.conversation_send_button).performClick();
        waitFor(() -> screenTexts(conversation).contains("Yes, at ten"));
        Notifications.Notification told = Notifications.of(Backend.state()).all.get(1);
        assertEquals(bea.id, told.idPlayer);
        assertEquals("Yes, at ten", told.body);
    }

    @Test
    public void startsAConversationWithAFriendFoundBySearch() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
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
        search.setQuery("Be", false);
        waitFor(() -> screenTexts(main).contains("Bea"));
        ListView list = (ListView) main.findViewById(R.id.messages_notifications_list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bea.id, open.getIntExtra(ConversationActivity.EXTRA_PLAYER_ID, 0));
    }

    private static List<String> texts(List<MessageDTO> messages) {
        List<String> texts = new ArrayList<>();
        for (MessageDTO m : messages) {
            texts.add(m.getMessageText());
        }
        return texts;
    }

    private static List<MessageDTO> conversation(String session, Player with, Long last, int direction, int howMany)
            throws Exception {
        return ((GetConversationResponseDTO) LOGIC.getConversation(session, with.id, last, howMany, direction, 0L)
                .getDataObject()).getResult().getMessages();
    }

    @Test
    public void keepsOneHeaderPerConversationAndPagesByTime() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
        Player cid = player("cid@example.com", "Cid");
        String anas = Screens.session(ana);
        LOGIC.postMessagePlayer(Screens.session(bea), ana.id, "one");
        LOGIC.postMessagePlayer(anas, bea.id, "two");
        LOGIC.postMessagePlayer(Screens.session(cid), ana.id, "three");

        List<MessageDTO> headers = ((GetMessagesResponseDTO) LOGIC.getMessagesHeaders(anas, null, 20,
                RetrieveDirection.NextOnes, 0L).getDataObject()).getResult();
        assertEquals(List.of("three", "two"), texts(headers));
        assertEquals(cid.id, (int) headers.get(0).getPlayer().getId());
        assertEquals(MessageSendDirection.Received, (int) headers.get(0).getSendDirection());
        assertFalse(headers.get(0).getIsRead());
        assertEquals("Bea", headers.get(1).getPlayer().getCompleteName());
        assertEquals(MessageSendDirection.Sent, (int) headers.get(1).getSendDirection());
        assertTrue(headers.get(1).getIsRead());

        long past = System.currentTimeMillis() - 60000;
        long future = System.currentTimeMillis() + 60000;
        assertEquals(List.of("one"), texts(conversation(anas, bea, past, RetrieveDirection.NextOnes, 1)));
        assertEquals(List.of("two"), texts(conversation(anas, bea, future, RetrieveDirection.PreviousOnes, 1)));
        assertTrue(conversation(anas, bea, future, RetrieveDirection.NextOnes, 20).isEmpty());
        assertTrue(conversation(anas, bea, past, RetrieveDirection.PreviousOnes, 20).isEmpty());
    }

    @Test
    public void readingAConversationReadsItsMessages() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
        String anas = Screens.session(ana);
        LOGIC.postMessagePlayer(Screens.session(bea), ana.id, "one");
        Notifications.Notification told = Notifications.of(Backend.state()).all.get(0);
        assertEquals(NotificationType.PlayerNewMessage, told.type);
        assertEquals(String.valueOf(bea.id), told.sourceValue);
        assertNull(told.dateRead);

        assertFalse(conversation(anas, bea, null, RetrieveDirection.NextOnes, 20).get(0).getIsRead());
        assertNotNull(told.dateRead);
        assertTrue(((GetMessagesResponseDTO) LOGIC.getMessagesHeaders(anas, null, 20, RetrieveDirection.NextOnes, 0L)
                .getDataObject()).getResult().get(0).getIsRead());
    }

    @Test
    public void deletesOnlyItsOwnMessagesAndWritesOnlyToPlayers() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        Player bea = player("bea@example.com", "Bea");
        Player cid = player("cid@example.com", "Cid");
        String anas = Screens.session(ana);
        LOGIC.postMessagePlayer(Screens.session(bea), ana.id, "one");
        LOGIC.postMessagePlayer(anas, bea.id, "two");
        int one = conversation(anas, bea, null, RetrieveDirection.NextOnes, 20).get(1).getId();

        assertEquals(11200, code(LOGIC.deleteMessagePlayer(Screens.session(cid), one)));
        assertNull(((BoolResultDTO) LOGIC.deleteMessagePlayer(anas, one).getDataObject()).getError());
        List<MessageDTO> left = conversation(Screens.session(bea), ana, null, RetrieveDirection.NextOnes, 20);
        assertEquals(List.of("two"), texts(left));
        assertEquals(11200, code(LOGIC.deleteMessagePlayer(anas, one)));
        assertEquals(11200, code(LOGIC.postMessagePlayer(anas, 999, "nobody")));
    }

    private static int code(BetterHttpResponse response) {
        return ((BoolResultDTO) response.getDataObject()).getError().getCode();
    }
}
