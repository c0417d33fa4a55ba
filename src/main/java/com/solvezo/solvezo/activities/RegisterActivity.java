/*
 * Runs a three-step sign-up wizard inside one content container: first name, last name and email,
 * then sex, birth date, city, password and mailing opt-in, then sport selection. Entered values
 * live in the activity's fields. They are copied out of the current fragment when the user leaves
 * a step and passed into the next fragment's constructor, so moving back and forth refills the
 * forms. A Facebook path opens a session, fills the fields from the graph user, and can skip
 * straight to sports or first resolve the city through a location search. After the register
 * service succeeds, the activity logs in and opens the main screen, or the landing screen if login
 * fails. mRegisterStep drives both the menu and the Next and back handling, so every step change
 * also invalidates the options menu.
 */
package com.solvezo.solvezo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.PreRegisterFragment;
import com.solvezo.solvezo.fragments.RegisterFragment;
import com.solvezo.solvezo.fragments.SportsListFragment;
import com.solvezo.solvezo.sgen.logic.CommonLogic;
import com.solvezo.solvezo.sgen.logic.SessionLogic;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse;
import com.solvezo.solvezo.sgen.logic.utils.NotifiedHttpRequest;
import com.solvezo.solvezo.sgen.model.dto.LocationDTO;
import com.solvezo.solvezo.sgen.model.dto.LocationSearchRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.LocationSearchResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.LoginRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.OldSportDTO;
import com.solvezo.solvezo.sgen.model.dto.RegisterRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultOldBoolDTO;
import com.solvezo.solvezo.sgen.model.dto.SelectedSportDTO;
import com.solvezo.solvezo.sgen.model.dto.UserDTO;
import com.solvezo.solvezo.utils.FacebookUtils;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;
import com.solvezo.solvezo.utils.StringUtils;
import com.solvezo.solvezo.utils.ViewUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Only login responses arrive through the NotifiedHttpRequest methods; register and location
 * searches use their own anonymous callbacks.
 */
public class RegisterActivity extends BaseActionBarActivity implements NotifiedHttpRequest
{
    // Constantes
    private static final int STEP_PREREGISTER = 0;
    /**
     * Step indices held in mRegisterStep.
     */
    private static final int STEP_REGISTER = 1;
    private static final int STEP_SPORTS = 2;
    /**
     * Result code set just before finishing after MainActivity is started, so the launching screen
     * can tell that registration ended in the main screen.
     */
    public static final int RESULT_LAUCHED_MAIN = 400;

    // Variables
    private int mRegisterStep = STEP_PREREGISTER;
    /**
     * Each fragment reference is replaced when its step is rebuilt, and is only valid while
     * mRegisterStep points at that step.
     */
    private PreRegisterFragment mPreRegisterFragment;
    private RegisterFragment mRegisterFragment;
    private SportsListFragment mSportslistFragment;
    /**
     * Always this activity; it is cast back to Activity for Crouton messages.
     */
    private Context ctx;

    // Datos recogidos del registro
    private boolean mDirectRegister = false;

    private String mName;
    private String mLastName;
    private String mMail;
    private String mBirthDate;
    /**
     * Defaults to true until the register fragment or a Facebook gender overwrites it.
     */
    private boolean mMale = true;
    private String mPassword;
    /**
     * Null until a city is picked or resolved; registration is blocked while it is null.
     */
    private LocationDTO mCity;
    private List<OldSportDTO> mSports;
    private boolean mReceiveInfo;
    private String mFbGender;
    /**
     * A non-empty Facebook id marks the flow as Facebook mode for password checks, back navigation
     * and login.
     */
    private String mFacebookID;
    private String mFbBirthday;
    private String mFbCity;

