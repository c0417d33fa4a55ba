/*
 * Shows the user's conversation headers from a content provider through a CursorLoader and adds a
 * search mode. In search mode the typed text filters those headers and also starts a server search
 * for friends, whose results go into the same adapter. The mSearching flag decides how
 * onCreateOptionsMenu builds the search view, and setSearching invalidates the menu so that it is
 * rebuilt after each switch. Scrolling to the end of the list asks the messages manager for older
 * headers. Player search replies come back through the NotifiedHttpRequest callbacks keyed by call
 * id, and only the newest request is tracked in mCurrentPlayersRequest.
 */
package com.solvezo.solvezo.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.YWPApplication;
import com.solvezo.solvezo.activities.ConversationActivity;
import com.solvezo.solvezo.adapters.MessagesHeadersAdapter;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPConstants;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.managers.MessagesManager;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.providers.PlayerMessagesHeadersProvider;
import com.solvezo.solvezo.sgen.logic.HttpOperation;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse;
import com.solvezo.solvezo.sgen.logic.utils.NotifiedHttpRequest;
import com.solvezo.solvezo.sgen.model.dto.GetPlayersRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetPlayersResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.MessageDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.utils.StringUtils;
import com.solvezo.solvezo.utils.ViewUtils;
import com.solvezo.solvezo.views.OnDebouncedQueryTextListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

