/*
 * Drives the app's club, group and facility screens under Robolectric through the AppTestCase
 * helpers, and checks both what the screens show and what the backend records. Each test logs a
 * new player in, opens an activity, acts through its views, menu items or dialogs, and polls the
 * main looper with waitFor until the screen or the backend shows the outcome. The private helpers
 * locate the search field, list rows and the map nested in child fragments. They also read group
 * details and facility pages straight from GroupsLogic with the logged-in session, so the
 * assertions about joins don't depend on rendering.
 */
package com.solvezo.solvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.solvezo.solvezo.activities.ClubsActivity;
import com.solvezo.solvezo.activities.GroupDetailActivity;
import com.solvezo.solvezo.activities.MainActivity;
import com.solvezo.solvezo.activities.PlayersListActivity;
import com.solvezo.solvezo.activities.SportSelectionActivity;
import com.solvezo.solvezo.fragments.ActivitiesListFragment;
import com.solvezo.solvezo.fragments.FacilitiesFragment;
import com.solvezo.solvezo.fragments.FacilitiesListFragment;
import com.solvezo.solvezo.fragments.SCityLandingFragment;
import com.solvezo.solvezo.sgen.logic.GroupsLogic;
import com.solvezo.solvezo.sgen.model.dto.GetClubGroupResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportFacilitiesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GroupDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;
import com.solvezo.solvezo.sgen.model.dto.UserDTO;
import com.solvezo.solvezo.utils.PreferenceUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Notifications;
import backend.Player;

/**
 * Clubs and groups (ClubsActivity, GroupDetailActivity), the facilities with their map and sport filter, and
 * the city landing, against the backend's Groups endpoints.
 */
public class ClubsTest extends AppTestCase {
    /**
     * Ids of the backend's clubs and facilities; the tests compare them with getId(), intent
     * extras and notification targets.
     */
    private static final int RETIRO = 101, CANAL = 102, RUNNERS = 103, PADEL_TEAM = 104, UNKNOWN = 999;

    /** A crouton left on screen by one test would hold back the next test's croutons in the crouton queue. */
    @After
    public void clearCroutons() {
        Crouton.cancelAllCroutons();
    }

    @Test
    public void searchesClubsAndJoinsOne() throws Exception {
        // The returned user is kept because detail() needs its session to ask the backend for the
        // join status afterwards.
        UserDTO user = logIn(player("ana@example.com", "Ana"));
        ClubsActivity clubs = open(ClubsActivity.class, null);
        ListView list = search(clubs, "retiro", "Retiro Padel Team");
        list.performItemClick(null, 1, 0);
        // The activity finishing is the sign that the join was answered; only then is the
        // backend's join status read and expected to be 1.
        waitFor(clubs::isFinishing);
        assertEquals(1, detail(user, RETIRO).getPlayerJoinStatus().intValue());
    }

    @Test
    public void aSearchWithNoConnectionSaysSoAndATapSendsItAgain() throws Exception {
        logIn(player("ana@example.com", "Ana"));
        ClubsActivity clubs = open(ClubsActivity.class, null);
        // The app takes its server base from the ws_base property. Pointing it at localhost:1
        // makes the search request fail without touching the running backend.
        String server = System.getProperty("ws_base");
        System.setProperty("ws_base", "http://localhost:1");
        try {
            waitFor(() -> find(clubs, v -> v instanceof SearchView) != null);
            ((SearchView) find(clubs, v -> v instanceof SearchView)).setQuery("retiro", false);
            waitFor(() -> clubs.findViewById(R.id.cv_network_error).isShown());
        } finally {
            // Restored in finally, so the retry below and any later test reach the backend even if
            // a wait timed out.
            System.setProperty("ws_base", server);
        }
        // Tapping the error card sends the same query again, now to the restored server, and the
        // club's row must then appear.
        clubs.findViewById(R.id.cv_network_error).performClick();
        waitFor(() -> screenTexts(clubs).contains("Retiro Padel Team"));
    }

