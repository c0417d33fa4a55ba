/*
 * Walks the session screens under Robolectric against the backend: logging in, a refused password,
 * registering by e-mail or Facebook, a taken e-mail, recovering a password, logging out and an
 * expired session. Each test follows every screen change by reading the intent the previous
 * activity started, asserting its class and opening that intent. Results between screens are
 * handed back by hand with receiveResult. Helpers at the end find views by their text, type into
 * fields, pick dates and sports, and wait out messages. At the end, the backend state is read to
 * check what was stored.
 */
package com.solvezo.solvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvezo.solvezo.activities.LandingActivity;
import com.solvezo.solvezo.activities.LoginActivity;
import com.solvezo.solvezo.activities.MainActivity;
import com.solvezo.solvezo.activities.RecoverPasswordActivity;
import com.solvezo.solvezo.activities.RegisterActivity;
import com.solvezo.solvezo.activities.SportLevelsActivity;
import com.solvezo.solvezo.activities.TermOfUseActivity;
import com.solvezo.solvezo.fragments.SportsListFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.model.dto.OldSportDTO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;
import java.util.Map;

import backend.Backend;
import backend.Player;

public class SessionTest extends AppTestCase {

    @After
    public void signOutOfFacebook() {
        // Registering with Facebook sets these facebook.user.* system properties, which live for
        // the whole JVM; clearing them after each test keeps them out of the tests that follow.
        for (String key : new String[] {"id", "name", "email", "city", "birthday", "token"}) {
            System.clearProperty("facebook.user." + key);
        }
    }

    @Test
    public void logInWithEmailAndPassword() {
        Player ana = player("ana@example.com", "Ana");
        LandingActivity landing = open(LandingActivity.class, null);
        press(landing, R.string.layout_login);
        Intent loginIntent = next(landing, LoginActivity.class);
        LoginActivity login = open(LoginActivity.class, loginIntent);
        type(login, R.id.et_email, "ana@example.com");
        type(login, R.id.et_password, "secret");
        press(login, R.string.login_button);
        // A good login finishes the login screen and starts MainActivity, and the backend ties the
        // saved session to Ana.
        waitFor(login::isFinishing);
        next(login, MainActivity.class);
        assertEquals(ana, Backend.state().sessionPlayer(SessionManager.getSession(login)));
        // The landing screen gets the login screen's result code as onActivityResult would deliver
        // it, and then finishes too.
        shadowOf(landing).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        assertTrue(landing.isFinishing());
    }

    @Test
    public void wrongPasswordIsShownAsError() {
        player("ana@example.com", "Ana");
        LoginActivity login = fromLanding(R.string.layout_login, LoginActivity.class);
        type(login, R.id.et_email, "ana@example.com");
        type(login, R.id.et_password, "guess");
        press(login, R.string.login_button);
        // The error is looked for among the screen's texts; the login screen stays open and no
        // session is saved.
        waitFor(() -> shows(login, R.string.error_login_data));
        assertFalse(login.isFinishing());
        assertFalse(SessionManager.checkSession(login));
    }

