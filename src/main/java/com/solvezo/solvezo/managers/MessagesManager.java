package com.solvezo.solvezo.managers;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.solvezo.solvezo.providers.PlayerMessagesHeadersProvider;
import com.solvezo.solvezo.providers.PlayerMessagesProvider;
import com.solvezo.solvezo.sgen.logic.HttpOperation;
import com.solvezo.solvezo.sgen.logic.MessagesLogic;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse;
import com.solvezo.solvezo.sgen.logic.utils.NotifiedHttpRequest;
import com.solvezo.solvezo.sgen.model.dto.ConversationDataDTO;
import com.solvezo.solvezo.sgen.model.dto.GetConversationRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetConversationResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetMessagesHeadersRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetMessagesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.MessageDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.utils.DateUtils;
import com.solvezo.solvezo.utils.PreferenceUtils;

import java.util.Date;
import java.util.List;

/**
 * Keeps the local copies of the message headers (PlayerMessagesHeadersProvider) and of the
 * conversations (PlayerMessagesProvider) up to date with the server. Screens show the providers
 * through cursor loaders and ask this manager for the newer or the older pages.
 */
public class MessagesManager {

	public static final String TAG = "MessagesManager";

	//Request tags
	private static final int REQUEST_GET_MESSAGES_HEADERS = 500;
	private static final int REQUEST_GET_CONVERSATION = 502;
	//Request directions
	private static final int DIRECTION_OLDER = 0;
	private static final int DIRECTION_NEWER = 1;
	//Page size
	private static final int HOW_MANY_MESSAGES = 20;
	//Send directions of a message
	private static final int SEND_DIRECTION_SENT = 0;
	//Error codes
	private static final int ERROR_NO_CONNECTION = -1;
	private static final int ERROR_CONNECTING = -2;

	//Members
	private final Context mCtx;
	// Refreshing and paging back run apart, so a refresh never drops a pending page of older ones.
	private PageHelper mRefreshHeadersHelper = null;
	private PageHelper mOldHeadersHelper = null;
	private PageHelper mRefreshConversationHelper = null;
	private PageHelper mOldConversationHelper = null;

	//Listeners
	public interface MessagesHeadersUpdateListener {
		public void onHeadersUpdated(boolean thereAreMoreResults);
		public void onHeadersUpdateError(int errorCode);
	}

	public interface MessagesUpdateListener {
		public void onMessagesUpdated(boolean thereAreMoreResults, PlayerDTO otherPlayer);
		public void onMessagesUpdateError(int errorCode);
	}

	//Constructors
	public MessagesManager(Context ctx) {
		mCtx = ctx;
	}

	//Public Methods
	public void clearData() {
		mRefreshHeadersHelper = cancel(mRefreshHeadersHelper);
		mOldHeadersHelper = cancel(mOldHeadersHelper);
		mRefreshConversationHelper = cancel(mRefreshConversationHelper);
		mOldConversationHelper = cancel(mOldConversationHelper);
		PlayerMessagesHeadersProvider.deleteHeaders(mCtx);
		PlayerMessagesProvider.deleteMessages(mCtx, 0);
	}

	/**
	 * Gets the headers newer than the newest one stored.
	 */
	public void refreshHeaders() {
		cancel(mRefreshHeadersHelper);
		mRefreshHeadersHelper = new HeadersHelper(true, null).startRequest();
	}

	/**
	 * Gets a page of headers older than the oldest one stored.
	 */
	public void oldHeaders(MessagesHeadersUpdateListener listener) {
		cancel(mOldHeadersHelper);
		mOldHeadersHelper = new HeadersHelper(false, listener).startRequest();
	}

	/**
	 * Gets the messages with the player newer than the newest one stored. The listener may be null.
	 */
	public void refreshConversation(int idPlayer, MessagesUpdateListener listener) {
		cancel(mRefreshConversationHelper);
		mRefreshConversationHelper = new ConversationHelper(idPlayer, true, listener).startRequest();
	}

	/**
	 * Gets a page of messages with the player older than the oldest one stored.
	 */
	public void oldConversation(int idPlayer, MessagesUpdateListener listener) {
		cancel(mOldConversationHelper);
		mOldConversationHelper = new ConversationHelper(idPlayer, false, listener).startRequest();
	}

