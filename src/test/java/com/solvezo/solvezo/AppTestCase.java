package com.solvezo.solvezo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.logic.CommonLogic;
import com.solvezo.solvezo.sgen.logic.GroupsLogic;
import com.solvezo.solvezo.sgen.logic.MessagesLogic;
import com.solvezo.solvezo.sgen.logic.NotificationsLogic;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.sgen.logic.ProfileLogic;
import com.solvezo.solvezo.sgen.logic.PushNotificationsLogic;
import com.solvezo.solvezo.sgen.logic.SessionLogic;
import com.solvezo.solvezo.sgen.logic.SportsLogic;
import com.solvezo.solvezo.sgen.model.dto.UserDTO;
import com.solvezo.solvezo.utils.PreferenceUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.Backend;
import backend.Player;

/**
 * Runs the app under Robolectric against the backend stand-in, started once on the port that
 * R.string.YWP_WS_BASE names and emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    private static final Class<?>[] LOGICS = {ActivitiesLogic.class, CommonLogic.class, GroupsLogic.class,
            MessagesLogic.class, NotificationsLogic.class, PlayersLogic.class, ProfileLogic.class,
            PushNotificationsLogic.class, SessionLogic.class, SportsLogic.class};

    @Before
    public void startBackend() throws Exception {
        Backend.start(Backend.DEFAULT_PORT);
        Backend.reset();
        // Croutons queue in one Manager that outlives each test's activities and looper messages.
        Crouton.cancelAllCroutons();
    }

    /**
     * Ends the activities opened with open(), and with them their timers and tasks (unread counts, the landing's
     * background), which would otherwise run on into later tests.
     */
    @After
    public void closeActivities() throws Exception {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
        // Requests still in flight end within this test, their answers left on the main looper that Robolectric
        // empties: one answered in the next test would carry an unknown session and expire that test's.
        for (Class<?> logic : LOGICS) {
            Field field = logic.getSuperclass().getDeclaredField("mExecutor");
            field.setAccessible(true);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(logic.getMethod("getInstance").invoke(null));
            long end = System.currentTimeMillis() + 10000;
            while ((executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        }
    }

    /** Creates, starts and shows the activity as Android does for the intent (null: a plain one). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Re-creates the opened activity from its saved state, as a rotation does, and returns the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T rotate(T activity) {
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError("not opened with open()");
    }

    /** A player the backend knows, with the password "secret". */
    public static Player player(String email, String name) {
        Player player = Backend.state().addPlayer();
        player.email = email;
        player.password = "secret";
        player.name = name;
        return player;
    }

    /** Logs the player in through the app's session logic and keeps the session as LoginActivity does. */
    public static UserDTO logIn(Player player) throws Exception {
        UserDTO user = (UserDTO) SessionLogic.getInstance()
                .login(player.email, player.password, "", "1", "key", "en-GB").getDataObject();
        PreferenceUtils.saveData(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Runs the main looper, where the app's HTTP callbacks arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first view the activity's window shows that passes the test, or null. */
    public static View find(Activity activity, Predicate<View> test) {
        return find(activity.getWindow().getDecorView(), test);
    }

    /** The first view under the given one that shows and passes the test, or null. */
    public static View find(View view, Predicate<View> test) {
        if (!view.isShown()) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts the activity's window shows (croutons included), in the order of its view tree. */
    public static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        addTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void addTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
