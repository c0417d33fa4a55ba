/*
 * Collects name, last name and email for a pre-registration request, or builds one from Facebook
 * profile data handed in by the hosting RegisterActivity, and sends it through SessionLogic. The
 * fragment is the callback for both requests, and the integer tag it passes decides which success
 * or failure handler runs. Each send first swaps the form for the loading view, and each handler
 * swaps it back after reporting to the activity or showing a Crouton alert. The host must be a
 * RegisterActivity, because the fragment casts its activity to that type for the Facebook login,
 * completion and data clearing calls.
 */
package com.solvezo.solvezo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.RegisterActivity;
import com.solvezo.solvezo.activities.TermOfUseActivity;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.sgen.logic.SessionLogic;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse;
import com.solvezo.solvezo.sgen.logic.utils.NotifiedHttpRequest;
import com.solvezo.solvezo.sgen.model.dto.PreRegisterFacebookRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PreRegisterRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultOldBoolDTO;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Locale;

public class PreRegisterFragment extends BaseFragment implements NotifiedHttpRequest {

	// Services callbacks
	private static final int PREREGISTER = 601;
	/**
	 * Tags passed with each async request and echoed back to the notify methods; the notify
	 * methods ignore any other tag.
	 */
	private static final int PREREGISTER_FACEBOOK = 602;
		
	/**
	 * Host activity captured in onCreateView; the Facebook button, doPreregister and
	 * doPreregisterFacebook use it, so they must run after the view exists.
	 */
	private Context ctx;
	
	// Data
	private String mName;
	private String mLastName;
	private String mMail;
	
	// Views
	private EditText mNameView;
	private EditText mLastNameView;
	private EditText mMailView;
	private Button mFacebookButton;
	private View mLoadingView;
	private View mFormView;	
	
	// Behavioural
	private boolean mActiveLoadingAtInit;
	
	public PreRegisterFragment() {		
	}
	
	/**
	 * Prefills the form: onCreateView copies each non-null value into its field and leaves null
	 * ones as the layout defines them.
	 */
	public PreRegisterFragment(String name, String lastName, String mail) {
		mName = name;
		mLastName = lastName;
		mMail = mail;
	}
	
