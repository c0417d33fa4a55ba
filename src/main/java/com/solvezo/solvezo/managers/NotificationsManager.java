package com.solvezo.solvezo.managers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.solvezo.solvezo.activities.MainActivity;
import com.solvezo.solvezo.providers.NotificationsProvider;
import com.solvezo.solvezo.sgen.logic.HttpOperation;
import com.solvezo.solvezo.sgen.logic.NotificationsLogic;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse;
import com.solvezo.solvezo.sgen.logic.utils.NotifiedHttpRequest;
import com.solvezo.solvezo.sgen.model.dto.BoolResultDTO;
import com.solvezo.solvezo.sgen.model.dto.GetNotificationsCountRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetNotificationsCountResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetNotificationsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetNotificationsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.NotificationDTO;
import com.solvezo.solvezo.sgen.model.dto.NotificationsCountDTO;
import com.solvezo.solvezo.sgen.model.dto.PostNotificationActionRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PostNotificationsReadRequestDTO;
import com.solvezo.solvezo.utils.DateUtils;
import com.solvezo.solvezo.utils.StringUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationsManager implements NotifiedHttpRequest {

	public static final String TAG = "NotificationsManager";
	
	//Constants
	//Intervals
	private static final long INTERVAL_REFRESH_COUNT = 15 * 1000;
	private static final int DELETE_NOTIFICATIONS_BEFORE_N_DAYS = 10;
	//Notification main types
	private static final int MAIN_TYPE_INBOX = 1;
	private static final int MAIN_TYPE_ALERTS = 2;
	private static final int MAIN_TYPE_MESSAGES = 3;
	//Request tags
	private static final int REQUEST_GET_NOTIFICATIONS = 300;
	private static final int REQUEST_POST_NOTIFICATION_ACTION = 303;
	private static final int REQUEST_POST_NOTIFICATIONS_READ = 304;
	private static final int REQUEST_GET_NOTIFICATIONS_COUNT = 305;
	//Request directions
	private static final int DIRECTION_OLDER = 0;
	private static final int DIRECTION_NEWER = 1;
	//Page size
	private static final int HOW_MANY_NOTIFICATIONS = 30;
	//Error codes
	private static final int ERROR_NO_CONNECTION = -1;
	private static final int ERROR_CONNECTING = -2;
	//Misc
	private static final String NOTIFICATIONS_PREFERENCES = "notifications_preferences";
	private static final String PREFERENCE_NEWEST_TIMESTAMP_ALERTS = "newest_timestamp_alerts";
	private static final String PREFERENCE_NEWEST_TIMESTAMP_INBOX = "newest_timestamp_inbox";
		
	//Members
	private Context mCtx = null;
	private Timer mTimer;
    private GetNotificationsHelper mCurrentNotificationsHelper = null;	
    private NotificationsCountDTO mNotificationsCount = null;
	
	//Listeners
    public interface NotificationsUpdateListener{
    	public void onNotificationsUpdated(boolean morePendingDownload);
    	public void onNotificationsUpdateError(int errorCode);
    }
    
    public interface NotificationsActionListener{
    	public void onNotificationActionOk(NotificationDTO notification, int action);
    	public void onNotificationActionFailed(NotificationDTO notification, int errorCode);
    }

	//Constructors
    public NotificationsManager(Context ctx){
    	// Every new manager starts a cleanup that removes stored notifications more than
    	// DELETE_NOTIFICATIONS_BEFORE_N_DAYS old.
    	mCtx = ctx;
    	
    	//Remove old notifications
    	DeleteOldNotificationsTask task = new DeleteOldNotificationsTask();
		task.execute();
    }
    
    //Public Methods
    public void clearData(){
		//Remove all Notifications Data
		DeleteNotificationsTask task = new DeleteNotificationsTask();
		// The delete runs in the background, so rows may still exist briefly after clearData()
		// returns. The timestamps below are removed synchronously.
		task.execute();
		//clear Newest Timestamp
		clearNewestTimestamp(MAIN_TYPE_ALERTS);
		clearNewestTimestamp(MAIN_TYPE_INBOX);
		//Clear Notifications Count
		mNotificationsCount = null;
    }
    
	public void startRefreshingCounts(){
		if(!SessionManager.isOpenSession(mCtx)){
			startRefreshTimer();		
		}
	}
	
	public void stopRefreshingCounts(){
		stopRefreshTimer();
	}    
	    
	  /**
     * Checks if there is any unread Notification
     *
     * @return True if there is at least one unread Notification
     */
    public boolean hasUnreadNotifications(){
    	// The three counts are added up, so a single unread item of any type makes this true.
    	return	getUnreadMessages()
    			+ getUnreadAlerts()
    			+ getUnreadInbox() > 0;
    }
    
	//Alerts section
	public void refreshAlerts(){
		refreshAlerts(null);
	}
	
	public void refreshAlerts(NotificationsUpdateListener listener){
		// A single helper is shared by alerts and inbox, so starting any refresh or paging cancels
		// the one in progress. The cancelled caller's listener is dropped and never called back.
		if(mCurrentNotificationsHelper != null){
			mCurrentNotificationsHelper.cancel();
		}
		
		mCurrentNotificationsHelper = new GetNotificationsHelper(true
				, MAIN_TYPE_ALERTS, listener).startRequest();
	}
	
	public void oldAlerts(NotificationsUpdateListener listener){
		if(mCurrentNotificationsHelper != null){
			mCurrentNotificationsHelper.cancel();
		}
		
		mCurrentNotificationsHelper = new GetNotificationsHelper(false
				, MAIN_TYPE_ALERTS, listener).startRequest();
	}
	
	public int getUnreadAlerts(){
		// Once a server count has arrived it takes priority. Before that, the unread number comes
		// from the local database.
		return mNotificationsCount != null ? mNotificationsCount.getUnreadTotal(MAIN_TYPE_ALERTS)
				: NotificationsProvider.unreadAlertsCount(mCtx);
	}
	
	public void markAlertsAsRead(long initialTs, long finalTs){
		markNotificationsAsRead(MAIN_TYPE_ALERTS
				, initialTs, finalTs);
	}
	
	//Inbox Section
	public void refreshInbox(){
		refreshInbox(null);
	}
	
	public void refreshInbox(NotificationsUpdateListener listener){
		if(mCurrentNotificationsHelper != null){
			mCurrentNotificationsHelper.cancel();
		}
		
		mCurrentNotificationsHelper = new GetNotificationsHelper(true
				, MAIN_TYPE_INBOX, listener).startRequest();
	}
	
	public void oldInbox(NotificationsUpdateListener listener){
		if(mCurrentNotificationsHelper != null){
			mCurrentNotificationsHelper.cancel();
		}
		
		mCurrentNotificationsHelper = new GetNotificationsHelper(false
				, MAIN_TYPE_INBOX, listener).startRequest();
	}
	
	
	public int getUnreadInbox(){
		return mNotificationsCount != null ? mNotificationsCount.getUnreadTotal(MAIN_TYPE_INBOX)		
				: NotificationsProvider.unreadInboxCount(mCtx);
	}
	
	public void markInboxAsRead(long initialTs, long finalTs){
		markNotificationsAsRead(MAIN_TYPE_INBOX
				, initialTs, finalTs);
	}
	
	//Messages Section
	public int getUnreadMessages(){
		// Messages have no local fallback, so this is 0 until the first count result arrives.
		return mNotificationsCount != null ? mNotificationsCount.getUnreadTotal(MAIN_TYPE_MESSAGES)		
				: 0;
	}
	
	//Notifications Action Section
	
	public void performNotificationAction(NotificationDTO notification, int action
			, NotificationsActionListener listener){
		PostNotificationActionHelper helper = new PostNotificationActionHelper(notification 
				, action, listener);
		helper.startRequest();
	}
	
	//Private Methods
	
	//Timer Methods
	private void startRefreshTimer(){
		//just in case it was already active
		stopRefreshTimer();
		//start timer again
		mTimer = new Timer();
		// The first count request runs at once, then every 15,000 ms. A fresh Timer is made each
		// time because a cancelled java.util.Timer accepts no new tasks.
		mTimer.schedule(new RefreshNotificationsCountTimerTask()
				, 0
				, INTERVAL_REFRESH_COUNT);

	}

	private void stopRefreshTimer(){
		if(mTimer != null){
			mTimer.cancel();
			// Nulling the reference lets startRefreshTimer() create a new Timer and makes repeated
			// stops harmless.
			mTimer = null;
		}
	}

	private HttpOperation markNotificationsAsRead(int type, long initialTs, long finalTs){
		//Mark as read on our data base
		NotificationsProvider.markNotificationsAsRead(mCtx, type, initialTs, finalTs);
		//Now make network operation
		PostNotificationsReadRequestDTO request = new PostNotificationsReadRequestDTO();
		request.setIdSession(SessionManager.getSession(mCtx));
		request.setMainTypes(String.valueOf(type));
		request.setTimeStampStart(finalTs);
		request.setTimeStampEnd(initialTs);
		return NotificationsLogic.getInstance().asyncPostNotificationsRead(request, this
				, REQUEST_POST_NOTIFICATIONS_READ);	
	}



	private void refreshNotificationsCount(){
		String idSession = SessionManager.getSession(mCtx);
		// Without a session no request is sent, but the timer keeps firing and checks again on
		// each tick.
		if(!StringUtils.isNullOrEmpty(idSession)){
			GetNotificationsCountRequestDTO request = new GetNotificationsCountRequestDTO();
			request.setIdSession(idSession);
			request.setTimeStamp(0L);
			request.setTs(System.currentTimeMillis());
			NotificationsLogic.getInstance().asyncGetNotificationsCount(request, this, REQUEST_GET_NOTIFICATIONS_COUNT);
		}
		
	}
	
	private void storeNewestTimestamp(int mainType, long timestamp){		
		SharedPreferences data = mCtx.getSharedPreferences(NOTIFICATIONS_PREFERENCES
    			, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();
		
		// Types other than alerts and inbox write nothing, but the empty edit is still committed.
		if(mainType == MAIN_TYPE_ALERTS){					
			editor.putLong(PREFERENCE_NEWEST_TIMESTAMP_ALERTS, timestamp);
		}else if(mainType == MAIN_TYPE_INBOX){
			editor.putLong(PREFERENCE_NEWEST_TIMESTAMP_INBOX, timestamp);
		}			

		editor.commit();		
	}
	
	private long retrieveNewestTimestamp(int mainType){
		SharedPreferences data = mCtx.getSharedPreferences(NOTIFICATIONS_PREFERENCES
    			, Context.MODE_PRIVATE);
		long timestamp = -1;
		// For any other type this returns -1, which startRequest treats as having no saved point.
		if(mainType == MAIN_TYPE_ALERTS){					
			timestamp = data.getLong(PREFERENCE_NEWEST_TIMESTAMP_ALERTS, -1);
		}else if(mainType == MAIN_TYPE_INBOX){
			timestamp = data.getLong(PREFERENCE_NEWEST_TIMESTAMP_INBOX, -1);
		}		
		return timestamp;
	}
	
	private void clearNewestTimestamp(int mainType){
		SharedPreferences data = mCtx.getSharedPreferences(NOTIFICATIONS_PREFERENCES
				, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();

		if(mainType == MAIN_TYPE_ALERTS){					
			editor.remove(PREFERENCE_NEWEST_TIMESTAMP_ALERTS);
		}else if(mainType == MAIN_TYPE_INBOX){
			editor.remove(PREFERENCE_NEWEST_TIMESTAMP_INBOX);
		}			

		editor.commit();	
	}
	
	//Private Callbacks
	private void onPostNotificationActionOk(NotificationDTO notification, int action
			, NotificationsActionListener listener){
		// The local action is written only after the server accepted it, so a failed post leaves
		// the stored notification unchanged.
		NotificationsProvider.updateNotificationAction(mCtx, notification.getId(), action);
		if(listener != null){
			listener.onNotificationActionOk(notification, action);
		}
	}
	
	private void onPostNotificationActionFailed(NotificationDTO notification, int errorCode
			, NotificationsActionListener listener){
		Log.d(TAG, "onPostNotificationActionFailed: " + errorCode);
		if(listener != null){
			//inform error
			listener.onNotificationActionFailed(notification, errorCode);
		}
	}
	
	private void onGetNotificationsCount(NotificationsCountDTO result){
		// The first count result always notifies. After that, the screen is notified only when the
		// counts changed.
		boolean mustInform = mNotificationsCount == null ? true : mNotificationsCount.hasChanges(result);
		mNotificationsCount = result;		
		if(mustInform){
			Activity foregroundActivity = ActivityStackManager.getInstance().getForegroundActivity();
			// Only a foreground MainActivity is told of count changes. Other screens get nothing
			// until a later change arrives.
			if(foregroundActivity != null && foregroundActivity instanceof MainActivity){
				((MainActivity)foregroundActivity).onNotificationsUpdated();
			}
		}
	}
	
	private void onGetNotificationsCountFailed(int errorCode){
		Log.d(TAG, "onGetNotificationsCountFailed: " + errorCode);
	}
	
	//Implement NotifiedHttpRequest Interface
	@Override
	public void notifySuccess(BetterHttpResponse response, int tag) {
		// Only count responses are handled here. Notification pages and actions report through
		// their own helpers, and read-marking results are ignored.
		if(tag == REQUEST_GET_NOTIFICATIONS_COUNT){
			GetNotificationsCountResponseDTO data = (GetNotificationsCountResponseDTO)response.getDataObject();
			onGetNotificationsCount(data.getResult());
		}
	}

	@Override
	public void notifyError(BetterHttpResponse response, int tag) {
		if(tag == REQUEST_GET_NOTIFICATIONS_COUNT){
			GetNotificationsCountResponseDTO data = (GetNotificationsCountResponseDTO)response.getDataObject();
			onGetNotificationsCountFailed(data.getError().getCode());
		}
	}

	@Override
	public void notifyNoConnection(int tag) {
		if(tag == REQUEST_GET_NOTIFICATIONS_COUNT){
			onGetNotificationsCountFailed(ERROR_NO_CONNECTION);
		}
	}

	@Override
	public void notifyErrorConnecting(Exception e, int tag) {
		if(tag == REQUEST_GET_NOTIFICATIONS_COUNT){
			onGetNotificationsCountFailed(ERROR_CONNECTING);
		}
	}
	
	//Inner Classes
	private class GetNotificationsHelper implements NotifiedHttpRequest
			, ProcessNotificationsTask.ProcessNotificationsTaskListener{
		private final int mMainType;
		private final boolean mNewNotifications;
		private HttpOperation mCurrentNotificationsRequest = null;
		private NotificationsUpdateListener mNotificationsListener = null;
		private ProcessNotificationsTask mNotificationsTask = null;

		public GetNotificationsHelper(boolean newNotifications, int mainType
				, NotificationsUpdateListener listener){
			mMainType = mainType;
			mNotificationsListener = listener;
			mNewNotifications = newNotifications;
		}
		
		public GetNotificationsHelper startRequest(){
			if(mNewNotifications){
				long timestamp = retrieveNewestTimestamp(mMainType);
				// A negative value means no starting point is saved, either because the -1 default
				// was returned or because clearData() removed it. The newest timestamp in the
				// local database is used instead.
				if(timestamp < 0){	
					timestamp = NotificationsProvider.getNewestTimestamp(mCtx, mMainType);
				}
				Log.d(TAG, "startRequest - Requesting with TS: " + timestamp);
				getNotifications(mMainType, timestamp, DIRECTION_NEWER);
			}else{
				long timestamp = NotificationsProvider.getOldestDateCreated(mCtx, mMainType);
				// A 0 means there are no stored notifications of this type to page back from. No
				// request is sent, and the listener is told nothing more is pending.
				if(timestamp == 0){					
					if(mNotificationsListener != null){
						mNotificationsListener.onNotificationsUpdated(false);
					}
					Log.e(TAG, "There's no oldest timestamp so doesn't make sense retrieve old ones");					
				}else{
					getNotifications(mMainType, timestamp, DIRECTION_OLDER);
				}	
			}
			return this;
		}
		
		private void getNotifications(int type, long timestamp, int direction){
			if(mCurrentNotificationsRequest != null){
				mCurrentNotificationsRequest.cancel();
			}			
			GetNotificationsRequestDTO request = new GetNotificationsRequestDTO();
			request.setIdSession(SessionManager.getSession(mCtx));
			request.setMainTypes(String.valueOf(type));
			request.setDirection(direction);
			request.setTimeStamp(timestamp);
			request.setHowMany(HOW_MANY_NOTIFICATIONS);
			request.setTs(System.currentTimeMillis());
			
			mCurrentNotificationsRequest = NotificationsLogic.getInstance()
						.asyncGetNotifications(request, this, REQUEST_GET_NOTIFICATIONS);			
		}
		
		public void cancel(){
			if(mCurrentNotificationsRequest != null){
				mCurrentNotificationsRequest.cancel();
				mCurrentNotificationsRequest = null;
			}
			
			if(mNotificationsTask != null){
				mNotificationsTask.cancel(true);
				mNotificationsTask = null;
			}
			// The listener is cleared so that no callback reaches a caller that was replaced.
			mNotificationsListener = null;
		}

		private void onSuccess(List<NotificationDTO> notifications){			
			
			mCurrentNotificationsRequest = null;
			//Process Notifications			
			if(mNotificationsTask != null && !mNotificationsTask.isCancelled()){
				mNotificationsTask.cancel(true);
			}
			mNotificationsTask = new ProcessNotificationsTask(mCtx, notifications
					, mNewNotifications, mMainType, this);			
			mNotificationsTask.execute();	
		}	
		
		
		//ProcessNotificationsTaskListener Interface
		@Override
		public void processNotificationsFinished(List<NotificationDTO> notifications, long newestTimestamp) {
			mNotificationsTask = null;
			
			//When requesting new notifications, store the newest Timestamp as the next starting point
			boolean finishedObtaining = true;
			if(mNewNotifications){
				if(newestTimestamp > 0){
					// The timestamp is committed before startRequest() runs below, because
					// startRequest() reads it back from the preferences as the point to continue
					// from.
					storeNewestTimestamp(mMainType, newestTimestamp);
				}
				// A page of exactly HOW_MANY_NOTIFICATIONS (30) may mean more are waiting, so the
				// same helper keeps requesting newer pages until one comes back shorter. The
				// listener is told only at the end.
				if (notifications.size() >= HOW_MANY_NOTIFICATIONS) {
					//A full page was received, so keep requesting new notifications
					startRequest();
					finishedObtaining = false;
				}
			}

			if(finishedObtaining){
				// Clearing the manager's reference on completion means the next refresh has
				// nothing to cancel.
				mCurrentNotificationsHelper = null;
				if(mNotificationsListener != null){
					// For newer notifications this is reached only with a short page, so it
					// reports false. For older ones, a full page of 30 tells the caller more may
					// be pending.
					mNotificationsListener.onNotificationsUpdated(notifications.size() >= HOW_MANY_NOTIFICATIONS);
				}
			}			
		}

		private void onError(int errorCode){			
			Log.d(TAG, "onGetNotificationsFailed: " + errorCode);
			
			// The finished request is cleared so that a later cancel() does not cancel a completed
			// operation.
			mCurrentNotificationsRequest = null;
			if(mNotificationsListener != null){
				//inform error
				mNotificationsListener.onNotificationsUpdateError(errorCode);			
				// The listener is dropped after the first error, so a later failure from the same
				// helper reports nothing.
				mNotificationsListener = null;
			}		
		}
		
		//Implement NotifiedHttpRequest Interface
		@Override
		public void notifySuccess(BetterHttpResponse response, int tag) {
			GetNotificationsResponseDTO data = (GetNotificationsResponseDTO)response.getDataObject();
			onSuccess(data.getResult());		
		}

		@Override
		public void notifyError(BetterHttpResponse response, int tag) {
			GetNotificationsResponseDTO data = (GetNotificationsResponseDTO)response.getDataObject();
			onError(data.getError().getCode());		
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
	
	private class PostNotificationActionHelper implements NotifiedHttpRequest{
		private final NotificationDTO mNotification;
		private final NotificationsActionListener mListener;
		private final int mAction;
		
		public PostNotificationActionHelper(NotificationDTO notification
				, int action, NotificationsActionListener listener){
			mNotification = notification;
			mListener = listener;
			mAction = action;
		}
		
		public void startRequest(){
			PostNotificationActionRequestDTO request = new PostNotificationActionRequestDTO();
			request.setIdSession(SessionManager.getSession(mCtx));
			request.setIdNotification(mNotification.getId());
			request.setAction(mAction);
			
			NotificationsLogic.getInstance().asyncPostNotificationAction(request, this
					, REQUEST_POST_NOTIFICATION_ACTION);
		}
		
		@Override
		public void notifySuccess(BetterHttpResponse response, int tag) {
			onPostNotificationActionOk(mNotification, mAction, mListener);
		}

		@Override
		public void notifyError(BetterHttpResponse response, int tag) {
			BoolResultDTO data = (BoolResultDTO)response.getDataObject();
			onPostNotificationActionFailed(mNotification, data.getError().getCode(), mListener);
		}

		@Override
		public void notifyNoConnection(int tag) {
			onPostNotificationActionFailed(mNotification, ERROR_NO_CONNECTION, mListener);
		}

		@Override
		public void notifyErrorConnecting(Exception e, int tag) {
			onPostNotificationActionFailed(mNotification, ERROR_CONNECTING, mListener);
		}
		
	}
	
	private class RefreshNotificationsCountTimerTask extends TimerTask {
		/**
		 * The Handler binds to the Looper of the thread that builds this task, which is the thread
		 * calling startRefreshTimer(). That thread therefore needs a Looper. Posting through it
		 * moves each refresh off the Timer's background thread.
		 */
		private final Handler mHandler = new Handler();

		public RefreshNotificationsCountTimerTask() {				
		}

		@Override
		public void run() {
			//Execute Refresh Notification in UI threads
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshNotificationsCount();
				}
			}, 0);
		}
	}
	
	 /**
	  * The task is static, so it keeps no reference to the manager itself, only to the context and
	  * the listener it was given.
	  */
	 private static class ProcessNotificationsTask extends AsyncTask<Void, Void, Long>{
	    	private final Context mCtx;
	    	private final boolean mIgnoreOlder;
	    	private final int mMainType;
	    	protected final List<NotificationDTO> mNotifications;
	    	protected final ProcessNotificationsTaskListener mListener;
	    	
	    	public interface ProcessNotificationsTaskListener{
	    		public void processNotificationsFinished(List<NotificationDTO> notifications, long newestTimestamp);
	    	}
	    	
	    	public ProcessNotificationsTask(Context ctx, List<NotificationDTO> notifications
	    			, boolean ignoreOlder, int mainType, ProcessNotificationsTaskListener listener){
	    		mCtx = ctx;
	    		mIgnoreOlder = ignoreOlder;
	    		mMainType = mainType;
	    		mNotifications = notifications;
	    		mListener = listener;
	    	}
	    	
			@Override
			protected Long doInBackground(Void... params) {		
				return updateOnDB(mNotifications);								
			}
			
			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				// This is not called when the task was cancelled, so a superseded page never
				// reaches the listener.
				if(mListener != null){
					Log.d(TAG, "FinishedProcessing, newestTimestamp: " + result);
					mListener.processNotificationsFinished(mNotifications, result);
				}
			}

			protected long updateOnDB(List<NotificationDTO> notifications){
				// Starting from Long.MIN_VALUE, an empty page returns Long.MIN_VALUE. The caller
				// only stores values above 0, so an empty page leaves the saved starting point as
				// it was.
				long newestTimestamp = Long.MIN_VALUE;
				// The provider's oldest creation date is multiplied by 1000 to turn seconds into
				// milliseconds, the unit of the parsed ISO date it is compared with below; for
				// example, 1,700,000 seconds becomes 1,700,000,000 ms. With nothing stored, the
				// provider value 0 gives 0 here.
				long oldestCreationDate = NotificationsProvider.getOldestDateCreated(mCtx, mMainType) * 1000L;
				Log.d(TAG, "UpdateOnDB - OldestCreationDate: " + oldestCreationDate);
				for(NotificationDTO notification : notifications){
					if(newestTimestamp < notification.getTimeStamp()){
						newestTimestamp = notification.getTimeStamp();
					}
					//We need the notification Date as milliseconds
					long notificationCreationDate = DateUtils.getDateFromIso(notification.getDateCreated()).getTime();
					Log.d(TAG, "UpdateOnDB - Processing Notification With TS: " + notification.getTimeStamp()
							+ " - CreationDate: " + notificationCreationDate);
					// On a refresh for newer items, a notification created before the oldest one
					// already stored is skipped. On paging for older items, every one is written.
					if(!mIgnoreOlder || notificationCreationDate >= oldestCreationDate){
						try{
							String where = "id_notification=?";
							String[] whereArgs = new String[]{ String.valueOf(notification.getId()) };
							ContentValues value = NotificationsProvider.notificationToContentValues(notification);
							if(value != null){
								int itemsUpdated = mCtx.getContentResolver().update(NotificationsProvider.CONTENT_URI
										, value, where, whereArgs);
								// This is an upsert keyed on id_notification. The existing row is
								// updated, and a row is inserted only when no row matched, so a
								// notification sent again is not stored twice.
								if(itemsUpdated < 1){//we had no instance of this notification so insert it
									mCtx.getContentResolver().insert(NotificationsProvider.CONTENT_URI, value);
								}
							}		
						}catch(Exception e){
							Log.d(TAG, "update on db exception: " + e.getMessage());
						}
					}else{
						Log.d(TAG, "Ignoring older notification: " + notification.getId());
					}
				}
				return newestTimestamp;
			}
		}

		  private class DeleteNotificationsTask extends AsyncTask<Void, Void, Void>{
		    	private final int mMainType;
		    	
		    	public DeleteNotificationsTask(){
		    		//By default We delete all kind of Notifications
		    		mMainType = -1;
		    	}
		    	
		    	public DeleteNotificationsTask(int mainType){
		    		mMainType = mainType;
		    	}
		    	 
				@Override
				protected Void doInBackground(Void... params) {
					NotificationsProvider.deleteNotifications(mCtx, mMainType);
					return null;
				}
			}
		    
		    private class DeleteOldNotificationsTask extends AsyncTask<Void, Void, Void>{
				@Override
				protected Void doInBackground(Void... params) {
					//Obtain Date to delete notifications before
					Calendar limitCalendar = Calendar.getInstance();
					// The cutoff is the current time minus 10 calendar days. For example, built on
					// the 15th at 09:00, it removes what is older than the 5th at 09:00.
					limitCalendar.add(Calendar.DAY_OF_YEAR, -DELETE_NOTIFICATIONS_BEFORE_N_DAYS);
					NotificationsProvider.deleteOldNotifications(mCtx, limitCalendar.getTime());
					return null;
				}			
			}
}
