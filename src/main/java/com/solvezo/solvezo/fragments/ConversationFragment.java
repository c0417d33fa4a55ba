package com.solvezo.solvezo.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.YWPApplication;
import com.solvezo.solvezo.adapters.ConversationAdapter;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.managers.MessagesManager;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.providers.PlayerMessagesProvider;
import com.solvezo.solvezo.sgen.logic.MessagesLogic;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse;
import com.solvezo.solvezo.sgen.logic.utils.NotifiedHttpRequest;
import com.solvezo.solvezo.sgen.model.dto.BoolResultDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.sgen.model.dto.PostMessagePlayerRequestDTO;
import com.solvezo.solvezo.utils.StringUtils;
import com.solvezo.solvezo.views.BlockingListView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment containing the conversation between the user and a player.
 * It receives a player ID through EXTRA_PLAYER_ID and, optionally, the player
 * name through EXTRA_PLAYER_NAME. If the name is missing, it is taken from the
 * first conversation refresh.
 */
public class ConversationFragment extends BaseFragment implements NotifiedHttpRequest, LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Required argument; 0 is used when the arguments carry no player ID.
	 */
	public static final String EXTRA_PLAYER_ID = "player_id";
	public static final String EXTRA_PLAYER_NAME = "player_name";

	private static final String TAG = "ConversationFragment";

	/** Cursor for the messagesprovider */
	private static final int MESSAGES_CONVERSATION_CURSOR_TOKEN = 600;

	/** Request tag for posting a message */
	private static final int POST_MESSAGE_PLAYER_TAG = 501;

	/** Values */
	private int mPlayerId = 0;
	/**
	 * Empty means the name is unknown: the refresh task then asks for the other player and sets
	 * the title from the reply.
	 */
	private String mPlayerName = "";
	private CursorLoader mLoader;
	private boolean mLoadingCursor;
	private View mRoot;
	private Context mCtx;
	private ConversationAdapter mAdapter;

	private BlockingListView mListView;

	private EditText mSendText;
	private Button mSendButton;
	private String mPendingMessage = "";

	private Timer mTimer;

	/**
	 * Set from each page reply; once false, reaching the top no longer asks for older messages.
	 */
	private boolean mThereAreMoreResults = true;
	/**
	 * True while a page request is in flight, so repeated scroll stops at the top do not send
	 * duplicate requests.
	 */
	private boolean mLoadingMoreResults = false;

	// ---------- LIFECYCLE ---------- //
	// ----------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = getActivity();
		setHasOptionsMenu(true);

		// Obtain the player ID and name from the arguments
		Bundle args = getArguments();
		if (args != null) {
			mPlayerId = args.getInt(EXTRA_PLAYER_ID, 0);
			mPlayerName = args.getString(EXTRA_PLAYER_NAME);
			if (mPlayerName == null) {
				mPlayerName = "";
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mCtx = getActivity();
		mRoot = inflater.inflate(R.layout.fragment_conversation, container, false);

		setupView();
		loadCursor();
		// Starts the timer with no initial delay. onResume then finds mTimer set and leaves this
		// immediate refresh in place.
		refreshConversation();

		return mRoot;
	}

	public void refreshConversation() {
		startRefreshTimer(0L); // refresh now!
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only when no timer runs. After onPause the timer is null, so resuming waits one full 10
		// s period before the first refresh.
		if (mTimer == null) {
			startRefreshTimer();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// No refreshes run while the fragment is not in the foreground.
		stopRefreshTimer();
	}

	// ---------- UI ---------- //
	// ----------------------------------------------------------------------------------------
	private void setupView() {
		getActivity().setTitle(mPlayerName);

		mListView = (BlockingListView) mRoot.findViewById(R.id.conversation_list_view);
		View empty = mRoot.findViewById(android.R.id.empty);
		mListView.setEmptyView(empty);

		setupScrollListener();

		mSendText = (EditText) mRoot.findViewById(R.id.conversation_send_text);
		mSendButton = (Button) mRoot.findViewById(R.id.conversation_send_button);
		mSendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendButtonClicked();
			}
		});

	}

	/**
	 * Set a scroll listener in order to check if we must load more items when getting to the 
	 * top of the list
	 */
	private void setupScrollListener() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {

				// If stopped or scrolling with inertia
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// A touch scroll in progress is ignored; the top is checked only once the list
				// stops or flings.
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:


					// Check reaching the top
					if (mAdapter != null) {// only if there's info there

						if (mThereAreMoreResults && !mLoadingMoreResults) {
							if (mListView.getFirstVisiblePosition() == 0) {
								// top reached! load messages!
								paginateOlderMessages();
							}
						}
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Nothing
			}
		});
	}

	// ---------- DATA and CURSOR ---------- //
	// ----------------------------------------------------------------------------------------
	/** Refresh and show older messages, by pages */
	private void paginateOlderMessages() {
		Log.d(TAG, "paginateOlderMessages");
		// Set before the request so the scroll listener cannot start a second page while this one
		// is pending.
		mLoadingMoreResults = true;
		YWPApplication.getMessagesManager(getActivity()).oldConversation(mPlayerId, new MessagesManager.MessagesUpdateListener() {
			@Override
			public void onMessagesUpdated(boolean thereAreMoreResults, PlayerDTO otherPlayer) {
				Log.d(TAG, "onMessagesUpdated");
				mThereAreMoreResults = thereAreMoreResults;
				mLoadingMoreResults = false;
			}

			@Override
			public void onMessagesUpdateError(int error) {
				// something went wrong... allow paginating again
				Log.d(TAG, "onMessagesUpdateError " + error);
				// mThereAreMoreResults is left unchanged, so the next stop at the top retries the
				// same page.
				mLoadingMoreResults = false;
			}
		});
	}

	/**
	 * Load the cursor for the conversation and set the adapter in the listview
	 */
	protected void loadCursor() {
		// While the first load is pending, mLoadingCursor stops a second restartLoader call.
		if (!mLoadingCursor && getActivity() != null) {
			Log.d(TAG, "loadCursor");
			// An existing loader created by this fragment is force-reloaded instead of restarted,
			// so the adapter keeps receiving from the same loader.
			if (mLoader == null || getActivity().getSupportLoaderManager().getLoader(MESSAGES_CONVERSATION_CURSOR_TOKEN) == null) {
				mLoadingCursor = true;
				getActivity().getSupportLoaderManager().restartLoader(MESSAGES_CONVERSATION_CURSOR_TOKEN, null, this);
			} else if (mLoader != null) {
				mLoader.forceLoad();
			}
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Log.d(TAG, "::::onCreateLoader::::");
		// Reused across calls; onLoaderReset clears it so a later load builds a new one.
		if (mLoader == null) {
			mLoader = PlayerMessagesProvider.createCursorLoader(mCtx, mPlayerId);
		}
		return mLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		Log.d(TAG, "onLoadFinished");

		if (mListView != null) {

			// The first cursor creates the adapter. Later cursors are swapped in so the scroll
			// position survives new rows.
			if (mAdapter == null) {
				mAdapter = new ConversationAdapter(mCtx, cursor, false);
			} else {
				processCursorSwap(cursor);
			}

			if (mListView.getAdapter() == null) {
				mListView.setAdapter(mAdapter);
			}
		}

		// Cleared even when there is no list view yet, so later loadCursor calls are not blocked.
		mLoadingCursor = false;
	}

	/**
	 * Swaps the new cursor into the old adapter. In order to do this
	 * safely, some things are needed. We have to block the layout of
	 * the listview, change the cursor and make the proper selection
	 */
	private void processCursorSwap(Cursor cursor) {
		// Save position
		int firstVisPos = mListView.getFirstVisiblePosition(); // first view in pos
		// The top offset of the first child lets the swap restore the exact pixel position, not
		// only the row.
		View firstVisView = mListView.getChildAt(0); // first view
		int firstVisTop = (firstVisView != null) ? firstVisView.getTop() : 0; // its top

		mListView.setBlockLayoutChildren(true);

		// Position added = Number of items added
		int itemsAddedBeforeFirstVisible = cursor.getCount() - mAdapter.getCount();

		mAdapter.swapCursor(cursor);
		mListView.setBlockLayoutChildren(false);
		mListView.setSelectionFromTop(firstVisPos + itemsAddedBeforeFirstVisible, firstVisTop);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Clears only the loader with the same ID, so a reset of another loader keeps ours.
		if (mLoader != null && mLoader.getId() == loader.getId()) {
			mLoader = null;
		}
		Log.d(TAG, "onLoaderReset");
	}

	// ---------- REFRESH ---------- //
	// ----------------------------------------------------------------------------------------
	/** The time between ticks for refresh is 10 seconds */
	private static final long TIMER_SLEEP_BETWEEN_TICKS = 10000L;

	private void startRefreshTimer() {
		startRefreshTimer(TIMER_SLEEP_BETWEEN_TICKS);
	}

	private void startRefreshTimer(long sleep) {
		// Cancels any running timer first, so there is never more than one refresh cycle.
		stopRefreshTimer();
		mTimer = new Timer();
		// The first run comes after `sleep` ms and the next ones every 10 s; refreshConversation
		// passes 0 to run at once.
		mTimer.schedule(new RefreshConversationTimerTask(), sleep, TIMER_SLEEP_BETWEEN_TICKS);
	}

	/**
	 * Cancels and releases the resources for the refresh timer
	 */
	private void stopRefreshTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/** Timer TASK in order to refresh conversations from timer */
	private class RefreshConversationTimerTask extends TimerTask {

		/**
		 * Built with the task, so it is bound to the Looper of the thread calling
		 * startRefreshTimer. run() executes on the Timer's own thread and hands the work to this
		 * handler.
		 */
		private final Handler mHandler = new Handler();

		public RefreshConversationTimerTask() { }

		@Override
		public void run() {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MessagesManager.MessagesUpdateListener lst = null;
					// A listener is needed only to learn the player's name; otherwise null is
					// passed.
					if (StringUtils.isNullOrEmpty(mPlayerName)) {
						lst = new MessagesManager.MessagesUpdateListener() {
							@Override
							public void onMessagesUpdated(boolean thereAreMoreResults, PlayerDTO otherPlayer) {
								// The reply may arrive after the fragment is detached, when there
								// is no activity to title.
								if (getActivity() != null && otherPlayer != null) {
									mPlayerName = otherPlayer.getCompleteName();
									getActivity().setTitle(mPlayerName);
								}
							}

							@Override
							public void onMessagesUpdateError(int error) { }
						};
					}
					YWPApplication.getMessagesManager(getActivity()).refreshConversation(mPlayerId, lst);
				}
			}, 0L);
		}
	}

	// ---------- MESSAGE SENDING ---------- //
	// ----------------------------------------------------------------------------------------
	private void sendButtonClicked() {
		String text = mSendText.getText().toString();
		// Empty text is not sent; whitespace-only text is.
		if (text.length() > 0) {
			mSendText.setText("");
			// Disabled until the post answers, so one message cannot be sent twice; every outcome
			// re-enables it.
			mSendButton.setEnabled(false);
			sendMessage(text);
		}
	}

	private void sendMessage(String message) {
		PostMessagePlayerRequestDTO dt = new PostMessagePlayerRequestDTO();
		dt.setIdSession(SessionManager.getSession(mCtx));
		dt.setIdPlayerTo(mPlayerId);
		dt.setMessage(message);
		mPendingMessage = message;
		MessagesLogic.getInstance().asyncPostMessagePlayer(dt, this, POST_MESSAGE_PLAYER_TAG);
	}

	private void onSendMessageOk() {
		// message sent!
		mSendButton.setEnabled(true);
		// Refreshes at once so the sent message shows up, and restarts the 10 s cycle from now.
		startRefreshTimer(0L); // refresh now!
	}

	/**
	 * Codes are the server error code, -1 with no connection, or -2 when connecting failed.
	 */
	private void onSendMessageFailed(int error) {
		mSendButton.setEnabled(true);
		mSendText.getText().insert(0, mPendingMessage);
	}

	// ---------- HTTP REQUESTS ---------- //
	// ----------------------------------------------------------------------------------------
	@Override
	public void notifySuccess(BetterHttpResponse response, int tag) {
		// Only the message post uses this listener; other tags are ignored.
		switch (tag) {
		case POST_MESSAGE_PLAYER_TAG:
			onSendMessageOk();
			break;
		}

	}

	@Override
	public void notifyError(BetterHttpResponse response, int tag) {
		switch (tag) {
		case POST_MESSAGE_PLAYER_TAG:
			BoolResultDTO dt = (BoolResultDTO) response.getDataObject();
			onSendMessageFailed(dt.getError().getCode());
			break;
		}

	}

	@Override
	public void notifyNoConnection(int tag) {
		switch (tag) {
		case POST_MESSAGE_PLAYER_TAG:
			onSendMessageFailed(-1);
			break;
		}

	}

	@Override
	public void notifyErrorConnecting(Exception error, int tag) {
		switch (tag) {
		case POST_MESSAGE_PLAYER_TAG:
			onSendMessageFailed(-2);
			break;
		}

	}
}
