/*
 * Sends an invitation for the host's activity to the email typed in the form. When ok() finds a
 * non-blank email, it builds an ActivityInviteRequestDTO from the session id, the activity id
 * taken from SendInvitationsActivity and the raw email text. It then sends the request
 * asynchronously through ActivitiesLogic, with the loading card shown in place of the form.
 * Success finishes the host activity, and failure shows an alert and restores the form.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.SendInvitationsActivity;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.fragments.base.ValidableInterface;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.model.dto.ActivityInviteRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class AbcInviteFragment extends BaseFragment implements ValidableInterface {
	
	/**
	 * The host activity is captured in onCreateView and used for the session lookup and as the
	 * Crouton anchor.
	 */
	private Context mContext;
	private EditText mETName;
	private EditText mETEmail;
	private View mCVMain;
	private View mCVLoading;
	
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		
		// The layout also holds a name field, which is looked up here, but ok() reads only the
		// email.
		final View view = inflater.inflate(R.layout.fragment_abcinvite, container, false);
		
		mContext = getActivity();
		
		mETName = (EditText) view.findViewById(R.id.et_name);
		mETEmail = (EditText) view.findViewById(R.id.et_email);
		
		mCVMain = view.findViewById(R.id.cv_main);
		mCVLoading = view.findViewById(R.id.cv_loading);
		
		return view;
	}
	
	public void enableLoading(final boolean active) {
		if (active) {
			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.VISIBLE);
		} else {
			mCVMain.setVisibility(View.VISIBLE);
			mCVLoading.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void ok() {
		final String email = mETEmail.getText().toString();
		
		// A blank or whitespace-only email shows an alert, and no request is made.
		if (email.trim().equals("")) {
			Crouton.makeText((Activity) mContext, R.string.email_required, Style.ALERT).show();
		} else {
			sendInvitation(email);
		}
	}
	
	private void sendInvitation(final String email) {
		
		// The host must be a SendInvitationsActivity, or this cast throws ClassCastException.
		final int idActivity = ((SendInvitationsActivity) getActivity()).getIdActivity();
		
		ActivityInviteRequestDTO request = new ActivityInviteRequestDTO();
		request.setIdSession(SessionManager.getSession(mContext));
		request.setIdActivity(idActivity);
		// The typed text is passed unchanged as the emails value.
		request.setEmails(email);
		
		this.enableLoading(true);
		
		ActivitiesLogic.getInstance().asyncActivityInvite(request, new SimpleNotifiedHttpClient<ResultDTO>() {
			
			@Override
			public void onSuccess(final ResultDTO result) {
				// If the fragment has been detached by the time the response arrives,
				// getActivity() is null and nothing is finished.
				final Activity activity = getActivity();
				if (activity != null) {
					activity.finish();
				}
			}
			
			@Override
			public void onFailure(final int errorCode) {
				// Only -1 gets the connection message; every other code gets the generic failure
				// alert.
				if (errorCode == -1) {
					Crouton.makeText((Activity) mContext,
							com.solvezo.solvezo.R.string.connection_error, Style.ALERT).show();
				} else {
					Crouton.makeText((Activity) mContext, R.string.failure_alert,
							Style.ALERT).show();
				}
				
				// Restores the form so the user can retry after any failure.
				enableLoading(false);
			}
		}, YWPServicesConstants.SERVICE_ACTIVITY_INVITE);
	}
}