	/**
	 * Takes effect at the next onCreateView, which shows the loading view once and then clears the
	 * flag; calling it after the view exists changes nothing until the view is created again.
	 */
	public void activeLoadinAtInit() {
		mActiveLoadingAtInit = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	     View view = inflater.inflate(R.layout.fragment_preregister, container, false);
	                
	     // Get views
	     mNameView = (EditText)view.findViewById(R.id.et_name);
	     mLastNameView = (EditText)view.findViewById(R.id.et_lastname);
	     mMailView = (EditText)view.findViewById(R.id.et_email);
	     mFacebookButton = (Button)view.findViewById(R.id.bt_facebook);
	     mLoadingView = view.findViewById(R.id.cv_loading);
	     mFormView = view.findViewById(R.id.cv_form);
	     
	     // Initialize views
	     if (mName!=null) mNameView.setText(mName);
	     if (mLastName!=null) mLastNameView.setText(mLastName);
	     if (mMail!=null) mMailView.setText(mMail);
	     // Shows loading before starting the activity's Facebook login; the profile comes back
	     // through doPreregisterFacebook, which sends the request.
	     mFacebookButton.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				// Launch login facebook
				enableLoading(true);	
				((RegisterActivity)ctx).loginAndGetProfileFacebook();				
			}
		});
	     
	     // Save context
	     ctx = getActivity();
	     
	     // Active laoding at init
			if (mActiveLoadingAtInit) {
				// Runs after the views are bound, since enableLoading toggles mFormView and
				// mLoadingView.
				enableLoading(true);
				mActiveLoadingAtInit = false;
			}
	     
	     // Setup term of use link
	     configureTermOfUseLink(view);
	     
	     // Return
	     return view;
	}
	
	// Return data
	public void callService() {
		// Get data
		String name = mNameView.getText().toString();
    	// Reads the current field text rather than the constructor values and sends it as typed,
    	// empty strings included, after switching to the loading view.
    	String lastName = mLastNameView.getText().toString();
    	String mail = mMailView.getText().toString();
    	
    	// Start loading
    	enableLoading(true);
    	
    	// Call service
    	doPreregister(name, lastName, mail);
	}
	/**
	 * These getters read the live field text, so they reflect user edits and need the view to
	 * exist.
	 */
	public String getName() {
		return mNameView.getText().toString();
	}
	public String getLastName() {
		return mLastNameView.getText().toString();
	}
	public String getMail() {
		return mMailView.getText().toString();
	}
	
	// Loading
	public void enableLoading(boolean active) {		
		// Form and loading view are shown one at a time: whichever is VISIBLE, the other is GONE.
		if (active) {
			mFormView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
		} else {
			mFormView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		}
	}
	
	// Terms and conditions
	private void launchTermsAndConditions() {        		
		Intent i = new Intent(getActivity(), TermOfUseActivity.class);
		getActivity().startActivity(i);		
	}	
	/**
	 * Underlines the whole button label by spanning from 0 to its length, and opens
	 * TermOfUseActivity on click.
	 */
	private void configureTermOfUseLink(View parent) {		
		Button termsBtn = (Button) parent.findViewById(R.id.bt_register_conditions);
	    SpannableString content = new SpannableString(termsBtn.getText());
	    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
	    termsBtn.setText(content);
	    termsBtn.setOnClickListener(new View.OnClickListener() {						
            @Override
            public void onClick(View v) {
               launchTermsAndConditions();               
            }
        });		
	}
	
	// Pre-register logic (NORMAL)
    private void doPreregister(String name, String lastName, String email) {
    	// Generate DTO
    	PreRegisterRequestDTO request = new PreRegisterRequestDTO();
    	// Culture is language and country joined by a dash, so a Spanish locale for Spain gives
    	// es-ES; a locale with no country gives es- because getCountry returns an empty string.
    	request.setApiKey(ctx.getString(R.string.YWP_APIKEY));
    	request.setCulture(Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry());
    	request.setName(name);
    	request.setLastName(lastName);
    	request.setEmail(email);
    	    	    	
    	// Lanzar servicio
    	SessionLogic.getInstance().asyncPreRegister(request, this, PREREGISTER);    	    	    	     	
    }     
    /**
     * Reports a normal, non-Facebook completion to the activity by passing false, then restores
     * the form.
     */
    private void onPreregisterOk() {
    	// Navegar a la pantalla correspondiente
    	((RegisterActivity)getActivity()).onPreregisterFinished(false);    	
	    // Ocultar loading    	
    	enableLoading(false);
    }
    /**
     * 1405 maps to the pre-registration failure text and -1 (from notifyNoConnection) to the
     * connection error. Any other code, including the -2 from notifyErrorConnecting, gets the
     * generic alert.
     */
    private void onPreregisterFailed(int errorCode) {
    	// Mostrar error
    	if (errorCode==1405)
    		Crouton.makeText(getActivity(), R.string.preregister_fails, Style.ALERT).show();
    	else if (errorCode==-1)
    		Crouton.makeText(getActivity(), R.string.connection_error, Style.ALERT).show();
    	else
    		Crouton.makeText(getActivity(), R.string.failure_alert, Style.ALERT).show();
    	
    	// Ocultar loading    	
	    enableLoading(false);    	
    }
    
    // Pre-register facebook logic
    public void doPreregisterFacebook(String firstname, String lastname, String email, String birthday, boolean gender, String fbId) {
    	// Activar loading
    	enableLoading(true);
    	
    	// Generate DTO
    	PreRegisterFacebookRequestDTO request = new PreRegisterFacebookRequestDTO();
    	// Api key and culture are built the same way as in doPreregister; loading is switched on
    	// above because the activity calls this method directly after the Facebook login.
    	request.setApiKey(ctx.getString(R.string.YWP_APIKEY));
    	request.setCulture(Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry());
    	request.setFbId(fbId);
    	request.setFbName(firstname);
    	request.setFbLastName(lastname);
    	request.setFbBirthAge(birthday);
    	request.setFbGender(gender);
    	request.setFbEmail(email);
    	// The photo address is built from fbId alone and points at the large profile picture on
    	// the Facebook Graph service.
    	request.setFbPhoto("http://graph.facebook.com/"+fbId+"/picture?type=large");
    	    	    	
    	// Lanzar servicio
    	SessionLogic.getInstance().asyncPreRegisterFacebook(request, this, PREREGISTER_FACEBOOK);    	    	    	     	
    }     
    /**
     * Same as the normal success path, but passes true so the activity knows the Facebook flow
     * finished.
     */
    private void onPreregisterFacebookOk() {
    	// Navegar a la pantalla correspondiente
    	((RegisterActivity)getActivity()).onPreregisterFinished(true);    	
	    // Ocultar loading    	
    	enableLoading(false);
    }
    /**
     * Adds 1008 for a Facebook-specific failure on top of the codes onPreregisterFailed handles.
     * It also has the activity clear its stored Facebook data before restoring the form.
     */
    private void onPreregisterFacebookFailed(int errorCode) {
    	// Mostrar error    	
    	if (errorCode==1405)
    		Crouton.makeText(getActivity(), R.string.preregister_fails, Style.ALERT).show();
    	else if (errorCode==1008)
    		Crouton.makeText(getActivity(), R.string.preregister_fails_facebook, Style.ALERT).show();    	
    	else if (errorCode==-1)
    		Crouton.makeText(getActivity(), R.string.connection_error, Style.ALERT).show();
    	else
    		Crouton.makeText(getActivity(), R.string.failure_alert, Style.ALERT).show();
    	
    	// Borrar datos facebook
    	((RegisterActivity)ctx).clearFacebookData();
    	
    	// Ocultar loading    	
	    enableLoading(false);    	
    }
    	    

	////////////////////////////////////////////////
    // NOTIFIED HTTP REQUEST METHODS
    ////////////////////////////////////////////////
	@Override
	public void notifySuccess(BetterHttpResponse response, int tag) {
		// Dispatches on the tag given when the request was sent; the response body is not read on
		// success.
		if (tag==PREREGISTER) {
			onPreregisterOk();
		} else if (tag==PREREGISTER_FACEBOOK) {		
			onPreregisterFacebookOk();
		}
	}
	@Override
	public void notifyError(BetterHttpResponse response, int tag) {
		ResultOldBoolDTO result = null;
		if (tag==PREREGISTER) {
			// The error body is cast to ResultOldBoolDTO, and its error code chooses the alert.
			result = (ResultOldBoolDTO)response.getDataObject();			
			onPreregisterFailed(result.getError().getCode());
		} else if (tag==PREREGISTER_FACEBOOK) {
			result = (ResultOldBoolDTO)response.getDataObject();			
			onPreregisterFacebookFailed(result.getError().getCode());
		}
		
	}
	@Override
	public void notifyNoConnection(int tag) {
		if (tag==PREREGISTER) {
			// -1 is the code the failure handlers map to the connection error alert.
			onPreregisterFailed(-1);
		} else if (tag==PREREGISTER_FACEBOOK) {
			onPreregisterFacebookFailed(-1);
		}
		
	}
	@Override
	public void notifyErrorConnecting(Exception e, int tag) {
		if (tag==PREREGISTER) {
			// -2 has no branch of its own in either handler, so it shows the generic failure
			// alert.
			onPreregisterFailed(-2);
		} else if (tag==PREREGISTER_FACEBOOK) {
			onPreregisterFacebookFailed(-2);
		}
		
	}	
}