    @Test
    public void registerByEmail() {
        LandingActivity landing = open(LandingActivity.class, null);
        press(landing, R.string.register);
        Intent registerIntent = next(landing, RegisterActivity.class);
        RegisterActivity register = open(RegisterActivity.class, registerIntent);
        press(register, R.string.layout_terms);
        TermOfUseActivity terms = open(TermOfUseActivity.class, next(register, TermOfUseActivity.class));
        assertTrue(shows(terms, R.string.terms_of_use_title));
        // The terms screen closes through its home button.
        terms.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(terms.isFinishing());

        type(register, R.id.et_name, "Bea");
        type(register, R.id.et_lastname, "Ruiz");
        type(register, R.id.et_email, "bea@example.com");
        register.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        // The next step shows a birth date field, so its appearance marks that the name step was
        // accepted.
        waitFor(() -> register.findViewById(R.id.et_birthdate) != null);

        // DatePickerDialog months count from 0, so month 2 is March: 1990, 2, 14 is stored as
        // 19900314.
        pickBirthDate(register, 1990, 2, 14);
        type(register, R.id.et_password, "secret");
        type(register, R.id.et_city, "madr");
        AutoCompleteTextView city = (AutoCompleteTextView) register.findViewById(R.id.et_city);
        // Typing madr fills the city field's adapter with suggestions; the first one, once picked,
        // is stored as Madrid.
        waitFor(() -> city.getAdapter().getCount() > 0);
        city.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        waitFor(() -> suggestions.getChildCount() > 0);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        register.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));

        chooseSport(register, "Tennis", "Intermediate");
        register.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        waitFor(register::isFinishing);
        next(register, MainActivity.class);
        Player bea = Backend.state().playerByEmail("bea@example.com");
        assertEquals("Madrid", bea.city);
        assertEquals("19900314", bea.birthDate);
        // The player holds exactly one sport with its level: the one chosen on the levels screen.
        assertEquals(Map.of(3, 3), bea.sports);
        assertEquals(bea, Backend.state().sessionPlayer(SessionManager.getSession(register)));
        shadowOf(landing).receiveResult(registerIntent, shadowOf(register).getResultCode(), null);
        assertTrue(landing.isFinishing());
    }

    @Test
    public void registeringATakenEmailIsRefused() {
        player("ana@example.com", "Ana");
        RegisterActivity register = fromLanding(R.string.register, RegisterActivity.class);
        type(register, R.id.et_name, "Ana");
        type(register, R.id.et_lastname, "Gil");
        type(register, R.id.et_email, "ana@example.com");
        register.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        // The refusal shows as a message while the name field remains, so the register stays on
        // its first step, and no second player is made.
        waitFor(() -> shows(register, R.string.preregister_fails));
        assertNotNull(register.findViewById(R.id.et_name));
        assertEquals(1, Backend.state().players.size());
    }

    @Test
    public void registerWithFacebook() {
        // Only the id, name, e-mail and city are set; the birth date is picked on the form.
        System.setProperty("facebook.user.id", "10001");
        System.setProperty("facebook.user.name", "Carla Vidal");
        System.setProperty("facebook.user.email", "carla@example.com");
        System.setProperty("facebook.user.city", "London, United Kingdom");
        RegisterActivity register = fromLanding(R.string.register, RegisterActivity.class);
        press(register, R.string.layout_facebook);
        waitFor(() -> register.findViewById(R.id.et_birthdate) != null);
        // The Facebook e-mail is already in the form once the second step shows.
        assertEquals("carla@example.com", ((EditText) register.findViewById(R.id.et_email)).getText().toString());
        pickBirthDate(register, 1988, 6, 21);
        register.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        chooseSport(register, "Tennis", "Advanced");
        // The sports of the Facebook city's country: the United Kingdom's have no padel.
        ListView sports = sportsList(register);
        // Items that are not OldSportDTO pass the check; no sport item may be Padel.
        for (int i = 0; i < sports.getAdapter().getCount(); i++) {
            Object sport = sports.getAdapter().getItem(i);
            assertFalse(sport instanceof OldSportDTO && "Padel".equals(((OldSportDTO) sport).getSportName()));
        }
        register.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        waitFor(register::isFinishing);
        next(register, MainActivity.class);
        Player carla = Backend.state().playerByEmail("carla@example.com");
        // The Facebook id is stored as fbIdent, only the part before the comma of London, United
        // Kingdom is kept as the city, and month 6 of the picker is July.
        assertEquals("10001", carla.fbIdent);
        assertEquals("London", carla.city);
        assertEquals("19880721", carla.birthDate);
        assertEquals(Map.of(3, 4), carla.sports);
        assertEquals(carla, Backend.state().sessionPlayer(SessionManager.getSession(register)));
    }

    @Test
    public void recoverPassword() {
        player("ana@example.com", "Ana");
        LoginActivity login = fromLanding(R.string.layout_login, LoginActivity.class);
        press(login, R.string.login_forgot_password);
        RecoverPasswordActivity recover = open(RecoverPasswordActivity.class, next(login, RecoverPasswordActivity.class));
        // A blank e-mail is refused; then a known one is accepted and an unknown one is refused,
        // each message waited out before the next send.
        type(recover, R.id.et_email, " ");
        press(recover, R.string.layout_send);
        waitFor(() -> shows(recover, R.string.error_register_email));
        messageGone();
        type(recover, R.id.et_email, "ana@example.com");
        press(recover, R.string.layout_send);
        waitFor(() -> shows(recover, R.string.recoverpass_ok));
        messageGone();
        type(recover, R.id.et_email, "nobody@example.com");
        press(recover, R.string.layout_send);
        waitFor(() -> shows(recover, R.string.recoverpass_mail_dont_exits));
    }

    @Test
    public void logOutFromTheMenu() throws Exception {
        logIn(player("ana@example.com", "Ana"));
        MainActivity main = open(MainActivity.class, null);
        ListView menu = main.findViewById(R.id.left_menu_container).findViewById(android.R.id.list);
        waitFor(() -> menu.getAdapter() != null);
        // Choosing exit clears the saved session at once and starts the landing screen, which,
        // with no session, stays open.
        shadowOf(menu).clickFirstItemContainingText(main.getString(R.string.sidemenu_exit));
        assertFalse(SessionManager.checkSession(main));
        assertFalse(open(LandingActivity.class, next(main, LandingActivity.class)).isFinishing());
    }

    @Test
    public void anExpiredSessionGoesBackToLanding() throws Exception {
        logIn(player("ana@example.com", "Ana"));
        // The backend forgets every session while the app still holds Ana's, so the main screen's
        // requests are refused and it starts the landing screen.
        Backend.state().expireSessions();
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        LandingActivity landing = open(LandingActivity.class, next(main, LandingActivity.class));
        // Landing passes straight on to the login screen, which says that the session expired and
        // holds no session.
        LoginActivity login = open(LoginActivity.class, next(landing, LoginActivity.class));
        waitFor(() -> shows(login, R.string.session_expired));
        assertFalse(SessionManager.checkSession(login));
    }

    /** Picks the sport in the register's sports step, and its level on the levels screen that opens. */
    private static void chooseSport(RegisterActivity register, String sport, String level) {
        // The register steps swap fragments into content_view; the sports step is ready only when
        // its fragment is there, and its list fills later, hence the second wait.
        waitFor(() -> register.getSupportFragmentManager().findFragmentById(R.id.content_view)
                instanceof SportsListFragment);
        ListView sports = sportsList(register);
        waitFor(() -> shadowOf(sports).findIndexOfItemContainingText(sport) >= 0);
        shadowOf(sports).clickFirstItemContainingText(sport);
        // A sport's click starts the levels screen; picking a level finishes it, and its result
        // code and intent are handed back to the register as onActivityResult.
        Intent levelsIntent = next(register, SportLevelsActivity.class);
        SportLevelsActivity levels = open(SportLevelsActivity.class, levelsIntent);
        ListView list = (ListView) levels.findViewById(android.R.id.list);
        waitFor(() -> shadowOf(list).findIndexOfItemContainingText(level) >= 0);
        shadowOf(list).clickFirstItemContainingText(level);
        assertTrue(levels.isFinishing());
        shadowOf(register).receiveResult(levelsIntent, shadowOf(levels).getResultCode(),
                shadowOf(levels).getResultIntent());
    }

    /**
     * Valid only while content_view holds the sports fragment; otherwise the cast fails.
     */
    private static ListView sportsList(RegisterActivity register) {
        return ((SportsListFragment) register.getSupportFragmentManager().findFragmentById(R.id.content_view))
                .getListView();
    }

    /** Picks the day in the date picker that the birth date field opens. */
    private static void pickBirthDate(RegisterActivity register, int year, int month, int day) {
        register.findViewById(R.id.et_birthdate).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the date and presses OK; idling the main looper then runs what that click posted
        // before the caller reads the field.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the landing screen as the launcher does, presses the button and opens the screen it starts. */
    private static <T extends Activity> T fromLanding(int button, Class<T> type) {
        LandingActivity landing = open(LandingActivity.class, null);
        press(landing, button);
        return open(type, next(landing, type));
    }

    /** The intent of the activity that the given one started last, which must be of the type. */
    private static Intent next(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity takes the intent off the queue, so each started activity is
        // returned once and a second call gets the one started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static boolean shows(Activity activity, int text) {
        // Whether the activity's screen texts include the string resource's text.
        return screenTexts(activity).contains(activity.getString(text));
    }

    /** Taps the field and types the text into it. */
    private static void type(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        // Focus is moved to the field and set as the activity's current focus before the text goes
        // in, as a tap would leave it.
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    /** Waits out the message on show (a Crouton), as the next one shows only once it is gone. */
    private static void messageGone() {
        // Ten seconds of the main looper's clock are run at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** Presses the view that shows the text. */
    private static void press(Activity activity, int text) {
        // Looks for a TextView, button or not, whose whole text equals the resource's; a missing
        // one fails with that text as the message.
        View view = find(activity, v -> v instanceof TextView
                && activity.getString(text).equals(((TextView) v).getText().toString()));
        assertNotNull(activity.getString(text), view);
        view.performClick();
    }

}
