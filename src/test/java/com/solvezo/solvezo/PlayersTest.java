/*
 * Exercises the player screens end to end against the backend state. The tests cover the players
 * list and profiles, a club's members, and friend requests that are accepted, rejected, removed,
 * or sent from search or from the phone's contacts. They also cover the own profile with its age
 * and sport levels, photo upload and the sport picker. Friend requests and club joins needed in
 * advance go through the app's logic classes, each with a session of its own. Tests then check the
 * outcome on screen and, where it lands there, in the backend's notifications or player fields.
 * The helpers at the end open each screen from the intent the previous one started, press menu
 * rows and views while idling the main looper, and find list rows by their text.
 */
package com.solvezo.solvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.solvezo.solvezo.activities.LandingActivity;
import com.solvezo.solvezo.activities.MainActivity;
import com.solvezo.solvezo.activities.MyFriendsActivity;
import com.solvezo.solvezo.activities.PhotoActivity;
import com.solvezo.solvezo.activities.PlayersListActivity;
import com.solvezo.solvezo.activities.ProfileActivity;
import com.solvezo.solvezo.activities.SearchFriendsActivity;
import com.solvezo.solvezo.activities.SportLevelsActivity;
import com.solvezo.solvezo.activities.SportSelectionActivity;
import com.solvezo.solvezo.activities.SportsActivity;
import com.solvezo.solvezo.activities.base.TabSwipeActivity;
import com.solvezo.solvezo.dto.LeftMenuRowDTO;
import com.solvezo.solvezo.fragments.PlayersListFragment;
import com.solvezo.solvezo.fragments.SportSelectionFragment;
import com.solvezo.solvezo.sgen.logic.GroupsLogic;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.sgen.logic.SessionLogic;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerFriendsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.OldSportDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerOldDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;
import com.solvezo.solvezo.sgen.model.dto.UserDTO;
import com.solvezo.solvezo.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Notifications;
import backend.Player;
import backend.PlayersEndpoints;
import contacts.ContactsProvider;

public class PlayersTest extends AppTestCase {

    @Test
    public void playersListOpensAProfileThatSendsAFriendRequest() throws Exception {
        Player bob = player("bob@example.com", "Bob");
        // The key is a sport id and the value its level; sport 3 is the one shown as Tennis, which
        // the level test below also relies on.
        bob.sports.put(3, 2);
        Player ana = player("ana@example.com", "Ana");
        MainActivity main = start(ana);
        menu(main, LeftMenuRowDTO.MenuAction.Players);
        waitFor(() -> screenTexts(main).contains("Bob"));
        assertTrue(screenTexts(main).contains("Tennis"));
        ((ListView) main.findViewById(R.id.players_list_view)).performItemClick(null, 0, 0);
        // The click on position 0, made without a row view, should open the first player's
        // profile, Bob's.
        ProfileActivity profile = next(main, ProfileActivity.class);
        waitFor(() -> screenTexts(profile).contains(profile.getString(R.string.send_request_to_a_friend)));
        assertTrue(screenTexts(profile).contains("Bob"));

        // The friendship button sends a request, and the notification goes to Bob with Ana's id as
        // its source.
        click(profile.findViewById(R.id.bt_friendship));
        waitFor(() -> screenTexts(profile).contains(profile.getString(R.string.request_sended_to_a_friend)));
        Notifications.Notification request = Notifications.of(Backend.state()).all.get(0);
        assertEquals(bob.id, request.idPlayer);
        assertEquals(String.valueOf(ana.id), request.sourceValue);
    }

    @Test
    public void aClubsPlayersAreListed() throws Exception {
        Player bob = player("bob@example.com", "Bob");
        player("carl@example.com", "Carl");
        Player ana = player("ana@example.com", "Ana");
        // Bob and Ana join club 101 and Carl joins none, so only the first two belong in the
        // members list.
        GroupsLogic.getInstance().joinGroup(session(bob), 101, 0, null);
        GroupsLogic.getInstance().joinGroup(session(ana), 101, 0, null);
        logIn(ana);
        // The list is opened directly with the club id and a title, without passing through a club
        // screen.
        Intent members = new Intent(RuntimeEnvironment.getApplication(), PlayersListActivity.class)
                .putExtra(PlayersListFragment.EXTRA_CLUB_ID, 101).putExtra(PlayersListActivity.EXTRA_TITLE, "Retiro");
        PlayersListActivity list = open(PlayersListActivity.class, members);
        waitFor(() -> screenTexts(list).contains("Bob"));
        assertTrue(screenTexts(list).contains("Ana"));
        assertFalse(screenTexts(list).contains("Carl"));
    }