	//Private Methods
	private static PageHelper cancel(PageHelper helper) {
		if (helper != null) {
			helper.cancel();
		}
		return null;
	}

	/**
	 * The stored timestamps are ISO dates; requests take them as milliseconds. Null when there is
	 * none.
	 */
	private static Long toRequestTimestamp(String isoDate) {
		Date date = isoDate != null ? DateUtils.getDateFromIso(isoDate) : null;
		return date != null ? date.getTime() : null;
	}

	/**
	 * Inserts the row, or updates the one that matches the selection.
	 */
	private void upsert(Uri uri, ContentValues values, String where, String whereArg) {
		String[] whereArgs = new String[]{ whereArg };
		if (mCtx.getContentResolver().update(uri, values, where, whereArgs) < 1) {
			mCtx.getContentResolver().insert(uri, values);
		}
	}

	//Inner Classes
	/**
	 * One page request after the newest or before the oldest stored item. When refreshing, a full
	 * page may mean more are waiting, so it asks again until a shorter page comes.
	 */
	private abstract class PageHelper implements NotifiedHttpRequest {
		protected final boolean mNewer;
		private HttpOperation mCurrentRequest = null;
		private boolean mCancelled = false;

		public PageHelper(boolean newer) {
			mNewer = newer;
		}

		public PageHelper startRequest() {
			String timestamp = storedTimestamp(mNewer);
			if (!mNewer && timestamp == null) {
				// Nothing stored to page back from.
				finished(false);
			} else {
				mCurrentRequest = request(toRequestTimestamp(timestamp), mNewer ? DIRECTION_NEWER : DIRECTION_OLDER);
			}
			return this;
		}

		public void cancel() {
			mCancelled = true;
			if (mCurrentRequest != null) {
				mCurrentRequest.cancel();
				mCurrentRequest = null;
			}
		}

		/** The ISO timestamp of the newest or the oldest item stored, or null. */
		protected abstract String storedTimestamp(boolean newest);

		protected abstract HttpOperation request(Long lastMessageTimeStamp, int direction);

		/** Stores the page and returns how many items it had. */
		protected abstract int storePage(Object data);

		protected abstract int errorCode(Object data);

		protected abstract void finished(boolean thereAreMoreResults);

		protected abstract void failed(int errorCode);

		private void onError(int errorCode) {
			Log.d(TAG, "onGetMessagesFailed: " + errorCode);
			mCurrentRequest = null;
			if (!mCancelled) {
				failed(errorCode);
			}
		}

		@Override
		public void notifySuccess(BetterHttpResponse response, int tag) {
			mCurrentRequest = null;
			if (!mCancelled) {
				boolean fullPage = storePage(response.getDataObject()) >= HOW_MANY_MESSAGES;
				if (mNewer && fullPage) {
					startRequest();
				} else {
					finished(fullPage);
				}
			}
		}

		@Override
		public void notifyError(BetterHttpResponse response, int tag) {
			onError(errorCode(response.getDataObject()));
		}

		@Override
		public void notifyNoConnection(int tag) {
			onError(ERROR_NO_CONNECTION);
		}

		@Override
		public void notifyErrorConnecting(Exception e, int tag) {
			onError(ERROR_CONNECTING);
		}
	}

	private class HeadersHelper extends PageHelper {
		private final MessagesHeadersUpdateListener mListener;

		public HeadersHelper(boolean newer, MessagesHeadersUpdateListener listener) {
			super(newer);
			mListener = listener;
		}

		@Override
		protected String storedTimestamp(boolean newest) {
			return newest ? PlayerMessagesHeadersProvider.getNewestTimestamp(mCtx)
					: PlayerMessagesHeadersProvider.getOldestTimestamp(mCtx);
		}

