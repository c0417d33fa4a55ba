/*
 * Entry screen that decides between sending the user on and showing login or register buttons over
 * an animated background. onCreate may first open LoginActivity with an error message taken from
 * the launch extra. It then checks for Google Play Services and, if a session is valid, starts
 * MainActivity and closes itself. A BackgroundLandingTask is started on every resume and cancelled
 * on every pause. Every four seconds it cross-fades the background image and, when logo views are
 * given, the logo tint. Results from login, register and the Play Services dialog come back
 * through onActivityResult.
 */
package com.solvezo.solvezo.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.urbanairship.UAirship;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.managers.SessionManager;

public class LandingActivity extends ActionBarActivity {

    /**
     * Intent extra read in onCreate. 0 or any unlisted value opens no login screen.
     */
    public static final String EXTRA_LANDING_STATUS = "landing_status";
    public static final int LANDING_STATUS_SESSION_EXPIRED = 1;
    public static final int LANDING_STATUS_ERROR_LOGIN = 2;

    private static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;
    private static final int REQUEST_CODE_LOGIN_ACTIVITY = 1002;
    private static final int REQUEST_CODE_REGISTER_ACTIVITY = 1003;

    private BackgroundLandingTask mBackgroundAnimation;
    private ImageView mIVBackground;
    private ImageView mIVBackgroundAux;
    private ImageView mIVLogo;
    private ImageView mIVLogoAux;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation of this screen, before any session check.
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);

        Intent launchIntent = getIntent();
        int landingStatus = launchIntent.getIntExtra(EXTRA_LANDING_STATUS, 0);

        // Login is launched before the layout is set. The landing screen still builds underneath
        // and stays as the place the login result returns to.
        switch(landingStatus) {
            case LANDING_STATUS_SESSION_EXPIRED:
                showLogin(getString(R.string.session_expired));
                break;
            case LANDING_STATUS_ERROR_LOGIN:
                showLogin(getString(R.string.error_login_data));
        }

        setContentView(R.layout.activity_landing);
        getSupportActionBar().hide();

        mIVBackground = (ImageView) findViewById(R.id.iv_background);
        mIVBackgroundAux = (ImageView) findViewById(R.id.iv_background_aux);
        mIVLogo = (ImageView) findViewById(R.id.iv_logo);
        mIVLogoAux = (ImageView) findViewById(R.id.iv_logo_aux);

        checkSession();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mBackgroundAnimation != null) {
            mBackgroundAnimation.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsMethods.trackScreen(this, "GA_LANDING");

        // A new task is created on each resume because an AsyncTask can be executed only once and
        // the old one was cancelled in onPause.
        mBackgroundAnimation = new BackgroundLandingTask(this, mIVBackground, mIVBackgroundAux, mIVLogo, mIVLogoAux);
        mBackgroundAnimation.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A login or register result saying MainActivity was launched closes this screen too. Any
        // other result leaves it open.
        if(requestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES) {
            if(resultCode == RESULT_CANCELED) {
                Toast.makeText(this, R.string.play_services_required, Toast.LENGTH_SHORT).show();
                finish();
            } else if(resultCode == RESULT_OK) {
                // After Play Services is fixed, the session check that stopped early runs again.
                checkSession();
            }
        } else if (requestCode == REQUEST_CODE_LOGIN_ACTIVITY) {
            if (resultCode == LoginActivity.RESULT_LAUNCHED_MAIN) {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_REGISTER_ACTIVITY) {
            if (resultCode == RegisterActivity.RESULT_LAUCHED_MAIN) {
                finish();
            }
        }
    }


    /**
     * Stops early when Play Services is missing, since checkPlayServices has already shown a
     * dialog or finished the screen. With no valid session the screen stays open for login or
     * register.
     */
    private void checkSession() {
        if(!checkPlayServices())
            return;

        if(SessionManager.checkSession(this)) {
            AnalyticsMethods.trackEvent(this, "GA_LANDING",
                    "UI_ACTION_AUTO", "ACTION_AUTO", "VALID_SESSION");
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * A null errorText opens the login screen with no "error_message" extra.
     */
    private void showLogin(String errorText) {
        Intent i = new Intent(this, LoginActivity.class);
        if(errorText != null)
            i.putExtra("error_message", errorText);
        startActivityForResult(i, REQUEST_CODE_LOGIN_ACTIVITY);
    }

    /**
     * The View argument is unused. Both entry points start their screen for a result, so
     * onActivityResult can close this screen.
     */
    public void login(View v) {
        showLogin(null);
    }

    public void register (View v) {
        Intent i = new Intent(this, RegisterActivity.class);
        startActivityForResult(i, REQUEST_CODE_REGISTER_ACTIVITY);
    }

    /**
     * Returns true only when Play Services reports SUCCESS. A recoverable error shows the platform
     * dialog, whose result comes back under REQUEST_CODE_RECOVER_PLAY_SERVICES, and cancelling the
     * dialog closes the screen. An unrecoverable error shows a message and finishes at once.
     */
    private boolean checkPlayServices() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if(status != ConnectionResult.SUCCESS) {
            if(GooglePlayServicesUtil.isUserRecoverableError(status)) {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, REQUEST_CODE_RECOVER_PLAY_SERVICES);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                dialog.show();
            } else {
                Toast.makeText(this, R.string.play_services_device_unsupported, Toast.LENGTH_LONG).show();
                finish();
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Static, so it holds only the views it is given and not the activity. With the three-argument
     * constructor the logo views are null and only the background changes.
     */
    public static class BackgroundLandingTask extends AsyncTask<Void, Integer, Void> {

        private final int LOGO_LIGHT = 1;
        private final int LOGO_DARK = 2;

        /**
         * Cycle order of the background images. count is taken modulo this length.
         */
        private final int[] backgroundImages = { R.drawable.login_img1, R.drawable.login_img2, R.drawable.login_img3, R.drawable.login_img4, R.drawable.login_img5};
        /**
         * Colors used to tint the logo, read from R.array.landing_logo_colors and indexed by the
         * same count.
         */
        private final TypedArray logoColors;

        private final ImageView mIVBackground;
        private final ImageView mIVBackgroundAux;
        private final ImageView mLogoImage;
        private final ImageView mLogoImageAux;

        public BackgroundLandingTask(Context ctx, ImageView background, ImageView backgroundAux) {
            logoColors = ctx.getResources().obtainTypedArray(R.array.landing_logo_colors);
            mIVBackground = background;
            mIVBackgroundAux = backgroundAux;
            mLogoImage = null;
            mLogoImageAux = null;
        }

        public BackgroundLandingTask(Context ctx, ImageView background, ImageView backgroundAux, ImageView logoImage, ImageView logoImageAux) {
            logoColors = ctx.getResources().obtainTypedArray(R.array.landing_logo_colors);
            mIVBackground = background;
            mIVBackgroundAux = backgroundAux;
            mLogoImage = logoImage;
            mLogoImageAux = logoImageAux;
        }

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p/>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected Void doInBackground(Void... params) {

            // The first published value is 1, so the first change shows login_img2, and images
            // then go 3, 4, 5, 1 and so on.
            int count = 0;

            while (!isCancelled()) {
                try {
                    // cancel(true) from onPause interrupts this sleep. The exception is caught,
                    // and the loop condition then sees the cancellation and exits.
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(++count);
            }

            return null;
        }

        /**
         * <p>Runs on the UI thread after {@link #publishProgress} is invoked.
         * The specified values are the values passed to {@link #publishProgress}.</p>
         * <p/>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param values The values indicating progress.
         * @see #publishProgress
         * @see #doInBackground
         */
        @Override
        protected void onProgressUpdate(final Integer... values) {
            // The fade waits one second, then takes one second, which is well inside the
            // four-second tick.
            Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setStartOffset(1000);
            fadeOut.setDuration(1000);
            // It is reduced modulo each array's length, for example 7 % 5 = 2 gives login_img3.
            final int count = values[0];
            // The AlphaAnimation does not keep its end state. When it ends the front view is
            // visible again, so it is given the same image the back view already shows, which
            // completes the cross-fade.
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIVBackground.setImageResource(backgroundImages[count % backgroundImages.length]);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The next image is put on the back view first, so it shows through while the front
            // view fades out.
            mIVBackgroundAux.setImageResource(backgroundImages[values[0] % backgroundImages.length]);
            mIVBackground.setAnimation(fadeOut);

            // The logo uses the same pattern: the back logo gets the next tint at once, and the
            // front logo takes that tint when its fade ends.
            if(mLogoImage != null && mLogoImageAux != null) {
                Animation fadeOutLogo = new AlphaAnimation(1.0f, 0.0f);
                fadeOutLogo.setInterpolator(new AccelerateInterpolator());
                fadeOutLogo.setStartOffset(1000);
                fadeOutLogo.setDuration(1000);
                fadeOutLogo.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        int color = logoColors.getColor(count % logoColors.length(), 0);
                        mLogoImage.setColorFilter(color);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                int color = logoColors.getColor(count % logoColors.length(), 0);
                mLogoImageAux.setColorFilter(color);
                mLogoImage.setAnimation(fadeOutLogo);
            }
        }
    }

}
