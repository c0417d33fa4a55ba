/*
 * Shows the detail screen for one activity, identified by an id given at construction, and lets
 * the user join it, reject an invitation to it, chat about it, share it or add it to a calendar.
 * Each resume shows a loading state and calls loadData, whose callback stores the returned
 * ActivityDTO in mActivityData and fills the views through applyData. setStatus keeps exactly one
 * of six full-screen containers visible, and later actions such as joining or leaving pass through
 * it again. Chat messages load lazily the first time the sliding drawer opens, and posting a
 * message reloads the whole list. Several calls assume the hosting activity is an
 * ActivityDetailActivity and report cancelled, admin, member and complete flags back to it.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.ActivityDetailActivity;
import com.solvezo.solvezo.activities.ActivityPlayersActivity;
import com.solvezo.solvezo.activities.SendBooksActivity;
import com.solvezo.solvezo.activities.SendInvitationsActivity;
import com.solvezo.solvezo.adapters.ActivityDetailsAdapter;
import com.solvezo.solvezo.adapters.MessageActivityAdapter;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.dto.ActivityDetailDTO;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.model.dto.ActivityDTO;
import com.solvezo.solvezo.sgen.model.dto.BoolResultDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityMessagesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityMessagesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.MessageDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.sgen.model.dto.PostActivityMessageRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultDTO;
import com.solvezo.solvezo.sgen.model.dto.ScheduledTimeDTO;
import com.solvezo.solvezo.utils.DateUtils;
import com.solvezo.solvezo.utils.ImageUtils;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;
import com.solvezo.solvezo.utils.StringUtils;
import com.solvezo.solvezo.views.LinearListView;
import com.solvezo.solvezo.views.PlayerImageView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment for one activity's detail screen; the layout fragment_detailactivity must provide every
 * view id looked up in findViewsAndConfigure.
 */
public class DetailActivityFragment extends BaseFragment {
    private PlayerImageView mIVMemberOne;
    private PlayerImageView mIVMemberTwo;
    private PlayerImageView mIVMemberThree;
    private PlayerImageView mIVMemberFour;

    private ImageView mHeaderBackground;
    private TextView mTVDateWeekday;
    private TextView mTVDateDay;
    private TextView mTVDateMonth;
    private TextView mTVNumPlayers;
    private TextView mTVNumPlayersDescription;
    private TextView mTVHours;
    private TextView mTVAddress;
    private TextView mTVCity;
    /**
     * Coordinates of the venue, copied from the loaded activity in applyData and read by the
     * address and city click handlers; both stay 0.0 until data has loaded.
     */
    private double mLocLat;
    private double mLocLng;
    private TextView mTVTitle;
    private TextView mTVDescription;
    private ProgressBar mPBChat;
    private TextView mTVChatHeader;
    
    private TextView mTVChatError;
    
    private View mCVLoading;
    private View mCVError;
    private View mCVErrorNetwork;
    private View mCVComplete;
    private View mCVCancelled;
    private View mCVMain;
    private View mCVInviteJoinShare;
    private View mCVInviteJoin;
    private View mCVMembers;
    private View mCVOptionsInvitation;
    private View mCVInputChat;
    private View mCVLoadingChat;
    private View mBTInvite;
    private View mBTJoin;
    private LinearLayout mBTAccept;
    private LinearLayout mBTReject;
    private SlidingDrawer mSlidingDrawer;
    private EditText mETChat;
    private ImageView mBTChat;

    private LinearListView mLLVDetails;
    private Context mContext;
    private ListView mLVChat;
    /**
     * Last activity returned by the server; null until the first successful loadData, so methods
     * that read it either check for null or run only after applyData.
     */
    private ActivityDTO mActivityData;
    /**
     * Server id of the shown activity, sent in every request and passed to every screen this
     * fragment starts.
     */
    private int mIdActivity;
    /**
     * Set only by a successful chat load, so opening the drawer again after a failed load retries
     * the request.
     */
    private boolean mChatLoaded = false;
    /**
     * When true, findViewsAndConfigure opens the chat drawer as soon as the views are built.
     */
    private boolean mWithChat = false;
    
    /**
     * View states accepted by setStatus; each value selects exactly one container to show.
     */
    private static final int STATUS_LOADED = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_ERROR = 2;
    private static final int STATUS_ERROR_NETWORK = 3;
    private static final int STATUS_COMPLETE = 4;
    private static final int STATUS_CANCELLED = 5;
	/**
	 * Messages shown by the chat list; replaced by the server list on each successful chat load.
	 */
	List<MessageDTO> mDataMessages;
	private MessageActivityAdapter mMessageActivityAdapter;
	private String mSportName;
	/**
	 * Scheduled times of the loaded activity, used to build the hours text.
	 */
	private List<ScheduledTimeDTO> mTimes;
    
    public DetailActivityFragment() {

    }
    
    /**
     * Arguments passed here are not kept by the framework on re-creation, which is why
     * onSaveInstanceState stores them in the bundle.
     */
    public DetailActivityFragment(int idActivity){
    	mIdActivity = idActivity;
    }
    
