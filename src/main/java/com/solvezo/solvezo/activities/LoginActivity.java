/*
 * Collects an e-mail and password, checks that both are filled in, and sends them with the API
 * key, API version and device culture through SessionLogic's asynchronous login. While the request
 * runs, the form is hidden and the loading view is shown. onSuccess saves the returned user and
 * hands over to MainActivity. onFailure picks an alert from the error code and brings the form
 * back. login and recoverPassword take a View, which matches the signature used by click handlers
 * declared in a layout.
 */
package com.solvezo.solvezo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.sgen.logic.SessionLogic;
import com.solvezo.solvezo.sgen.model.dto.LoginRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.UserDTO;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Locale;

/**
 * E-mail and password login, started by LandingActivity. An "error_message" extra is shown on
 * opening. A successful login stores the session, opens MainActivity and finishes with
 * RESULT_LAUNCHED_MAIN, which makes LandingActivity finish too.
 */
public class LoginActivity extends BaseActionBarActivity {
    /**
     * Read once in onCreate. When the extra is absent, no alert is shown.
     */
    public static final String EXTRA_ERROR_MESSAGE = "error_message";
    /**
     * Set as the result only on a successful login, just before this screen finishes.
     */
    public static final int RESULT_LAUNCHED_MAIN = 300;

    private EditText mEmail;
    private EditText mPassword;
    private View mFormView;
    private View mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();

        mEmail = (EditText) findViewById(R.id.et_email);
        mPassword = (EditText) findViewById(R.id.et_password);
        mFormView = findViewById(R.id.cv_form);
        // login and onFailure switch these two views as a pair, hiding one and showing the other.
        mLoadingView = findViewById(R.id.cv_loading);

        String errorMessage = getIntent().getStringExtra(EXTRA_ERROR_MESSAGE);
        if (errorMessage != null) {
            Crouton.makeText(this, errorMessage, Style.ALERT).show();
        }
    }

    public void login(View v) {
        AnalyticsMethods.trackEvent(this, "GA_LOGIN", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_LOGIN");

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the password field's window token, before the fields are
        // checked, so it closes even when validation fails.
        imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);

        // Only the e-mail is trimmed. A password made only of spaces counts as filled in and is
        // sent exactly as typed.
        String email = mEmail.getText().toString().trim();
        String password = mPassword.getText().toString();
        // When either field is empty, nothing is sent and the form stays visible.
        if (email.equals("") || password.equals("")) {
            Crouton.makeText(this, R.string.all_fields_required, Style.ALERT).show();
            return;
        }

        mFormView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);

        LoginRequestDTO request = new LoginRequestDTO();
        request.setApiKey(getString(R.string.YWP_APIKEY));
        request.setVersion(getString(R.string.YWP_APIVERSION));
        // Culture is the language and the country joined by a hyphen. For example, Spanish in
        // Spain gives "es-ES", and a locale with no country gives "es-".
        request.setCulture(Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        request.setEmail(email);
        request.setPassword(password);
        request.setFbIdent("");

        SessionLogic.getInstance().asyncLogin(request, new SimpleNotifiedHttpClient<UserDTO>() {

            @Override
            public void onSuccess(UserDTO user) {
                // Stored session and player data are what SessionManager.checkSession reads back.
                PreferenceUtils.saveData(LoginActivity.this, user);
                // MainActivity is started, and setResult runs before finish, because a result set
                // after finish would not reach the caller.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                setResult(RESULT_LAUNCHED_MAIN);
                finish();
            }

            @Override
            public void onFailure(int errorCode) {
                // An error code of -1 shows the connection_error alert, and -2 shows the
                // failure_alert one. Any other code is reported as wrong login data.
                if (errorCode == -1) {
                    Crouton.makeText(LoginActivity.this, R.string.connection_error, Style.ALERT).show();
                } else if (errorCode == -2) {
                    Crouton.makeText(LoginActivity.this, R.string.failure_alert, Style.ALERT).show();
                } else {
                    Crouton.makeText(LoginActivity.this, R.string.error_login_data, Style.ALERT).show();
                }
                // Every failure branch ends here, so the user gets the form back and can try
                // again.
                mFormView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
            }
        }, YWPServicesConstants.SERVICE_LOGIN);
    }

    /**
     * RecoverPasswordActivity opens on top of this screen, which stays open beneath it.
     */
    public void recoverPassword(View v) {
        startActivity(new Intent(this, RecoverPasswordActivity.class));
    }
}
