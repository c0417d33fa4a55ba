/*
 * Robolectric tests of the app's activity screens: discovering on the map and list, filtering,
 * joining, rejecting, leaving, cancelling, chatting, managing players, creating, inviting and
 * booking. Each test first seeds players and activities through the app's logic singletons, mostly
 * ActivitiesLogic. It then logs in the user the screens should act as, opens a screen with open,
 * and drives it with clicks, menu items and touch events. A screen that returns a result is opened
 * with the intent its caller started, and returnResult hands its result back under that same
 * request. Checks that depend on loading go through waitFor and read screen texts, adapters, the
 * logic's answers or the backend's notification list.
 */
package com.solvezo.solvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.solvezo.solvezo.activities.ActivitiesFiltersActivity;
import com.solvezo.solvezo.activities.ActivitiesListActivity;
import com.solvezo.solvezo.activities.ActivityDetailActivity;
import com.solvezo.solvezo.activities.ActivityPlayersActivity;
import com.solvezo.solvezo.activities.CreateActivityActivity;
import com.solvezo.solvezo.activities.CreateActivitySelectSportActivity;
import com.solvezo.solvezo.activities.EditDetailActivity;
import com.solvezo.solvezo.activities.MainActivity;
import com.solvezo.solvezo.activities.SelectLocationActivity;
import com.solvezo.solvezo.activities.SendBooksActivity;
import com.solvezo.solvezo.activities.SendInvitationsActivity;
import com.solvezo.solvezo.activities.base.TabSwipeActivity;
import com.solvezo.solvezo.adapters.ActivityPlayersAdapter;
import com.solvezo.solvezo.constants.YWPEnums.NotificationType;
import com.solvezo.solvezo.dto.LeftMenuRowDTO;
import com.solvezo.solvezo.fragments.ActivitiesListFragment;
import com.solvezo.solvezo.fragments.ActivitiesMapFragment;
import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.logic.GroupsLogic;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.sgen.logic.SessionLogic;
import com.solvezo.solvezo.sgen.model.dto.ActivityDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySportDTO;
import com.solvezo.solvezo.sgen.model.dto.FilterDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityPlayersResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultOldDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;
import com.solvezo.solvezo.sgen.model.dto.TimeDTO;
import com.solvezo.solvezo.sgen.model.dto.UserDTO;
import com.solvezo.solvezo.utils.ActivityUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Backend;
import backend.Notifications;
import backend.Player;
import contacts.ContactsProvider;

/**
 * logIn, open, waitFor, screenTexts and player are called unqualified and are not imported, so
 * they come from AppTestCase or its ancestors; every test here goes through them.
 */
public class ActivitiesTest extends AppTestCase {
    /**
     * The device position that discover() sets. The run test compares the created activity's
     * latitude with it to within 0.01.
     */
    private static final double MADRID_LAT = 40.4168;
    private static final double MADRID_LON = -3.7038;
    /**
     * Where padel() and most created activities are placed, so they share one map marker.
     * aMapPinOfSeveralActivitiesListsThemAll finds that marker by comparing latitude to this exact
     * value.
     */
    private static final double RETIRO_LAT = 40.4153;
    private static final double RETIRO_LON = -3.6845;