    @Test
    public void privateClubRefusesAWrongCode() throws Exception {
        UserDTO user = logIn(player("ana@example.com", "Ana"));
        ClubsActivity clubs = open(ClubsActivity.class, null);
        ListView list = search(clubs, "runners", "Madrid Runners");
        list.performItemClick(null, 1, 0);
        // The club is private, so the tap opens a code dialog instead of joining at once.
        enterCode("WRONG");
        waitFor(() -> screenTexts(clubs).contains(clubs.getString(R.string.club_group_join_invalid_code)));
        // A refused code leaves the activity open with the invalid-code crouton, and the backend
        // still reports join status 0.
        assertFalse(clubs.isFinishing());
        assertEquals(0, detail(user, RUNNERS).getPlayerJoinStatus().intValue());
        // Tapping the same row again opens a fresh dialog, and enterCode fills the latest one.
        list.performItemClick(null, 1, 0);
        enterCode("RUN2026");
        waitFor(clubs::isFinishing);
        assertEquals(1, detail(user, RUNNERS).getPlayerJoinStatus().intValue());
    }

    @Test
    public void facilitiesOnTheListAndMapFilteredBySport() throws Exception {
        logIn(player("ana@example.com", "Ana"));
        MainActivity main = open(MainActivity.class, null);
        FacilitiesFragment facilities = openFacilities(main);
        // Nothing was downloaded: the list is the one the app ships.
        assertNull(PreferenceUtils.getFacilitiesList(main));
        GoogleMap map = map(facilities.getChildFragmentManager().findFragmentById(R.id.map_container_frame));
        // Four markers come from the facility list the app ships, before any filter applies.
        waitFor(() -> map.getMarkers().size() == 4);

        filter(main, facilities, "Tennis");
        // The map and the list get the filtered facilities together; the list shows its rows at its next layout.
        waitFor(() -> map.getMarkers().size() == 2 && screenTexts(main).contains("Westway Sports Centre"));
        List<String> texts = screenTexts(main);
        assertTrue(texts.contains("Tennis"));
        assertFalse(texts.contains("Canal Aquatic Centre"));

        // A sport with no facility shows none, and downloads nothing while the screen stays open.
        filter(main, facilities, "Cycling");
        // The deadline is one second ahead. waitFor keeps running the looper until the map is
        // empty and that second has passed, so any download the filter started has had time to
        // land before the preferences are checked.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> map.getMarkers().isEmpty() && System.currentTimeMillis() > end);
        assertNull(PreferenceUtils.getFacilitiesList(main));
    }

