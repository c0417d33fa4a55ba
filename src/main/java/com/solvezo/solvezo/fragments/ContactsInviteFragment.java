/*
 * Lists the device's contacts that have an email address so the user can pick some and invite them
 * to an activity. onViewCreated adds a zero-height padding header, and a footer on newer
 * platforms, then reads contacts into mData and shows them. Tapping a row flips its selected flag,
 * and searchByName narrows mDataFiltered, the list that row positions map to. ok() collects the
 * emails of all selected entries in mData. With none selected it finishes the host activity;
 * otherwise it sends them with the session and activity id to the invite service, finishing on
 * success and alerting on failure.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.SendInvitationsActivity;
import com.solvezo.solvezo.adapters.ContactsInvitationAdapter;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.SearchableListFragment;
import com.solvezo.solvezo.fragments.base.ValidableInterface;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.model.dto.ActivityInviteRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerOldDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;
import com.solvezo.solvezo.utils.StringUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class ContactsInviteFragment extends SearchableListFragment implements ValidableInterface {

    private LinearLayout mCVMain;
    private LinearLayout mCVLoading;
    /**
     * All contacts read from the provider; selection flags live on these objects, so they survive
     * filtering.
     */
    private List<PlayerOldDTO> mData;
    /**
     * Starts as a copy of mData and is rebuilt by each search; onListItemClick indexes into it.
     */
    private List<PlayerOldDTO> mDataFiltered;
    private ContactsInvitationAdapter mContactsInvitationAdapter;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userslist, container, false);
        mCVMain = (LinearLayout)view.findViewById(R.id.cv_list);
        mCVLoading = (LinearLayout)view.findViewById(R.id.cv_loading);
        mContext = getActivity();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clears any adapter so the header view can be added before the real adapter is set, which
        // older list views require.
        setListAdapter(null);

        // A zero-height view, so it takes no space but shifts every row position by one.
        TextView padding = new TextView(getActivity());
        padding.setHeight(0);
        getListView().addHeaderView(padding);

        // The footer is added only above API 10, so the padding view goes in as a footer on newer
        // platforms only.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            getListView().addFooterView(padding);
        }

        initContacts();
        mContactsInvitationAdapter = new ContactsInvitationAdapter(mContext, mData);
        setListAdapter(mContactsInvitationAdapter);
    }

    public Uri getContactPhotoUri(long contactId) {
        return Uri.withAppendedPath(
                ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId),
                Contacts.Photo.CONTENT_DIRECTORY);
    }

    private void initContacts() {
        final String[] PROJECTION = new String[] {
                BaseColumns._ID,
                Contacts.DISPLAY_NAME,
                Contacts.PHOTO_ID,
                CommonDataKinds.Email.DATA,
                CommonDataKinds.Email.CONTACT_ID
        };

        // Same ordering as in the friends list: names without an '@' first, then names with one,
        // each group alphabetical without regard to case.
        final String SORT_ORDER =
                " CASE WHEN " + Contacts.DISPLAY_NAME + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
                        + Contacts.DISPLAY_NAME + " COLLATE NOCASE";
        // Leaves out rows with an empty email, so every entry has an address to invite.
        final String FILTER = CommonDataKinds.Email.DATA + " NOT LIKE ''";

        mDataFiltered = new ArrayList<PlayerOldDTO>();
        mData = new ArrayList<PlayerOldDTO>();

        ContentResolver cr = getActivity().getContentResolver();

        Cursor cursor = cr.query(CommonDataKinds.Email.CONTENT_URI, PROJECTION, FILTER, null,
                SORT_ORDER);
        if (cursor != null) {
            try {
                final int displayNameIndex = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
                final int emailIndex =       cursor.getColumnIndex(CommonDataKinds.Email.DATA);
                final int userIdIndex =       cursor.getColumnIndex(CommonDataKinds.Email.CONTACT_ID);

                while (cursor.moveToNext()) {
                    final String displayName = cursor.getString(displayNameIndex);
                    final String email = cursor.getString(emailIndex);
                    final String contactId = cursor.getString(userIdIndex);

                    // The contact id arrives as a string and is parsed to build the photo URI.
                    final long id = Long.parseLong(contactId);
                    Uri photoUri = getContactPhotoUri(id);

                    PlayerOldDTO contact = new PlayerOldDTO();
                    contact.setName(displayName);
                    contact.setEmail(email);
                    contact.setLocalAvatar(photoUri.toString());
                    mData.add(contact);
                }
            } finally {
                cursor.close();
            }
        }

        // Unfiltered at start, so row positions match mData until the first search.
        mDataFiltered.addAll(mData);
    }

    @Override
    public void searchByName(String name){
        mDataFiltered.clear();

        // A blank or whitespace-only query restores every contact.
        if(name.trim().equals("")){
            mDataFiltered.addAll(mData);
        } else{
            for(PlayerOldDTO p : mData){
                // Case-insensitive prefix match on the untrimmed query, for example "mar" matches
                // "Maria" and "Mark"; entries with a null name never match.
                if( p.getName() != null &&
                        p.getName().length() >= name.length() &&
                        p.getName().substring(0,name.length()).equalsIgnoreCase(name))
                    mDataFiltered.add(p);
                // Entries with a negative id are kept whatever the query.
                if( p.getIdPlayer() < 0)
                    mDataFiltered.add(p);
            }
        }

        mContactsInvitationAdapter.setData(mDataFiltered);
        mContactsInvitationAdapter.notifyDataSetChanged();
    }

    @Override
    public void ok(){
        List<String> selectedUsers = new ArrayList<String>();

        // Reads mData, not the filtered list, so contacts selected before a search narrowed the
        // view are still invited.
        for(PlayerOldDTO player : mData){
            if(player.getSelected()){
                selectedUsers.add(player.getEmail());
            }
        }

        // With nothing selected the screen closes without calling the service.
        if(selectedUsers.size() == 0){
            getActivity().finish();
        }else{
            sendInvitations(selectedUsers);
        }
    }

    private void sendInvitations(List<String> emails){
        // The host must be SendInvitationsActivity, or this cast throws ClassCastException.
        int idActivity = ((SendInvitationsActivity)getActivity()).getIdActivity();
        ActivityInviteRequestDTO request = new ActivityInviteRequestDTO();
        request.setIdSession(SessionManager.getSession(mContext));
        request.setIdActivity(idActivity);
        // The selected emails go to the service as one string joined with a comma separator.
        request.setEmails(StringUtils.join(emails, ","));
        // Hides the list until the request returns; success finishes the activity, failure
        // restores the list.
        enableLoading(true);

        ActivitiesLogic.getInstance().asyncActivityInvite(request, new SimpleNotifiedHttpClient<ResultDTO>() {
            @Override
            public void onSuccess(ResultDTO result) {
                // The fragment may have been detached by the time the response arrives, so
                // getActivity() can be null here.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // -1 signals a missing connection
                if (errorCode == -1) {
                    Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();
                } else {
                    Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
                }
                // Shows the list again so the user can keep the selection and press ok again.
                enableLoading(false);
            }
        }, YWPServicesConstants.SERVICE_ACTIVITY_INVITE);
    }

    @Override
    public void onListItemClick(final ListView l, final View view, final int position, final long id) {
        // Rows follow mDataFiltered, so after a search the toggle hits the filtered entry; for
        // example, row position 3 flips mDataFiltered index 2. The flag is kept on the shared
        // object, so mData sees it too.
        super.onListItemClick(l, view, position, id);
        // position is offset by the padding header view
        mDataFiltered.get(position-1).setSelected(
                !mDataFiltered.get(position-1).getSelected());
        mContactsInvitationAdapter.notifyDataSetChanged();
    }

    /**
     * Exactly one of the list and the loading view is visible after each call.
     */
    public void enableLoading(boolean active){
        if(active){
            mCVMain.setVisibility(View.GONE);
            mCVLoading.setVisibility(View.VISIBLE);
        }else{
            mCVMain.setVisibility(View.VISIBLE);
            mCVLoading.setVisibility(View.GONE);
        }
    }
}