    @Test
    public void discoverShowsTheActivitiesAroundOnTheMapAndOnTheListPageByPage() throws Exception {
        // Twenty-five activities at one spot, plus one far from the device, show whether paging
        // and distance both shape the list.
        UserDTO olga = logIn(me("olga@example.com", "Olga"));
        for (int i = 1; i <= 25; i++) {
            padel(olga, "Padel " + i);
        }
        create(olga, "Volley at the beach", 8, 41.379, 2.192, 4);
        logIn(me("ana@example.com", "Ana"));
        MainActivity main = discover();
        waitFor(() -> screenTexts(main).contains("Padel 1"));
        // The 25 activities share coordinates and the far one is not shown, so the map holds
        // exactly one marker.
        waitFor(() -> googleMap(main).getMarkers().size() == 1);

        ListView list = ((ActivitiesListFragment) discoverFragment(main).getChildFragmentManager()
                .findFragmentById(R.id.list_container_frame)).getListView();
        // Only the first page is loaded here. The count is one row before the items, 20 items, and
        // one row after them.
        assertEquals(1 + 20 + 1, list.getAdapter().getCount());
        // Drags up by half the list's height at most 20 times, stopping once the adapter's last
        // position is visible, which is what brings in the rest of the nearby activities.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
            drag(list, -list.getHeight() / 2f);
        }
        // After paging, the count is 26: the leading row plus all 25 nearby activities.
        waitFor(() -> list.getAdapter().getCount() == 1 + 25);
        // The far activity is looked for where the wait looked: the list's items, not its rows, which show later.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            assertFalse(item instanceof ActivityDTO && "Volley at the beach".equals(((ActivityDTO) item).getTitle()));
        }
    }

    @Test
    public void filtersNarrowTheDiscoveredList() throws Exception {
        UserDTO olga = logIn(me("olga@example.com", "Olga"));
        padel(olga, "Padel at Retiro");
        create(olga, "Tennis at Retiro", 3, RETIRO_LAT, RETIRO_LON, 4);
        logIn(me("ana@example.com", "Ana"));
        MainActivity main = discover();
        waitFor(() -> screenTexts(main).contains("Padel at Retiro") && screenTexts(main).contains("Tennis at Retiro"));

        // The filters menu item starts the filters screen for a result. Its intent is taken so the
        // result can be returned under the same request.
        shadowOf(main).clickMenuItem(R.id.menu_filters);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivitiesFiltersActivity filters = open(ActivitiesFiltersActivity.class, request);
        ListView list = (ListView) filters.findViewById(R.id.filters_list_view);
        // rowOf gives -1 until the sport rows are in the adapter, so the wait also guards the
        // click that follows against a bad position.
        waitFor(() -> rowOf(list, "Tennis") >= 0);
        list.performItemClick(null, rowOf(list, "Tennis"), 0);
        shadowOf(filters).clickMenuItem(R.id.menu_ok);
        assertTrue(filters.isFinishing());
        // Without handing the result back, the main screen would never reload with the chosen
        // sport.
        returnResult(filters, main, request);

        // Both waits are needed. The first shows that the other sport has left the list, the
        // second that the chosen one survived the reload.
        waitFor(() -> !screenTexts(main).contains("Padel at Retiro"));
        waitFor(() -> screenTexts(main).contains("Tennis at Retiro"));
        // screenTexts is a collection, so this looks for a text equal to the sport's name alone,
        // not for a title that merely contains it.
        assertTrue(screenTexts(main).contains("Tennis"));
    }

    @Test
    public void myActivitiesListsTheJoinedAndTheInvitedOnes() throws Exception {
        Player ana = me("ana@example.com", "Ana");
        UserDTO olga = logIn(me("olga@example.com", "Olga"));
        // Built and saved apart from the other activities, so its date can be changed before
        // saving.
        CreateActivityRequestDTO later = activity(olga, "Padel I joined", 4, RETIRO_LAT, RETIRO_LON, 4);
        // Five days ahead while the others are tomorrow, so the list must also reach past the next
        // day.
        later.setFecha(day(5));
        int joined = save(later);
        int invited = padel(olga, "Padel I am invited to");
        padel(olga, "Padel of others");
        // The invitee ids go as one string; the players-tab test joins two ids with a comma.
        logic().activityInvite(olga.getIdSession(), invited, String.valueOf(ana.id), null);
        UserDTO user = logIn(ana);
        // The join uses the second player's own session, taken from logIn just before it.
        logic().activityJoin(user.getIdSession(), joined);
        MainActivity main = open(MainActivity.class, null);

        clickMenuRow(main, LeftMenuRowDTO.MenuAction.MyActivities);
        waitFor(() -> screenTexts(main).containsAll(Arrays.asList("Padel I joined", "Padel I am invited to")));
        assertFalse(screenTexts(main).contains("Padel of others"));
        // Choosing the menu row also sets the screen title to the menu's label.
        assertEquals(main.getString(R.string.sidemenu_my_activities), main.getTitle().toString());
    }

    @Test
    public void aMapPinOfSeveralActivitiesListsThemAll() throws Exception {
        UserDTO olga = logIn(me("olga@example.com", "Olga"));
        padel(olga, "Padel at nine");
        // It shares the padel activity's coordinates, so both end up on one marker; the third
        // activity gets its own.
        create(olga, "Tennis at nine", 3, RETIRO_LAT, RETIRO_LON, 4);
        create(olga, "Padel elsewhere", 4, 40.43, -3.70, 4);
        logIn(me("ana@example.com", "Ana"));
        MainActivity main = discover();
        waitFor(() -> googleMap(main).getMarkers().size() == 2);
        for (Marker marker : googleMap(main).getMarkers()) {
            // Exact double comparison works because the marker reports the same latitude the
            // activity was created with.
            if (marker.getPosition().latitude == RETIRO_LAT) {
                ((ActivitiesMapFragment) discoverFragment(main).getChildFragmentManager()
                        .findFragmentById(R.id.map_container_frame)).onInfoWindowClick(marker);
            }
        }
        // The info-window tap starts a plain activity, not one for a result, so
        // getNextStartedActivity is used here.
        Intent list = shadowOf(main).getNextStartedActivity();
        ActivitiesListActivity pin = open(ActivitiesListActivity.class, list);
        waitFor(() -> screenTexts(pin).contains("Padel at nine") && screenTexts(pin).contains("Tennis at nine"));
        assertFalse(screenTexts(pin).contains("Padel elsewhere"));
    }

    @Test
    public void joinsAnActivityFromTheList() throws Exception {
        UserDTO olga = logIn(me("olga@example.com", "Olga"));
        int id = padel(olga, "Padel at Retiro");
        Player ana = me("ana@example.com", "Ana");
        logIn(ana);
        MainActivity main = discover();
        waitFor(() -> screenTexts(main).contains("Padel at Retiro"));
        ((ActivitiesListFragment) discoverFragment(main).getChildFragmentManager()
                .findFragmentById(R.id.list_container_frame)).getListView().performItemClick(null, 1, 0);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The detail screen is keyed by the idActivity extra. detail(id) builds the same intent by
        // hand in the other tests.
        assertEquals(id, intent.getIntExtra("idActivity", 0));

        ActivityDetailActivity shown = open(ActivityDetailActivity.class, intent);
        waitFor(() -> shown.findViewById(R.id.bt_join).isShown());
        // A rotation keeps one detail, of the same activity.
        ActivityDetailActivity detail = rotate(shown);
        waitFor(() -> detail.findViewById(R.id.bt_join).isShown());
        // getFragments may hold null slots, so only the non-null fragments are counted. Exactly
        // one shows that the rotation did not stack a second detail.
        assertEquals(1, detail.getSupportFragmentManager().getFragments().stream().filter(f -> f != null).count());
        detail.findViewById(R.id.bt_join).performClick();
        // Joining asks for confirmation first; confirm presses the positive button of the newest
        // dialog.
        confirm();
        // The invite button appearing is the sign that the screen now treats the viewer as a
        // member.
        waitFor(() -> detail.findViewById(R.id.bt_invite).isShown());
        // Read from the logic through the organiser's session, so the status is the one the
        // players list reports.
        assertEquals(1, status(olga, id, ana.id));
        assertEquals(NotificationType.ActivityPlayerJoined, lastNotificationOf(olga).type);
    }

    @Test
    public void rejectsAnInvitation() throws Exception {
        Player ana = me("ana@example.com", "Ana");
        UserDTO olga = logIn(me("olga@example.com", "Olga"));
        int id = padel(olga, "Padel at Retiro");
        // The organiser invites the second player before that player logs in and opens the detail.
        logic().activityInvite(olga.getIdSession(), id, String.valueOf(ana.id), null);
        logIn(ana);
        ActivityDetailActivity detail = detail(id);
        // An invited viewer sees the invitation options card, not the join button.
        waitFor(() -> detail.findViewById(R.id.cv_options_invitation).isShown());
        detail.findViewById(R.id.bt_reject).performClick();
        confirm();
        // After rejecting, the join button is offered again.
        waitFor(() -> detail.findViewById(R.id.bt_join).isShown());
        assertEquals(3, status(olga, id, ana.id));
    }

    @Test
    public void leavesAnActivityAndTheOrganiserCancelsOne() throws Exception {
        Player ana = me("ana@example.com", "Ana");
        Player organiser = me("olga@example.com", "Olga");
        UserDTO olga = logIn(organiser);
        int left = padel(olga, "Padel to leave");
        int cancelled = padel(olga, "Padel to cancel");
        UserDTO user = logIn(ana);
        // The participant joins both activities, one to leave and one for the organiser to cancel.
        logic().activityJoin(user.getIdSession(), left);
        logic().activityJoin(user.getIdSession(), cancelled);
        ActivityDetailActivity detail = detail(left);
        waitFor(() -> detail.findViewById(R.id.bt_invite).isShown());
        shadowOf(detail).clickMenuItem(R.id.menu_leave);
        waitFor(detail::isFinishing);
        // Leaving finishes the detail screen with RESULT_LEFT, which its caller can use to drop
        // the activity from a list.
        assertEquals(ActivityDetailActivity.RESULT_LEFT, shadowOf(detail).getResultCode());
        // The player who left is still listed, with a status of its own rather than the 0 that
        // status() returns for absent players.
        assertEquals(5, status(olga, left, ana.id));

        // The cancel option is checked as the organiser, so the session is switched before the
        // detail is opened.
        logIn(organiser);
        ActivityDetailActivity own = detail(cancelled);
        waitFor(() -> own.findViewById(R.id.bt_invite).isShown());
        shadowOf(own).clickMenuItem(R.id.menu_cancel);
        waitFor(own::isFinishing);
        assertEquals(ActivityDetailActivity.RESULT_CANCELLED, shadowOf(own).getResultCode());
        // Queried with the participant's session from earlier. The test expects that session to
        // stay valid after the organiser logged in again.
        assertTrue(((GetActivityResponseDTO) logic().getActivity(user.getIdSession(), cancelled, 0L).getDataObject())
                .getResult().getIsCancelled());
        // The cancellation notifies the participant; lastNotificationOf(UserDTO) goes by the
        // player id inside the DTO.
        assertEquals(NotificationType.ActivityCancelled, lastNotificationOf(user).type);
    }

    @Test
    public void readsAndPostsTheActivitysMessages() throws Exception {
        UserDTO olga = logIn(me("olga@example.com", "Olga"));
        int id = padel(olga, "Padel at Retiro");
        // The message is posted before the second player joins, so a member must also see older
        // messages.
        logic().postActivityMessage(olga.getIdSession(), id, "Who brings balls?");
        UserDTO ana = logIn(me("ana@example.com", "Ana"));
        logic().activityJoin(ana.getIdSession(), id);
        ActivityDetailActivity detail = detail(id);
        waitFor(() -> detail.findViewById(R.id.bt_invite).isShown());
        ((SlidingDrawer) detail.findViewById(R.id.sliding_drawer)).toggle();
        waitFor(() -> screenTexts(detail).contains("Who brings balls?"));

        ((EditText) detail.findViewById(R.id.et_chat)).setText("I do");
        detail.findViewById(R.id.bt_chat_send).performClick();
        waitFor(() -> screenTexts(detail).contains("I do"));
        // Sending a message notifies the organiser, who is a member too.
        assertEquals(NotificationType.ActivityNewMessage, lastNotificationOf(olga).type);
    }

    @Test
    public void theOrganiserSeesThePlayersTabsAndRemovesAPlayer() throws Exception {
        Player ana = me("ana@example.com", "Ana");
        Player bea = me("bea@example.com", "Bea");
        Player carl = me("carl@example.com", "Carl");
        Player organiser = me("olga@example.com", "Olga");
        UserDTO olga = logIn(organiser);
        int id = padel(olga, "Padel at Retiro");
        // Two players are invited in one call with a comma-joined id list. One of them rejects
        // below and the other never answers.
        logic().activityInvite(olga.getIdSession(), id, bea.id + "," + carl.id, null);
        logic().activityJoin(logIn(ana).getIdSession(), id);
        // logIn returns the session each step needs, so the three roles are played one after
        // another.
        logic().activityReject(logIn(carl).getIdSession(), id);
        logIn(organiser);
        ActivityDetailActivity detail = detail(id);
        waitFor(() -> detail.findViewById(R.id.bt_invite).isShown());
        detail.findViewById(R.id.cv_members).performClick();
        ActivityPlayersActivity players = open(ActivityPlayersActivity.class,
                shadowOf(detail).getNextStartedActivity());
        ViewPager tabs = (ViewPager) players.findViewById(R.id.tab_swipe_pager);
        // The first tab lists the organiser and the player who joined, in that order.
        assertEquals(Arrays.asList("Olga", "Ana"), names(players));
        tabs.setCurrentItem(1);
        // The second tab lists the invited player who has not answered.
        assertEquals(Arrays.asList("Bea"), names(players));
        tabs.setCurrentItem(2);
        // The third tab lists the player who rejected.
        assertEquals(Arrays.asList("Carl"), names(players));

        tabs.setCurrentItem(0);
        ListView list = ((ListFragment) players.getCurrentFragment()).getListView();
        // Waits until more than two child views are laid out, so the joined player's row exists to
        // be tapped.
        waitFor(() -> list.getChildCount() > 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.tv_name);
            // Some children of the list have no name view, hence the null check before reading the
            // text.
            if (name != null && name.getText().toString().equals("Ana")) {
                row.findViewById(R.id.bt_delete_user).performClick();
            }
        }
        // Removing a player asks for confirmation; the list changes only after it is accepted.
        confirm();
        waitFor(() -> names(players).equals(Arrays.asList("Olga")));
        // Status 0 is the value status() returns when the player is no longer among the activity's
        // players.
        assertEquals(0, status(olga, id, ana.id));
        assertEquals(NotificationType.ActivityPlayerDeleted, lastNotificationOf(ana.id).type);
    }

    @Test
    public void createsAnActivityAtAClubForAGroupAndFindsItListed() throws Exception {
        Player olga = me("olga@example.com", "Olga");
        UserDTO user = logIn(olga);
        // Joins group 104 before the screens open, so the visibility step can later find the team
        // by its name.
        GroupsLogic.getInstance().joinGroup(user.getIdSession(), 104, 1, null);
        MainActivity main = open(MainActivity.class, null);
        CreateActivityActivity create = createScreen(main, "Padel");
        waitFor(() -> create.findViewById(R.id.cv_dinamic_form).isShown());
        // Before a location is chosen, the screen shows the player's city, which me() sets.
        assertEquals("Madrid", text(create.findViewById(R.id.tv_location_name)));

        // the club, from the list of more sport centres
        create.findViewById(R.id.cv_location).performClick();
        Intent choose = shadowOf(create).getNextStartedActivityForResult().intent;
        SelectLocationActivity location = open(SelectLocationActivity.class, choose);
        ListView clubs = ((ListFragment) location.getCurrentFragment()).getListView();
        // One of two buttons leads to more sport centres, depending on whether the club list is
        // empty, so the wait accepts either and the tap uses whichever is shown.
        waitFor(() -> location.findViewById(R.id.bt_more_sport_centers_emptylist).isShown()
                || location.findViewById(R.id.bt_more_sport_centers).isShown());
        (location.findViewById(R.id.bt_more_sport_centers).isShown() ? location.findViewById(R.id.bt_more_sport_centers)
                : location.findViewById(R.id.bt_more_sport_centers_emptylist)).performClick();
        waitFor(() -> screenTexts(location).contains("Retiro Tennis Club"));
        // a tap on the list's foot, beside its button, picks nothing
        clubs.performItemClick(null, clubs.getCount() - 1, 0);
        assertFalse(location.isFinishing());
        // Position 1 is the first club row; choosing a real club finishes the screen with its
        // result.
        clubs.performItemClick(null, 1, 0);
        assertTrue(location.isFinishing());
        returnResult(location, create, choose);
        // The create screen reloads with the club's data and shows a loading card until then.
        // Texts read before it hides could still be stale.
        waitFor(() -> !create.findViewById(R.id.cv_loading).isShown());
        assertEquals("Retiro Tennis Club", text(create.findViewById(R.id.tv_location_name)));

        // tomorrow at the club's first free hour, seen by the padel team
        assertFalse(menuItem(create, R.id.menu_create).isEnabled());
        // Index 1 among the day views is the second day shown, and index 0 among the hours is the
        // first one offered.
        item(create, R.id.hlv_days, 1).performClick();
        item(create, R.id.hlv_hours, 0).performClick();
        assertTrue(menuItem(create, R.id.menu_create).isEnabled());
        ViewGroup groups = (ViewGroup) create.findViewById(R.id.llv_visibility_groups);
        // Taps every visibility row whose name is the team's, which selects the group the player
        // joined above.
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (((TextView) groups.getChildAt(i).findViewById(R.id.tv_name)).getText().toString()
                    .equals("Retiro Padel Team")) {
                groups.getChildAt(i).performClick();
            }
        }

        // the details, open to players outside the team; opened again, they stay so
        create.findViewById(R.id.tv_edit_detail).performClick();
        Intent edit = shadowOf(create).getNextStartedActivityForResult().intent;
        EditDetailActivity details = open(EditDetailActivity.class, edit);
        ((EditText) details.findViewById(R.id.et_description)).setText("Bring water");
        ((EditText) details.findViewById(R.id.et_price)).setText("6");
        assertTrue(details.findViewById(R.id.cv_allow_public_users).isShown());
        details.findViewById(R.id.cv_allow_public_users).performClick();
        shadowOf(details).clickMenuItem(R.id.menu_ok);
        assertTrue(details.isFinishing());
        returnResult(details, create, edit);
        // Reopened and confirmed without edits; the description still shown afterwards proves the
        // editor was filled from the earlier values.
        create.findViewById(R.id.tv_edit_detail).performClick();
        edit = shadowOf(create).getNextStartedActivityForResult().intent;
        details = open(EditDetailActivity.class, edit);
        shadowOf(details).clickMenuItem(R.id.menu_ok);
        returnResult(details, create, edit);
        assertEquals("Bring water", text(create.findViewById(R.id.cv_description).findViewById(R.id.tv_description)));

        ((EditText) create.findViewById(R.id.et_title)).setText("Padel evening");
        shadowOf(create).clickMenuItem(R.id.menu_create);
        waitFor(create::isFinishing);
        // After creating, the screen starts another with the new activity's id as idActivity,
        // which the test uses to fetch it back.
        Intent created = shadowOf(create).getNextStartedActivity();
        ActivityDTO activity = ((GetActivityResponseDTO) logic().getActivity(user.getIdSession(),
                created.getIntExtra("idActivity", 0), 0L).getDataObject()).getResult();
        assertEquals("Padel evening", activity.getTitle());
        assertEquals("Retiro Tennis Club", activity.getClubGroupName());
        // The price typed as "6" is stored as 6.0; the delta of 0 demands an exact value.
        assertEquals(6.0, activity.getPrice(), 0);
        // The activity is not private after the details were confirmed with the public-users
        // option tapped.
        assertFalse(activity.getPrivate());

        // The new activity must also show under the user's own activities on the main screen.
        clickMenuRow(main, LeftMenuRowDTO.MenuAction.MyActivities);
        waitFor(() -> screenTexts(main).contains("Padel evening"));
    }

    @Test
    @Config(shadows = PradoGeocoder.class)
    public void createsARunAtAPlaceChosenOnTheMap() throws Exception {
        Player olga = me("olga@example.com", "Olga");
        // Gives the player one more sport entry before login, so the sport list is built with it
        // included.
        olga.sports.put(5, 2);
        UserDTO user = logIn(olga);
        MainActivity main = open(MainActivity.class, null);
        CreateActivityActivity create = createScreen(main, "Running");
        waitFor(() -> create.findViewById(R.id.cv_dinamic_form).isShown());

        create.findViewById(R.id.cv_location).performClick();
        // The location tap opens a dialog first; item 0 is the option that leads to the map
        // chooser started below.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent choose = shadowOf(create).getNextStartedActivityForResult().intent;
        SelectLocationActivity location = open(SelectLocationActivity.class, choose);
        View map = location.findViewById(R.id.mv_map);
        // A long press in the middle of the map picks that point, and the shadowed geocoder names
        // it.
        longPress(map, map.getWidth() / 2f, map.getHeight() / 2f);
        // The three address lines of the shadowed result appear joined by ", ".
        assertTrue(screenTexts(location).contains("Paseo del Prado 8, Madrid, Spain"));
        location.findViewById(R.id.cv_location_confirm).performClick();
        returnResult(location, create, choose);
        waitFor(() -> !create.findViewById(R.id.cv_loading).isShown());

        item(create, R.id.hlv_days, 1).performClick();
        item(create, R.id.hlv_hours, 0).performClick();
        create.findViewById(R.id.tv_edit_detail).performClick();
        // The details are confirmed with no edits, as the create screen is expected to have been
        // through its editor once here.
        Intent edit = shadowOf(create).getNextStartedActivityForResult().intent;
        EditDetailActivity details = open(EditDetailActivity.class, edit);
        shadowOf(details).clickMenuItem(R.id.menu_ok);
        returnResult(details, create, edit);
        shadowOf(create).clickMenuItem(R.id.menu_create);
        waitFor(create::isFinishing);

        ActivityDTO activity = ((GetActivityResponseDTO) logic().getActivity(user.getIdSession(),
                shadowOf(create).getNextStartedActivity().getIntExtra("idActivity", 0), 0L).getDataObject())
                .getResult();
        assertEquals("Paseo del Prado 8", activity.getAddress());
        assertEquals("Madrid", activity.getCity());
        assertEquals(MADRID_LAT, activity.getLocationLat(), 0.01);
        assertEquals(10, (int) activity.getDistance());
        // No price was entered, so the activity is stored with a price of 0.
        assertEquals(0.0, activity.getPrice(), 0);
    }

    @Test
    public void theDetailsOfATeamSportNeedBothTeamNames() throws Exception {
        Player olga = me("olga@example.com", "Olga");
        olga.sports.put(1, 3);
        logIn(olga);
        MainActivity main = open(MainActivity.class, null);
        CreateActivityActivity create = createScreen(main, "Football");
        waitFor(() -> create.findViewById(R.id.cv_dinamic_form).isShown());
        create.findViewById(R.id.tv_edit_detail).performClick();
        EditDetailActivity details = open(EditDetailActivity.class,
                shadowOf(create).getNextStartedActivityForResult().intent);
        ((EditText) details.findViewById(R.id.et_team_b)).setText(" ");
        shadowOf(details).clickMenuItem(R.id.menu_ok);
        // The editor shows its team-name error and stays open instead of returning to the create
        // screen.
        waitFor(() -> screenTexts(details).contains(details.getString(R.string.name_teams_error_)));
        assertFalse(details.isFinishing());
    }

    @Test
    public void invitesAFriendAContactAndAPlayerByEmail() throws Exception {
        Player ana = me("ana@example.com", "Ana");
        Player bea = me("bea@example.com", "Bea");
        Player carl = me("carl@example.com", "Carl");
        UserDTO olga = logIn(me("olga@example.com", "Olga"));
        // Only a friend appears in the first tab of the invite screen, so the friendship is made
        // first.
        befriend(olga, ana);
        // Adds a device contact with the second player's e-mail, so the contacts tab can list that
        // player.
        contact("Bea", bea.email);
        int id = padel(olga, "Padel at Retiro");
        ActivityDetailActivity detail = detail(id);
        waitFor(() -> detail.findViewById(R.id.bt_invite).isShown());
        detail.findViewById(R.id.bt_invite).performClick();
        // The same intent opens the invite screen three times, once for each tab, each a new
        // screen for the same activity.
        Intent intent = shadowOf(detail).getNextStartedActivity();

        SendInvitationsActivity invite = open(SendInvitationsActivity.class, intent);
        pick(invite, 0, "Ana");
        shadowOf(invite).clickMenuItem(R.id.menu_ok);
        waitFor(invite::isFinishing);
        // An invitation leaves the invitee with a status of its own, the one each invitee here is
        // checked for.
        assertEquals(2, status(olga, id, ana.id));
        assertEquals(NotificationType.ActivityInvitation, lastNotificationOf(ana.id).type);

        SendInvitationsActivity contacts = open(SendInvitationsActivity.class, intent);
        pick(contacts, 1, "Bea");
        shadowOf(contacts).clickMenuItem(R.id.menu_ok);
        waitFor(contacts::isFinishing);
        assertEquals(2, status(olga, id, bea.id));

        SendInvitationsActivity byEmail = open(SendInvitationsActivity.class, intent);
        ((EditText) tab(byEmail, 2).findViewById(R.id.et_email)).setText(carl.email);
        shadowOf(byEmail).clickMenuItem(R.id.menu_ok);
        waitFor(byEmail::isFinishing);
        assertEquals(2, status(olga, id, carl.id));
    }

    @Test
    public void booksPlacesForAFriendAContactAndSomeoneByName() throws Exception {
        Player ana = me("ana@example.com", "Ana");
        Player bea = me("bea@example.com", "Bea");
        UserDTO olga = logIn(me("olga@example.com", "Olga"));
        befriend(olga, ana);
        contact("Bea", bea.email);
        int id = padel(olga, "Padel at Retiro");
        ActivityDetailActivity detail = detail(id);
        waitFor(() -> detail.findViewById(R.id.bt_invite).isShown());
        // Booking is started from the detail's menu; the screen is a plain started activity, not
        // one for a result.
        shadowOf(detail).clickMenuItem(R.id.menu_book);
        Intent intent = shadowOf(detail).getNextStartedActivity();

        SendBooksActivity book = open(SendBooksActivity.class, intent);
        pick(book, 0, "Ana");
        // On the booking screen a tap on a friend or contact row books at once and finishes, with
        // no confirm step.
        waitFor(book::isFinishing);
        assertEquals(NotificationType.ActivityBooked, lastNotificationOf(ana.id).type);
        SendBooksActivity contacts = open(SendBooksActivity.class, intent);
        pick(contacts, 1, "Bea");
        waitFor(contacts::isFinishing);
        SendBooksActivity byName = open(SendBooksActivity.class, intent);
        ((EditText) tab(byName, 2).findViewById(R.id.et_name)).setText("Pablo");
        shadowOf(byName).clickMenuItem(R.id.menu_ok);
        waitFor(byName::isFinishing);

        // The organiser is listed first with one status, and every booked place follows with
        // another, in booking order.
        assertEquals(Arrays.asList("Olga 1", "Ana 4", "Bea 4", "Pablo 4"), players(olga, id));
    }

    // ------------------------------------------------------------------ the rules the jobs rest on

    @Test
    public void theFiltersSendTheCategoryFirstAndMySports() throws Exception {
        // A filter asking for invitations only, built from the JSON shape the app reads.
        FilterDTO invited = FilterDTO.create(new JSONObject().put("filterName", "onlyInvitations").put("filterValue", "true"));
        // The sport passed is the my-sports entry, so the query must ask the backend to restrict
        // by the player's sports.
        String mine = ActivityUtils.queryParametersForActivityFilters(invited, SportDTO.emptyWithId(ActivityUtils.MY_SPORTS_ID));
        // The query string doubles as the assertion message, so a failure shows it. It must open
        // with the filter switch and the category flags, including the empty-places flag this
        // filter never set.
        assertTrue(mine, mine.startsWith("useFilters=true&onlyInvitations=true&onlyWithEmptyPlaces=true&"));
        assertTrue(mine, mine.endsWith("&usePlayerRestrictionsSports=true"));
    }

    @Test
    public void aFullActivityOffersNoJoiningAndRefusesBooking() throws Exception {
        UserDTO olga = logIn(me("olga@example.com", "Olga"));
        // Room for two, the organiser being one; the place booked below fills it.
        int full = create(olga, "Full", 4, 40.42, -3.70, 2);
        logic().activityBook(olga.getIdSession(), full, null, null, "Pablo");

        logIn(me("carl@example.com", "Carl"));
        ActivityDetailActivity detail = detail(full);
        // The complete card shows for a full activity, and the join button is hidden.
        waitFor(() -> detail.findViewById(R.id.cv_ups_complete).isShown());
        assertFalse(detail.findViewById(R.id.bt_join).isShown());

        // Built before Dan logs in; it carries only the activity id, and the screen opened later
        // acts for the user logged in then.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendBooksActivity.class)
                .putExtra("idActivity", full);
        logIn(me("dan@example.com", "Dan"));
        SendBooksActivity book = open(SendBooksActivity.class, intent);
        ((ViewPager) book.findViewById(R.id.tab_swipe_pager)).setCurrentItem(2);
        waitFor(() -> book.getCurrentFragment().getView() != null);
        ((EditText) book.getCurrentFragment().getView().findViewById(R.id.et_name)).setText("Pablo");
        shadowOf(book).clickMenuItem(R.id.menu_ok);
        // The booking is refused with the full-activity message, and the screen stays open.
        waitFor(() -> screenTexts(book).contains(book.getString(R.string.complete_activity_info_not_join)));
        assertFalse(book.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** The activity's places: each name with its ActivityJoinStatus. */
    private static List<String> players(UserDTO viewer, int idActivity) throws Exception {
        List<String> names = new ArrayList<>();
        // Asked of the logic through the viewer's session, so the list follows that viewer's
        // access to the activity.
        for (PlayerDTO p : ((GetActivityPlayersResponseDTO) logic().getActivityPlayers(viewer.getIdSession(),
                idActivity, 0L).getDataObject()).getResult()) {
            names.add(p.getCompleteName() + " " + p.getPlayerJoinStatus());
        }
        return names;
    }

    /** Shows the tab of the invite or book screen, once its view is made. */
    private static View tab(TabSwipeActivity screen, int index) {
        ((ViewPager) screen.findViewById(R.id.tab_swipe_pager)).setCurrentItem(index);
        waitFor(() -> screen.getCurrentFragment().getView() != null);
        return screen.getCurrentFragment().getView();
    }

    /** Taps the row of the name in the tab's list, once listed. */
    private static void pick(TabSwipeActivity screen, int index, String name) {
        tab(screen, index);
        ListView list = ((ListFragment) screen.getCurrentFragment()).getListView();
        // Waits for the name among the screen texts before scanning, so the rows have been built.
        waitFor(() -> screenTexts(screen).contains(name));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
            // A hidden name view can linger in a recycled row, hence isShown alongside the text
            // match.
            if (row != null && row.isShown() && row.getText().toString().equals(name)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** A contact of the device with an e-mail (the contacts stand-in holds it). */
    private static void contact(String name, String email) {
        // Registers ContactsProvider under the contacts authority, so the insert below and the
        // app's contact queries both reach it. Every call uses contact id 1.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(Email.CONTACT_ID, 1);
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(Email.DATA, email);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Email.CONTENT_URI, values);
    }

    /** Makes the two friends, the other accepting the user's request; the user stays logged in. */
    private static void befriend(UserDTO user, Player other) throws Exception {
        PlayersLogic.getInstance().playerRequestFriendship(user.getIdSession(), other.id);
        // Logs the other player in directly through SessionLogic to get a session for accepting;
        // the friendship request was sent with the user's session before it.
        UserDTO friend = (UserDTO) SessionLogic.getInstance().login(other.email, other.password, "", "1", "key",
                "en-GB").getDataObject();
        PlayersLogic.getInstance().playerInvitationAccept(friend.getIdSession(), user.getIdPlayer());
    }

    /** The device's geocoder, here one that finds the same address at every point. */
    @Implements(Geocoder.class)
    public static class PradoGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Locale.ROOT keeps the address free of a device locale.
            Address prado = new Address(Locale.ROOT);
            prado.setAddressLine(0, "Paseo del Prado 8");
            prado.setAddressLine(1, "Madrid");
            prado.setAddressLine(2, "Spain");
            return Collections.singletonList(prado);
        }
    }

    /** Opens the create screen from the menu's create row, choosing the sport. */
    private static CreateActivityActivity createScreen(MainActivity main, String sport) {
        clickMenuRow(main, LeftMenuRowDTO.MenuAction.CreateActivity);
        CreateActivitySelectSportActivity sports = open(CreateActivitySelectSportActivity.class,
                shadowOf(main).getNextStartedActivity());
        ListView sportList = (ListView) sports.findViewById(android.R.id.list);
        // Waits for more than three sports, so the list is loaded before it is searched.
        waitFor(() -> sportList.getAdapter().getCount() > 3);
        for (int i = 0; i < sportList.getAdapter().getCount(); i++) {
            Object row = sportList.getAdapter().getItem(i);
            // Null items are skipped, as the list may hold rows with no sport behind them.
            if (row != null && sport.equals(((CreateActivitySportDTO) row).getSportName())) {
                sportList.performItemClick(null, i, 0);
            }
        }
        // If no row matched, the chooser does not finish and this assertion fails before the next
        // screen is opened.
        assertTrue(sports.isFinishing());
        return open(CreateActivityActivity.class, shadowOf(sports).getNextStartedActivity());
    }

    /** A finger dragged up (negative dy) or down the view from its middle. */
    private static void drag(View view, float dy) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x,
                    y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Runs the main looper a second ahead, so scrolling and any loads it starts finish before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger held on the view past the long-press time. */
    private static void longPress(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper past the long-press timeout lets the view's long-press callback
        // fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Clicks every side-menu row with the given action. If none has it, nothing happens and the
     * later waits fail instead.
     */
    private static void clickMenuRow(MainActivity main, LeftMenuRowDTO.MenuAction action) {
        ListView rows = ((ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.left_menu_container))
                .getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((LeftMenuRowDTO) rows.getAdapter().getItem(i)).getAction() == action) {
                rows.performItemClick(null, i, 0);
            }
        }
    }

    /** The item of the screen's options menu as it builds it now. */
    private static MenuItem menuItem(android.app.Activity screen, int id) {
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        return menu.findItem(id);
    }

    /** The item view of a HorizontalListView. */
    private static View item(android.app.Activity screen, int list, int position) {
        // The list's first child holds the item views, and position is a child index, so only
        // items laid out are reachable.
        return ((ViewGroup) ((ViewGroup) screen.findViewById(list)).getChildAt(0)).getChildAt(position);
    }

    /** The names the current tab lists, once loaded. */
    private static List<String> names(ActivityPlayersActivity players) {
        // The adapter is replaced once the tab's players load; waiting for the players adapter
        // avoids reading a placeholder.
        waitFor(() -> ((ListFragment) players.getCurrentFragment()).getListAdapter() instanceof ActivityPlayersAdapter);
        ActivityPlayersAdapter adapter = (ActivityPlayersAdapter) ((ListFragment) players.getCurrentFragment())
                .getListAdapter();
        List<String> names = new ArrayList<>();
        // Reads the adapter, not the rows, so players scrolled out of view are counted too.
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getCompleteName());
        }
        return names;
    }

    /** The main screen, showing the activities around the device's position in Madrid. */
    private static MainActivity discover() {
        // The position must be set before the main screen opens, so its first load looks around
        // Madrid.
        locate(MADRID_LAT, MADRID_LON);
        return open(MainActivity.class, null);
    }

    private static Fragment discoverFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_view);
    }

    private static GoogleMap googleMap(MainActivity main) {
        // The map fragment sits in the discover fragment's children, and the map itself in that
        // fragment's own children under the same id.
        Fragment map = discoverFragment(main).getChildFragmentManager().findFragmentById(R.id.map_container_frame);
        return ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map_container_frame)).getMap();
    }

    private static ActivitiesLogic logic() {
        return ActivitiesLogic.getInstance();
    }

    /** The detail screen of the activity, as the lists open it. */
    private static ActivityDetailActivity detail(int id) {
        // The same intent shape the list builds, with only the idActivity extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class);
        intent.putExtra("idActivity", id);
        return open(ActivityDetailActivity.class, intent);
    }

    /** Hands the finished screen's result to the screen that asked for it with the request. */
    private static void returnResult(android.app.Activity from, android.app.Activity to, Intent request) {
        // receiveResult matches the request to the caller's pending request, so the intent must be
        // the one the caller started for a result.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    /** Presses the positive button of the dialog on screen. */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
    }

    /** The ActivityJoinStatus of the player in the activity, as its players tab reads it; 0 when not in it. */
    private static int status(UserDTO viewer, int idActivity, int idPlayer) throws Exception {
        for (PlayerDTO p : ((GetActivityPlayersResponseDTO) logic().getActivityPlayers(viewer.getIdSession(),
                idActivity, 0L).getDataObject()).getResult()) {
            if (p.getId() == idPlayer) {
                return p.getPlayerJoinStatus();
            }
        }
        return 0;
    }

    private static Notifications.Notification lastNotificationOf(UserDTO user) {
        return lastNotificationOf(user.getIdPlayer());
    }

    /**
     * Keeps the last match while scanning the whole list, so the newest entry wins if
     * notifications are appended in order. Returns null when the player has none.
     */
    private static Notifications.Notification lastNotificationOf(int idPlayer) {
        Notifications.Notification last = null;
        for (Notifications.Notification n : Notifications.of(Backend.state()).all) {
            if (n.idPlayer == idPlayer) {
                last = n;
            }
        }
        return last;
    }

    /** The filters' row of the sport. */
    private static int rowOf(ListView filters, String sport) {
        for (int i = 0; i < filters.getAdapter().getCount(); i++) {
            Object row = filters.getAdapter().getItem(i);
            if (row instanceof SportDTO && sport.equals(((SportDTO) row).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** A player of Madrid who plays padel and tennis and has a photo. */
    private static Player me(String email, String name) {
        Player p = player(email, name);
        p.idCity = 1;
        p.city = "Madrid";
        p.photo = "photos/" + name + ".jpg";
        p.sports.put(4, 3);
        p.sports.put(3, 2);
        return p;
    }

    /** The device's last known position, with its GPS on. */
    private static void locate(double lat, double lon) {
        // Robolectric's shadow supplies the last known location, so no real provider is needed.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Stamped with the current time, so the location does not look old to code that checks its
        // age.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** A padel activity for four by the Retiro. */
    private static int padel(UserDTO organiser, String title) throws Exception {
        // Sport 4 with room for four, at RETIRO_LAT and RETIRO_LON.
        return create(organiser, title, 4, RETIRO_LAT, RETIRO_LON, 4);
    }

    /** A public activity tomorrow at 18:00 at a place of the organiser's, made through the app's logic. */
    private static int create(UserDTO organiser, String title, int idSport, double lat, double lon, int maxPlayers)
            throws Exception {
        // Returns the new activity's id from the logic's response, ready for status, detail or
        // invitations.
        return save(activity(organiser, title, idSport, lat, lon, maxPlayers));
    }

    private static CreateActivityRequestDTO activity(UserDTO organiser, String title, int idSport, double lat,
                                                     double lon, int maxPlayers) {
        // Club 0 means the activity sits at an address of its own, not at a club.
        CreateActivityRequestDTO request = new CreateActivityRequestDTO();
        request.setIdSession(organiser.getIdSession());
        request.setActivityTitle(title);
        request.setIdSport(idSport);
        request.setIdClub(0);
        request.setAddress("Somewhere 1");
        request.setCity("Madrid");
        request.setLat(lat);
        request.setLon(lon);
        // Every activity is set for tomorrow, at a single 18:00 time slot.
        request.setFecha(day(1));
        request.setTimes(Collections.singletonList(time(18)));
        request.setType(4);
        request.setIsPrivate(false);
        // At least two players and at most maxPlayers;
        // aFullActivityOffersNoJoiningAndRefusesBooking uses 2 so that one booking fills it.
        request.setMinPlayers(2);
        request.setMaxPlayers(maxPlayers);
        return request;
    }

    private static int save(CreateActivityRequestDTO request) throws Exception {
        // The logic's response wraps a ResultOldDTO whose result is the new activity's id.
        return ((ResultOldDTO) logic().createActivity(request).getDataObject()).getResult();
    }

    /** The day so many days from today, as the app sends days. */
    private static String day(int fromToday) {
        // BASIC_ISO_DATE writes eight digits, year, month and day with no separators, counted from
        // the local date of the machine running the tests.
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static TimeDTO time(int hour) {
        TimeDTO time = new TimeDTO();
        time.setHour(hour);
        // Minutes are always zero, so every slot starts on the hour.
        time.setMinute(0);
        return time;
    }
}
