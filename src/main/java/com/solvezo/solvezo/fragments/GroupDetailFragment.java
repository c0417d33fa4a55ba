/*
 * Shows the detail screen for a club or group that arrives as a parcelable argument. onCreateView
 * inflates the layout, wires the click listeners, fills the views from the argument's data, and
 * then starts two async requests. The first fetches the full group; on success it replaces mGroup
 * and adds extra sports, facilities and opening hours to the screen. The second fetches up to 20
 * players and shows their icons. Clicks go through onClick to joining, map and navigation intents,
 * dialing, email, or the activity and player list screens.
 */
package com.solvezo.solvezo.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.ActivitiesListActivity;
import com.solvezo.solvezo.activities.PlayersListActivity;
import com.solvezo.solvezo.constants.YWPConstants;
import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.GroupsLogic;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.sgen.model.dto.FacilityOpenHoursDTO;
import com.solvezo.solvezo.sgen.model.dto.FacilityServiceDTO;
import com.solvezo.solvezo.sgen.model.dto.GetClubGroupRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetClubGroupResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetPlayersRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetPlayersResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GroupDTO;
import com.solvezo.solvezo.sgen.model.dto.JoinGroupRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;
import com.solvezo.solvezo.utils.ActivityUtils;
import com.solvezo.solvezo.utils.MapUtils;
import com.solvezo.solvezo.utils.PlayerUtils;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;
import com.solvezo.solvezo.utils.StringUtils;
import com.solvezo.solvezo.utils.ViewUtils;
import com.solvezo.solvezo.views.FlowLayout;
import com.solvezo.solvezo.views.PlayerImageView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * mGroup is the state shared by every handler. It starts as the argument and is swapped for the
 * server's full copy once getExtendedGroup succeeds, so actions taken after that read the returned
 * fields.
 */
