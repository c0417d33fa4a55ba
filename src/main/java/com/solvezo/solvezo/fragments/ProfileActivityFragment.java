/*
 * Shows one player's profile. The player id comes from the fragment arguments and is compared with
 * the stored id to choose own-profile mode. onResume fetches a ProfileDTO asynchronously, and
 * applyData then fills the header, counters, friendship button, photo, blurred header background,
 * sports strip and clubs list. setStatus switches between six container views: loading while a
 * request runs, then content or one of the error views. Sending a friend request, removing a
 * friend, and returning with RESULT_OK from the add-sport or add-club screens all call loadData
 * again. The options menu is rebuilt after each load and only offers removal when the profile
 * status is 1.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.ActivitiesListActivity;
import com.solvezo.solvezo.activities.ClubsActivity;
import com.solvezo.solvezo.activities.ConversationActivity;
import com.solvezo.solvezo.activities.MyFriendsActivity;
import com.solvezo.solvezo.activities.PhotoActivity;
import com.solvezo.solvezo.activities.SportsActivity;
import com.solvezo.solvezo.adapters.ClubsAdapter;
import com.solvezo.solvezo.adapters.SportHorizontalAdapter;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPConstants;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.sgen.logic.ProfileLogic;
import com.solvezo.solvezo.sgen.model.dto.BoolResultDTO;
import com.solvezo.solvezo.sgen.model.dto.GetProfileRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerRequestFriendshipRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ProfileDTO;
import com.solvezo.solvezo.utils.ActivityUtils;
import com.solvezo.solvezo.utils.ImageUtils;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;
import com.solvezo.solvezo.utils.ViewUtils;
import com.solvezo.solvezo.views.HorizontalListView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class ProfileActivityFragment extends BaseFragment {

	/**
	 * Host activity, captured in onCreateView; the failure callbacks cast it to Activity for
	 * Crouton, and the image and adapter code use it for resources.
	 */
	private Context mContext;
	/**
	 * Id of the player shown, read from EXTRA_ID_PLAYER, or 0 without arguments; it is sent in the
	 * profile and friendship requests and passed on to the friends, activities, photo and chat
	 * screens.
	 */
	private int mIdPlayer;
	private TextView mPlayerName;
	private TextView mPlayerLocationAge;
	private TextView mActivitiesNumber;
	private TextView mFriendsNumber;
	private TextView mGroupsNumber;
	private TextView mFriendsCommon;

	
	/**
	 * Argument key callers use to pass the player id to this fragment.
	 */
	public static final String EXTRA_ID_PLAYER = "idPlayer";

	// Status views
	private static final int STATUS_LOADED = 0;
	/**
	 * Each status value makes setStatus show exactly one of the six container views and hide the
	 * other five.
	 */
	private static final int STATUS_LOADING = 1;
	private static final int STATUS_ERROR = 2;
	private static final int STATUS_ERROR_NETWORK = 3;
	private static final int STATUS_COMPLETE = 4;
	private static final int STATUS_CANCELLED = 5;

	private HorizontalListView mHLVSports;
	private View mFriends;

	private LinearLayout mActivitiesBox;

	private SportHorizontalAdapter mSportAdapter;
	private ClubsAdapter mClubsAdapter;

	private LinearLayout mClubsLinearLayout;
	private ListView mClubsView;
	private View mCVMain;
	private View mCVLoading;
	private View mCVError;
	private View mCVErrorNetwork;
	private View mCVComplete;
	private View mCVCancelled;

	// RESULT ACTIVITIES
	private static final int REQ_CODE_JOIN_ACTIVITY = 0;
	/**
	 * Request codes for startActivityForResult; onActivityResult reloads the profile for these two
	 * when the result is RESULT_OK.
	 */
	private static final int REQ_CODE_ADD_SPORT = 1;
	private static final int REQ_CODE_ADD_CLUB = 2;

	private ImageView mPlayerPhoto;
	private ImageView mHeaderBackground;
	private View mButtonFriendship;
	private TextView mButtonFriendshipText;
	private View mButtonChat;

	/**
	 * Set in onCreateView before findViewsAndConfigure runs, because that method reads it to
	 * decide whether to attach the chat listener.
	 */
	private Boolean isOwnProfile;

	// CONTENT
	private ProfileDTO mProfileData;
	/**
	 * First name from the last loaded profile; used for the title and for the extras of the
	 * activities list and photo screens, and null until the first successful load.
	 */
	private String mUserName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required so onCreateOptionsMenu is called; applyData later calls
		// supportInvalidateOptionsMenu to rebuild the menu with fresh data.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profileactivity, container, false);
		mContext = getActivity();
		if (getArguments() != null)
			mIdPlayer = getArguments().getInt(EXTRA_ID_PLAYER, 0);
		// isOwnProfile is true only when the requested id equals the stored player id. It hides
		// the friendship and chat buttons and enables the "add" rows in the sport and club lists.
		// Without arguments mIdPlayer stays 0.
		isOwnProfile = (mIdPlayer == PreferenceUtils.getIdPlayer(mContext));
		findViewsAndConfigure(view);
		// The view starts in the loading state; the request itself is sent from onResume.
		setStatus(STATUS_LOADING);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The remove-friend menu appears only after a profile has loaded and its status is 1, the
		// "is friend" case in applyData; before the first load mProfileData is null and no menu is
		// added.
		if (mProfileData != null && mProfileData.getStatus() == 1)
			inflater.inflate(R.menu.menu_profile, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;
		int id = item.getItemId();
		// Only the remove-friend item is handled here; every other item falls through to the
		// superclass, and its result is returned.
		switch (id) {
		case R.id.menu_remove_friend:
			removeFriend();
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}


	/**
	 * Binds every view and attaches the click listeners; the listeners read mProfileData,
	 * mUserName and isOwnProfile only when clicked, so they see values set later by applyData.
	 */
	private void findViewsAndConfigure(View view) {
		mCVLoading = view.findViewById(R.id.cv_loading);
		mCVMain = view.findViewById(R.id.cv_content);
		mCVError = view.findViewById(R.id.cv_error);
		mCVErrorNetwork = view.findViewById(R.id.cv_network_error);
		mCVComplete = view.findViewById(R.id.cv_ups_complete);
		mCVCancelled = view.findViewById(R.id.cv_ups_cancelled);

		// Other views
		mHeaderBackground = (ImageView) view.findViewById(R.id.profile_header_background);

		// HEADER
		mPlayerPhoto = (ImageView) view.findViewById(R.id.player_photo);
		mPlayerName = (TextView) view.findViewById(R.id.player_name);
		mPlayerLocationAge = (TextView) view.findViewById(R.id.player_location_age);

		mButtonFriendship = view.findViewById(R.id.bt_friendship);
		mButtonFriendshipText = (TextView) view.findViewById(R.id.bt_friendship_text);
		mButtonChat = view.findViewById(R.id.bt_chat);

		// FRIENDS

		mFriends = view.findViewById(R.id.friends_box);
		mActivitiesNumber = (TextView) view.findViewById(R.id.activity_number);
		mGroupsNumber = (TextView) view.findViewById(R.id.groups_number);
		mFriendsNumber = (TextView) view.findViewById(R.id.friends_number);
		mFriendsCommon = (TextView) view.findViewById(R.id.friends_commons);

		mHLVSports = (HorizontalListView) view.findViewById(R.id.hlv_sports);
		mClubsView = (ListView) view.findViewById(R.id.club_list);
		mClubsLinearLayout = (LinearLayout) view.findViewById(R.id.club_linear_layout);

		mActivitiesBox = (LinearLayout) view.findViewById(R.id.activity_box);

		mHLVSports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int pos, long id) {
				// On one's own profile the first sports item is the "add" entry, since the adapter
				// gets isOwnProfile; other positions, and every click on another player's profile,
				// do nothing.
				if (pos == 0 && isOwnProfile) {
					goToAddSport();
				}
			}
		});

		mClubsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int pos, long id) {
				// Same rule as the sports strip: position 0 opens the add-club screen only on
				// one's own profile.
				if (pos == 0 && isOwnProfile) {
					goToAddClub();
				}
			}
		});
		mButtonFriendship.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A request is sent only for another player whose status is 0 (not yet friends,
				// nothing pending); applyData also disables the button for statuses 1 and 2.
				if (!isOwnProfile && mProfileData.getStatus() == 0) {
					AnalyticsMethods.trackEvent(mContext, "GA_PLAYER_PROFILE", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_PROFILE_SEND_INVITATION");
					addFriend();
				}
			}
		});

		// The chat button gets a listener only for other players; applyData hides it on one's own
		// profile.
		if (!isOwnProfile) {
			mButtonChat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startChat();
				}
			});
		}

		mFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    AnalyticsMethods.trackEvent(mContext, "GA_PLAYER_PROFILE", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_PROFILE_FRIENDS");
				Intent iFriends = new Intent(getActivity(), MyFriendsActivity.class);
				iFriends.putExtra("idPlayer", mIdPlayer);
				startActivity(iFriends);
			}
		});

		mActivitiesBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent activities = new Intent(getActivity(), ActivitiesListActivity.class);
				activities.putExtra("extra_list_type", ActivitiesListActivity.TYPE_PLAYER_ACTIVITIES);
				// The activities screen receives the player-specific query filters and its texts
				// built from mUserName, so the same list activity can show any player's
				// activities.
				activities.putExtra("extra_filters", ActivityUtils.queryParametersForPlayer(mIdPlayer));

				activities.putExtra("extra_loading_text", getString(R.string.user_profile_loading_activities, mUserName));
				activities.putExtra("extra_no_results_text", getString(R.string.user_profile_no_activities, mUserName));
				activities.putExtra("extra_title", getString(R.string.activities_of_x, mUserName));

				startActivity(activities);

			}
		});

		// A masked placeholder is shown right away so the header is not empty until the real photo
		// loads.
		applyDefaultPhoto();

	}

	/**
	 * Builds a request from the session, player id and current time in milliseconds and passes it
	 * to ProfileLogic with the delegate. On success the result is stored, drawn by applyData, and
	 * the content view is shown. On failure a Crouton is shown and an error view is chosen.
	 */
	public void loadData() {
		SimpleNotifiedHttpClient<ProfileDTO> profileDelegate = new SimpleNotifiedHttpClient<ProfileDTO>() {
			public void onSuccess(ProfileDTO result) {
				mProfileData = result;
				applyData();
				setStatus(STATUS_LOADED);
			};

			public void onFailure(int networkStatusCode) {
				// A code of -1 is treated as no connection and shows the network-error view; any
				// other code, for example 500, shows the generic error view.
				if (networkStatusCode == -1) {
					Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();
					setStatus(STATUS_ERROR_NETWORK);
				} else {
					Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
					setStatus(STATUS_ERROR);
				}
			}
		};
		GetProfileRequestDTO request = new GetProfileRequestDTO();
		request.setIdSession(SessionManager.getSession(mContext));
		request.setIdPlayer(mIdPlayer);
		request.setTs(System.currentTimeMillis());
		ProfileLogic.getInstance().asyncGetProfile(request, profileDelegate, YWPServicesConstants.SERVICE_GET_PROFILE);
	}

	/**
	 * Sends a friendship request for mIdPlayer. On success it shows loading and refetches the
	 * profile, so the button takes its new look from the status the server returns instead of
	 * being changed locally. Failures are handled as in loadData.
	 */
	public void addFriend() {
		PlayerRequestFriendshipRequestDTO request = new PlayerRequestFriendshipRequestDTO();
		request.setIdSession(SessionManager.getSession(mContext));
		request.setIdPlayerToRequest(mIdPlayer);
		PlayersLogic.getInstance().asyncPlayerRequestFriendship(request, new SimpleNotifiedHttpClient<BoolResultDTO>() {
			public void onSuccess(BoolResultDTO result) {
				setStatus(STATUS_LOADING);
				loadData();
			}

			public void onFailure(int networkStatusCode) {
				if (networkStatusCode == -1) {
					Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();
					setStatus(STATUS_ERROR_NETWORK);
				} else {
					Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
					setStatus(STATUS_ERROR);
				}
			}
		}, YWPServicesConstants.SERVICE_PLAYER_REQUEST_FRIENDSHIP);
	}

	/**
	 * Shows loading, then asks the server to remove the friendship. On success the profile is
	 * reloaded, which also rebuilds the menu. On failure the Crouton is shown and the content view
	 * comes back, so the previously loaded profile stays visible instead of an error view.
	 */
	public void removeFriend() {
		setStatus(STATUS_LOADING);
		PlayersLogic.getInstance().asyncPlayerRemoveFriend(SessionManager.getSession(mContext), Integer.valueOf(mIdPlayer), new SimpleNotifiedHttpClient<BoolResultDTO>() {
			public void onSuccess(BoolResultDTO result) {
				loadData();
			}

			public void onFailure(int networkStatusCode) {
				if (networkStatusCode == -1) {
					Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();
				} else {
					Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
				}
				setStatus(STATUS_LOADED);
			}
		}, YWPServicesConstants.SERVICE_PLAYER_REMOVE_FRIEND);
	}

	/**
	 * Opens the conversation with this player and passes the complete name from the loaded
	 * profile; the chat listener exists only for other players.
	 */
	private void startChat() {
		AnalyticsMethods.trackEvent(mContext, "GA_PLAYER_PROFILE", "OPEN_PLAYER_CONVERSATION", "PLAYER_PROFILE_CLICK_CHAT");
		Intent conversation = new Intent(getActivity(), ConversationActivity.class);
		conversation.putExtra("player_id", mIdPlayer);
		conversation.putExtra("player_name", mProfileData.getCompleteName());
		// The request code is not handled in onActivityResult. The profile is still refreshed by
		// onResume when the chat closes.
		startActivityForResult(conversation, YWPConstants.REQUEST_CODE_PLAYER_CONVERSATION);
	}

	private void applyData() {
		// The response can arrive after the fragment has left its activity, so nothing is drawn
		// when getActivity() is null.
		if (getActivity() != null) {
			mUserName = mProfileData.getName();
			if (isOwnProfile)
				getActivity().setTitle(getString(R.string.perfil));
			else
				getActivity().setTitle(mUserName);

			mPlayerName.setText(mProfileData.getCompleteName());
			mPlayerLocationAge.setText(mProfileData.getLocationAndAge(mContext));

			mButtonFriendship.setVisibility(isOwnProfile ? View.GONE : View.VISIBLE);
			// Status 0 shows an enabled "send request" button, 1 a disabled "friend" button, and 2
			// a gray disabled "request sent" button; any other value leaves the button as it was.
			switch (mProfileData.getStatus()) {
			case 0:
				mButtonFriendshipText.setText(mContext.getString(R.string.send_request_to_a_friend));
				mButtonFriendshipText.setTextColor(Color.WHITE);
				mButtonFriendshipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_icon_addfriend, 0, 0, 0);
				mButtonFriendship.setBackgroundResource(R.drawable.shape_button_ywpcolor_selector);
				mButtonFriendship.setEnabled(true);
				break;
			case 1:
				mButtonFriendshipText.setText(mContext.getString(R.string.friend_is_friend));
				mButtonFriendshipText.setTextColor(Color.WHITE);
				mButtonFriendshipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_icon_friend, 0, 0, 0);
				mButtonFriendship.setBackgroundResource(R.drawable.shape_button_ywpcolor_selector);
				mButtonFriendship.setEnabled(false);
				break;
			case 2:
				mButtonFriendshipText.setText(mContext.getString(R.string.request_sended_to_a_friend));
				mButtonFriendshipText.setTextColor(getResources().getColor(R.color.ywp_gray_dark));
				mButtonFriendshipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_icon_request, 0, 0, 0);
				mButtonFriendship.setBackgroundResource(R.drawable.shape_button_gray_selector);
				mButtonFriendship.setEnabled(false);
				break;
			}

			mButtonChat.setVisibility(isOwnProfile ? View.GONE : View.VISIBLE);
			mActivitiesNumber.setText(String.valueOf(mProfileData.getActivities()));
			mGroupsNumber.setText(String.valueOf(mProfileData.getGroups()));
			mFriendsNumber.setText(String.valueOf(mProfileData.getFriends()));
			mFriendsCommon.setText(mProfileData.getFriendsCommon(mContext));

			// A photo counts as present only when the name is non-null and not blank after
			// trimming; otherwise the defaults in the else branch are used.
			if (mProfileData.getPhoto() != null && !mProfileData.getPhoto().trim().equals("")) {

			    // Full image address made from the service base, a slash, the players path
			    // resource and the photo name, concatenated with no further separator.
			    final String imageUri = mContext.getString(R.string.YWP_WS_BASE) + "/" + mContext.getString(R.string.YWP_URLBASE_PLAYERS)
				        + mProfileData.getPhoto();

				if(isOwnProfile){
					// On one's own profile the photo name is also stored in preferences, so other
					// screens can read the current player's photo.
					PreferenceUtils.savePhotoPlayer(mContext,  mProfileData.getPhoto());
				}

				mPlayerPhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    AnalyticsMethods.trackEvent(mContext, "GA_PLAYER_PROFILE", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_PROFILE_SHOW_PICTURE");
						Intent iPhoto = new Intent(getActivity(), PhotoActivity.class);
						iPhoto.putExtra("idPlayer", mIdPlayer);
						iPhoto.putExtra("playerPhoto", imageUri);
						iPhoto.putExtra("playerName", mUserName);
						startActivity(iPhoto);
					}
				});

				// Scales the downloaded bitmap to an 80 dp square, converted to pixels by
				// ViewUtils, and then applies the same mask as the default photo, so both look
				// alike in the header.
				BitmapProcessor postProcessor = new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bmp) {
						Bitmap resBmp = Bitmap.createScaledBitmap(bmp, (int) ViewUtils.convertDpToPixel(80.0F, mContext), (int) ViewUtils.convertDpToPixel(80.0F,
								mContext), true);
						return ImageUtils.maskImage(mContext, resBmp, R.drawable.img_profile_mask);
					}
				};
				DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).postProcessor(postProcessor).build();
				ImageLoader.getInstance().displayImage(imageUri, mPlayerPhoto, defaultOptions);

				// A second load of the same address, without the post-processor, gives the full
				// bitmap for the header background; both loads enable disk caching.
				final DisplayImageOptions defaultOptionsBckg = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
				ImageLoader.getInstance().loadImage(imageUri, defaultOptionsBckg, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUrl, View loadedView) {
					}

					@Override
					public void onLoadingFailed(String imageUrl, View loadedView, FailReason failReason) {
						applyDefaultHeaderBackground();
					}

					@Override
					public void onLoadingComplete(String imageUrl, View loadedView, Bitmap bitmap) {
						// This callback can fire after the fragment has detached, so the blur and
						// animation are skipped when getActivity() is null.
						if (getActivity() != null) {
							// The blur radius is 15, and the blurred copy fades in as the header
							// background.
							Bitmap blurred = ImageUtils.fastblur(getActivity(), bitmap, 15);
							mHeaderBackground.setImageBitmap(blurred);
							Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_fadein);
							mHeaderBackground.setAnimation(fadeInAnimation);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUrl, View loadedView) {
						applyDefaultHeaderBackground();
					}
				});

			} else {
				// Without a photo the placeholder and the default background are shown; only on
				// one's own profile can the photo be tapped, opening PhotoActivity without a photo
				// address.
				applyDefaultPhoto();
				applyDefaultHeaderBackground();
				if (isOwnProfile) {
					mPlayerPhoto.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						    AnalyticsMethods.trackEvent(mContext, "GA_PLAYER_PROFILE", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_PROFILE_SHOW_PICTURE");
							Intent iPhoto = new Intent(getActivity(), PhotoActivity.class);
							iPhoto.putExtra("idPlayer", mIdPlayer);
							iPhoto.putExtra("playerName", mUserName);
							startActivity(iPhoto);
						}
					});
				}
			}

			// Both adapters receive isOwnProfile, which matches the position-0 "add" handling in
			// the click listeners set in findViewsAndConfigure.
			mSportAdapter = new SportHorizontalAdapter(mContext, mProfileData.getSportProfile(), isOwnProfile);
			mHLVSports.setAdapter(mSportAdapter);

			mClubsAdapter = new ClubsAdapter(getActivity(), mProfileData.getClubProfile(), isOwnProfile.booleanValue());
			mClubsView.setAdapter(mClubsAdapter);

			// Dinamic height for listView
			LinearLayout.LayoutParams paramsClubView = (LinearLayout.LayoutParams) mClubsView.getLayoutParams();
			// The list height is fixed to row height times item count, so every club is laid out
			// without the list scrolling; for example, rows of 60 px and 3 items give 180 px.
			paramsClubView.height = mClubsAdapter.getHeightRow() * mClubsAdapter.getCount();
			mClubsView.setLayoutParams(paramsClubView);

			// Rebuilds the options menu so onCreateOptionsMenu sees the newly loaded friendship
			// status.
			getActivity().supportInvalidateOptionsMenu();
		}
	}

	/**
	 * Decodes the bundled placeholder image and masks it with the same mask used for loaded
	 * photos.
	 */
	private void applyDefaultPhoto() {
		Bitmap bmpDefaultPhoto = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.common_img_perfil);

		Bitmap bmpMask = ImageUtils.maskImage(mContext, bmpDefaultPhoto, R.drawable.img_profile_mask);
		mPlayerPhoto.setImageBitmap(bmpMask);
	}

	private void applyDefaultHeaderBackground() {
		// This runs from image-loader callbacks that may arrive after detach, so the activity is
		// checked before the animation is loaded.
		if (getActivity() != null) {
			mHeaderBackground.setImageResource(R.drawable.menu_background);
			Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_fadein);
			mHeaderBackground.setAnimation(fadeInAnimation);
		}
	}

	

	/**
	 * Makes exactly one container visible for a known status; any other value leaves the
	 * visibilities unchanged.
	 */
	private void setStatus(int status) {
		switch (status) {
		case STATUS_LOADED:
			mCVMain.setVisibility(View.VISIBLE);
			mCVLoading.setVisibility(View.GONE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.GONE);
			mCVComplete.setVisibility(View.GONE);
			mCVCancelled.setVisibility(View.GONE);
			break;
		case STATUS_LOADING:
			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.VISIBLE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.GONE);
			mCVComplete.setVisibility(View.GONE);
			mCVCancelled.setVisibility(View.GONE);
			break;
		case STATUS_COMPLETE:
			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.GONE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.GONE);
			mCVComplete.setVisibility(View.VISIBLE);
			mCVCancelled.setVisibility(View.GONE);
			break;
		case STATUS_ERROR:
			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.GONE);
			mCVError.setVisibility(View.VISIBLE);
			mCVErrorNetwork.setVisibility(View.GONE);
			mCVComplete.setVisibility(View.GONE);
			mCVCancelled.setVisibility(View.GONE);
			break;
		case STATUS_ERROR_NETWORK:
			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.GONE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.VISIBLE);
			mCVComplete.setVisibility(View.GONE);
			mCVCancelled.setVisibility(View.GONE);
			break;
		case STATUS_CANCELLED:
			mCVMain.setVisibility(View.GONE);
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
		// A reload happens only for RESULT_OK from the add-club or add-sport screens; other
		// request codes and cancelled results are ignored.
		if (resultCode == android.app.Activity.RESULT_OK) {
			if (requestCode == REQ_CODE_ADD_CLUB) {
				loadData();
			} else if (requestCode == REQ_CODE_ADD_SPORT) {
				loadData();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first display, so the profile is fetched again each
		// time the user returns from any screen opened here.
		setStatus(STATUS_LOADING);
		loadData();
	}

	public void edit() {
	}

	/**
	 * The sports screen's result comes back to onActivityResult under REQ_CODE_ADD_SPORT.
	 */
	private void goToAddSport() {
		Intent intent = new Intent(mContext, SportsActivity.class);
		startActivityForResult(intent, REQ_CODE_ADD_SPORT);
	}

	/**
	 * The clubs screen's result comes back to onActivityResult under REQ_CODE_ADD_CLUB.
	 */
	private void goToAddClub() {
		Intent intent = new Intent(mContext, ClubsActivity.class);
		startActivityForResult(intent, REQ_CODE_ADD_CLUB);
	}
}
