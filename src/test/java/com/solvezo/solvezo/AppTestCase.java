package com.solvezo.solvezo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvezo.solvezo.sgen.logic.SessionLogic;
import com.solvezo.solvezo.sgen.model.dto.UserDTO;
import com.solvezo.solvezo.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Player;

/**
 * Runs the app under Robolectric against the backend stand-in, started once on the port that
 * R.string.YWP_WS_BASE names and emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startBackend() throws Exception {
        Backend.start(Backend.DEFAULT_PORT);
        Backend.reset();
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
}