public class GroupDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key read in onCreate. Callers must put a GroupDTO under it, because getArguments()
     * is used without a null check.
     */
    public static final String EXTRA_GROUP = "extra_group";
    /**
     * Width in dp subtracted from the screen width to get the players row width. For example, if
     * 30 dp converts to 60 px on a 1080 px wide screen, the row gets 1020 px.
     */
    private static final int PLAYERS_CONTAINER_TO_SCREEN_DENSITY_PIXELS = 30;

    private Context mCtx;
    private View mRoot;
    private GroupDTO mGroup;
    private View mDetailsContainer;
    private View mPlayersContainer;
    private View mActivitiesContainer;
    private View mFacilitiesContainer;
    private View mSportsContainer;
    private View mDescriptionContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views filled later all read from this object, so it must be set before onCreateView
        // runs.
        mGroup = getArguments().getParcelable(EXTRA_GROUP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCtx = getActivity();

        mRoot = inflater.inflate(R.layout.fragment_group_detail, container, false);

        mDetailsContainer = mRoot.findViewById(R.id.group_details);
        mPlayersContainer = mRoot.findViewById(R.id.group_players);
        mActivitiesContainer = mRoot.findViewById(R.id.group_activities);
        mFacilitiesContainer = mRoot.findViewById(R.id.group_facilities);
        mSportsContainer = mRoot.findViewById(R.id.group_sports);
        mDescriptionContainer = mRoot.findViewById(R.id.group_description);

        // Order matters here. fillStaticData must run before the requests, because setupExtraData
        // appends to the sports text it sets and re-shows containers it may have hidden. The two
        // requests run independently of each other.
        setupButtons();

        fillStaticData();

        getExtendedGroup();
        getGroupPlayers();

        return mRoot;
    }

    private void setupButtons() {

        // Details button onClick actions (join group, navigator buttons, phone, email etc.)
        mDetailsContainer.findViewById(R.id.follow_button).setOnClickListener(this);
        mDetailsContainer.findViewById(R.id.locate_button).setOnClickListener(this);
        mDetailsContainer.findViewById(R.id.call_button).setOnClickListener(this);
        mDetailsContainer.findViewById(R.id.mail_button).setOnClickListener(this);

        // Containers onClick listeners (open activities, players)
        mActivitiesContainer.setOnClickListener(this);
        mPlayersContainer.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void fillStaticData() {
        // -- Group static info
        DisplayImageOptions.Builder loaderOptionsBuilder = new DisplayImageOptions.Builder()
                .cacheOnDisc(true);

        DisplayImageOptions loaderImagesOptions = loaderOptionsBuilder.build();

        // Basic group information
        // Group title
        TextView title = (TextView) mDetailsContainer.findViewById(R.id.follow_title);
        title.setText(mGroup.getClubGroupName());

        // Player status
        updateFollowButton(mGroup.getPlayerJoinStatus());

        // Fill contact data if they are present or hide the containers
        detailsSetTextOrHideContainer(mGroup.getAddress(), R.id.group_location, R.id.group_location_container,
                R.id.locate_button);
        // The call and mail buttons are hidden along with their rows when the value is null or
        // empty. startCall and sendEmail can therefore only be reached when fillStaticData saw a
        // value.
        detailsSetTextOrHideContainer(mGroup.getPhone(), R.id.group_phone, R.id.group_phone_container,
                R.id.call_button);
        detailsSetTextOrHideContainer(mGroup.getEmail(), R.id.group_email, R.id.group_email_container,
                R.id.mail_button);

        // Set the followers label OR hide the entire container
        if (mGroup.getCountMembers() > 0) {
            // When the count is 0 the whole players container is hidden. getGroupPlayers still
            // runs and fills the hidden container.
            TextView numPlayers = (TextView) mPlayersContainer.findViewById(R.id.players_count);
            numPlayers.setText(getString(R.string.group_players_following, mGroup.getCountMembers()));
        } else {
            mPlayersContainer.setVisibility(View.GONE);
        }

        // Set the number of available activities OR hide this container
        if (mGroup.getCountActivitiesAvailable() > 0) {
            TextView numActivities = (TextView) mActivitiesContainer.findViewById(R.id.activities_count);
            // Shows only the number; the container is hidden when the count is 0 or less.
            numActivities.setText(String.format("%d", mGroup.getCountActivitiesAvailable()));
        } else {
            mActivitiesContainer.setVisibility(View.GONE);
        }

        // Stays hidden until setupExtraData finds at least one facility or service.
        mFacilitiesContainer.setVisibility(View.GONE);

        // Fill the flowlayout with sports icons
        if (mGroup.getSports().isEmpty()) {
            // getSports() must not be null here. An empty list hides the container, but
            // setupExtraData still appends any extra sport names to its text view.
            mSportsContainer.setVisibility(View.GONE);
        } else {
            setupStaticSports(mCtx, mGroup.getSports());
        }

        // Set description text and links (on the description container) or hide it
        if (!TextUtils.isEmpty(mGroup.getDescription().trim())) {
            // getDescription() must not be null since it is trimmed. Whitespace-only text counts
            // as empty and hides the container, although setupExtraData can show it again for
            // opening hours.
            TextView textDescription = (TextView) mDescriptionContainer.findViewById(R.id.description_text);
            textDescription.setText(mGroup.getDescription());

            // Detect links, mail addresses, phone numbers and map addresses
            Linkify.addLinks(textDescription, Linkify.ALL);
        } else {
            mDescriptionContainer.setVisibility(View.GONE);
        }

        // Enable listeners in the map fragment
        SupportMapFragment mapFragment = (SupportMapFragment)
                getChildFragmentManager().findFragmentById(R.id.group_map);
        // The map is a child fragment. If the layout has none, no marker or click listener is set
        // up.
        if (mapFragment != null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    setupMapLocation(googleMap);
                }
            });
        }
    }

    private void updateFollowButton(int status) {
        Button follow = (Button) mDetailsContainer.findViewById(R.id.follow_button);
        // Both pending states and Joined disable the button. Every other status, including the
        // None that doJoinGroup falls back to on failure, re-enables it as a follow button.
        if (status == YWPEnums.ClubGroupJoinStatus.InvitationSent  || status == YWPEnums.ClubGroupJoinStatus.RequestSent) {
            // Join request already sent (disable the button and change the colors to a transparent)
            follow.setText(R.string.group_status_follow_sent);
            follow.setBackgroundResource(R.drawable.shape_transparent);
            follow.setEnabled(false);
        } else if (status == YWPEnums.ClubGroupJoinStatus.Joined) {
            // The player is already a member
            follow.setText(R.string.group_status_joined);
            follow.setBackgroundResource(R.drawable.shape_transparent);
            follow.setEnabled(false);
        } else {
            // Any other status allows to attempt joining
            follow.setText(R.string.layout_follow);
            follow.setBackgroundResource(R.drawable.shape_button_line_ywpcolor_selector);
            follow.setEnabled(true);
        }
    }

    /**
     * Shows or hides a value row and its action button together. A null or empty value hides both;
     * otherwise both become visible and the text is set.
     */
    private void detailsSetTextOrHideContainer(String value, int itemRes, int containerRes, int actionButtonRes) {
        if (!StringUtils.isNullOrEmpty(value)) {
            mDetailsContainer.findViewById(actionButtonRes).setVisibility(View.VISIBLE);
            mDetailsContainer.findViewById(containerRes).setVisibility(View.VISIBLE);
            TextView valueView = (TextView) mDetailsContainer.findViewById(itemRes);
            valueView.setText(value);
        } else {
            mDetailsContainer.findViewById(actionButtonRes).setVisibility(View.GONE);
            mDetailsContainer.findViewById(containerRes).setVisibility(View.GONE);
        }
    }

    /**
     * Puts one marker at the group's coordinates, using the group icon composed by MapUtils, and
     * moves the camera there at a fixed zoom. Tapping anywhere on the map opens launchMap.
     */
    private void setupMapLocation(GoogleMap map) {
        if (map != null) {
            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    launchMap();
                }
            });
            LatLng position = new LatLng(mGroup.getLocationLat(), mGroup.getLocationLong());
            Bitmap multiple = BitmapFactory.decodeResource(mCtx.getResources(),
                    R.drawable.common_icon_group);
            map.addMarker(new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(MapUtils.composeActivityPoi(mCtx, multiple))));
            // Centres the camera on the marker without animation.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, YWPConstants.GROUP_LOCATION_ZOOM));
        }
    }

    // Sports => forced loading of the images, show all the sports icons and their names.
    private void setupStaticSports(Context ctx, List<SportDTO> sports) {

        List<String> sportNames = new ArrayList<String>();
        FlowLayout sportsContainer = (FlowLayout) mSportsContainer.findViewById(R.id.images_sports);
        sportsContainer.removeAllViews();

        // The default acts as loading image, the loading is always done here.
        int widthHeight = (int) ViewUtils.convertDpToPixel(35, ctx);
        DisplayImageOptions loaderImagesOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.sports_icon_all)
                .build();

        // For each sport, its name is collected for the text line and a gray-tinted square icon
        // view is added to the flow layout, so icons and names keep the list's order.
        for (int i = 0; i < sports.size(); i++) {
            SportDTO sport = sports.get(i);
            sportNames.add(sport.getName());

            PlayerImageView sportImg = new PlayerImageView(ctx);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(widthHeight, widthHeight);
            sportImg.setLayoutParams(layoutParams);
            sportImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            sportImg.setBackgroundResource(R.drawable.shape_rounded_gray_lighter);
            sportImg.setColorFilter(ctx.getResources().getColor(R.color.ywp_gray));

            // Icon URL is the base string resource, a slash, then the sport's small icon path. For
            // example, base "B" and icon "s.png" give "B/s.png".
            String imageUri = ctx.getString(R.string.YWP_WS_BASE) + '/' + sport.getIconSmall();
            // Loads asynchronously; the generic sports icon shows until the image arrives.
            ImageLoader.getInstance().displayImage(imageUri, sportImg, loaderImagesOptions);

            sportsContainer.addView(sportImg);
        }

        // Names are joined with ", ", so ["Tennis", "Padel"] becomes "Tennis, Padel".
        String joinedSportNames = StringUtils.join(sportNames, ", ");
        TextView sportsTv = (TextView) mSportsContainer.findViewById(R.id.texts_sports);
        sportsTv.setText(joinedSportNames);
    }

    // Once the full data has been returned, use the extra data if present
    // There are 3 containers: sports, facilities and hours (description container). If anything useful is found to be
    // displayed, make it visible.
    private void setupExtraData() {

        // Sports:
        // update the sports textview with the extra sport names
        if (mGroup.getExtraSports() != null && !mGroup.getExtraSports().isEmpty()) {
            // Extra names are appended to the text already shown. "Tennis" plus extras ["Golf",
            // "Padel"] becomes "Tennis, Golf, Padel".
            TextView sportsTv = (TextView) mSportsContainer.findViewById(R.id.texts_sports);
            String previous = sportsTv.getText().toString();
            sportsTv.setText(previous + ", " + StringUtils.join(mGroup.getExtraSports(), ", "));
        }

        // Facilities:
        // Setup the facilities list
        if (mGroup.getServicesAndFacilities() != null &&
            !mGroup.getServicesAndFacilities().isEmpty()) {

            // Rows are appended to the container without clearing it, one inflated item per
            // facility or service.
            mFacilitiesContainer.setVisibility(View.VISIBLE);
            LinearLayout servicesContainer = (LinearLayout) mFacilitiesContainer.findViewById(R.id.facilities_container);
            Iterator<FacilityServiceDTO> itFSs = mGroup.getServicesAndFacilities().iterator();
            LayoutInflater inflater = getLayoutInflater(null);
            while (itFSs.hasNext()) {
                FacilityServiceDTO fs = itFSs.next();
                View view = inflater.inflate(R.layout.item_group_facilities_element, servicesContainer, false);
                TextView tv = (TextView) view.findViewById(R.id.service_element);
                // A quantity above 1 is prefixed, so 3 and "Courts" give "3 Courts". A quantity of
                // 1 or less shows the name alone.
                if (fs.getQuantity() > 1) {
                    tv.setText(String.format("%d %s", fs.getQuantity(), fs.getServiceOrFacility()));
                } else {
                    tv.setText(fs.getServiceOrFacility());
                }
                servicesContainer.addView(view);
            }
        }

        // Opening hours
        if (mGroup.getOpeningHours() != null &&
            !mGroup.getOpeningHours().isEmpty()) {
            // Make the container and the textview visible
            mDescriptionContainer.setVisibility(View.VISIBLE);
            // The container, the title row and the text are all made visible here. Opening hours
            // therefore appear even when fillStaticData hid the container for an empty
            // description.
            mDescriptionContainer.findViewById(R.id.title_opening_hours_container).setVisibility(View.VISIBLE);
            TextView openingHours = (TextView) mDescriptionContainer.findViewById(R.id.opening_hours_text);
            openingHours.setVisibility(View.VISIBLE);

            // Setup the opening hours text
            StringBuilder hoursBuilder = new StringBuilder();
            Iterator<FacilityOpenHoursDTO> itHours = mGroup.getOpeningHours().iterator();
            while (itHours.hasNext()) {
                FacilityOpenHoursDTO hours = itHours.next();
                // Each entry becomes one line of day, space and hours, for example "Monday
                // 9-21\n". The last line also ends with a newline.
                hoursBuilder.append(hours.getDayDescription())
                        .append(" ")
                        .append(hours.getOpeningHours())
                        .append("\n");
            }
            openingHours.setText(hoursBuilder.toString());
        }
    }

    // Handle player icons for the players container
    private void setupExtraPlayers(List<PlayerDTO> players) {
        // A null or empty list clears any player icons but leaves the container's visibility as it
        // is. Otherwise PlayerUtils lays the players out within the computed width, also receiving
        // the group's total member count.
        LinearLayout playersContainer = (LinearLayout) mPlayersContainer.findViewById(R.id.player_images_container);
        if (players != null &&
            !players.isEmpty()) {
            int playersContainerWidth = ViewUtils.screenWidth(mCtx) - (int)
                    ViewUtils.convertDpToPixel(PLAYERS_CONTAINER_TO_SCREEN_DENSITY_PIXELS, mCtx);
            PlayerUtils.setupPlayersOnLinearLayout(mCtx, playersContainer, players,
                    mGroup.getCountMembers(), playersContainerWidth);
        } else {
            playersContainer.removeAllViews();
        }
    }

    // Launch a new async task to get extended data, when its request is successful, update the UI
    private void getExtendedGroup() {

        // The request is keyed by the current session and the group's id and type.
        GetClubGroupRequestDTO request = new GetClubGroupRequestDTO();
        request.setIdSession(SessionManager.getSession(mCtx));
        request.setIdClubGroup(mGroup.getId());
        request.setType(mGroup.getType());

        GroupsLogic.getInstance().asyncGetClubGroup(request, new SimpleNotifiedHttpClient<GetClubGroupResponseDTO>() {

            @Override
            public void onSuccess(GetClubGroupResponseDTO result) {
                // Replaces the argument copy before setupExtraData reads the extra fields from it.
                // On failure nothing changes and the static data stays on screen.
                mGroup = result.getResult();
                setupExtraData();
            }

            @Override
            public void onFailure(int errorCode) {
            }
        }, YWPServicesConstants.SERVICE_GET_GROUP);
    }

    private void getGroupPlayers() {

        GetPlayersRequestDTO request = new GetPlayersRequestDTO();
        request.setIdSession(SessionManager.getSession(mCtx));
        // Asks for at most 20 players. Clubs are filtered by club id, and every other type by
        // group id.
        request.setHowMany(20);
        if (mGroup.getType() == YWPEnums.ClubGroupType.Club) {
            request.setIdClub(mGroup.getId());
        } else {
            request.setIdGroup(mGroup.getId());
        }
        PlayersLogic.getInstance().asyncGetPlayers(request, new SimpleNotifiedHttpClient<GetPlayersResponseDTO>() {

            @Override
            public void onSuccess(GetPlayersResponseDTO result) {
                // when successful, show the players on the players container
                setupExtraPlayers(result.getResult());
            }

            @Override
            public void onFailure(int errorCode) {
                // Keep the container visible, just remove the player icons.
                setupExtraPlayers(null);
            }
        }, YWPServicesConstants.SERVICE_GET_PLAYERS);
    }

    private void doJoinGroup() {
        // When SessionManager.isOpenSession reports true, only the session-required alert is shown
        // and no request is sent.
        if (SessionManager.isOpenSession(mCtx)) {
            SessionManager.showSessionRequiredAlert(mCtx);
        } else {
            // Show the joined status right away; it is reverted if the request fails
            updateFollowButton(YWPEnums.ClubGroupJoinStatus.Joined);

            JoinGroupRequestDTO request = new JoinGroupRequestDTO();
            request.setIdSession(SessionManager.getSession(mCtx));
            request.setIdClubGroup(mGroup.getId());
            request.setType(mGroup.getType());
            request.setSecureCode("");

            // On success the button stays in the Joined state set just before the request. On
            // failure it is reset to None, which re-enables it, and an alert is shown.
            GroupsLogic.getInstance().asyncJoinGroup(request, new SimpleNotifiedHttpClient<ResultDTO>() {

                @Override
                public void onSuccess(ResultDTO response) {
                }

                @Override
                public void onFailure(int errorCode) {
                    // Try to recover the default status back
                    updateFollowButton(YWPEnums.ClubGroupJoinStatus.None);

                    Crouton.makeText(getActivity(), R.string.club_group_join_fail, Style.ALERT).show();
                }
            }, YWPServicesConstants.SERVICE_JOIN_CLUBGROUP);
        }
    }

    @Override
    public void onClick(View view) {
        // Single dispatcher for the listeners set in setupButtons. Unknown ids are ignored.
        switch(view.getId()) {
            case R.id.group_activities:
                openActivities();
                break;
            case R.id.group_players:
                openPlayers();
                break;
            // Details click actions
            case R.id.follow_button:
                // Process the following/joining the club group
                doJoinGroup();
                break;
            case R.id.locate_button:
                launchNavigator();
                break;
            case R.id.call_button:
                startCall();
                break;
            case R.id.mail_button:
                sendEmail();
                break;
            default: break;
        }
    }

    private void launchMap() {
        // Builds a geo query with the coordinates and the name in parentheses. Latitude 40.4,
        // longitude -3.7 and name "Club" give "geo:0,0?q=40.4,-3.7 (Club)".
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("geo:0,0?q=" + mGroup.getLocationLat() + "," + mGroup.getLocationLong()
                    + " (" + mGroup.getClubGroupName() + ")"));
        startActivity(intent);
    }

    private void launchNavigator() {
        // Opens a maps URL with the group's coordinates as the destination address.
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("http://maps.google.com/maps?daddr=" + mGroup.getLocationLat() + "," + mGroup.getLocationLong()));
        startActivity(intent);
    }

    private void startCall() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The phone is trimmed, and the dialer is only started when some app resolves ACTION_DIAL;
        // otherwise the click does nothing.
        intent.setData(Uri.parse("tel:" + mGroup.getPhone().trim()));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The mailto URI carries the trimmed address. The same address also goes in EXTRA_EMAIL,
        // and the intent starts only if an app resolves it.
        intent.setData(Uri.parse("mailto:" + mGroup.getEmail().trim()));
        intent.putExtra(Intent.EXTRA_EMAIL, mGroup.getEmail().trim());
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void openActivities() {
        String filters;
        // The helper takes a club id then a group id, with 0 in the unused slot. A club with id 7
        // passes (7, 0), and a group with id 7 passes (0, 7).
        if (mGroup.getType() == YWPEnums.ClubGroupType.Club) {
            filters = ActivityUtils.queryParametersForClubGroup(mGroup.getId(), 0);
        } else {
            filters = ActivityUtils.queryParametersForClubGroup(0, mGroup.getId());
        }

        Intent activities = new Intent(getActivity(), ActivitiesListActivity.class);
        // The list type together with the filter string tells the list screen which activities to
        // load.
        activities.putExtra("extra_list_type", ActivitiesListActivity.TYPE_GROUP_ACTIVITIES);
        // These string keys and the list type are what the list screen reads to pick the
        // activities and its messages.
        activities.putExtra("extra_filters", filters);
        activities.putExtra("extra_loading_text", getString(R.string.club_group_loading_activities));
        activities.putExtra("extra_no_results_text", getString(R.string.club_group_no_activities));
        activities.putExtra("extra_title", mGroup.getClubGroupName());
        startActivity(activities);
    }

    private void openPlayers() {
        // Same session check as joining: when isOpenSession is true only the alert is shown.
        // Otherwise the list opens with the club or group id, depending on type.
        if (SessionManager.isOpenSession(mCtx)) {
            SessionManager.showSessionRequiredAlert(mCtx);
        } else {
            Intent players = new Intent(getActivity(), PlayersListActivity.class);
            if (mGroup.getType() == YWPEnums.ClubGroupType.Club) {
                players.putExtra("extra_club_id", mGroup.getId());
            } else {
                players.putExtra("extra_group_id", mGroup.getId());
            }
            players.putExtra("extra_title", mGroup.getClubGroupName());
            startActivity(players);
        }
    }
}