    /** Picks the sport on the filter screen that the facilities' menu opens, and hands it back. */
    private static void filter(MainActivity main, FacilitiesFragment facilities, String sport) {
        // The filters item starts SportSelectionActivity for a result. Robolectric only records
        // that start, so the test opens the recorded intent itself.
        facilities.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filters));
        Intent filters = shadowOf(main).getNextStartedActivityForResult().intent;
        SportSelectionActivity selection = open(SportSelectionActivity.class, filters);
        ListView sports = (ListView) selection.findViewById(R.id.players_list_view);
        // The sports list fills asynchronously; its first item being non-null means the sports
        // have arrived.
        waitFor(() -> sports.getAdapter().getItem(0) != null);
        sports.performItemClick(null, position(sports, sport), 0);
        // Picking a sport finishes the selection at once with its result intent.
        assertTrue(selection.isFinishing());
        // Hands the selection's result back to MainActivity under the original request, as Android
        // would on return.
        shadowOf(main).receiveResult(filters, Activity.RESULT_OK, shadowOf(selection).getResultIntent());
    }

    @Test
    public void groupDetailShowsItsMapAndPlayers() throws Exception {
        UserDTO ben = logIn(player("ben@example.com", "Ben"));
        // The first player joins through GroupsLogic directly. The second logIn then overwrites
        // the saved session, so every screen afterwards acts as the second player.
        GroupsLogic.getInstance().joinGroup(ben.getIdSession(), RETIRO, 0, null);
        logIn(player("ana@example.com", "Ana"));
        MainActivity main = open(MainActivity.class, null);
        FacilitiesFragment facilities = openFacilities(main);
        // The list first shows the facilities the app ships, none with members; the refresh downloads them with
        // their members, and the list then holds the downloaded Retiro with Ben.
        facilities.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
        ListView list = ((FacilitiesListFragment) facilities.getChildFragmentManager()
                .findFragmentById(R.id.list_container_frame)).getListView();
        // The row must be the downloaded group, recognised by its member count of 1, not the
        // shipped entry with none.
        waitFor(() -> position(list, "Retiro Tennis Club") > 0 && ((GroupDTO) list.getAdapter()
                .getItem(position(list, "Retiro Tennis Club"))).getCountMembers() == 1);
        list.performItemClick(null, position(list, "Retiro Tennis Club"), 0);

        // The tap starts GroupDetailActivity for a result in MainActivity; it is opened here from
        // that recorded intent.
        GroupDetailActivity detail = open(GroupDetailActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        waitFor(() -> screenTexts(detail).contains("8 Tennis courts"));
        List<String> texts = screenTexts(detail);
        // The opening hours render as one text with a trailing newline, so the expected string
        // keeps it.
        assertTrue(texts.contains("Mon-Fri 08:00-23:00\nSat-Sun 09:00-21:00\n"));
        assertTrue(texts.contains(detail.getString(R.string.group_players_following, 1)));
        GoogleMap map = map(detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container_frame));
        waitFor(() -> map.getMarkers().size() == 1);
        // The detail map holds a single marker at the facility's own coordinates.
        assertEquals(new LatLng(40.4153, -3.6845), map.getMarkers().get(0).getPosition());

        detail.findViewById(R.id.group_players).performClick();
        // The players button starts PlayersListActivity with the club id as the extra_club_id
        // extra.
        Intent players = shadowOf(detail).getNextStartedActivity();
        assertEquals(RETIRO, players.getIntExtra("extra_club_id", 0));
        PlayersListActivity playersList = open(PlayersListActivity.class, players);
        waitFor(() -> screenTexts(playersList).contains("Ben"));
    }

    @Test
    public void followingAPrivateFacilityAsksItsAdmins() throws Exception {
        // This player is created first, and the follow request is expected to be addressed to this
        // player.
        Player admin = player("admin@canal.example", "Carla");
        UserDTO user = logIn(player("ana@example.com", "Ana"));
        GroupDTO canal = null;
        // Scans the first 20 facilities with no sport filter and keeps the one whose id is CANAL;
        // canal stays null if it is not on that page.
        for (GroupDTO facility : facilities(user, null, 0, 20, 0).getResult()) {
            canal = facility.getId() == CANAL ? facility : canal;
        }
        GroupDetailActivity detail = open(GroupDetailActivity.class, new Intent().putExtra("extra_group", canal));
        detail.findViewById(R.id.follow_button).performClick();
        // Following sends exactly one notification; its recipient, type and target are then
        // checked against the backend's record.
        waitFor(() -> Notifications.of(Backend.state()).all.size() == 1);
        Notifications.Notification request = Notifications.of(Backend.state()).all.get(0);
        assertEquals(admin.id, request.idPlayer);
        assertEquals(3, request.type);
        assertEquals(String.valueOf(CANAL), request.targetValue);
        assertEquals(3, detail(user, CANAL).getPlayerJoinStatus().intValue());
    }

    @Test
    public void cityLandingOpensItsSections() throws Exception {
        logIn(player("ana@example.com", "Ana"));
        MainActivity main = open(MainActivity.class, null);
        // BuildConfig.SPORT_CITY is false in this build, so MainActivity shows no landing at start.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.over_screen_container));
        // Shown by hand, because MainActivity leaves the landing hidden at start.
        SCityLandingFragment.showLanding(main);
        waitFor(() -> main.findViewById(R.id.city_events) != null);
        main.findViewById(R.id.city_events).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_view)
                instanceof ActivitiesListFragment);
        // Tapping events closes the landing overlay and swaps the content for the activities list,
        // under the events title.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.over_screen_container));
        assertEquals(main.getString(R.string.sidemenu_events), main.getTitle());

        SCityLandingFragment.showLanding(main);
        waitFor(() -> main.findViewById(R.id.city_community) != null);
        main.findViewById(R.id.city_community).performClick();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        View menu = main.findViewById(R.id.left_menu_container);
        // The drawer slides open frame by frame, as it is drawn.
        waitFor(() -> {
            // computeScroll advances the drawer's scroller one step, and idling the looper for 16
            // ms moves the clock on by about one frame.
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return drawer.isDrawerOpen(menu);
        });
    }

    private static FacilitiesFragment openFacilities(MainActivity main) {
        // BuildConfig.SPORT_CITY keeps the city landing hidden: it is shown as MainActivity would show it.
        SCityLandingFragment.showLanding(main);
        // The landing's buttons appear only after its fragment transaction runs on the looper.
        waitFor(() -> main.findViewById(R.id.city_facilities) != null);
        main.findViewById(R.id.city_facilities).performClick();
        // Waiting for a shipped facility name ensures FacilitiesFragment is the content fragment
        // before it is returned.
        waitFor(() -> screenTexts(main).contains("Retiro Tennis Club"));
        return (FacilitiesFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_view);
    }

    /** The map of the fragment's map stand-in. */
    private static GoogleMap map(Fragment parent) {
        // Walks nested child fragments breadth-first, since the map fragment may sit several
        // levels down; it fails the test if none is found.
        List<Fragment> fragments = new ArrayList<>(parent.getChildFragmentManager().getFragments());
        while (!fragments.isEmpty()) {
            Fragment fragment = fragments.remove(0);
            if (fragment instanceof SupportMapFragment) {
                return ((SupportMapFragment) fragment).getMap();
            }
            fragments.addAll(fragment.getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no map");
    }

    /** The list position of the item with that name (a sport or a group), or -1. */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Sport lists hold SportDTO items and facility lists hold GroupDTO items, so one
            // helper serves both screens.
            if (item instanceof SportDTO && name.equals(((SportDTO) item).getName())
                    || item instanceof GroupDTO && name.equals(((GroupDTO) item).getClubGroupName())) {
                return i;
            }
        }
        return -1;
    }

    private static void enterCode(String code) {
        // The newest alert dialog is the code prompt that the tap on the private club opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_edittext)).setText(code);
        // The positive button submits the typed code to the join request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Types the text in the action bar's search field and waits for the row of the club it finds to show. */
    private static ListView search(ClubsActivity clubs, String text, String club) {
        // The search field is polled for, as it may not be in the view tree yet when the activity
        // first shows.
        waitFor(() -> find(clubs, v -> v instanceof SearchView) != null);
        ((SearchView) find(clubs, v -> v instanceof SearchView)).setQuery(text, false);
        ListView list = ((ListFragment) clubs.getSupportFragmentManager().findFragmentById(R.id.content_view))
                .getListView();
        // The list is returned only once the club's row shows, so the callers can click it
        // straight away.
        waitFor(() -> screenTexts(clubs).contains(club));
        return list;
    }

    private static GroupDTO detail(UserDTO user, int idClubGroup) throws Exception {
        // Asks the backend directly with the user's session, so the join status reflects the
        // server, not the screen.
        return ((GetClubGroupResponseDTO) GroupsLogic.getInstance().getClubGroup(user.getIdSession(), idClubGroup, 0)
                .getDataObject()).getResult();
    }

    private static GetSportFacilitiesResponseDTO facilities(UserDTO user, Integer idSport, int page, int howMany,
                                                           int orderBy) throws Exception {
        // getSportFacilities takes howMany before page, the reverse of this helper's order:
        // facilities(user, null, 0, 20, 0) asks for page 0 with 20 items.
        return (GetSportFacilitiesResponseDTO) GroupsLogic.getInstance()
                .getSportFacilities(user.getIdSession(), 0, idSport, howMany, page, orderBy).getDataObject();
    }
}
