/*
 * Calls SessionLogic.login directly, with no screen, against the backend, and checks the UserDTO
 * it parses for a good and a wrong password. Then hand-built 200 responses that carry error DTOs
 * go through LogicHelper.checkCorrectResponse. The check fails each one, but only some codes also
 * end the saved session and start the landing screen flagged as expired.
 */
package com.solvezo.solvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.solvezo.solvezo.activities.LandingActivity;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.LogicHelper;
import com.solvezo.solvezo.sgen.logic.SessionLogic;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponseImpl;
import com.solvezo.solvezo.sgen.model.dto.BoolResultDTO;
import com.solvezo.solvezo.sgen.model.dto.UserDTO;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Player;

/** The generated service layer: a synchronous call parsed into its DTO, and the session errors it reacts to. */
public class SgenTest extends AppTestCase {

    @Test
    public void synchronousCallParsesTheResponseDTO() throws Exception {
        Player ana = player("ana@example.com", "Ana");
        // The player's city decides the latitude the login answers; city 5 of the backend's data
        // gives 51.5072.
        ana.idCity = 5;
        BetterHttpResponse response = SessionLogic.getInstance()
                .login("ana@example.com", "secret", "", "1", "key", "en-GB");
        UserDTO user = (UserDTO) response.getDataObject();
        assertEquals(200, response.getStatusCode());
        assertTrue(user.isValid());
        assertEquals(Integer.valueOf(ana.id), user.getIdPlayer());
        assertEquals("Ana", user.getName());
        assertEquals(51.5072, user.getLat(), 1e-9);
        assertEquals(ana, Backend.state().sessionPlayer(user.getIdSession()));

        // A wrong password still parses into a UserDTO that is not valid, with no session id and
        // error code 11100.
        UserDTO refused = (UserDTO) SessionLogic.getInstance()
                .login("ana@example.com", "guess", "", "1", "key", "en-GB").getDataObject();
        assertFalse(refused.isValid());
        assertNull(refused.getIdSession());
        assertEquals(Integer.valueOf(11100), refused.getError().getCode());
    }

    @Test
    public void sessionErrorsSendTheUserBackToLanding() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn(player("ana@example.com", "Ana"));
        // Code 11100, the login refusal above, fails the check but keeps the saved session and
        // starts no activity.
        assertFalse(LogicHelper.getInstance().checkCorrectResponse(
                response(UserDTO.create(new JSONObject("{\"error\":{\"code\":11100}}")))));
        assertTrue(SessionManager.checkSession(app));
        assertNull(shadowOf(app).getNextStartedActivity());

        // 1002 in an old-style error, 11000 in a new one.
        for (Object refusal : new Object[] {UserDTO.create(new JSONObject("{\"error\":{\"code\":1002}}")),
                BoolResultDTO.create(new JSONObject("{\"error\":{\"code\":11000}}"))}) {
            // Each round logs in again, as the previous refusal cleared the session.
            logIn(Backend.state().playerByEmail("ana@example.com"));
            assertFalse(LogicHelper.getInstance().checkCorrectResponse(response(refusal)));
            assertFalse(SessionManager.checkSession(app));
            // The landing intent is started from the application, with the session-expired status
            // in its extra.
            Intent landing = shadowOf(app).getNextStartedActivity();
            assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
            assertEquals(LandingActivity.LANDING_STATUS_SESSION_EXPIRED,
                    landing.getIntExtra(LandingActivity.EXTRA_LANDING_STATUS, 0));
        }
    }

    private static BetterHttpResponse response(Object dto) throws Exception {
        // Wraps the DTO as the data object of a 200 OK HTTP/1.1 response.
        return new BetterHttpResponseImpl(new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK"), null, dto);
    }
}
