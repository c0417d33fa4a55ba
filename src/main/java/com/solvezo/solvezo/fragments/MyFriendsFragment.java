/*
 * Loads one player's friends from the server and shows them in a list. The layout has four
 * containers (list, loading, error, network error), and setStatus makes exactly one of them
 * visible. getFriends shows the loading view and sends the request. Its reused delegate then
 * either replaces the data and adapter or shows the matching error view, and tapping either error
 * view retries. Each returned player is marked as a non-editable friend, and tapping a row opens
 * that player's profile.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.ProfileActivity;
import com.solvezo.solvezo.adapters.PlayersOldAdapter;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.SearchableListFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerFriendsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerFriendsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerOldDTO;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsFragment extends SearchableListFragment implements AdapterView.OnItemClickListener {

   // Statuses
   private static final int STATUS_LOADING = 0;
   private static final int STATUS_ERROR = 1;
   private static final int STATUS_ERROR_NETWORK = 2;
   private static final int STATUS_LOADED = 3;

   /**
    * Player whose friends are listed; read from the "idPlayer" argument, or the signed-in player's
    * id if the argument is absent.
    */
   private int idPlayer;
   private Context ctx;
   private LinearLayout mCVMain;
   private LinearLayout mCVLoading;
   private View mCVError;
   private View mCVErrorNetwork;

   private PlayersOldAdapter mUsersAdapter;
   private SimpleNotifiedHttpClient<ListPlayerFriendsResponseDTO> mFriendsDelegate;

   private List<PlayerOldDTO> mData;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.fragment_userslist, container, false);

      // init state views
      mCVMain = (LinearLayout) v.findViewById(R.id.cv_list);
      mCVLoading = (LinearLayout) v.findViewById(R.id.cv_loading);
      mCVError = v.findViewById(R.id.cv_error);
      mCVErrorNetwork = v.findViewById(R.id.cv_network_error);

      TextView title = (TextView) v.findViewById(R.id.empty_title);
      title.setText(getString(R.string.empty_my_players_title));
      TextView description = (TextView) v.findViewById(R.id.empty_description);
      description.setText(getString(R.string.empty_my_players_description));

      mCVError.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View view) {
            // A retry asks for rows 0 to 100, while the first load in onViewCreated asks for 1000.
            getFriends(100);

         }
      });

      mCVErrorNetwork.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View view) {
            getFriends(100);
         }
      });

      ctx = getActivity();
      // getArguments() must return a bundle here; only the key may be absent.
      idPlayer = getArguments().getInt("idPlayer", PreferenceUtils.getIdPlayer(ctx));

      return v;
   }


   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      // Add a zero-height header (and footer) view
      TextView tvSeparator = new TextView(getActivity());
      // Zero height, so the header takes a list position without showing anything.
      tvSeparator.setHeight(0);
      // The header is added while no real adapter is attached, because older platform versions
      // accept header views only before setAdapter.
      getListView().setAdapter(null);
      getListView().addHeaderView(tvSeparator);

      // The footer is added only above API level 10.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
         getListView().addFooterView(tvSeparator);
      }

      getListView().setOnItemClickListener(this);
      // An empty adapter is set so the list has one before the server replies; onSuccess replaces
      // both list and adapter.
      mData = new ArrayList<PlayerOldDTO>();
      mUsersAdapter = new PlayersOldAdapter(getActivity(), mData);
      setListAdapter(mUsersAdapter);

      // First load asks for rows 0 to 1000.
      getFriends(1000);

   }

   private void getFriends(final int howMany) {
      // The delegate is created once and reused for every retry.
      if (mFriendsDelegate == null) {
         mFriendsDelegate = new SimpleNotifiedHttpClient<ListPlayerFriendsResponseDTO>() {

            @Override
            public void onSuccess(ListPlayerFriendsResponseDTO result) {
               // The reply list replaces mData, and a new adapter is built for it instead of
               // updating the old one.
               mData = result.getResult();
               setIsAllMyFriends(mData);
               mUsersAdapter = new PlayersOldAdapter(getActivity(), mData);
               setListAdapter(mUsersAdapter);
               setStatus(STATUS_LOADED);

            }

            @Override
            public void onFailure(int errorCode) {

               // -1 shows the network error view; any other code shows the generic error view.
               // Both also show an alert.
               if (errorCode == -1) {
                  setStatus(STATUS_ERROR_NETWORK);
                  // ctx holds the activity set in onCreateView, and the cast gives Crouton the
                  // Activity it needs.
                  Crouton.makeText((Activity) ctx, R.string.connection_error, Style.ALERT).show();
               } else {
                  setStatus(STATUS_ERROR);
                  Crouton.makeText((Activity) ctx, R.string.failure_alert, Style.ALERT).show();
               }
            }

         };
      }

      // The loading view is shown before the request, so a retry hides the error view at once.
      setStatus(STATUS_LOADING);

      ListPlayerFriendsRequestDTO friendsRequestDTO = new ListPlayerFriendsRequestDTO();
      friendsRequestDTO.setIdSession(SessionManager.getSession(ctx));
      friendsRequestDTO.setIdPlayer(idPlayer);
      friendsRequestDTO.setRowFrom(0);
      // Rows run from 0 to howMany, for example 0 to 1000 on the first load.
      friendsRequestDTO.setRowTo(howMany);
      friendsRequestDTO.setTs(System.currentTimeMillis());

      PlayersLogic.getInstance().asyncListPlayerFriends(friendsRequestDTO, mFriendsDelegate, YWPServicesConstants.SERVICE_PLAYER_FRIENDS);
   }

   @Override
   public void searchByName(String name) {

   }

   /**
    * Each status makes one container visible and hides the other three; for example
    * STATUS_ERROR_NETWORK shows only the network error view. Unknown values change nothing.
    */
   private void setStatus(final int status) {
      switch (status) {
      case STATUS_LOADING:
         mCVMain.setVisibility(View.GONE);
         mCVLoading.setVisibility(View.VISIBLE);
         mCVError.setVisibility(View.GONE);
         mCVErrorNetwork.setVisibility(View.GONE);
         break;

      case STATUS_ERROR:
         mCVMain.setVisibility(View.GONE);
         mCVLoading.setVisibility(View.GONE);
         mCVError.setVisibility(View.VISIBLE);
         mCVErrorNetwork.setVisibility(View.GONE);
         break;

      case STATUS_ERROR_NETWORK:
         mCVMain.setVisibility(View.GONE);
         mCVLoading.setVisibility(View.GONE);
         mCVError.setVisibility(View.GONE);
         mCVErrorNetwork.setVisibility(View.VISIBLE);
         break;

      case STATUS_LOADED:
         mCVMain.setVisibility(View.VISIBLE);
         mCVLoading.setVisibility(View.GONE);
         mCVError.setVisibility(View.GONE);
         mCVErrorNetwork.setVisibility(View.GONE);
         break;

      default:
         break;
      }
   }

   /**
    * Changes the DTOs in place, so the adapter built from this list shows every entry as a friend
    * that cannot be edited.
    */
   public void setIsAllMyFriends(List<PlayerOldDTO> result) {
      for (PlayerOldDTO user : result) {
         user.setFriend(true);
         user.setEditable(false);
      }
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent iProfile = new Intent(getActivity(), ProfileActivity.class);
      // The header view takes position 0, so the tapped position is reduced by one; a tap on the
      // first player (position 1) reads item 0.
      int idProfile = ((PlayersOldAdapter) getListAdapter()).getItem(position - 1).getIdPlayer();
      iProfile.putExtra("idPlayer", idProfile);
      startActivity(iProfile);
   }
}