		@Override
		protected HttpOperation request(Long lastMessageTimeStamp, int direction) {
			GetMessagesHeadersRequestDTO request = new GetMessagesHeadersRequestDTO();
			request.setIdSession(SessionManager.getSession(mCtx));
			request.setLastMessageTimeStamp(lastMessageTimeStamp);
			request.setHowMany(HOW_MANY_MESSAGES);
			request.setDirection(direction);
			request.setTs(System.currentTimeMillis());
			return MessagesLogic.getInstance().asyncGetMessagesHeaders(request, this, REQUEST_GET_MESSAGES_HEADERS);
		}

		@Override
		protected int storePage(Object data) {
			List<MessageDTO> headers = ((GetMessagesResponseDTO) data).getResult();
			// One header per player: the newest message of the conversation replaces the stored one.
			for (MessageDTO header : headers) {
				upsert(PlayerMessagesHeadersProvider.CONTENT_URI, PlayerMessagesHeadersProvider.messageToContentValues(header),
						PlayerMessagesHeadersProvider.ID_PLAYER + "=?", String.valueOf(header.getPlayer().getId()));
			}
			return headers.size();
		}

		@Override
		protected int errorCode(Object data) {
			return ((GetMessagesResponseDTO) data).getError().getCode();
		}

		@Override
		protected void finished(boolean thereAreMoreResults) {
			if (mListener != null) {
				mListener.onHeadersUpdated(thereAreMoreResults);
			}
		}

		@Override
		protected void failed(int errorCode) {
			if (mListener != null) {
				mListener.onHeadersUpdateError(errorCode);
			}
		}
	}

	private class ConversationHelper extends PageHelper {
		private final int mIdPlayer;
		private final MessagesUpdateListener mListener;
		private PlayerDTO mOtherPlayer = null;

		public ConversationHelper(int idPlayer, boolean newer, MessagesUpdateListener listener) {
			super(newer);
			mIdPlayer = idPlayer;
			mListener = listener;
		}

		@Override
		protected String storedTimestamp(boolean newest) {
			return newest ? PlayerMessagesProvider.getNewestTimestamp(mCtx, mIdPlayer)
					: PlayerMessagesProvider.getOldestTimestamp(mCtx, mIdPlayer);
		}

		@Override
		protected HttpOperation request(Long lastMessageTimeStamp, int direction) {
			GetConversationRequestDTO request = new GetConversationRequestDTO();
			request.setIdSession(SessionManager.getSession(mCtx));
			request.setIdPlayerTo(mIdPlayer);
			request.setLastMessageTimeStamp(lastMessageTimeStamp);
			request.setHowMany(HOW_MANY_MESSAGES);
			request.setDirection(direction);
			request.setTs(System.currentTimeMillis());
			return MessagesLogic.getInstance().asyncGetConversation(request, this, REQUEST_GET_CONVERSATION);
		}

		@Override
		protected int storePage(Object data) {
			ConversationDataDTO conversation = ((GetConversationResponseDTO) data).getResult();
			mOtherPlayer = conversation.getPlayer();

			PlayerDTO me = new PlayerDTO();
			me.setId(PreferenceUtils.getIdPlayer(mCtx));
			me.setCompleteName(PreferenceUtils.getNamePlayer(mCtx));
			me.setThumbnailPhoto(PreferenceUtils.getPhotoPlayer(mCtx));

			List<MessageDTO> messages = conversation.getMessages();
			for (MessageDTO message : messages) {
				boolean sentByMe = message.getSendDirection() == SEND_DIRECTION_SENT;
				upsert(PlayerMessagesProvider.CONTENT_URI,
						PlayerMessagesProvider.messageToContentValues(message, sentByMe ? me : mOtherPlayer, sentByMe ? mOtherPlayer : me),
						PlayerMessagesProvider.ID_MESSAGE + "=?", String.valueOf(message.getId()));
			}
			return messages.size();
		}

		@Override
		protected int errorCode(Object data) {
			return ((GetConversationResponseDTO) data).getError().getCode();
		}

		@Override
		protected void finished(boolean thereAreMoreResults) {
			if (mListener != null) {
				mListener.onMessagesUpdated(thereAreMoreResults, mOtherPlayer);
			}
		}

		@Override
		protected void failed(int errorCode) {
			if (mListener != null) {
				mListener.onMessagesUpdateError(errorCode);
			}
		}
	}
}
