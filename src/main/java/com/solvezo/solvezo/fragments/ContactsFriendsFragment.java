/*
 * Shows the device's contacts that have an email address, split into those the server knows as
 * players and those it does not. initContacts reads the contacts provider into mData behind two
 * header entries and gathers every email into mails. onViewCreated shows that list at once, then
 * listPlayerEmails sends the emails with the session id to the player service. On success the
 * matching local entries are replaced by the server's player records, placed between the two
 * headers, and a new adapter is built with both group counts. searchByName filters mData by name
 * prefix into mDataFiltered and always keeps the headers.
 */
package com.solvezo.solvezo.fragments;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.adapters.PlayersOldAdapter;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.SearchableListFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerEmailsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerEmailsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerOldDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class ContactsFriendsFragment extends SearchableListFragment {

    private LinearLayout mListView;
    private PlayersOldAdapter mUsersAdapter;
    /**
     * Full list in display order: the in-app header at index 0, the server-matched players once
     * loaded, the out-of-app header, then the remaining local contacts.
     */
    private List<PlayerOldDTO> mData;
    /**
     * Result of the last searchByName call; it stays empty until the first search, so the adapter
     * shows mData directly before then.
     */
    private List<PlayerOldDTO> mDataFiltered;
    /**
     * Every contact email in query order, with duplicates kept; sent to the server to find which
     * addresses belong to players.
     */
    private List<String> mails;
    private Context mContext;
    private LinearLayout mLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clubslist, container, false);

        mListView = (LinearLayout)view.findViewById(R.id.cv_list);
        mLoadingView = (LinearLayout)view.findViewById(R.id.cv_loading);

        mContext = getActivity();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Contacts must load first, because the adapter below reads mData and the request in
        // listPlayerEmails reads mails.
        initContacts();
        mUsersAdapter = new PlayersOldAdapter(getActivity(), mData);
        setListAdapter(mUsersAdapter);
        listPlayerEmails();
    }

    private void listPlayerEmails(){
        SimpleNotifiedHttpClient<ListPlayerEmailsResponseDTO> playersDelegate =
                new SimpleNotifiedHttpClient<ListPlayerEmailsResponseDTO>() {

            @Override
            public void onSuccess(final ListPlayerEmailsResponseDTO result) {
                List<PlayerOldDTO> users = result.getResult();

                // Matches are collected and removed after the loops, because removing from mData
                // while iterating it would throw ConcurrentModificationException. Every local
                // entry with a matching email is removed, so all rows of a contact with that
                // address go.
                List<PlayerOldDTO> usersToDelete = new ArrayList<PlayerOldDTO>();
                for(PlayerOldDTO user : users){
                    for(PlayerOldDTO localUser : mData){
                        if(user.getEmail().equals(localUser.getEmail())){
                            usersToDelete.add(localUser);
                        }
                    }
                }

                mData.removeAll(usersToDelete);
                // Index 1 puts the server players right after the in-app header at index 0 and
                // ahead of the out-of-app header.
                mData.addAll(1, users);

                mUsersAdapter = new PlayersOldAdapter(getActivity(), mData);
                // Example: 2 headers plus 10 contacts, and the server returns 3 players matching 3
                // local emails; 3 are removed and 3 inserted, so size is 12 and 12 - 3 - 2 = 7
                // contacts stay outside.
                mUsersAdapter.setNumContactsOutOfYWP(mData.size() - users.size() - 2); // excludes the two header entries
                mUsersAdapter.setNumConctactsInYWP(users.size());
                setListAdapter(mUsersAdapter);

                enableLoading(false);
            }

            @Override
            public void onFailure(final int errorCode) {
                // -1 signals a missing connection
                if (errorCode == -1) {
                    Crouton.makeText(getActivity(), R.string.connection_error, Style.ALERT).show();
                } else {
                    Crouton.makeText(getActivity(), R.string.failure_alert, Style.ALERT).show();
                }
                enableLoading(false);
            }
        };

        // The loading view stays up until one of the callbacks calls enableLoading(false).
        enableLoading(true);

        ListPlayerEmailsRequestDTO request = new ListPlayerEmailsRequestDTO();
        request.setIdSession(SessionManager.getSession(mContext));
        request.setEmails(mails);
        PlayersLogic.getInstance().asyncListPlayerEmails(request, playersDelegate, YWPServicesConstants.SERVICE_PLAYER_LIST_EMAILS);
    }

    public Uri getContactPhotoUri(long contactId) {
        // Builds the contact's URI with the photo directory appended, for example contact id 42
        // gives .../contacts/42/photo; the string form is stored as the local avatar.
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

        // Names without an '@' sort first and names that look like email addresses sort last, each
        // group alphabetically without regard to case.
        final String SORT_ORDER =
                " CASE WHEN " + Contacts.DISPLAY_NAME + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
                        + Contacts.DISPLAY_NAME + " COLLATE NOCASE";
        // Skips rows whose email is empty.
        final String FILTER = CommonDataKinds.Email.DATA + " NOT LIKE ''";

        mDataFiltered = new ArrayList<PlayerOldDTO>();
        mData = new ArrayList<PlayerOldDTO>();

        // header entries marked by negative ids
        PlayerOldDTO inYwpHeader = new PlayerOldDTO();
        // The adapter tells header rows from contacts by these id constants, and searchByName
        // keeps every entry with a negative id.
        inYwpHeader.setIdPlayer(PlayersOldAdapter.HEADER_USER_IN_YWP);
        mData.add(inYwpHeader);

        PlayerOldDTO outOfYwpHeader = new PlayerOldDTO();
        outOfYwpHeader.setIdPlayer(PlayersOldAdapter.HEADER_USER_OUT_OF_YWP);
        mData.add(outOfYwpHeader);

        mails = new ArrayList<String>();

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

                    // Each row is one email, so a contact with two addresses adds two emails and
                    // two list entries.
                    mails.add(email);

                    // The contact id comes back as a string and is parsed to build the photo URI.
                    final long id = Long.parseLong(contactId);
                    Uri photoUri = getContactPhotoUri(id);

                    PlayerOldDTO contact = new PlayerOldDTO();
                    contact.setName(displayName);
                    contact.setEmail(email);
                    contact.setLocalAvatar(photoUri.toString());
                    mData.add(contact);
                }
            } finally {
                // Closed in finally so the cursor is released even if parsing a row throws.
                cursor.close();
            }
        }
    }

    @Override
    public void searchByName(String name){
        mDataFiltered.clear();

        // A blank or whitespace-only query restores the full list, headers included.
        if(name.trim().equals("")){
            mDataFiltered.addAll(mData);
        } else{
            for(PlayerOldDTO p : mData){
                // Case-insensitive prefix match on the untrimmed query, for example "an" matches
                // "Anna" and "andrew" but not "Joan"; entries with a null name never match.
                if( p.getName() != null &&
                        p.getName().length() >= name.length() &&
                        p.getName().substring(0,name.length()).equalsIgnoreCase(name))
                    mDataFiltered.add(p);
                // Keeps the header entries in every filtered result.
                if( p.getIdPlayer() < 0)
                    mDataFiltered.add(p);
            }
        }

        // The adapter now shows the filtered list; a later listPlayerEmails success replaces the
        // adapter and shows mData again.
        mUsersAdapter.setData(mDataFiltered);
        mUsersAdapter.notifyDataSetChanged();
    }

    /**
     * Exactly one of the list and the loading view is visible after each call.
     */
    public void enableLoading(boolean active){
        if(active){
            mListView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        }else{
            mListView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }
    }
}