    /**
     * The first fragment is built while the name fields are still null. Any earlier Facebook
     * session is cleared before the intent extra decides whether to start Facebook login straight
     * away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        getSupportActionBar().setTitle(getString(R.string.register));

        // Iniciar fragment PRE-Register
        mPreRegisterFragment = new PreRegisterFragment(mName, mLastName, mMail);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content_view, mPreRegisterFragment).commit();

        ctx = this;

        // Recoger parámetros del Intent para iniciar según el origen
        boolean registerWithFacebook = getIntent().getBooleanExtra("registerWithFacebook", false);

        FacebookUtils.clearSessionAndToken(); // Limpiar Session previa

        if (registerWithFacebook)
        {
            // Activar loading al principio
            mPreRegisterFragment.activeLoadinAtInit();

            loginAndGetProfileFacebook();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        // The menu depends on the step, which is why every step change calls
        // supportInvalidateOptionsMenu.
        if (mRegisterStep == STEP_SPORTS)
        {
            inflater.inflate(R.menu.menu_register_sports, menu);
            MenuItem menuItem = menu.findItem(R.id.menu_search);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
            ViewUtils.customizeActionbarSearchView(this, searchView, R.string.search_by_name);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
            {
                @Override
                public boolean onQueryTextSubmit(String query)
                {
                    // Returning false leaves submit handling to the SearchView; filtering happens
                    // on each text change instead.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText)
                {
                    mSportslistFragment.filterByName(newText);
                    return true;
                }
            });


        }
        else
            inflater.inflate(R.menu.menu_register, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the Next item is handled, and the event is reported as consumed either way.
        if (item.getItemId() == R.id.menu_next)
        {
            switch (mRegisterStep)
            {
                case STEP_PREREGISTER:
                    AnalyticsMethods.trackEvent(this, "GA_LOGIN", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_PRE_REGISTER");
                    // Values are stored before validation, so they survive a failed check and are
                    // reused when the fragment is rebuilt.
                    mName 				= mPreRegisterFragment.getName();
                    mLastName 			= mPreRegisterFragment.getLastName();
                    mMail = mPreRegisterFragment.getMail();

                    // Comprobar que no hay campos vacíos antes de llamar al api
                    if (mName.trim().equals("") || mLastName.trim().equals("") || mMail.trim().equals(""))
                        Crouton.makeText((Activity) ctx, R.string.all_fields_required, Style.ALERT).show();
                    else
                    {

                        // Only reached when all three fields are non-blank after trimming.
                        if (!Patterns.EMAIL_ADDRESS.matcher(mMail).matches())
                        {
                            Crouton.makeText((Activity) ctx, R.string.error_register_email, Style.ALERT).show();
                        }
                        else
                        {
                            mPreRegisterFragment.callService();
                        }

                    }

                    break;

                case STEP_REGISTER:

                    // mMail is also re-read here, because the register fragment can edit the
                    // email.
                    mMale 				= mRegisterFragment.getSex();
                    mBirthDate 			= mRegisterFragment.getBirthDate();
                    mCity 				= mRegisterFragment.getCity();
                    mPassword 			= mRegisterFragment.getPassword();
                    mMail = mRegisterFragment.getEmail();
                    mReceiveInfo 		= mRegisterFragment.getReceiveInfo();
                    // A password is only required outside Facebook mode, and the email is only
                    // checked in Facebook mode. A birth date of "00000000" is rejected like a
                    // blank one.
                    boolean isFB        = mRegisterFragment.getFacebookMode();

                    // Comprobar que no hay campos vacíos antes de llamar al api
                    if (mBirthDate.equals("00000000") || mBirthDate.trim().equals(""))
                    {
                        Crouton.makeText((Activity) ctx, R.string.all_fields_required, Style.ALERT).show();
                    }
                    else if (!isFB && mPassword.trim().equals(""))
                    {
                        Crouton.makeText((Activity) ctx, R.string.all_fields_required, Style.ALERT).show();
                    }
                    else if (isFB && mMail.trim().equals("")) // TODO: MIRAR SI ES CORRECTO O HAY QUE COMPROBARLO SIEMPRE
                    {
                        Crouton.makeText((Activity) ctx, R.string.all_fields_required, Style.ALERT).show();
                    }
                    else if (mCity == null)
                        Crouton.makeText((Activity) ctx, R.string.error_register_city, Style.ALERT).show();
                    else
                    {
                        goToSports();
                    }

                    break;

                case STEP_SPORTS:
                    AnalyticsMethods.trackEvent(this, "GA_REGISTER_SPORTS", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_FINISH_REGISTER");
                    // A null or empty selection shows a message and does not call the service.
                    mSports = mSportslistFragment.getSportsList();
                    if (mSports == null || mSports.size() == 0)
                        Crouton.makeText((Activity) ctx, R.string.select_a_sport, Style.ALERT).show();
                    else
                        registerUser();
                    break;

                default:
                    break;
            }
        }

        return true;
    }


    /** Avanza al primer paso. **/
    private void goToPreregister()
    {
        // Limpiar datos Facebook.
        clearFacebookData();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mPreRegisterFragment 	= new PreRegisterFragment(mName, mLastName, mMail);
        ft.replace(R.id.content_view, mPreRegisterFragment).commit();
        getSupportActionBar().setTitle(getString(R.string.register));
        mRegisterStep = STEP_PREREGISTER;
        supportInvalidateOptionsMenu();
    }