    @Test
    public void friendRequestsAreAcceptedOrRejected() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        Player carl = player("carl@example.com", "Carl");
        Player bob = player("bob@example.com", "Bob");
        // Two pending requests for Bob, so the invitations tab has one to accept and one to
        // reject.
        askFriendship(ana, bob);
        askFriendship(carl, bob);
        MyFriendsActivity friends = ownFriends(start(bob));
        click(text(friends, friends.getString(R.string.invitations)));
        waitFor(() -> screenTexts(friends).contains("Carl"));

        click(row(friends, "Ana").findViewById(R.id.bt_accept_invitation));
        click(row(friends, "Carl").findViewById(R.id.bt_reject_invitation));
        // Three notifications: the two requests plus one for Ana about the acceptance, which is
        // read at index 2 below.
        waitFor(() -> Notifications.of(Backend.state()).all.size() == 3);
        assertTrue(screenTexts(friends).contains(friends.getString(R.string.contact_cell_accepted)));
        assertTrue(screenTexts(friends).contains(friends.getString(R.string.contact_cell_rejected)));
        Notifications.Notification accepted = Notifications.of(Backend.state()).all.get(2);
        assertEquals(ana.id, accepted.idPlayer);

        // A fresh friends screen lists Ana as a friend and not the rejected Carl.
        MyFriendsActivity again = ownFriends(start(bob));
        waitFor(() -> screenTexts(again).contains("Ana"));
        assertFalse(screenTexts(again).contains("Carl"));
    }

    @Test
    public void aFriendIsRemovedFromTheirProfile() throws Exception {
        Player bob = player("bob@example.com", "Bob");
        Player ana = player("ana@example.com", "Ana");
        askFriendship(bob, ana);
        PlayersLogic.getInstance().playerInvitationAccept(session(ana), bob.id);
        MyFriendsActivity friends = ownFriends(start(ana));
        waitFor(() -> row(friends, "Bob") != null);
        // They are already friends, so Bob's row shows no add button.
        assertNull(inviteButton(friends, "Bob"));
        ((ListView) friends.getCurrentFragment().getView().findViewById(android.R.id.list)).performItemClick(null, 1, 0);
        ProfileActivity profile = next(friends, ProfileActivity.class);
        waitFor(() -> screenTexts(profile).contains(profile.getString(R.string.friend_is_friend)));
        // The remove item is fed straight to the activity; afterwards the profile offers a new
        // request and Ana has no friends left.
        profile.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_remove_friend));
        waitFor(() -> screenTexts(profile).contains(profile.getString(R.string.send_request_to_a_friend)));
        assertTrue(friendsOf(ana).isEmpty());
    }

    @Test
    public void playersAreSearchedAndAskedForFriendship() throws Exception {
        Player bob = player("bob@example.com", "Bob");
        player("carl@example.com", "Carl");
        Player ana = player("ana@example.com", "Ana");
        MyFriendsActivity friends = ownFriends(start(ana));
        friends.onOptionsItemSelected(new RoboMenuItem(R.id.button_search));
        SearchFriendsActivity search = next(friends, SearchFriendsActivity.class);
        // Before any query the search screen already lists other players, Carl among them.
        waitFor(() -> screenTexts(search).contains("Carl"));

        // The search action is pressed before its search view is looked up and given the query.
        click(find(search, v -> v.getId() == R.id.menu_search));
        ((SearchView) find(search, v -> v instanceof SearchView)).setQuery("bo", false);
        // The query bo matches Bob and not Carl, so Bob's row stays and Carl's goes.
        waitFor(() -> row(search, "Bob") != null && row(search, "Carl") == null);
        click(inviteButton(search, "Bob"));
        waitFor(() -> !Notifications.of(Backend.state()).all.isEmpty());
        assertEquals(bob.id, Notifications.of(Backend.state()).all.get(0).idPlayer);
    }

    @Test
    public void contactsThatArePlayersAreAskedAndOthersInvitedByMail() throws Exception {
        // Registers the contacts provider for the contacts authority, so the app's contact queries
        // read the rows inserted next.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Bob's contact has a display name that differs from his player name, and Dan's address
        // belongs to no player.
        contact(1, "Bob B.", "bob@example.com");
        contact(2, "Dan", "dan@example.com");
        Player bob = player("bob@example.com", "Bob");
        Player ana = player("ana@example.com", "Ana");
        MyFriendsActivity friends = ownFriends(start(ana));
        friends.onOptionsItemSelected(new RoboMenuItem(R.id.button_search));
        SearchFriendsActivity search = next(friends, SearchFriendsActivity.class);
        click(text(search, search.getString(R.string.contacts)));
        // A contact who is a player is listed under the player's name, so no row reads Bob B.
        waitFor(() -> row(search, "Dan") != null && row(search, "Bob") != null);
        assertTrue(row(search, "Bob B.") == null);

        // Dan has no account and gets a mail invitation stored under Ana's id, while Bob gets a
        // friend request as a notification.
        click(inviteButton(search, "Dan"));
        click(inviteButton(search, "Bob"));
        waitFor(() -> Notifications.of(Backend.state()).all.size() == 1
                && PlayersEndpoints.of(Backend.state()).mailInvitations.containsKey(ana.id));
        assertEquals(bob.id, Notifications.of(Backend.state()).all.get(0).idPlayer);
        assertEquals("dan@example.com",
                PlayersEndpoints.of(Backend.state()).mailInvitations.get(ana.id).get(0).getString("email"));
    }

    @Test
    public void ownProfileShowsTheDataAndASportLevelIsSet() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        ana.city = "Madrid";
        // A birth date thirty years back, in the compact yyyyMMdd form, so the profile shows age
        // 30.
        ana.birthDate = LocalDate.now().minusYears(30).format(DateTimeFormatter.BASIC_ISO_DATE);
        Player bob = player("bob@example.com", "Bob");
        askFriendship(bob, ana);
        PlayersLogic.getInstance().playerInvitationAccept(session(ana), bob.id);
        MainActivity main = start(ana);
        menu(main, LeftMenuRowDTO.MenuAction.Profile);
        waitFor(() -> screenTexts(main).contains("Madrid, " + main.getString(R.string.profile_age, 30)));
        // One friend, Bob, from the accepted request.
        assertEquals("1", ((TextView) main.findViewById(R.id.friends_number)).getText().toString());

        // The first tile of the horizontal sports list; its first child must have a click listener
        // for click to pass.
        click(((ViewGroup) ((ViewGroup) main.findViewById(R.id.hlv_sports)).getChildAt(0)).getChildAt(0));
        SportsActivity sports = next(main, SportsActivity.class);
        ListView sportsList = (ListView) sports.findViewById(android.R.id.list);
        waitFor(() -> screenTexts(sports).contains("Tennis"));
        int tennis = position(sportsList, "Tennis");
        // Passes Tennis's real item id, for handlers that read the id rather than the position.
        sportsList.performItemClick(null, tennis, sportsList.getAdapter().getItemId(tennis));
        Intent chooseLevel = shadowOf(sports).getNextStartedActivity();
        SportLevelsActivity levels = open(SportLevelsActivity.class, chooseLevel);
        waitFor(() -> screenTexts(levels).contains("Intermediate"));
        ((ListView) levels.findViewById(android.R.id.list)).performItemClick(null, 3, 3);
        // Position 3 with id 3 picks level 3, and the pick finishes the levels screen.
        assertTrue(levels.isFinishing());
        // The levels result is handed to the sports screen by hand, because each screen here is
        // built on its own.
        shadowOf(sports).receiveResult(chooseLevel, shadowOf(levels).getResultCode(), shadowOf(levels).getResultIntent());
        waitFor(() -> screenTexts(sports).contains(sports.getString(R.string.level) + 3));
        // Level 3 is stored under sport 3 on the backend player.
        assertEquals(Integer.valueOf(3), ana.sports.get(3));

        // Reopening the profile shows the new level as well.
        menu(main, LeftMenuRowDTO.MenuAction.Profile);
        waitFor(() -> screenTexts(main).contains(main.getString(R.string.level) + 3));
    }

    @Test
    public void aNewPhotoIsUploadedAndShown() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        MainActivity main = start(ana);
        menu(main, LeftMenuRowDTO.MenuAction.Profile);
        waitFor(() -> screenTexts(main).contains("Ana"));
        click(main.findViewById(R.id.player_photo));
        PhotoActivity photo = next(main, PhotoActivity.class);
        // A content uri whose stream is a freshly made 40 by 30 JPEG, served by the content
        // resolver.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(photo.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        // with no connection the upload fails, and the error shows, not the upload's end
        String server = System.getProperty("ws_base");
        // Pointing ws_base at port 1 on localhost leaves the upload with no server to reach.
        System.setProperty("ws_base", "http://localhost:1");
        try {
            // Menu item 1 and then the dialog's first entry start the pick, and the picked uri
            // comes back as the result.
            assertTrue(photo.onOptionsItemSelected(new RoboMenuItem(1)));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
            waitFor(() -> photo.findViewById(R.id.cv_error).isShown());
        } finally {
            // Restored in finally, so later steps reach the server even when an assertion above
            // fails.
            System.setProperty("ws_base", server);
        }
        assertFalse(photo.findViewById(R.id.cv_ups_complete).isShown());

        assertTrue(photo.onOptionsItemSelected(new RoboMenuItem(1)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // With the server back, the same steps must start an ACTION_PICK intent; the upload has
        // ended once the backend's photo equals the one saved in preferences.
        Intent pick = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        waitFor(() -> ana.photo != null && ana.photo.equals(PreferenceUtils.getPhotoPlayer(photo)));

        menu(main, LeftMenuRowDTO.MenuAction.Profile);
        waitFor(() -> main.findViewById(R.id.player_photo).isShown());
        click(main.findViewById(R.id.player_photo));
        String shown = next(main, PhotoActivity.class).getIntent().getStringExtra(PhotoActivity.EXTRA_PLAYER_PHOTO);
        // The photo is served under the backend's player photo path, and its _big version has the
        // same bytes.
        assertEquals("http://localhost:8089/photos/players/" + ana.photo, shown);
        assertTrue(read(shown).length > 0);
        assertTrue(Arrays.equals(read(shown), read(shown.replace(".jpg", "_big.jpg"))));
    }

    @Test
    public void aSportIsChosenOnTheSportSelectionScreen() throws Exception {
        logIn(player("ana@example.com", "Ana"));
        SportSelectionActivity selection = open(SportSelectionActivity.class, null);
        waitFor(() -> screenTexts(selection).contains("Tennis"));
        // The query ball hides Tennis, and Volleyball is then found by name and picked.
        click(find(selection, v -> v.getId() == R.id.menu_search));
        ((SearchView) find(selection, v -> v instanceof SearchView)).setQuery("ball", false);
        waitFor(() -> !screenTexts(selection).contains("Tennis"));
        ListView list = (ListView) selection.findViewById(R.id.players_list_view);
        int volleyball = position(list, "Volleyball");
        list.performItemClick(null, volleyball, list.getAdapter().getItemId(volleyball));
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        // The result carries the chosen sport as a parcelable; Volleyball's id is 8.
        SportDTO chosen = shadowOf(selection).getResultIntent().getParcelableExtra(SportSelectionFragment.EXTRA_SPORT_SELECTED);
        assertEquals(Integer.valueOf(8), chosen.getId());
    }

    /** The list position of the row that shows the text. */
    private static int position(ListView list, String text) {
        // Matches rows of either sport type, since these lists hold OldSportDTO or SportDTO items;
        // && binds tighter than ||, so each type check pairs with its own name check. Fails
        // instead of returning -1 when no row has the text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof OldSportDTO && text.equals(((OldSportDTO) item).getSportName())
                    || item instanceof SportDTO && text.equals(((SportDTO) item).getName())) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static byte[] read(String url) throws Exception {
        // Reads the whole body; try-with-resources closes the stream even on failure.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Inserts one email row, with contact id, display name and address, through the contacts
     * provider registered by the test.
     */
    private static void contact(long id, String name, String email) {
        ContentValues values = new ContentValues();
        values.put(Email.CONTACT_ID, id);
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(Email.DATA, email);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Email.CONTENT_URI, values);
    }

    /** The first player asks the second one for friendship, through the app's logic. */
    private static void askFriendship(Player from, Player to) throws Exception {
        PlayersLogic.getInstance().playerRequestFriendship(session(from), to.id);
    }

    /** The player's friends, as the backend lists them. */
    private static List<PlayerOldDTO> friendsOf(Player player) throws Exception {
        // First page of up to 100 friends, read with a new session of the player.
        return ((ListPlayerFriendsResponseDTO) PlayersLogic.getInstance()
                .listPlayerFriends(session(player), player.id, 0, 100, 0L).getDataObject()).getResult();
    }

    /** A new session of the player, kept apart from the app's saved one. */
    private static String session(Player player) throws Exception {
        // Logs in with the player's own mail and password and fixed device values, and returns the
        // session id from the response.
        return ((UserDTO) SessionLogic.getInstance().login(player.email, player.password, "", "1", "key", "en-GB")
                .getDataObject()).getIdSession();
    }

    /** Logs the player in and starts the app as its launcher does: the landing screen goes on to the main one. */
    private static MainActivity start(Player player) throws Exception {
        logIn(player);
        LandingActivity landing = open(LandingActivity.class, null);
        return next(landing, MainActivity.class);
    }

    /** The own friends screen, reached from one's profile. */
    private static MyFriendsActivity ownFriends(MainActivity main) {
        menu(main, LeftMenuRowDTO.MenuAction.Profile);
        // The friends box is shown only once the profile has loaded, so it is awaited before the
        // click.
        waitFor(() -> main.findViewById(R.id.friends_box) != null && main.findViewById(R.id.friends_box).isShown());
        click(main.findViewById(R.id.friends_box));
        return next(main, MyFriendsActivity.class);
    }

    /** The activity that the given one started last, started. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // screen started; its class is checked before it is opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Presses the left menu's row of the action. */
    private static void menu(MainActivity main, LeftMenuRowDTO.MenuAction action) {
        ListView list = ((ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.left_menu_container))
                .getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((LeftMenuRowDTO) list.getAdapter().getItem(i)).getAction() == action) {
                // The item id is the position as well; idling the main looper lets the section
                // switch finish before returning.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails when the menu has no row for the action.
        throw new AssertionError("no menu row " + action);
    }

    private static void click(View view) {
        // performClick returns true only when a click listener ran, so a view without one fails
        // here; the looper is idled afterwards.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown text view that reads the text, or null. */
    private static View text(Activity activity, String text) {
        return find(activity,
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The add or invite button that the shown row of the name shows, or null. */
    private static View inviteButton(TabSwipeActivity screen, String name) {
        // Looks only inside the row, so another row's button never matches.
        return find(row(screen, name), v -> v.getId() == R.id.bt_invite_user);
    }

    /**
     * The list row (adapter_users) of the name in the tab on show, or null. The pages beside it are laid out
     * and count as shown too, so they are left out.
     */
    private static View row(TabSwipeActivity screen, String name) {
        View nameView = find(screen.getCurrentFragment().getView(), v -> v.getId() == R.id.tv_name
                && name.equals(((TextView) v).getText().toString()));
        // Climbs from the name text through its parents to the enclosing view with id cv_row, the
        // row card.
        while (nameView != null && nameView.getId() != R.id.cv_row) {
            nameView = (View) nameView.getParent();
        }
        return nameView;
    }

}
