/*
 * Lets the user ask for a password-recovery e-mail. sendMail, which receives the clicked View,
 * checks the typed address and then sends a recovery request through SessionLogic. While the
 * request is pending, the form is swapped for a loading view. Each callback swaps the form back
 * and reports the outcome with a Crouton message.
 */
package com.solvezo.solvezo.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.sgen.logic.SessionLogic;
import com.solvezo.solvezo.sgen.model.dto.RecoverPasswordRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultOldBoolDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Locale;

public class RecoverPasswordActivity extends BaseActionBarActivity{

	/**
	 * Holds this activity, assigned in onCreate, so the callbacks can cast it to Activity for
	 * Crouton.
	 */
	private Context ctx;
	private EditText mEmail;
	private View mFormView;
	private View mLoadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forget_password);
		
		getSupportActionBar().hide();

		mEmail = (EditText) findViewById(R.id.et_email);
		mFormView = findViewById(R.id.cv_form);
		mLoadingView = findViewById(R.id.cv_loading);

		ctx = this;
	}

	public void sendMail(View v){
		
		AnalyticsMethods.trackEvent(RecoverPasswordActivity.this, "GA_LOGIN", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_RECOVER_PASSWORD");
		
		InputMethodManager imm = (InputMethodManager)getSystemService(
				INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

		String eMail = mEmail.getText().toString();
		// A blank or whitespace-only address, such as "  ", is rejected here and no request is
		// sent.
		if(eMail.trim().equals("")){
			Crouton.makeText((Activity)ctx, R.string.error_register_email, Style.ALERT).show();
		}else{
			// The form stays hidden until one of the callbacks below restores it.
			mFormView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);

			RecoverPasswordRequestDTO request = new RecoverPasswordRequestDTO();
			request.setApiKey(ctx.getString(R.string.YWP_APIKEY));
			// Culture joins language and country with a hyphen; for example, language en and
			// country US give en-US.
			request.setCulture(Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry());
			request.setEmail(eMail);

			// The outcome is delivered to onSuccess or onFailure of this anonymous client, and
			// both end by showing the form again.
			SessionLogic.getInstance().asyncRecoverPassword(request, new SimpleNotifiedHttpClient<ResultOldBoolDTO>(){

				@Override
				public void onSuccess(ResultOldBoolDTO result) {
					Crouton.makeText((Activity)ctx, R.string.recoverpass_ok, Style.INFO).show();
					// On success the field is emptied, so the form comes back blank.
					mEmail.setText("");
					mFormView.setVisibility(View.VISIBLE);
					mLoadingView.setVisibility(View.GONE);
				}

				@Override
				public void onFailure(int errorCode) {
					// 1400 and 1900 are both reported as an unknown e-mail address
					if(errorCode == 1400 || errorCode == 1900){
						Crouton.makeText((Activity)ctx, R.string.recoverpass_mail_dont_exits, Style.ALERT).show();					
					}else if(errorCode == -1){
						Crouton.makeText((Activity)ctx, R.string.connection_error, Style.ALERT).show();
					}else{
						Crouton.makeText((Activity)ctx, R.string.failure_alert, Style.ALERT).show();
					}
					mFormView.setVisibility(View.VISIBLE);
					mLoadingView.setVisibility(View.GONE);


				}

			}, YWPServicesConstants.SERVICE_RECOVER_PASSWORD);

		}

	}

}