    /** Avanza al segundo paso. **/
    private void goToRegister(boolean facebookMode)
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is rebuilt from the saved fields, so values entered earlier reappear.
        mRegisterFragment 		= new RegisterFragment(facebookMode, mMale, mBirthDate, mCity, mPassword, mMail, mReceiveInfo);
        ft.replace(R.id.content_view, mRegisterFragment).commit();
        getSupportActionBar().setTitle(getString(R.string.register));
        mRegisterStep = STEP_REGISTER;
        supportInvalidateOptionsMenu();
    }

    /** Avanza al tercer paso. **/
    private void goToSports()
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mSportslistFragment 	= new SportsListFragment(mSports);
        ft.replace(R.id.content_view, mSportslistFragment).commit();
        getSupportActionBar().setTitle(getString(R.string.search_sports_title));
        mRegisterStep = STEP_SPORTS;
        supportInvalidateOptionsMenu();
    }

    /**
     * Each step saves what is on screen and moves back one step; on the first step the activity
     * closes.
     */
    @Override
    public void onBackPressed()
    {
        switch (mRegisterStep)
        {
            case STEP_PREREGISTER:

                finish();

                break;

            case STEP_REGISTER:

                // Guardar los cambios dejados en front
                mMale 				= mRegisterFragment.getSex();
                mBirthDate 			= mRegisterFragment.getBirthDate();
                mCity		 		= mRegisterFragment.getCity();
                mPassword			= mRegisterFragment.getPassword();
                mReceiveInfo        = mRegisterFragment.getReceiveInfo();

                goToPreregister();

                break;

            case STEP_SPORTS:

                mSports = mSportslistFragment.getSportsList();

                // mDirectRegister means the Facebook shortcut skipped step two, so back returns to
                // step one. Otherwise step two is rebuilt, in Facebook mode while a Facebook id is
                // still set.
                if (mDirectRegister)
                {
                    goToPreregister();
                }
                else
                    goToRegister(!StringUtils.isNullOrEmpty(mFacebookID));

                break;

            default:
                break;
        }

    }

    /** Realizar el registro (DataRequest). **/
    private void registerUser()
    {
        // Loading is turned off only on failure; on success it stays on through the login.
        mSportslistFragment.enableLoading(true);

        // String de la URL de la imagen en facebook si el register es por facebook.
        String fbPhotoUrl = "";
        if (mFacebookID != null)
            fbPhotoUrl = String.format("https://graph.facebook.com/%s/picture?width=720&height=720",mFacebookID);

        // Por si el password no estaba informado (registro por facebook)
        if (mFacebookID != null && mPassword == null)
            mPassword = "";

        // Selected Sports
        List<SelectedSportDTO> selectedSports = new ArrayList<SelectedSportDTO>();
        SelectedSportDTO selectedSport; // Variable temporal reutilizada en el siguiente bucle
        for (OldSportDTO sport : mSports)
        {
            // Only sports with a level above 0 are sent. A sport without levels is sent with the
            // fixed value 5, so level 3 with hasLevel true sends 3, and the same sport with
            // hasLevel false sends 5.
            if (sport.getLevel() > 0)
            {
                selectedSport = new SelectedSportDTO();
                selectedSport.setId(sport.getIdSport());
                selectedSport.setLvl(sport.getHasLevel() ?  sport.getLevel() : 5);

                selectedSports.add(selectedSport);
            }
        }

        RegisterRequestDTO request = new RegisterRequestDTO();
        request.setApiKey(ctx.getString(R.string.YWP_APIKEY));
        // Culture is language and country joined by a dash, for example "es-ES".
        request.setCulture(Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        request.setFbIdent(mFacebookID);
        request.setName(mName);
        request.setLastName(mLastName);
        request.setBirthDate(mBirthDate);
        request.setGender(mMale);
        request.setEmail(mMail);
        request.setPassword(mPassword);
        // mCity is non-null at this point because both routes to the sports step check it.
        // parseInt throws if the id is not numeric.
        request.setIdCity(Integer.parseInt(mCity.getIdCity()));
        request.setAllowEmailsOffers(mReceiveInfo);
        request.setFbPhoto(fbPhotoUrl);
        request.setFileName("profile.png");
        // No image bytes are sent; a Facebook photo goes only through the fbPhoto URL.
        request.setFileStringBytes("");
        request.setSelectedSports(selectedSports);

        // Solicitar el servicio
        SessionLogic.getInstance().asyncRegister(request, new SimpleNotifiedHttpClient<ResultOldBoolDTO>()
        {

            @Override
            public void onSuccess(ResultOldBoolDTO result)
            {
                login();
            }

            @Override
            public void onFailure(int errorCode)
            {
                // Code 1012 is treated like success and goes on to login. 1406 and -1 get their
                // own messages, and any other code gets the generic failure message.
                if (errorCode == 1012)
                {
                    login();
                    return;
                }

                if (errorCode == 1406)
                {
                    Crouton.makeText((Activity) ctx, R.string.error_register_without_sport, Style.ALERT).show();
                }
                else if (errorCode == -1)
                    Crouton.makeText((Activity) ctx, R.string.connection_error, Style.ALERT).show();
                else
                    Crouton.makeText((Activity) ctx, R.string.failure_alert, Style.ALERT).show();

                mSportslistFragment.enableLoading(false);

            }

        }, YWPServicesConstants.SERVICE_REGISTER);
    }

    /** Se ha terminado el PreRegister (parámetro: diferenciar normal - facebook). **/
    public void onPreregisterFinished(boolean facebookMode)
    {
        // Facebook data that passes checkRegisterParams jumps straight to sports. If only the city
        // is missing but Facebook gave a city name, the name is looked up first. Every other case
        // goes to step two.
        if (facebookMode && checkRegisterParams())
        {
            mDirectRegister = true;
            goToSports();
        }
        else if (facebookMode && mCity == null && !StringUtils.isNullOrEmpty(mFbCity))
        {
            // The lookup calls this method again with mCity set, so the same lookup is not run
            // again.
            getCityFromFbCity();
        }
        else
        {
            goToRegister(facebookMode);
        }
    }

    /** Validación para ir directamente al registro. **/
    private boolean checkRegisterParams()
    {
        // The password may be empty only when a Facebook id is present.
        return
                !StringUtils.isNullOrEmpty(mName) &&
                        !StringUtils.isNullOrEmpty(mLastName) &&
                        !StringUtils.isNullOrEmpty(mMail) &&
                        !StringUtils.isNullOrEmpty(mBirthDate) &&
                        // En facebook el password es null. Si no es facebook hay password.
                        (!StringUtils.isNullOrEmpty(mFacebookID) || !StringUtils.isNullOrEmpty(mPassword)) &&
                        mCity != null;
    }

    /** Llamar al API para obtener la ciudad a partir del texto de ciudad de Facebook. **/
    private void getCityFromFbCity()
    {
        LocationSearchRequestDTO request = new LocationSearchRequestDTO();
        request.setApiKey(ctx.getString(R.string.YWP_APIKEY));
        request.setCulture(Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        request.setSearchText(mFbCity);
        // Up to 10 matches are requested; only the first is used.
        request.setResultNumber(10);

        CommonLogic.getInstance().asyncLocationSearch(request, new SimpleNotifiedHttpClient<LocationSearchResponseDTO>()
        {
            @Override
            public void onSuccess(LocationSearchResponseDTO result)
            {
                if (result.getResult() != null && !result.getResult().isEmpty())
                {
                    // The resolved country is saved to preferences before this step is
                    // re-evaluated. With mCity now set, a still-incomplete profile falls through
                    // to step two.
                    mCity = result.getResult().get(0);
                    PreferenceUtils.saveCountry(ctx, mCity.getCountryCode());
                    onPreregisterFinished(true);
                }
                else
                {
                    // Both no match and a failed call open step two in Facebook mode so the city
                    // can be chosen by hand.
                    goToRegister(true);
                }

            }

            @Override
            public void onFailure(int errorCode)
            {
                goToRegister(true);
            }

        }, YWPServicesConstants.SERVICE_LOCATION_SEARCH);
    }

    /** Autologearse tras el registro. **/
    private void login()
    {
        // The Facebook route is used only when there is both a Facebook id and an open-session
        // token. The token is passed as the fb ident, with empty email and password.
        Crouton.makeText((Activity)ctx, R.string.register_ok, Style.INFO).show();

        // Obtener token Facebook.
        String facebookToken = FacebookUtils.getOpenSessionToken();
        if (!StringUtils.isNullOrEmpty(mFacebookID) && !StringUtils.isNullOrEmpty(facebookToken))
        {
            doLogin(null, null, facebookToken);
        }
        else
        {
            doLogin(mMail, mPassword, null);
        }
    }

    /** Abrir LandingActivity. **/
    private void showLoginAfterError()
    {
        // The flags clear activities above LandingActivity, and the extra makes it open in its
        // login-error state.
        Intent i = new Intent(getApplicationContext(), LandingActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("landing_status", LandingActivity.LANDING_STATUS_ERROR_LOGIN);
        startActivity(i);
    }

    /** Abrir MainActivity. **/
    private void showMainAfterRegisterAndLogin()
    {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);

        // The result must be set before finish so the caller receives it.
        setResult(RESULT_LAUCHED_MAIN);
        finish();
    }

    //region Datos de Facebook

    /** LogIn y obtención de datos de usuario e Facebook. **/
    public void loginAndGetProfileFacebook() {
        FacebookUtils.openSessionAndGetUser(this, new FacebookUtils.StatusGraphUserCallback()
        {
            @Override
            public void onCompleted(GraphUser user, Response response)
            {
                // A null user is handled exactly like rejected permissions: loading stops and an
                // error is shown.
                if (user != null)
                {
                    processFacebookUser(user);
                }
                else
                {
                    userRejectedPermissions();
                }

                // The response is only logged and changes no state.
                if (response != null)
                {
                    //TODO comprobar response y definir reglas de negocio.
                    Log.d("loginAndGetProfileFacebook", "Response: " + response.toString());
                }
            }

            @Override
            public void userRejectedPermissions()
            {
                mPreRegisterFragment.enableLoading(false);
                Crouton.makeText((Activity) ctx, R.string.error_facebook_access, Style.ALERT).show();
            }
        });
    }

    /** Cargar los datos del usuario a partir del GraphUser. **/
    private void processFacebookUser(GraphUser user)
    {
        // Copies profile data into the fields, then hands it to the first-step fragment.
        Log.d("processFacebookUser", "User: " + user.toString());
        mFacebookID = user.getId();
        mName = user.getFirstName();
        mLastName = user.getLastName();
        // This cast yields null when the profile has no email.
        mMail = (String) user.getProperty("email");
        // The birthday must be longer than 6 characters. Example: "07/15/1990" gives "1990" + "07"
        // + "15" = "19900715". The raw string is kept in mFbBirthday for the fragment.
        if (user.getBirthday() != null && user.getBirthday().length() > 6)
        {
            mFbBirthday = user.getBirthday();
            mBirthDate = mFbBirthday.substring(6) + mFbBirthday.substring(0, 2) + mFbBirthday.substring(3, 5);
        }

        if (user.getLocation() != null)
        {
            // Example: "Madrid, Spain" is cut at the first comma to "Madrid".
            mFbCity = (String) user.getLocation().getProperty("name");
            // Quedarse solo con la ciudad si el nombre incluye más datos tras una coma
            if (mFbCity != null && mFbCity.indexOf(",") >= 0)
                mFbCity = mFbCity.substring(0, mFbCity.indexOf(","));
        }

        if (user.getProperty("gender") != null)
        {
            // Any value other than "male" sets female. With no gender property, mMale keeps its
            // current value.
            mFbGender = (String) user.getProperty("gender");
            if (mFbGender.equals("male"))
                mMale = true;
            else
                mMale = false;
        }

        mPreRegisterFragment.doPreregisterFacebook(mName, mLastName, mMail, mFbBirthday, mMale, mFacebookID);
    }

    /**
     * Results are forwarded to the active Facebook session only on the first step, the only step
     * that starts Facebook login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRegisterStep == STEP_PREREGISTER)
        {
            // Obtener sesión
            // Para devolver el resultado de la actividad a la sesión (si existe) para que siga procesando
            // el flujo.
            Session fbSession = Session.getActiveSession();
            if (fbSession != null)
                fbSession.onActivityResult(this, requestCode, resultCode, data);
        }
    }
    //endregion

    //region Getters y Setters

    public String getmFbCity() {
        return mFbCity;
    }

    /**
     * Only the Facebook-derived fields are reset; name, mail, birth date and mMale keep their
     * values.
     */
    public void clearFacebookData()
    {
        mFacebookID = null;
        mFbBirthday = null;
        mFbCity = null;
        mFbGender = null;
    }
    //endregion


    private void doLogin(String user, String password, String fbId)
    {
        // Null arguments become empty strings, so a Facebook login sends an empty email and
        // password and a normal login sends an empty fb ident.
        LoginRequestDTO request = new LoginRequestDTO();
        request.setApiKey(ctx.getString(R.string.YWP_APIKEY));
        request.setVersion(ctx.getString(R.string.YWP_APIVERSION));
        request.setCulture(Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        request.setEmail(user == null ? "" : user);
        request.setPassword(password == null ? "" : password);
        request.setFbIdent(fbId == null ? "" : fbId);

        // This activity is the listener under the SERVICE_LOGIN tag, so the answer arrives in the
        // notify methods below.
        SessionLogic.getInstance().asyncLogin(request, this, YWPServicesConstants.SERVICE_LOGIN);
    }

    public void onLoginOk(UserDTO user)
    {
        // Guardar datos del usuario
        PreferenceUtils.saveData(ctx, user);
        showMainAfterRegisterAndLogin();
    }

    /**
     * The error code is not inspected; every failure goes to the landing screen.
     */
    public void onLoginFailed(int errorCode)
    {
        showLoginAfterError();
    }

    @Override
    public void notifySuccess(BetterHttpResponse response, int tag)
    {
        // Only the login tag, used by doLogin, is handled here. Register and location calls use
        // their own client callbacks.
        if (tag == YWPServicesConstants.SERVICE_LOGIN)
        {
            // Login data is assumed to be a UserDTO.
            UserDTO objectData = (UserDTO) response.getDataObject();
            onLoginOk(objectData);
        }
    }

    @Override
    public void notifyError(BetterHttpResponse response, int tag)
    {
        if (tag == YWPServicesConstants.SERVICE_LOGIN)
        {
            // On a login error the code is read from the error inside the returned UserDTO.
            UserDTO objectData = (UserDTO) response.getDataObject();
            onLoginFailed(objectData.getError().getCode());
        }
    }

    @Override
    public void notifyNoConnection(int tag)
    {
        if (tag == YWPServicesConstants.SERVICE_LOGIN)
        {
            // -1 marks no connection and -2 marks a connection exception; both end in
            // onLoginFailed.
            onLoginFailed(-1);
        }
    }

    @Override
    public void notifyErrorConnecting(Exception e, int tag)
    {
        if (tag == YWPServicesConstants.SERVICE_LOGIN)
        {
            onLoginFailed(-2);
        }
    }
}
