/*
 * Collects a name and an email for booking on an activity and sends them as one request. When ok()
 * finds a non-blank name, it builds an ActivityBookRequestDTO from the session id, the host's
 * activity id and the two fields, then sends it asynchronously through ActivitiesLogic. The
 * loading card replaces the form while the call runs. Success closes the host activity; failure
 * shows an alert chosen by error code and brings the form back. onCreateView must have run before
 * ok or enableLoading, since the views are cached there.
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
import com.solvezo.solvezo.activities.SendBooksActivity;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.fragments.base.ValidableInterface;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.model.dto.ActivityBookRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class AbcBookFragment extends BaseFragment implements ValidableInterface {
	
	/**
	 * The host activity is captured in onCreateView and used both for the session lookup and, cast
	 * to Activity, as the anchor for each Crouton.
	 */
	private Context mContext;
	private EditText mETName;
	private EditText mETEmail;
	private View mCVMain;
	private View mCVLoading;
	
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		
		// The fragment inflates fragment_abcinvite, the same layout the invite fragment uses.
		final View view = inflater.inflate(R.layout.fragment_abcinvite, container, false);
		
		mContext = getActivity();
		
		mETName = (EditText) view.findViewById(R.id.et_name);
		mETEmail = (EditText) view.findViewById(R.id.et_email);
		
		mCVMain = view.findViewById(R.id.cv_main);
		mCVLoading = view.findViewById(R.id.cv_loading);
		
		return view;
	}
	
	/**
	 * Exactly one of the form card and the loading card is visible: true hides the form, and false
	 * shows it again.
	 */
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
		final String name = mETName.getText().toString();
		final String email = mETEmail.getText().toString();
		
		// A blank name, such as "   ", shows an alert and sends nothing; the email is not checked
		// and may be empty.
		if (name.trim().equals("")) {
			Crouton.makeText((Activity) mContext, R.string.name_required, Style.ALERT).show();
		} else {
			sendPlayerBook(name, email);
		}
	}
	
	private void sendPlayerBook(final String name, final String email) {
		
		// The host must be a SendBooksActivity, or this cast throws ClassCastException.
		final int idActivity = ((SendBooksActivity) getActivity()).getIdActivity();
		
		ActivityBookRequestDTO request = new ActivityBookRequestDTO();
		request.setIdSession(SessionManager.getSession(mContext));
		request.setIdActivity(idActivity);
		request.setName(name);
		request.setEmail(email);
		
		// Only the failure path hides the loading card again, because success finishes the
		// activity instead.
		this.enableLoading(true);
		
		ActivitiesLogic.getInstance().asyncActivityBook(request, new SimpleNotifiedHttpClient<ResultDTO>() {
			
			@Override
			public void onSuccess(final ResultDTO result) {
				// getActivity() returns null if the fragment was detached before the response
				// arrived; in that case nothing is finished.
				final Activity activity = getActivity();
				if (activity != null) {
					activity.finish();
				}
			}
			
			@Override
			public void onFailure(final int errorCode) {
				// Codes 1301 and 1302 each get their own message and -1 gets the connection
				// message; any other code, including other negatives, gets the generic failure
				// alert.
				if (errorCode == 1301) {
					Crouton.makeText(
							(Activity) mContext,
							com.solvezo.solvezo.R.string.complete_activity_info_not_join,
							Style.ALERT).show();
					
				} else if (errorCode == 1302) {
					Crouton.makeText((Activity) mContext,
							com.solvezo.solvezo.R.string.activity_cancelled, Style.ALERT).show();
					
				} else if (errorCode == -1) {
					Crouton.makeText((Activity) mContext,
							com.solvezo.solvezo.R.string.connection_error, Style.ALERT).show();
				} else {
					Crouton.makeText((Activity) mContext, R.string.failure_alert,
							Style.ALERT).show();
				}
				
				// The form is shown again so the user can correct the input and retry.
				enableLoading(false);
			}
		}, YWPServicesConstants.SERVICE_ACTIVITY_BOOK);
	}
}