    public DetailActivityFragment(int idActivity, boolean withChat){
    	mIdActivity = idActivity;
    	mWithChat = withChat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment re-created by the framework gets its activity back from the saved state.
        if (savedInstanceState != null) {
            mIdActivity = savedInstanceState.getInt("idActivity");
            mWithChat = savedInstanceState.getBoolean("withChat");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("idActivity", mIdActivity);
        outState.putBoolean("withChat", mWithChat);
    }
    
    /**
     * Reports whether the chat drawer is open; only valid after onCreateView, since mSlidingDrawer
     * is null until then.
     */
    public boolean isChatOpen(){
    	return mSlidingDrawer.isOpened();
    }
    
    /**
     * Public entry point for reloading the chat, for example when a new message is announced from
     * outside.
     */
    public void refreshChat(){
    	loadChatMessages();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_detailactivity, container, false);

        mContext = getActivity();
        findViewsAndConfigure(view);
        // Starts in the loading state; the data request itself is sent from onResume, which runs
        // after this.
        setStatus(STATUS_LOADING); 
        
        return view;
    }

    /**
     * Looks up every view once and wires all click and drawer listeners; the listeners read fields
     * such as mIdActivity and mLocLat when clicked, not when registered.
     */
    private void findViewsAndConfigure(View view) {
        mCVLoading = view.findViewById(R.id.cv_loading);
        mCVMain = view.findViewById(R.id.cv_content);
        mCVError = view.findViewById(R.id.cv_error);
        mCVErrorNetwork = view.findViewById(R.id.cv_network_error);
        mCVComplete = view.findViewById(R.id.cv_ups_complete);
        mCVCancelled = view.findViewById(R.id.cv_ups_cancelled);
        mSlidingDrawer = (SlidingDrawer) view.findViewById(R.id.sliding_drawer);
        
        mHeaderBackground = (ImageView) view.findViewById(R.id.activity_header_background);
        mTVDateWeekday = (TextView) view.findViewById(R.id.tv_date_weekday);
        mTVDateDay = (TextView) view.findViewById(R.id.tv_date_day);
        mTVDateMonth = (TextView) view.findViewById(R.id.tv_date_month);
        mTVHours = (TextView) view.findViewById(R.id.tv_hours);
        mTVAddress = (TextView) view.findViewById(R.id.tv_address);
        mTVCity = (TextView) view.findViewById(R.id.tv_city);
        mTVTitle = (TextView) view.findViewById(R.id.tv_activity_title);
        mTVNumPlayers = (TextView) view.findViewById(R.id.tv_num_players);
        mTVNumPlayersDescription = (TextView) view.findViewById(R.id.tv_num_players_description);
        
        mCVMembers = view.findViewById(R.id.cv_members);
        mIVMemberOne = (PlayerImageView) view.findViewById(R.id.iv_member_one);
        mIVMemberTwo = (PlayerImageView) view.findViewById(R.id.iv_member_two);
        mIVMemberThree = (PlayerImageView) view.findViewById(R.id.iv_member_three);
        mIVMemberFour = (PlayerImageView) view.findViewById(R.id.iv_member_four);
        
        mCVInviteJoinShare = view.findViewById(R.id.invite_join_share_container);
        mCVInviteJoin = view.findViewById(R.id.invite_join_container);
        mBTInvite = view.findViewById(R.id.bt_invite);
        mBTJoin = view.findViewById(R.id.bt_join);
        
        mCVOptionsInvitation = view.findViewById(R.id.cv_options_invitation);
        mBTAccept = (LinearLayout) view.findViewById(R.id.bt_accept);
        mBTReject = (LinearLayout) view.findViewById(R.id.bt_reject); 
        
        mLLVDetails = (LinearListView) view.findViewById(R.id.llv_details);
        mTVDescription = (TextView) view.findViewById(R.id.tv_description);
        
        mLVChat = (ListView) view.findViewById(R.id.lv_chat);
        mTVChatError = (TextView) view.findViewById(R.id.tv_chat_error);
        mCVLoadingChat = view.findViewById(R.id.cv_loading_chat);
        mCVInputChat = view.findViewById(R.id.cv_input_chat);
        mETChat = (EditText) view.findViewById(R.id.et_chat);
        mBTChat = (ImageView) view.findViewById(R.id.bt_chat_send);
        mPBChat = (ProgressBar) view.findViewById(R.id.pb_chat);
        mTVChatHeader = (TextView) view.findViewById(R.id.tv_chat_header);

        mTVAddress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds a maps directions link from the stored coordinates; before data loads
                // both are 0.0, so the link points at that position.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,  Uri.parse(String.format("http://maps.google.com/maps?daddr=%s,%s", mLocLat, mLocLng)));
                startActivity(intent);
            }
        });

        // The city label opens the same directions link as the address label.
        mTVCity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,  Uri.parse(String.format("http://maps.google.com/maps?daddr=%s,%s", mLocLat, mLocLng)));
                startActivity(intent);
            }
        });

        mBTInvite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	AnalyticsMethods.trackEvent(mContext, "GA_ACTIVITY_DETAIL", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_ACTIVITY_INVITE");
    	        
                // Invitation screen receives the activity id under the key idActivity.
                Intent i = new Intent(getActivity(), SendInvitationsActivity.class);
                i.putExtra("idActivity", mIdActivity);
                startActivity(i);
            }
        });
        
        // Joining and accepting an invitation both go through the same confirmation dialog and
        // joinActivity request.
        mBTJoin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	AnalyticsMethods.trackEvent(mContext, "GA_ACTIVITY_DETAIL", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_ACTIVITY_JOIN");
                launchJoinActivityDialog();
            }
        });
        
        mBTAccept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	AnalyticsMethods.trackEvent(mContext, "GA_ACTIVITY_DETAIL", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_ACTIVITY_ACCEPT_INVITATION");
            	
                launchJoinActivityDialog();
            }
        });
        
        mBTReject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	AnalyticsMethods.trackEvent(mContext, "GA_ACTIVITY_DETAIL", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_ACTIVITY_REJECT_INVITATION");
            	
                launchRejectInvitationDialog();
            }
        });
        
        mCVMembers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	showActivityMembers();
            }
        });
        
        mBTChat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The text is sent as typed and the field is cleared at once, before the server
            	// answers.
            	String msg = mETChat.getText().toString();
            	sendMessage(msg);
            	mETChat.setText("");
            }
        });
        
        // Tapping either error view retries the activity request from the loading state.
        mCVError.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	setStatus(STATUS_LOADING);
            	loadData();
            }
        });
        
        mCVErrorNetwork.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	setStatus(STATUS_LOADING);
            	loadData();
            }
        });
        
        mSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				// Only the first opening shows the spinner and fetches messages; later openings
				// just show the existing list.
				if (!mChatLoaded) {
					mPBChat.setVisibility(View.VISIBLE);
					mBTChat.setVisibility(View.GONE);
					loadChatMessages();
				}
				mTVChatHeader.setVisibility(View.VISIBLE);
			}
		});
        
        mSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
			}
		});
        
		// The adapter is created empty here, before any chat request, so the list is always bound
		// to an adapter.
		mDataMessages = new ArrayList<MessageDTO>();
		mMessageActivityAdapter = new MessageActivityAdapter(mContext, mDataMessages);
		mLVChat.setAdapter(mMessageActivityAdapter);
        
		// Opening here fires the drawer listener above, which starts the first chat load.
		if (mWithChat)
			mSlidingDrawer.open();
    }

	/**
	 * Fetches the activity's messages and replaces the list; the text field is disabled until the
	 * request finishes either way.
	 */
	private void loadChatMessages() {

		SimpleNotifiedHttpClient<GetActivityMessagesResponseDTO> messagesDelegate = new SimpleNotifiedHttpClient<GetActivityMessagesResponseDTO>() { 
			@Override
			public void onSuccess(
					com.solvezo.solvezo.sgen.model.dto.GetActivityMessagesResponseDTO result) {
				
				// Replaces the whole list rather than appending, so repeated loads never duplicate
				// messages.
				mDataMessages = result.getResult();
				mMessageActivityAdapter.setData(mDataMessages);
				mMessageActivityAdapter.notifyDataSetChanged();
				// scroll to bottom
				mLVChat.setSelection(mDataMessages.size());
				
				mPBChat.setVisibility(View.GONE);
				mBTChat.setVisibility(View.VISIBLE);
				mETChat.setEnabled(true);
				mCVLoadingChat.setVisibility(View.GONE);
				mChatLoaded = true;
				
				mTVChatHeader.setText(R.string.messages);
			}

			@Override
			public void onFailure(int errorCode) {
				
				// An error code of -1 is shown as a connection error; every other code gets the
				// generic failure alert.
				if (errorCode == -1)
            		Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();
            	else
            		Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
				
				mPBChat.setVisibility(View.GONE);
				mTVChatError.setVisibility(View.VISIBLE);
				mBTChat.setVisibility(View.VISIBLE);
				mETChat.setEnabled(true);
				mCVLoadingChat.setVisibility(View.GONE);
			}
		};
		
		// Disabled before the request is sent so nothing can be typed while loading; both
		// callbacks enable it again.
		mETChat.setEnabled(false);
		
		final GetActivityMessagesRequestDTO request = new GetActivityMessagesRequestDTO();
		request.setIdSession(SessionManager.getSession(mContext));
		request.setIdActivity(mIdActivity);
		// The request is rebuilt on every call with the same fixed values, so each load asks for
		// the same range of messages.
		request.setLastMessageTimestamp(0L);
		request.setDirection(1);
		request.setHowMany(100);
		// Current time in milliseconds is attached as the request timestamp.
		request.setTs(System.currentTimeMillis());

        ActivitiesLogic.getInstance().asyncGetActivityMessages(request, messagesDelegate, YWPServicesConstants.SERVICE_GET_ACTIIVTY_MESSAGES);
	}
	
	/**
	 * Posts one message, then on success reloads the full chat so the new message appears in
	 * server order.
	 */
	private void sendMessage(String msg) {
		mPBChat.setVisibility(View.VISIBLE);
		mBTChat.setVisibility(View.GONE);
		mETChat.setEnabled(false);

		SimpleNotifiedHttpClient<BoolResultDTO> postMessageDelegate = new SimpleNotifiedHttpClient<BoolResultDTO>() {
			public void onSuccess(com.solvezo.solvezo.sgen.model.dto.BoolResultDTO result) {
				mPBChat.setVisibility(View.GONE);
				mBTChat.setVisibility(View.VISIBLE);
				// The text field stays disabled here because loadChatMessages disables it again
				// and enables it only when the reload finishes.
				loadChatMessages();
			};

			@Override
			public void onFailure(int errorCode) {
				
				// Like the other handlers, -1 means a connection error and any other code a
				// generic failure; the field is enabled again so the user can retry.
				if (errorCode == -1)
            		Crouton.makeText(getActivity(), R.string.connection_error, Style.ALERT).show();
				else
					Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
				
				mPBChat.setVisibility(View.GONE);
				mBTChat.setVisibility(View.VISIBLE);
				mETChat.setEnabled(true);
			}
		};

		PostActivityMessageRequestDTO request = new PostActivityMessageRequestDTO();
		request.setIdSession(SessionManager.getSession(mContext));
		request.setIdActivity(mIdActivity);
		request.setMessage(msg);
		ActivitiesLogic.getInstance().asyncPostActivityMessage(request, postMessageDelegate, YWPServicesConstants.SERVICE_POST_ACTIIVTY_MESSAGE);
	}

    /**
     * Requests the activity and, on success, switches to the loaded state and fills the views;
     * callers set STATUS_LOADING first.
     */
    public void loadData() {

        SimpleNotifiedHttpClient<GetActivityResponseDTO> activityDelegate = new SimpleNotifiedHttpClient<GetActivityResponseDTO>() {
            @Override
            public void onSuccess(GetActivityResponseDTO result) {
            	// The reply can arrive after the fragment has left its activity; the check skips
            	// the view updates in that case.
            	if (getActivity() != null) {
	            	mActivityData = result.getResult();
	                // Set before applyData so that applyData can still replace it with the
	                // complete or cancelled state afterwards.
	                setStatus(STATUS_LOADED);
	                applyData(mActivityData);
            	}
            }


            @Override
            public void onFailure(int errorCode) {
            	// On failure the matching error view is shown; tapping it calls loadData again.
            	if (getActivity() != null) {
	            	if (errorCode == -1) {
	            		Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();
	            		setStatus(STATUS_ERROR_NETWORK);
	            	} else {
	            		Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
	            		setStatus(STATUS_ERROR);
	            	}
            	}
            }
        };

        GetActivityRequestDTO request = new GetActivityRequestDTO();
        request.setIdSession(SessionManager.getSession(mContext));
        request.setIdActivity(mIdActivity);
        request.setTs(System.currentTimeMillis());
        
        ActivitiesLogic.getInstance().asyncGetActivity(request, activityDelegate, YWPServicesConstants.SERVICE_GET_ACTIVITY);
    }
    
    /**
     * Fills every view from the response and decides which action buttons and which final state
     * apply; the order of the blocks matters because later ones override earlier visibility.
     */
    private void applyData(ActivityDTO response) {
    	if (response.isFromSportCity()) {
    		// Hides the chat drawer and removes the padding kept for it; this runs after
    		// setStatus(STATUS_LOADED) has made the drawer visible.
    		mSlidingDrawer.setVisibility(View.GONE);
    		mCVMain.setPadding(0, 0, 0, 0);
    	}

    	mTimes = response.getScheduledTimes();
    	mSportName = response.getSport().getName();
        
        ((ActivityDetailActivity)getActivity()).setTitle(mSportName);

        mTVDateWeekday.setText(DateUtils.getWeekday(response.getDateActivity()));
    	// Takes the date string from index six to the end as the day text, so the string must have
    	// at least six characters or substring throws.
    	mTVDateDay.setText(response.getDateActivity().substring(6));
    	mTVDateMonth.setText(DateUtils.getMonth(response.getDateActivity()));
    	mTVHours.setText(DateUtils.getStrTimes(mTimes));

    	setHeaderImage(response.getSport().getIcon());
    	
    	mLocLat = response.getLocationLat();
    	mLocLng = response.getLocationLong();
    	mTVCity.setText(response.getCity());
        
        // getAddress
        if (response.getClubGroupName() != null && !response.getClubGroupName().trim().equals("")) {
        	mTVAddress.setText(response.getClubGroupName());
        	mTVAddress.setTypeface(Typeface.DEFAULT_BOLD);
        	mTVAddress.setTextSize(14);
        } else {
        	String address = (StringUtils.isNullOrEmpty(response.getAddress())) ? response.getCity() : response.getAddress();
            mTVAddress.setText(address);
            mTVAddress.setTypeface(Typeface.DEFAULT);
            mTVAddress.setTextSize(12);
        }
        
        mTVTitle.setText(response.getTitle());
        
        applyDataToMembersBox(response.getPlayers(), response.getCountMembersSubscribed(), 
        		response.getCountAvailablePlaces());
        
        final boolean cancelled = response.getIsCancelled();
        // Both the Joined and Booked join states count as membership and unlock invite and chat
        // input.
        final boolean joined = (response.getPlayerJoinStatus() == YWPEnums.ActivityJoinStatus.Joined || response.getPlayerJoinStatus() == YWPEnums.ActivityJoinStatus.Booked);
        final boolean pendingConfirmation = (response.getPlayerJoinStatus() == YWPEnums.ActivityJoinStatus.InvitationPending);
        final boolean full = (response.getCountAvailablePlaces() == 0);
        
        ((ActivityDetailActivity)getActivity()).isCancelled(cancelled);
        ((ActivityDetailActivity)getActivity()).isAdmin(response.getPlayerAdminStatus() == YWPEnums.ActivityAdminStatus.Admin);
        ((ActivityDetailActivity)getActivity()).isMember(joined);
        
        // Three exclusive layouts: members get the invite button and chat input, invited players
        // get accept and reject, everyone else gets the join button.
        if (joined) {
            mCVInviteJoinShare.setVisibility(View.VISIBLE);
            mBTJoin.setVisibility(View.GONE);
            mBTInvite.setVisibility(View.VISIBLE);
            mCVOptionsInvitation.setVisibility(View.GONE);
            mCVInputChat.setVisibility(View.VISIBLE);
        } else if (pendingConfirmation) {
        	mCVInviteJoinShare.setVisibility(View.GONE);
        	mBTJoin.setVisibility(View.GONE);
        	mBTInvite.setVisibility(View.GONE);
        	mCVOptionsInvitation.setVisibility(View.VISIBLE);
        	mCVInputChat.setVisibility(View.GONE);
        } else {
            mCVInviteJoinShare.setVisibility(View.VISIBLE);
            mBTJoin.setVisibility(View.VISIBLE);
            mBTInvite.setVisibility(View.GONE);
            mCVOptionsInvitation.setVisibility(View.GONE);
            mCVInputChat.setVisibility(View.GONE);
        }
        
        // A full activity keeps its content for members but hides the invite controls; for
        // non-members it switches to the complete view.
        if (joined && full) {
        	mBTInvite.setVisibility(View.GONE);
        	mCVInviteJoin.setVisibility(View.GONE);
        } else if (full) {
        	setStatus(STATUS_COMPLETE);
        }
        
        // Cancellation is checked after the full check, so a cancelled and full activity ends in
        // the cancelled view.
        if (cancelled) {
        	setStatus(STATUS_CANCELLED);
        } else if (mActivityData.getScheduledTimes().size() == 1) {
            // The single scheduled time is turned into epoch milliseconds on the activity date for
            // the comparison below.
            long time = DateUtils.getTimeInMillis(mActivityData.getDateActivity(), mActivityData.getScheduledTimes().get(0).getHour(), mActivityData.getScheduledTimes().get(0).getMinute());
            long timeNow = new Date().getTime();
            // The condition holds only when the difference is exactly zero or at least one hour in
            // the past; for example, a start 90 minutes ago gives -5400000 and hides the invite
            // controls, while a start 30 minutes ago gives -1800000 and leaves them shown.
            if ((time - timeNow  ) <= 0 && ((time - timeNow  ) >= 0 || (time - timeNow  ) <= -3600000)) {
	        	mBTInvite.setVisibility(View.GONE);
	        	mCVInviteJoin.setVisibility(View.GONE);
	        	mTVNumPlayersDescription.setText(R.string.complete_activity_info_not_join);
	        	mTVNumPlayersDescription.setTypeface(Typeface.DEFAULT_BOLD);
	        	mTVNumPlayersDescription.setTextColor(mContext.getResources().getColor(R.color.ywp_app_color));
            }
        }
        
        // Builds the label and value rows for the details list; rows with no meaningful value are
        // left out.
        List<ActivityDetailDTO> dataDetail = new ArrayList<ActivityDetailDTO>();
        boolean sportCityActivity = isFromSportCity();
        
        if (!sportCityActivity) {
	        ActivityDetailDTO auxActivityDetailDTO = new ActivityDetailDTO(R.string.activity_privacy, getString(response.getPrivate() ? R.string.activity_privacy_private : R.string.activity_privacy_public));
	        dataDetail.add(auxActivityDetailDTO);
        }

        // Age, gender and level rows appear only for public activities.
        if (!response.getPrivate() && !sportCityActivity) {
	        ActivityDetailDTO auxActivityDetailDTO = new ActivityDetailDTO(R.string.age, response.getMinAge() + " - " +  response.getMaxAge());
	        dataDetail.add(auxActivityDetailDTO);
	        
	    	String[] genderArray = getResources().getStringArray(R.array.genderArray);
	        // The allowed gender value is used directly as an index into genderArray, so it must
	        // be within that array's bounds.
	        ActivityDetailDTO genderDetail = new ActivityDetailDTO(R.string.gender, genderArray[response.getGenderAllowed()]);
	        dataDetail.add(genderDetail);

	        ActivityDetailDTO levelDetail = new ActivityDetailDTO(R.string.level, response.getMinPlayLevel() + " - " +  response.getMaxPlayLevel());
	        dataDetail.add(levelDetail);
        }
        
        // Distance, price and duration rows are added only when positive, so a zero value hides
        // the row.
        if (response.getDistance() > 0) {
            ActivityDetailDTO auxActivityDetailDTO = new ActivityDetailDTO(R.string.distance, response.getDistance() + " km");
            dataDetail.add(auxActivityDetailDTO);
        }
        
        if (response.getPrice() > 0) {
        	ActivityDetailDTO auxActivityDetailDTO = new ActivityDetailDTO(R.string.price, response.getPrice() + " €");
        	dataDetail.add(auxActivityDetailDTO);
        }
        
        if (response.getDurationHours() > 0 || response.getDurationMinutes() > 0) {
            // Example: 1 hour and 30 minutes gives the text "1 h30 m", with no space before the
            // minutes.
            ActivityDetailDTO auxActivityDetailDTO = new ActivityDetailDTO(R.string.duration, response.getDurationHours() + " h" + response.getDurationMinutes() + " m");
            dataDetail.add(auxActivityDetailDTO);
        }
        
        ActivityDetailsAdapter detailsAdapter = new ActivityDetailsAdapter(mContext, dataDetail);
        mLLVDetails.setAdapter(detailsAdapter);
        
        // To avoid configuration scroll
        mLLVDetails.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        if (response.getDescription() != null && !response.getDescription().trim().equals("")) {
        	mTVDescription.setText(response.getDescription());
        	mTVDescription.setVisibility(View.VISIBLE);
        	
        	// Links are added after setting the text so web addresses, emails and phone numbers in
        	// the description become tappable.
        	Linkify.addLinks(mTVDescription, Linkify.ALL);
        } else {
        	mTVDescription.setVisibility(View.GONE);
        }
    }

    private boolean isFromSportCity() {
		if (mActivityData == null)
			return false;
		
		return false;
	}

	/**
	 * Loads the sport icon from the server base address plus a slash and the icon path, blurs it
	 * and fades it into the header; a missing path, a failed load or a cancelled load all fall
	 * back to the default background.
	 */
	private void setHeaderImage(String activityImage) {
    	if (getActivity() != null) {
	        if (activityImage != null && !activityImage.isEmpty()) {
		        DisplayImageOptions loaderImagesOptions = new DisplayImageOptions.Builder()
		        .cacheOnDisc(true)
		        .build(); 
		
		        // Example: a base of B and an icon path of p give the address B/p.
		        final String imageUri = getActivity().getString(R.string.YWP_WS_BASE)+"/"+activityImage;
		        ImageLoader.getInstance().loadImage(imageUri, loaderImagesOptions, new ImageLoadingListener() {
					
		        	@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						setDefaultHeaderImage();
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						
						if (getActivity() != null) {
							// Blurs with radius 10 before display; the activity check guards
							// against a load finishing after the fragment has detached.
							Bitmap blurred = ImageUtils.fastblur(getActivity(), loadedImage, 10);
							mHeaderBackground.setImageBitmap(blurred);
							Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_fadein);
							mHeaderBackground.setAnimation(fadeInAnimation);
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						setDefaultHeaderImage();
					}
				});
		        // Returns so the default image is not set over the image that is still loading.
		        return;
	        }
	        
	        setDefaultHeaderImage();
        }
    }
	
	/**
	 * Shows the bundled background with the same fade-in as a loaded image.
	 */
	private void setDefaultHeaderImage() {
		if (getActivity() != null) {
			mHeaderBackground.setImageResource(R.drawable.menu_background);
			Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_fadein);
			mHeaderBackground.setAnimation(fadeInAnimation);
		}
	}
    
	/**
	 * Fills up to four avatar slots from the player list and sets the player count and free-places
	 * texts; numPlayers and freePlayers come from the server counts, not from the list size.
	 */
	private void applyDataToMembersBox(List<PlayerDTO> players, int numPlayers, int freePlayers) {
		int i = 0;
		PlayerImageView memberAvatar = mIVMemberOne;
		for (PlayerDTO player : players) {
			
			// After the fourth player the default branch keeps the previous slot, so each further
			// player is drawn over the fourth avatar; with six players, slot four ends up showing
			// the sixth.
			switch (i) {
				case 0:
					memberAvatar = mIVMemberOne;
					break;
				case 1:
					memberAvatar = mIVMemberTwo;
					break;
				case 2:
					memberAvatar = mIVMemberThree;
					break;
				case 3:
					memberAvatar = mIVMemberFour;
					break;
				default:
					break;
			}
			
			memberAvatar.setupWithPlayer(player, false);
			
			i++;
		}
		
		// Shows as many slots as players were drawn, capped at four; an empty list hides all of
		// them.
		switch (i) {
			case 0:
				mIVMemberOne.setVisibility(View.GONE);
				mIVMemberTwo.setVisibility(View.GONE);
				mIVMemberThree.setVisibility(View.GONE);
				mIVMemberFour.setVisibility(View.GONE);
				break;
			case 1:
				mIVMemberOne.setVisibility(View.VISIBLE);
				mIVMemberTwo.setVisibility(View.GONE);
				mIVMemberThree.setVisibility(View.GONE);
				mIVMemberFour.setVisibility(View.GONE);
				break;
			case 2:
				mIVMemberOne.setVisibility(View.VISIBLE);
				mIVMemberTwo.setVisibility(View.VISIBLE);
				mIVMemberThree.setVisibility(View.GONE);
				mIVMemberFour.setVisibility(View.GONE);
				break;
			case 3:
				mIVMemberOne.setVisibility(View.VISIBLE);
				mIVMemberTwo.setVisibility(View.VISIBLE);
				mIVMemberThree.setVisibility(View.VISIBLE);
				mIVMemberFour.setVisibility(View.GONE);
				break;
			default:
				mIVMemberOne.setVisibility(View.VISIBLE);
				mIVMemberTwo.setVisibility(View.VISIBLE);
				mIVMemberThree.setVisibility(View.VISIBLE);
				mIVMemberFour.setVisibility(View.VISIBLE);
				break;
		}
		
		// Picks the plural form of the player label for the count and inserts the number into it.
		String numPlayersStr = mContext.getResources().getQuantityString(R.plurals.player, numPlayers, numPlayers);
		mTVNumPlayers.setText(numPlayersStr);
		
		if (isFromSportCity()) {
			mTVNumPlayersDescription.setVisibility(View.INVISIBLE);
		}
		
		// Zero free places shows the complete label and reports complete to the host, one shows
		// the last-one label in the alert color, and any other count shows a plural free-places
		// text in gray.
		if (freePlayers == 0) {
			mTVNumPlayersDescription.setText(R.string.complete);
			mTVNumPlayersDescription.setTypeface(Typeface.DEFAULT_BOLD);
			mTVNumPlayersDescription.setTextColor(mContext.getResources().getColor(R.color.ywp_app_color));
			((ActivityDetailActivity)getActivity()).isComplete(true);
        } else if (freePlayers == 1) {
			mTVNumPlayersDescription.setText(R.string.last_one);
			mTVNumPlayersDescription.setTypeface(Typeface.DEFAULT_BOLD);
			mTVNumPlayersDescription.setTextColor(mContext.getResources().getColor(R.color.redMessage));
        } else {
        	String freePlayersStr = mContext.getResources().getQuantityString(R.plurals.free, freePlayers, freePlayers);
        	mTVNumPlayersDescription.setText(freePlayersStr);
        	mTVNumPlayersDescription.setTypeface(Typeface.DEFAULT);
        	mTVNumPlayersDescription.setTextColor(mContext.getResources().getColor(R.color.ywp_gray_darker));
        }
	}
	
	/**
	 * Shows the container for the given state and hides the other five; only STATUS_LOADED also
	 * shows the chat drawer, and values other than the six constants change nothing.
	 */
	private void setStatus(int status) {
		switch(status) {
			case STATUS_LOADED:
				mCVMain.setVisibility(View.VISIBLE);
				mSlidingDrawer.setVisibility(View.VISIBLE);
				mCVLoading.setVisibility(View.GONE);
				mCVError.setVisibility(View.GONE);
				mCVErrorNetwork.setVisibility(View.GONE);
				mCVComplete.setVisibility(View.GONE);
				mCVCancelled.setVisibility(View.GONE);
				break;
			case STATUS_LOADING:
				mCVMain.setVisibility(View.GONE);
				mSlidingDrawer.setVisibility(View.GONE);
				mCVLoading.setVisibility(View.VISIBLE);
				mCVError.setVisibility(View.GONE);
				mCVErrorNetwork.setVisibility(View.GONE);
				mCVComplete.setVisibility(View.GONE);
				mCVCancelled.setVisibility(View.GONE);
				break;
			case STATUS_ERROR:
				mCVMain.setVisibility(View.GONE);
				mSlidingDrawer.setVisibility(View.GONE);
				mCVLoading.setVisibility(View.GONE);
				mCVError.setVisibility(View.VISIBLE);
				mCVErrorNetwork.setVisibility(View.GONE);
				mCVComplete.setVisibility(View.GONE);
				mCVCancelled.setVisibility(View.GONE);
				break;
			case STATUS_ERROR_NETWORK:
				mCVMain.setVisibility(View.GONE);
				mSlidingDrawer.setVisibility(View.GONE);
				mCVLoading.setVisibility(View.GONE);
				mCVError.setVisibility(View.GONE);
				mCVErrorNetwork.setVisibility(View.VISIBLE);
				mCVComplete.setVisibility(View.GONE);
				mCVCancelled.setVisibility(View.GONE);
				break;
			case STATUS_COMPLETE:
				mCVMain.setVisibility(View.GONE);
				mSlidingDrawer.setVisibility(View.GONE);
				mCVLoading.setVisibility(View.GONE);
				mCVError.setVisibility(View.GONE);
				mCVErrorNetwork.setVisibility(View.GONE);
				mCVComplete.setVisibility(View.VISIBLE);
				mCVCancelled.setVisibility(View.GONE);
				break;
			case STATUS_CANCELLED:
				mCVMain.setVisibility(View.GONE);
				mSlidingDrawer.setVisibility(View.GONE);
				mCVLoading.setVisibility(View.GONE);
				mCVError.setVisibility(View.GONE);
				mCVErrorNetwork.setVisibility(View.GONE);
				mCVComplete.setVisibility(View.GONE);
				mCVCancelled.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a join flow started with request code 0 returns OK, the host activity's result is
		// set to 12.
		if (requestCode == DetailActivityFragment.REQ_CODE_JOIN_ACTIVITY) {
			if (resultCode == Activity.RESULT_OK)
				getActivity().setResult(12);
		}
	}
    
    /**
     * Reloads on every resume, so returning from the invitation, players or booking screens always
     * shows fresh data.
     */
    public void onResume() {
        super.onResume();
        
        setStatus(STATUS_LOADING);
        loadData();
    }
    
	private static final int REQ_CODE_JOIN_ACTIVITY = 0;

	/**
	 * Opens the player list with the activity id and the host's admin flag; when
	 * SessionManager.isOpenSession returns true, the session-required alert is shown instead.
	 */
	private void showActivityMembers() {
		if (SessionManager.isOpenSession(mContext)) {
			SessionManager.showSessionRequiredAlert(mContext);
		} else {
			Intent i = new Intent(getActivity(), ActivityPlayersActivity.class);
			i.putExtra("idActivity", mIdActivity);
			i.putExtra("isAdmin", ((ActivityDetailActivity)mContext).getIsAdmin());
			startActivity(i);
		}
	}

	/**
	 * Shares plain text built from a string resource with the sport name and activity id;
	 * mSportName is null until data has loaded.
	 */
	public void share() {
	    Intent sendIntent = new Intent();
	    sendIntent.setAction(Intent.ACTION_SEND);
	    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.activity_detail_share_subject));
	    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.activity_detail_share_text, mSportName, mIdActivity));
	    sendIntent.setType("text/plain");
	    startActivity(Intent.createChooser(sendIntent, getString(R.string.activity_detail_share_prompt)));
	}

	/**
	 * Opens the calendar's event editor for an activity with exactly one scheduled time; several
	 * times show an alert and no times do nothing.
	 */
	public void addToCalendar() {
		if (mActivityData != null) {
			if (mActivityData.getScheduledTimes().size() > 1) {
				Crouton.makeText((Activity) mContext, R.string.add_to_calendar_several_times, Style.ALERT).show();
			} else if (!mActivityData.getScheduledTimes().isEmpty()) {
				Intent intent = new Intent(Intent.ACTION_EDIT);
		        intent.setType("vnd.android.cursor.item/event");
		        long time = DateUtils.getTimeInMillis(mActivityData.getDateActivity(), mActivityData.getScheduledTimes().get(0).getHour(), mActivityData.getScheduledTimes().get(0).getMinute());
		        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, time);
		        intent.putExtra(CalendarContract.Events.ALL_DAY, false);
		        // The event length is fixed at one hour: 60 × 60 × 1000 = 3600000 ms after the
		        // start.
		        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, time + (60*60*1000)); // 1 hour
		        intent.putExtra(Events.TITLE, "Solvezo: " + mActivityData.getSport().getName());
		        // Location uses the street address, or the city when the address is empty, the
		        // same fallback as the address label.
		        intent.putExtra(Events.EVENT_LOCATION, StringUtils.isNullOrEmpty(mActivityData.getAddress()) ? mActivityData.getCity() : mActivityData.getAddress());
		        startActivity(intent);
			}
		}
	}

	/**
	 * Leaves the activity; on success the host gets result 10 and closes, on failure the loaded
	 * view comes back with an alert.
	 */
	public void leave() {
		setStatus(STATUS_LOADING);
		
		ActivitiesLogic.getInstance().asyncActivityAbandon(SessionManager.getSession(mContext), mIdActivity, new SimpleNotifiedHttpClient<ResultDTO>() {
			
			 @Override
	            public void onSuccess(ResultDTO result) {
	            	if (getActivity() != null) {
			            getActivity().setResult(10);
			            // Finishing from here closes the whole detail screen, so the fragment does
			            // not reload after a successful leave.
			            getActivity().finish();
	            	}
	            }


	            @Override
	            public void onFailure(int errorCode) {
	            	if (errorCode == -1)
	            		Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();
	            	else
	            		Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
	            	
	            	setStatus(STATUS_LOADED);
	            } 
				
		}, YWPServicesConstants.SERVICE_ACTIVITY_ABANDON);
	}
	
	/**
	 * Cancels the activity on the server; on success the host gets result 11 and closes.
	 */
	public void cancelActivity() {
		setStatus(STATUS_LOADING);
		
		ActivitiesLogic.getInstance().asyncCancelActivity(SessionManager.getSession(mContext), mIdActivity, new SimpleNotifiedHttpClient<BoolResultDTO>() {
			
			 @Override
	            public void onSuccess(BoolResultDTO result) {
				 	
				 	if (getActivity() != null) {
			            getActivity().setResult(11);
			            getActivity().finish();
				 	}
	            }


	            @Override
	            public void onFailure(int errorCode) {
	            	
	            	if (errorCode == -1)
	            		Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();
	            	else
	            		Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
	            	
	            	setStatus(STATUS_LOADED);
	            } 
				
		}, YWPServicesConstants.SERVICE_CANCEL_ACTIVITY);
	}
	
	/**
	 * Rejects the pending invitation and then reloads, so the layout moves from accept and reject
	 * to the non-member view.
	 */
	private void rejectInvitation() {
		setStatus(STATUS_LOADING);
		
		ActivitiesLogic.getInstance().asyncActivityReject(SessionManager.getSession(mContext), mIdActivity, new SimpleNotifiedHttpClient<ResultDTO>() {
			
			 @Override
	            public void onSuccess(ResultDTO result) {
				 
	            	// loadData is called without setStatus(STATUS_LOADING) because the loading
	            	// state set at the start of this method is still showing.
	            	loadData();
	            	
	            }


	            @Override
	            public void onFailure(int errorCode) {
	            	if (errorCode == -1)
	            		Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();
	            	else
	            		Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
	            	
	            	setStatus(STATUS_LOADED);
	            } 
				
		}, YWPServicesConstants.SERVICE_ACTIIVTY_REJECT);
	}
	
	/**
	 * Joins the activity and reloads, so the member layout with invite and chat input appears when
	 * the new data arrives.
	 */
	private void joinActivity() {
		setStatus(STATUS_LOADING);
		
		ActivitiesLogic.getInstance().asyncActivityJoin(SessionManager.getSession(mContext), mIdActivity, new SimpleNotifiedHttpClient<ResultDTO>() {
			
			 @Override
	            public void onSuccess(ResultDTO result) {
				 
	            	loadData();
	            	
	            }


	            @Override
	            public void onFailure(int errorCode) {
	            	if (errorCode == -1)
	            		Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();
	            	else
	            		Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
	            	
	            	setStatus(STATUS_LOADED);
	            } 
				
		}, YWPServicesConstants.SERVICE_ACTIIVTY_JOIN);
	}

	/**
	 * Asks for confirmation before rejecting; only the positive button sends the request.
	 */
	private void launchRejectInvitationDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		alert.setMessage(mContext.getString(R.string.activity_reject_question));
		
		alert.setPositiveButton(mContext.getString(R.string.activity_reject_confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				rejectInvitation();
			}
		});

		alert.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();		
			}
		});
		
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}
	
	/**
	 * Same confirmation pattern as for rejecting, but first checks the session: when
	 * SessionManager.isOpenSession returns true, the session-required alert is shown and no dialog
	 * opens.
	 */
	private void launchJoinActivityDialog() {
		if (SessionManager.isOpenSession(mContext)) {
			SessionManager.showSessionRequiredAlert(mContext);
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
			alert.setMessage(R.string.activity_join_question_title);
			
			alert.setPositiveButton(mContext.getString(R.string.activity_join_question_join), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					joinActivity();
				}
			});

			alert.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();		
				}
			});
			
			AlertDialog alertDialog = alert.create();
			alertDialog.show();
		}
	}

	/**
	 * Opens the booking screen for this activity with the id under the key idActivity.
	 */
	public void launchBook() {
		Intent i = new Intent(getActivity(), SendBooksActivity.class);
        i.putExtra("idActivity", mIdActivity);
        startActivity(i);
	}	
}
