/*
 * Lists the device contacts that have an e-mail address and books the tapped one into the host's
 * activity. initContacts reads the contacts provider once into mData and copies it into
 * mDataFiltered. searchByName rebuilds mDataFiltered by name prefix and passes it to the adapter,
 * and clicks index mDataFiltered. The host must be a SendBooksActivity, whose activity id goes
 * into each request, and a successful booking finishes it.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.SendBooksActivity;
import com.solvezo.solvezo.adapters.ContactsInvitationAdapter;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.SearchableListFragment;
import com.solvezo.solvezo.fragments.base.ValidableInterface;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.model.dto.ActivityBookRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerOldDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class ContactsBookFragment extends SearchableListFragment implements ValidableInterface {
		
	/**
	 * mData holds every contact read at start-up and no later method changes it. mDataFiltered is
	 * the subset shown after a search, and clicks index it.
	 */
	private List<PlayerOldDTO> mData, mDataFiltered;
	// Loading Data GUI
	private LinearLayout mCVMain;
	private LinearLayout mCVLoading;
	private Context mContext;

	private ContactsInvitationAdapter mContactsInvitationAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	    View view = inflater.inflate(R.layout.fragment_userslist, container, false);
	    
	    mCVMain = (LinearLayout) view.findViewById(R.id.cv_list);
	    mCVLoading = (LinearLayout) view.findViewById(R.id.cv_loading);

		// Captured here because the adapter and every booking request use it.
		mContext = getActivity();
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Header and footer are added while no adapter is set, since older ListView versions throw
		// if they are added after an adapter.
		setListAdapter(null);
		
		//FIX Header Margin
        TextView padding = new TextView(getActivity());
        padding.setHeight(0);
        // The zero-height header takes list position 0, which onListItemClick offsets by one.
        getListView().addHeaderView(padding);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
        	getListView().addFooterView(padding);
	    }
        //END Header Margin

        initContacts();

        mContactsInvitationAdapter = new ContactsInvitationAdapter(mContext, mData);
		setListAdapter(mContactsInvitationAdapter);
	}
	
	/**
	 * For contact id 42, returns the contacts content URI with the id and the photo sub-directory
	 * appended.
	 */
	public Uri getContactPhotoUri(long contactId) {
	    Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
	    return Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
	}
	
	private void initContacts() {
		// Rows come from the e-mail data table, so a contact with two addresses yields two
		// entries.
		final String[] PROJECTION = new String[] { 
			ContactsContract.CommonDataKinds.Email._ID,
			ContactsContract.Contacts.DISPLAY_NAME, 
			ContactsContract.CommonDataKinds.Email.PHOTO_ID,
			ContactsContract.CommonDataKinds.Email.DATA1,
			ContactsContract.CommonDataKinds.Email.CONTACT_ID
		};

		// Names that are not e-mail addresses first, then case-insensitive by name
		final String order = " CASE WHEN " + ContactsContract.Contacts.DISPLAY_NAME + 
				" NOT LIKE '%@%' THEN 1 ELSE 2 END, " +
				ContactsContract.Contacts.DISPLAY_NAME + 
				" COLLATE NOCASE";
		
		// Keeps only rows whose address is not empty. In SQL a NULL address also fails this test,
		// so those rows are dropped too.
		final String filter = ContactsContract.CommonDataKinds.Email.DATA1 + 
					" NOT LIKE ''";

		mDataFiltered = new ArrayList<PlayerOldDTO>();
		mData = new ArrayList<PlayerOldDTO>();
		ContentResolver cr = getActivity().getContentResolver();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
        		PROJECTION, 
        		filter, null, order);
	    // A null cursor leaves both lists empty. The finally block closes the cursor even if
	    // reading a row throws.
	    if (cursor != null) {
	        try 
	        {
	        	final int displayNameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
	        	final int emailIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1);
	        	final int userIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
	        	while (cursor.moveToNext()) 
	        	{
	        		final String displayName = cursor.getString(displayNameIndex);
	        		final String email = cursor.getString(emailIndex);
	        		final String contactId = cursor.getString(userIdIndex);
	        		// CONTACT_ID identifies the contact rather than the e-mail row and is used
	        		// only to build the photo URI.
	        		long id = Long.parseLong(contactId);
	        		Uri photoUri = getContactPhotoUri(id);

	    			PlayerOldDTO user = new PlayerOldDTO();
	    			user.setName(displayName);
	    			user.setEmail(email);
	    			user.setLocalAvatar(photoUri.toString());
	    			mData.add(user);
	            }
	        } finally {
	            cursor.close();
	        }
	    }
	    // mDataFiltered starts as a full copy, so clicks before any search see every contact.
	    mDataFiltered.addAll(mData);
	}
	
	@Override
	public void searchByName(String name) {
		// Matching is a case-insensitive prefix test: for the term "an", "Anna" and "ANDY" match
		// but "Dan" does not. A blank or whitespace-only term restores the full list. Entries with
		// a negative player id are added whatever the name test says.
		mDataFiltered.clear();
		if (name.trim().equals("")) {
			mDataFiltered.addAll(mData);
		} 
		else {
			for (PlayerOldDTO user : mData) {
				if (user.getName()!= null && user.getName().length() >= name.length() && user.getName().substring(0, name.length()).equalsIgnoreCase(name)) {
					mDataFiltered.add(user);
				}
				if (user.getIdPlayer() < 0) {
					mDataFiltered.add(user);
				}
			}
		}
		// notifyDataSetChanged makes the list redraw with the filtered entries.
		mContactsInvitationAdapter.setData(mDataFiltered);
		mContactsInvitationAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Subtracting one skips the header. mDataFiltered is indexed, not mData, because it
		// matches what the list shows.
		PlayerOldDTO element  = mDataFiltered.get(position-1);
		sendPlayerBook(element.getName(), element.getEmail());
	}
	
	private void sendPlayerBook(String name, String email){
		// Casts the host to SendBooksActivity, so the call fails in any other activity.
		int idActivity = ((SendBooksActivity)getActivity()).getIdActivity();
		ActivityBookRequestDTO activityBookRequestDTO = new ActivityBookRequestDTO();
		activityBookRequestDTO.setIdSession(SessionManager.getSession(mContext));
		activityBookRequestDTO.setIdActivity(idActivity);
		activityBookRequestDTO.setName(name);
		activityBookRequestDTO.setEmail(email);
		
		enableLoading(true);
		ActivitiesLogic.getInstance().asyncActivityBook(activityBookRequestDTO, new SimpleNotifiedHttpClient<ResultDTO>(){
			
			@Override
			public void onSuccess(ResultDTO result) {
				Activity activity = getActivity();
				if (activity != null) {
					activity.finish();
				}
			}

			@Override
			public void onFailure(int errorCode) {
				// Codes 1301 and 1302 each get their own message, -1 a connection error and any
				// other code a generic failure. The loading view is then hidden so another contact
				// can be picked.
				if (errorCode == 1301) {
					Crouton.makeText((Activity)mContext, R.string.complete_activity_info_not_join, Style.ALERT).show();
				}
				else if (errorCode == 1302) {
					Crouton.makeText((Activity)mContext, R.string.activity_cancelled, Style.ALERT).show();
				}
				else if (errorCode == (-1)) {
					Crouton.makeText((Activity)mContext, R.string.connection_error, Style.ALERT).show();
				}
				else{
					Crouton.makeText((Activity)mContext, R.string.failure_alert, Style.ALERT).show();
				}
				enableLoading(false);
			}
		}, YWPServicesConstants.SERVICE_ACTIVITY_BOOK);
	}

	/**
	 * This interface hook does nothing here, because booking starts directly from an item click.
	 */
	@Override
	public void ok() {}
	
	/**
	 * Shown from the start of a booking request. Only a failure hides it again, since success
	 * finishes the activity.
	 */
	public void enableLoading(boolean active){
		if (active) {
			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.VISIBLE);
		}
		else{
			mCVMain.setVisibility(View.VISIBLE);
			mCVLoading.setVisibility(View.GONE);
		}
	}
}