public class MessagesConversationsFragment extends BaseFragment implements
     AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>, NotifiedHttpRequest {

   /**
    * Tag for every Log.d call in this fragment.
    */
   private static final String TAG = "MsgConversationsFragment";

   // Cursor tokens
   private static final int MESSAGES_NOTIFICATIONS_CURSOR_TOKEN = 300;
   // Bundle arguments
   private static final String LOADER_BUNDLE_QUERY_TEXT = "queryText";

   // Adapter
   private MessagesHeadersAdapter mAdapter;
   // Cursor loader
   private CursorLoader mLoader;
   // Flag to prevent reload adapter where is already performing one
   private boolean mLoadingCursor;
   // Flag to check if it's currently searching
   private boolean mSearching;
   // UI elements
   private Context mCtx;
   private View mRoot;
   private ListView mListView;
   private MenuItem mSearchItem = null;

   // Last search
   private String mLastSearch = null;
   // Search Players
   private HttpOperation mCurrentPlayersRequest = null;

   /**
    * Updated from the manager callback; once it is false, reaching the list end no longer requests
    * older headers.
    */
   private boolean mThereAreMoreResults = true;

   /**
    * True from the page request until its success or error callback, so a second scroll event
    * cannot start a parallel request.
    */
   private boolean mLoadingMoreResults = false;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      mCtx = getActivity();
      // Without this, onCreateOptionsMenu would never be called for this fragment.
      setHasOptionsMenu(true);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      mCtx = getActivity();
      mRoot = inflater.inflate(R.layout.fragment_messages_notifications, container, false);
      setupView();
      // A null query loads every header, not a filtered set.
      loadCursor(null);
      return mRoot;
   }

   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      // When the page is shown, it is tracked and the headers are refreshed. When it is hidden
      // with search text present, only the action view collapses and search mode is kept. When it
      // is hidden with empty text, search mode is left completely.
      if (isVisibleToUser) {
         // Track this screen
         AnalyticsMethods.trackScreen(getActivity(), "GA_CHATS");
         // Refresh message headers when this fragment becomes visible
         YWPApplication.getMessagesManager(getActivity()).refreshHeaders();
      } else {
         // Remove focus and hide keyboard if the searchView is still expanded
         if (!StringUtils.isNullOrEmpty(mLastSearch)) {
            // Hide keyboard
            if (mSearchItem != null) {
               MenuItemCompat.collapseActionView(mSearchItem);
            }
         } else {
            setSearching(false);
         }
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Returning from a conversation refreshes the headers.
      if (requestCode == YWPConstants.REQUEST_CODE_PLAYER_CONVERSATION) {
         // Opening a conversation uses this request code, so coming back refreshes the headers,
         // for example after new messages were read.
         YWPApplication.getMessagesManager(getActivity()).refreshHeaders();
      }
   }

   @Override
   public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
      // The menu is rebuilt after every setSearching call, so it is cleared first to stop the
      // inflated items from stacking.
      menu.clear();
      inflater.inflate(R.menu.menu_messages, menu);
      super.onCreateOptionsMenu(menu, inflater);

      final MenuItem searchItem = menu.findItem(R.id.menu_search);
      MenuItem closeItem = menu.findItem(R.id.menu_close);
      SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

      ViewUtils.customizeActionbarSearchView(mCtx, searchView, R.string.messages_search_placeholder, false);
      // In search mode the view gets listeners, is expanded and shows the close item. Otherwise
      // expansion is blocked and only the search icon shows.
      if (mSearching) {
         // Text changes arrive through onDebouncedQueryTextChange, configured with the
         // conversations debounce constant, not on every keystroke.
         searchView.setOnQueryTextListener(new OnDebouncedQueryTextListener(YWPConstants.CONVERSATIONS_SEARCH_TEXT_DEBOUNCE_MS) {
            @Override
            public boolean onQueryTextSubmit(String query) {
               // Temporal hide keyboard
               SearchView searchView = (SearchView) MenuItemCompat.getActionView(mSearchItem);
               // Submitting only drops focus to hide the keyboard; the results already shown stay,
               // and returning true marks the submit as handled.
               searchView.clearFocus();
               return true;
            }

            @Override
            public void onDebouncedQueryTextChange(String newText) {
               // Checked again because setSearching(false) writes an empty query into the view,
               // and that change can arrive after search mode ended; without this check it would
               // start a new load.
               if (mSearching) {
                  // Headers are filtered for every text, even empty, but only non-empty text
                  // searches players. Typing "an" reloads headers with "an" and sends a player
                  // search; clearing to "" reloads all headers, cancels a pending request and
                  // removes the player rows.
                  loadCursor(newText);
                  if (newText.length() > 0) {
                     searchPlayers(newText);
                  } else {
                     if (mCurrentPlayersRequest != null) {
                        mCurrentPlayersRequest.cancel();
                        mCurrentPlayersRequest = null;
                     }
                     if (mAdapter != null) {
                        mLastSearch = null;
                        mAdapter.setPlayers(null);
                     }
                  }
               }
            }
         });

         // Leaving the field with no search text ends search mode; with text the mode stays, so
         // results remain visible.
         searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
               // Hide keyboard and temporal view elements
               if (!hasFocus && mSearchItem != null && StringUtils.isNullOrEmpty(mLastSearch)) {
                  setSearching(false);
               }
            }
         });

         // The keyboard shows a Done action instead of search.
         searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
         // Expanded here because the menu is rebuilt after setSearching(true), so the field opens
         // ready for typing.
         MenuItemCompat.expandActionView(searchItem);
         searchItem.setVisible(true);
         closeItem.setVisible(true);
      } else {
         // Returning false on expand stops the icon from opening the field by itself. The tap
         // reaches onOptionsItemSelected instead, which enters search mode and rebuilds the menu
         // in the expanded branch.
         MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
               return false; // Prevents the item from expanding
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
               return true; // Allows the collapsing of the item
            }
         });

         MenuItemCompat.collapseActionView(searchItem);
         searchItem.setVisible(true);
         closeItem.setVisible(false);
      }
      // Kept for setSearching, the submit listener and setUserVisibleHint, which all reach the
      // search view through it.
      mSearchItem = searchItem;
   }

   @Override
   public boolean onOptionsItemSelected(final MenuItem item) {
      // Handled ids return true; any other id is passed to the superclass.
      boolean result = true;
      switch (item.getItemId()) {
      case R.id.menu_search:
         setSearching(true);
         break;
   case R.id.menu_close:
      setSearching(false);
      break;
   default:
      result = super.onOptionsItemSelected(item);
      break;
      }

      return result;
   }

   /**
    * Entering search mode only sets the flag and shows list sections. Leaving it clears the query,
    * cancels the player search, removes player rows, reloads all headers and collapses the view.
    * Both paths end by invalidating the menu. The leaving path reads mSearchItem, so it expects
    * the menu to have been created.
    */
   private void setSearching(boolean searching) {
      if (searching) {
         mSearching = true;
         // Show list sections
         if (mAdapter != null) {
            mAdapter.setShowSections(true);
         }
      } else {
         mSearching = false;
         mLastSearch = null;

         // Force remove searchText from searchView
         SearchView searchView = (SearchView) MenuItemCompat.getActionView(mSearchItem);
         // The second argument false writes the empty text without submitting it.
         searchView.setQuery("", false);

         if (mCurrentPlayersRequest != null) {
            mCurrentPlayersRequest.cancel();
            mCurrentPlayersRequest = null;
         }

         if (mAdapter != null) {
            mAdapter.setPlayers(null);
            mAdapter.setShowSections(false);
         }
         // Goes through loadCursor, so it is skipped if a first load is still running.
         loadCursor(null);
         MenuItemCompat.collapseActionView(mSearchItem);
      }
      getActivity().supportInvalidateOptionsMenu();
   }

   // * Main setup method
   private void setupView() {
      mListView = (ListView) mRoot.findViewById(R.id.messages_notifications_list_view);

      View emptyView = mRoot.findViewById(android.R.id.empty);
      // The list shows this view whenever its adapter has no rows, including before the first
      // cursor arrives.
      mListView.setEmptyView(emptyView);
      mListView.setOnItemClickListener(this);

      setupScrollListener();

      // Add Icon on big bubble view text
      TextView tvEmptySubtitle = (TextView) emptyView.findViewById(R.id.empty_messages_subtitle);
      // Replaces the "{+}" marker in the subtitle text with the new-chat icon.
      tvEmptySubtitle.setText(
            StringUtils.setIconInsideText(mCtx, tvEmptySubtitle.getText().toString(), "{+}", R.drawable.ico_newchat_text)
            );
   }

   private void setupScrollListener() {
      mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

         @Override
         public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Both idle and fling states are checked, so a fling that reaches the bottom also
            // loads more.
            switch (scrollState) {
            case SCROLL_STATE_IDLE:
            case SCROLL_STATE_FLING:
               // The last row must be visible. With 20 rows and last visible position 19, 19 == 19
               // and one page request starts if more results remain and none is pending.
               if ((mAdapter != null) && mThereAreMoreResults && !mLoadingMoreResults &&
               (mListView.getCount() - 1) == mListView.getLastVisiblePosition()) {
                  paginateOlderMessages();
               }
               break;
            default:
               break;
            }

         }

         @Override
         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Do nothing.
         }
      });
   }

   private void paginateOlderMessages() {
      Log.d(TAG, "paginateOlderMessages");
      // Set before the call so further scroll events are blocked until a callback clears it.
      mLoadingMoreResults = true;
      YWPApplication.getMessagesManager(getActivity()).oldHeaders(
            new MessagesManager.MessagesHeadersUpdateListener() {

               @Override
               public void onHeadersUpdated(boolean thereAreMoreResults) {
                  Log.d(TAG, "onHeadersUpdated");
                  // The manager reports whether older headers remain; false stops pagination for
                  // the rest of this fragment's life.
                  mThereAreMoreResults = thereAreMoreResults;
                  mLoadingMoreResults = false;
               }

               @Override
               public void onHeadersUpdateError(int errorCode) {
                  Log.d(TAG, "onHeadersUpdateError " + errorCode);
                  // The error path clears only the loading flag and keeps mThereAreMoreResults, so
                  // a later scroll can try again.
                  mLoadingMoreResults = false;
               }
            });
   }

   // Loader Management
   protected void loadCursor(final String queryText) {
      // Check if it's already loading data
      if (mLoadingCursor || getActivity() == null) {
         return;
      }

      Log.d(TAG, "loadCursor");

      // Uses the activity's loader manager, so the loader lives at activity level under this id.
      Loader<Cursor> loader = getActivity().getSupportLoaderManager().getLoader(MESSAGES_NOTIFICATIONS_CURSOR_TOKEN);

      // If needed initialize, else restart with new arguments
      if (loader == null) {
         // First load: restartLoader with the query in args calls onCreateLoader, and
         // mLoadingCursor blocks reentry until onLoadFinished.
         mLoadingCursor = true;
         Bundle args = new Bundle();
         args.putString(LOADER_BUNDLE_QUERY_TEXT, queryText);
         getActivity().getSupportLoaderManager()
         .restartLoader((MESSAGES_NOTIFICATIONS_CURSOR_TOKEN), args, this);
      } else {
         // If the loader exists but the reference was cleared in onLoaderReset, initLoader returns
         // the existing loader without calling onCreateLoader.
         if (mLoader == null) {
            mLoader = (CursorLoader) getActivity().getSupportLoaderManager()
            .initLoader(MESSAGES_NOTIFICATIONS_CURSOR_TOKEN, null, this);
         }
         // Just update query and relaunch
         PlayerMessagesHeadersProvider.updateCursorLoader(mLoader, queryText);
         // The query is changed in place on the same loader, and forceLoad delivers the new cursor
         // to onLoadFinished.
         mLoader.forceLoad();
      }
   }

   // LoaderCallbacks
   @Override
   public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
      Log.d(TAG, "::::onCreateLoader::::");
      // The args are read only when no loader is held; this path is reached from restartLoader in
      // loadCursor, which always passes a bundle.
      if (mLoader == null) {
         String text = args.getString(LOADER_BUNDLE_QUERY_TEXT);
         mLoader = PlayerMessagesHeadersProvider.createCursorLoader(mCtx, text);
      }
      return mLoader;
   }

   @Override
   public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
      Log.d(TAG, "onLoadFinished");

      if (mListView != null) {
         // The adapter is created on the first result, and later cursors are swapped into it so
         // the same adapter stays attached.
         if (mAdapter == null) {
            mAdapter = new MessagesHeadersAdapter(mCtx, cursor, false);
         } else {
            mAdapter.swapCursor(cursor);
         }

         // Attached only once; later loads reach the list through swapCursor.
         if (mListView.getAdapter() == null) {
            mListView.setAdapter(mAdapter);
         }
      }

      // Remove loading flag
      mLoadingCursor = false;
   }

   @Override
   public void onLoaderReset(Loader<Cursor> loader) {
      // The reference is cleared only if the reset loader has the same id, so loadCursor obtains
      // it again next time.
      if (mLoader != null && mLoader.getId() == loader.getId()) {
         mLoader = null;
      }
      Log.d(TAG, "onLoaderReset");
   }

   // ListView Click Events
   private void openConversation(int idPlayer, String playerName) {
      // Open that user
      int mySelf = PreferenceUtils.getIdPlayer(mCtx);
      // Opening a chat with the user's own id only shows an info message.
      if (idPlayer == mySelf) {
         Crouton.makeText(getActivity(), R.string.messages_error_yourself, Style.INFO).show();
      } else {
         Intent iConversation = new Intent(getActivity(), ConversationActivity.class);
         iConversation.putExtra("player_id", idPlayer);
         iConversation.putExtra("player_name", playerName);
         // Started for a result so that onActivityResult refreshes the headers on return.
         startActivityForResult(iConversation, YWPConstants.REQUEST_CODE_PLAYER_CONVERSATION);
         // The header is marked read locally right after the conversation is launched.
         PlayerMessagesHeadersProvider.markMessageHeaderAsRead(mCtx, idPlayer);
      }
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The row tag tells the two row kinds apart: a message header row opens the sender, and a
      // player search row opens that player.
      Object tag = view.getTag();
      // Open last Message
      if (tag != null && tag instanceof MessagesHeadersAdapter.MessageHeaderViewHolder) {
         MessagesHeadersAdapter.MessageHeaderViewHolder holder = (MessagesHeadersAdapter.MessageHeaderViewHolder) tag;
         MessageDTO message = holder.getMessage();
         // Metrics
         AnalyticsMethods.trackEvent(mCtx, "GA_CHATS", "OPEN_PLAYER_CONVERSATION",
               "CHATS_CLICK_CONVERSATION");
         openConversation(message.getIdPlayer(), message.getPlayer().getCompleteName());
      } else if (tag != null && tag instanceof MessagesHeadersAdapter.PlayerViewHolder) {
         MessagesHeadersAdapter.PlayerViewHolder holder = (MessagesHeadersAdapter.PlayerViewHolder) tag;
         PlayerDTO player = holder.getPlayer();
         // Metrics
         AnalyticsMethods.trackEvent(mCtx, "GA_CHATS", "OPEN_PLAYER_CONVERSATION",
               "CHATS_CLICK_PLAYER");
         openConversation(player.getId(), player.getCompleteName());
      }

   }

   // Players Search
   private void searchPlayers(final String text) {
      // The adapter is told a player search is running before the request starts.
      if (mAdapter != null) {
         mAdapter.setSearchingPlayers(true);
      }
      // The previous request is cancelled before the new one replaces it in
      // mCurrentPlayersRequest.
      if (mCurrentPlayersRequest != null) {
         mCurrentPlayersRequest.cancel();
      }

      // Launch search
      mLastSearch = text;

      Log.d(TAG, "Searching players: " + text);
      GetPlayersRequestDTO getPlayersDTO = new GetPlayersRequestDTO();
      getPlayersDTO.setIdSession(SessionManager.getSession(mCtx));
      getPlayersDTO.setSearchQuery(text);
      getPlayersDTO.setHowMany(YWPConstants.SEARCH_PLAYERS_ITEMS_PAGINATION);
      getPlayersDTO.setMyFriends(true);
      // Always the first page, sized by the pagination constant and limited to the user's friends.
      getPlayersDTO.setPage(0);

      // Replies come back to the notify methods of this fragment with the SERVICE_GET_PLAYERS call
      // id.
      mCurrentPlayersRequest = PlayersLogic.getInstance().asyncGetPlayers(getPlayersDTO, this, YWPServicesConstants.SERVICE_GET_PLAYERS);
   }

   private void onSearchPlayersOk(final List<PlayerDTO> newPlayers) {
      Log.d(TAG, "onSearchPlayersOk ");
      // Clearing the reference marks that no search is in flight.
      mCurrentPlayersRequest = null;

      if (mAdapter != null) {
         mAdapter.setPlayers(newPlayers);
      }
   }

   private void onSearchPlayersFailed(final int errorCode) {
      Log.d(TAG, "onSearchPlayersOk ");
      mCurrentPlayersRequest = null;
      if (mAdapter != null) {
         mAdapter.setPlayers(null);
      }
   }

   // Notifications
   @Override
   public void notifySuccess(BetterHttpResponse response, int callId) {
      // Only the player search id is handled; any other call id is ignored, as in the three other
      // callbacks.
      switch(callId) {
      case YWPServicesConstants.SERVICE_GET_PLAYERS:
         GetPlayersResponseDTO getPlayersDTO = (GetPlayersResponseDTO) response.getDataObject();
         onSearchPlayersOk(getPlayersDTO.getResult());
         break;
      }
   }


   @Override
   public void notifyError(BetterHttpResponse response, int callId) {
      switch(callId) {
      case YWPServicesConstants.SERVICE_GET_PLAYERS:
         GetPlayersResponseDTO getPlayersDTO = (GetPlayersResponseDTO) response.getDataObject();
         // The error code is read from the error object in the response body.
         onSearchPlayersFailed(getPlayersDTO.getError().getCode());
         break;
      }
   }


   @Override
   public void notifyNoConnection(int callId) {
      switch(callId) {
      case YWPServicesConstants.SERVICE_GET_PLAYERS:
         // A missing connection reports -1 and a connection exception reports -2; both only clear
         // the player rows.
         onSearchPlayersFailed(-1);
         break;
      }
   }


   @Override
   public void notifyErrorConnecting(Exception e, int callId) {
      switch(callId) {
      case YWPServicesConstants.SERVICE_GET_PLAYERS:
         onSearchPlayersFailed(-2);
         break;
      }
   }
}
