/*
 * Runs the create-activity form. The form first asks the server for a default location, then loads
 * available times, visibility groups and default values through three calls made one after
 * another. Each call's success starts the next call, and any failure shows the error panel. The
 * location, day, times, visibility group and edited details picked by the user are kept in fields.
 * createActivity reads those fields to build and send the final request. The host activity must be
 * a CreateActivityActivity, because the listeners cast to it in order to turn its create action on
 * or off.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.ActivityDetailActivity;
import com.solvezo.solvezo.activities.CreateActivityActivity;
import com.solvezo.solvezo.activities.EditDetailActivity;
import com.solvezo.solvezo.activities.SelectLocationActivity;
import com.solvezo.solvezo.adapters.DaysAdapter;
import com.solvezo.solvezo.adapters.GroupsVisibilityAdapter;
import com.solvezo.solvezo.adapters.HoursAdapter;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.dto.CreateActivityDetailDTO;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.model.dto.ActivityDateTimesDTO;
import com.solvezo.solvezo.sgen.model.dto.ActivityDefaultValuesDTO;
import com.solvezo.solvezo.sgen.model.dto.ActivityHourDTO;
import com.solvezo.solvezo.sgen.model.dto.ActivityPrivacyDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySportDTO;
import com.solvezo.solvezo.sgen.model.dto.GetClubSportDateTimesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetClubSportDateTimesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetCreateActivityDefaultValuesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListGroupsCreateActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListGroupsCreateActivityResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultOldDTO;
import com.solvezo.solvezo.sgen.model.dto.TimeDTO;
import com.solvezo.solvezo.utils.DateUtils;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;
import com.solvezo.solvezo.views.HorizontalListView;
import com.solvezo.solvezo.views.LinearListView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The listeners and callbacks cast getActivity() to CreateActivityActivity, so this fragment works
 * only inside that host. The cast fails if the callbacks arrive with no activity attached.
 */
public class CreateActivityFragment extends BaseFragment {

    /**
     * Only setStatus reads these three values. They decide which of the loading and error panels
     * is visible, and at most one of the two is shown at a time.
     */
    private static final int STATUS_ERROR = 0;
    private static final int STATUS_LOADED = 1;
    private static final int STATUS_LOADING = 2;

    //Código para saber qué activity nos ha devuelto la información
    private static final int REQ_CODE_SELECT_LOCATION = 0;
    /**
     * Marks the result from EditDetailActivity. That result carries a CreateActivityDetailDTO
     * under the key "detailData".
     */
    private static final int REQ_CODE_EDIT_DETAIL = 1;

    /**
     * Set in onCreateView to the host activity. The Crouton calls cast it to Activity.
     */
    private Context mContext;

    /**
     * Has package visibility. It is set by the constructor, restored in onCreate, and replaced by
     * activeLocationForm.
     */
    CreateActivitySportDTO mSportSelected;

    private EditText mETTitle;

    /**
     * Holds the last response from getDefaultValues. It is sent to the edit screen and is the
     * source of the request values in createActivity when no details were edited.
     */
    private ActivityDefaultValuesDTO mDefaultData;

    /**
     * When true, tapping the location goes straight to the club picker and skips the map-or-club
     * dialog.
     */
    private boolean mSportClubNeed;

    private View mCVLocation;

    /**
     * createActivity hides this and shows mCVMainLoading while its request is running. A failure
     * shows this again.
     */
    private View mCVMain;
    private View mCVMainLoading;
    private View mCVLoading;
    /**
     * Becomes visible only when getDefaultValues succeeds, the last of the three calls.
     * activeLocationForm hides it.
     */
    private View mCVDinamicForm;
    private View mCVError;

    private TextView mTVLocationName;
    private TextView mTVLocationAddress;

    private HorizontalListView mHLVDays;
    private DaysAdapter mDaysAdapter;
    private HorizontalListView mHLVHours;
    private HoursAdapter mHoursAdapter;
    private TextView mTVNoHours;
    private ProgressBar mPBLoadingHours;
    private TextView mTVErrorHours;

    private LinearListView mLLVGroupsVisibility;
    private GroupsVisibilityAdapter mGroupsVisibilityAdapter;

    private View mCVNumPlayers;
    private TextView mTVNumPlayers;
    private View mCVTeams;
    private TextView mTVTeamA;
    private TextView mTVTeamB;
    private View mCVAllowPublicUsers;
    private View mCVGender;
    private TextView mTVGender;
    private View mCVAge;
    private TextView mTVAge;
    private View mCVLevel;
    private TextView mTVLevel;
    private View mCVDuration;
    private TextView mTVDuration;
    private View mCVDistance;
    private TextView mTVDistance;
    private View mCVPrice;
    private TextView mTVPrice;
    private View mCVDescription;
    private TextView mTVDescription;
    private TextView mTVEditDetail;

    //Valores por defecto
    private int mIdSport;
    /**
     * -1 means no default location has loaded yet, and the error panel's retry uses this to decide
     * what to repeat. 0 means a map address was chosen. Any other value is the chosen club's id.
     */
    private int mIdClub = -1;
    private String mLocationAddress;
    private String mLocationSimpleAddress;
    private String mLocationCity;
    private double mLocationLat;
    private double mLocationLng;
    /**
     * 0 means a club and 1 means a map address. createActivity uses it to decide whether to send
     * only the club id or the address fields.
     */
    private int mLocationType;
    /**
     * Position of the selected row in mGroupsVisibilityAdapter. It is reset to 0 whenever the
     * groups reload.
     */
    private int mVisibilityGroupSelected;

    //Detalles de la actividad
    private CreateActivityDetailDTO mDetailData;

    /**
     * Cache of times keyed by a date in yyyyMMdd form. A missing key means that day has not been
     * fetched. An empty list means it was fetched and has no times. loadData replaces the whole
     * map.
     */
    private Map<String,List<ActivityHourDTO>> mHours;

    /**
     * Captured in loadData. getDay turns a day position into a date by counting from this instant.
     */
    private Calendar mToday;
    /**
     * Position of the selected day, counted in days from mToday. createActivity reads it through
     * getDay.
     */
    private int dateSelected;

    /**
     * No-argument constructor used when the framework re-creates the fragment. In that case
     * onCreate restores mSportSelected from the saved state.
     */
    public CreateActivityFragment(){

    }

    /**
     * Stores the sport that drives the form. findViewsAndConfigure reads it through
     * activeLocationForm, so it must not be null by the time the view is created.
     */
    public CreateActivityFragment(CreateActivitySportDTO selectedSport){
        this.mSportSelected = selectedSport;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment re-created by the framework gets its sport back from the saved state.
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            mSportSelected = savedInstanceState.getParcelable("sportSelected");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written as a Parcelable under the same key that onCreate reads back.
        outState.putParcelable("sportSelected", mSportSelected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflamos el layout
        View view = inflater.inflate(R.layout.fragment_createactivity, container, false);

        //Obtenemos el contexto
        mContext = getActivity();

        //Buscamos las vistas necesarias y las configuramos
        findViewsAndConfigure(view);

        //Se pone la vista de la localización invisible
        mCVLocation.setVisibility(View.GONE);

        //Se carga la localización por defecto
        loadDefaultLocation();

        // By this point activeLocationForm has set mIdSport, which the default-location request
        // sent just above needs.
        return view;
    }

    /**
     * Asks for the user's default values with club id -1 to learn a starting location. On success
     * it fills the location fields and starts the rest of the loading through activiveDinamicForm.
     * On failure it shows the error panel and leaves mIdClub at -1, so the retry tap runs this
     * method again.
     */
    private void loadDefaultLocation(){
        //LLamada al servidor, con el delegado
        SimpleNotifiedHttpClient<ActivityDefaultValuesDTO> defaultValuesDelegate = new SimpleNotifiedHttpClient<ActivityDefaultValuesDTO>() {

            @Override
            public void onSuccess(ActivityDefaultValuesDTO response) {

                mIdClub = response.getDefaultIdClub();
                // A default club id of 0 means a map location (type 1). The address, coordinates
                // and city are stored because createActivity sends them for that type.
                if(mIdClub == 0){
                    mLocationType = 1;
                    mIdClub = 0;
                    mLocationAddress = response.getDefaultAddress();
                    mLocationLat = response.getDefaultLatitude();
                    mLocationLng = response.getDefaultLongitude();
                    mLocationCity = response.getDefaultCity();
                    mLocationSimpleAddress = response.getDefaultAddress();

                    // Removes any lock icon left over from an earlier club selection.
                    mTVLocationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mTVLocationName.setText(mLocationCity);
                    // An address that is empty or only spaces hides the address line instead of
                    // showing a blank line.
                    if (!mLocationAddress.trim().equals("")) {
                        mTVLocationAddress.setText(mLocationAddress);
                        mTVLocationAddress.setVisibility(View.VISIBLE);
                    } else {
                        mTVLocationAddress.setVisibility(View.GONE);
                    }
                }else{
                    // Club branch (type 0). Only the coordinates are stored, for the later times
                    // request and for the location picker. For this type createActivity sends just
                    // the club id.
                    mLocationType = 0;
                    String clubName = response.getDefaultClubName();
                    String clubAddress = response.getDefaultAddress();
                    boolean isPrivate = response.getDefaultClubPrivate();
                    mLocationLat = response.getDefaultLatitude();
                    mLocationLng = response.getDefaultLongitude();
                    mTVLocationName.setText(clubName);

                    mTVLocationAddress.setText(clubAddress);
                    mTVLocationAddress.setVisibility(View.VISIBLE);

                    // A private club shows the lock drawable at the right of its name.
                    if (isPrivate) {
                        mTVLocationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_lock, 0);
                    } else{
                        mTVLocationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }

                // The location row stays hidden during this first call and appears only after a
                // successful response.
                mCVLocation.setVisibility(View.VISIBLE);
                activiveDinamicForm();
            }

            @Override
            public void onFailure(int errorCode) {

                // Also puts the hours area in its error state, in addition to the full error panel
                // set below.
                mTVErrorHours.setVisibility(View.VISIBLE);
                mPBLoadingHours.setVisibility(View.GONE);

                setStatus(STATUS_ERROR);
                //Error de conectividad - No hay red
                if (errorCode==-1){
                    Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();

                } else {
                    //Ruta no responde, error de servidor KO.
                    Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
                }
            }
        };

        //Activamos la barra de carga
        setStatus(STATUS_LOADING);

        //LLamada al servidor, con el delegado para coger los valores por defecto de la actividad
        GetCreateActivityDefaultValuesRequestDTO request = new GetCreateActivityDefaultValuesRequestDTO();
        request.setIdSession(SessionManager.getSession(mContext));
        request.setIdSport(mIdSport);
        // Club id -1 here, whereas getDefaultValues sends the current mIdClub. The default club id
        // in the response decides which branch runs above.
        request.setIdClub(-1);

        ActivitiesLogic.getInstance().asyncGetCreateActivityDefaultValues(request, defaultValuesDelegate, YWPServicesConstants.SERVICE_CREATE_ACTIVITY_DEFAULT_VALUES);
    }

    /**
     * Binds every view and listener, then calls activeLocationForm. That call needs mSportSelected
     * to be non-null, and onCreateView relies on it setting mIdSport before it calls
     * loadDefaultLocation.
     */
    private void findViewsAndConfigure(View view){
        //Buscamos los elementos del layout
        mCVMain = view.findViewById(R.id.cv_main);
        mCVMainLoading = view.findViewById(R.id.cv_main_loading);
        mETTitle = (EditText) view.findViewById(R.id.et_title);
        mCVLocation = view.findViewById(R.id.cv_location);
        mCVDinamicForm = view.findViewById(R.id.cv_dinamic_form);
        mCVLoading = view.findViewById(R.id.cv_loading);
        mCVError = view.findViewById(R.id.cv_error);

        //Al hacer click se elige la ubicación
        mCVLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sport that does not need a club lets the user choose between a map and a club.
                // A sport that needs a club opens the picker in club mode (locationType 0) and
                // passes the current coordinates.
                if(!mSportClubNeed){
                    lauchLocationDialog();
                }else {
                    Intent iLocation = new Intent(mContext, SelectLocationActivity.class);
                    iLocation.putExtra("clubNeed",mSportClubNeed);
                    iLocation.putExtra("idSport",mIdSport);
                    iLocation.putExtra("lat",mLocationLat);
                    iLocation.putExtra("lng",mLocationLng);
                    iLocation.putExtra("locationType",0);
                    startActivityForResult(iLocation, REQ_CODE_SELECT_LOCATION);
                }
            }
        });

        mTVLocationName = (TextView) view.findViewById(R.id.tv_location_name);
        mTVLocationAddress = (TextView) view.findViewById(R.id.tv_location_address);

        mHLVDays = (HorizontalListView) view.findViewById(R.id.hlv_days);
        mHLVHours = (HorizontalListView) view.findViewById(R.id.hlv_hours);
        mTVNoHours = (TextView) view.findViewById(R.id.tv_nohours);
        mPBLoadingHours = (ProgressBar) view.findViewById(R.id.pb_loading_hours);
        mTVErrorHours = (TextView) view.findViewById(R.id.tv_errorhours);

        // Create is turned off first because a new day may have no selected time. It is turned
        // back on only if the adapter for the new day reports a selection.
        mHLVDays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ((CreateActivityActivity) getActivity()).enableCreate(false);

                mDaysAdapter.setItemSelected(position);
                dateSelected = position;
                // Cached days, including the empty lists that processHoursRequest inserts, are
                // drawn straight away with no request. A new HoursAdapter is built for each tap.
                if(mHours.get(getDay(position))!=null){
                    mHoursAdapter = new HoursAdapter(mContext,mHours.get(getDay(position)));
                    mHLVHours.setAdapter(mHoursAdapter);

                    mPBLoadingHours.setVisibility(View.GONE);
                    mTVErrorHours.setVisibility(View.GONE);

                    // An empty cached list shows the "no hours" text in place of the list.
                    if(mHours.get(getDay(position)).size()==0){
                        mTVNoHours.setVisibility(View.VISIBLE);
                        mHLVHours.setVisibility(View.GONE);
                    }else{
                        mTVNoHours.setVisibility(View.GONE);
                        mHLVHours.setVisibility(View.VISIBLE);
                    }

                    if (mHoursAdapter.getSelectedItems().size() > 0) {
                        ((CreateActivityActivity) getActivity()).enableCreate(true);
                    } else {
                        ((CreateActivityActivity) getActivity()).enableCreate(false);
                    }
                }else{
                    // Cache miss. The spinner shows while loadMoreHours fetches the days starting
                    // from this position.
                    mPBLoadingHours.setVisibility(View.VISIBLE);
                    mTVNoHours.setVisibility(View.GONE);
                    mHLVHours.setVisibility(View.GONE);
                    loadMoreHours(position);
                }
            }
        });

        mHLVHours.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped time through the adapter. Create is then turned on only while
                // at least one time is selected.
                mHoursAdapter.setItemSelected(position);
                if (mHoursAdapter.getSelectedItems().size() > 0) {
                    ((CreateActivityActivity) getActivity()).enableCreate(true);
                } else {
                    ((CreateActivityActivity) getActivity()).enableCreate(false);
                }
            }
        });

        mLLVGroupsVisibility = (LinearListView) view.findViewById(R.id.llv_visibility_groups);
        mLLVGroupsVisibility.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // The row is marked in the adapter and its position kept for createActivity. The
                // gender, age and level cards are then shown or hidden for the new group.
                mGroupsVisibilityAdapter.setItemSelected(position);
                mGroupsVisibilityAdapter.notifyDataSetChanged();
                mVisibilityGroupSelected = position;
                changeVisibilityGroup();
            }
        });

        mCVNumPlayers = view.findViewById(R.id.cv_num_players);
        mTVNumPlayers = (TextView) view.findViewById(R.id.tv_num_players);
        mCVTeams = view.findViewById(R.id.cv_teams);
        mTVTeamA = (TextView) view.findViewById(R.id.tv_team_a);
        mTVTeamB = (TextView) view.findViewById(R.id.tv_team_b);
        mCVAllowPublicUsers = view.findViewById(R.id.cv_allow_public_users);
        mCVGender = view.findViewById(R.id.cv_gender);
        mTVGender = (TextView) view.findViewById(R.id.tv_gender);
        mCVAge = view.findViewById(R.id.cv_age);
        mTVAge = (TextView) view.findViewById(R.id.tv_age);
        mCVLevel = view.findViewById(R.id.cv_level);
        mTVLevel = (TextView) view.findViewById(R.id.tv_level);
        mCVDuration = view.findViewById(R.id.cv_duration);
        mTVDuration = (TextView) view.findViewById(R.id.tv_duration);
        mCVDistance = view.findViewById(R.id.cv_distance);
        mTVDistance = (TextView) view.findViewById(R.id.tv_distance);
        mCVPrice = view.findViewById(R.id.cv_price);
        mTVPrice = (TextView) view.findViewById(R.id.tv_price);
        mCVDescription = view.findViewById(R.id.cv_description);
        mTVDescription = (TextView) view.findViewById(R.id.tv_description);
        mTVEditDetail = (TextView) view.findViewById(R.id.tv_edit_detail);

        mTVEditDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an analytics event before the edit screen opens.
                AnalyticsMethods.trackEvent(mContext,"GA_CREATE_ACTIVITY", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS","CREATE_EDIT_DETAILS");

                Intent i = new Intent(mContext,EditDetailActivity.class);
                // The edit screen receives the defaults and the current details, which are null
                // before the first edit. The result returns through onActivityResult under
                // REQ_CODE_EDIT_DETAIL.
                i.putExtra("defaultValues", mDefaultData);
                i.putExtra("detailData",mDetailData);
                i.putExtra("sportSelected", mSportSelected);
                // The three flags come from the group currently selected. mGroupsVisibilityAdapter
                // is created in getVisibilityGroups.
                i.putExtra("allowPublicUser", mGroupsVisibilityAdapter.allowPublicUsersItemSelected());
                i.putExtra("isPrivate", mGroupsVisibilityAdapter.isPrivateItemSelected());
                i.putExtra("isGroup", mGroupsVisibilityAdapter.isGroupItemSelected());
                startActivityForResult(i,REQ_CODE_EDIT_DETAIL);
            }
        });

        mCVError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a default location already loaded (mIdClub is not -1), only the later calls
                // are repeated. Otherwise the whole sequence restarts from the default location.
                if(mIdClub!=-1){
                    activiveDinamicForm();
                }else{
                    loadDefaultLocation();
                }
            }
        });

        // Copies the sport's id and club requirement into fields, and clears mDetailData.
        activeLocationForm(mSportSelected);
    }

    /**
     * Offers two ways to pick a location. Item 0 opens the map (locationType 1) with the current
     * coordinates. Item 1 opens the club list (locationType 0) with no coordinates.
     */
    private void lauchLocationDialog(){
        AnalyticsMethods.trackEvent(mContext,"GA_CREATE_ACTIVITY", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS","CREATE_ACTIVITY_SELECT_UBICATION");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.place));
        CharSequence[] items = {getString(R.string.select_ubication_map), getString(R.string.select_ubication_club)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Intent iLocation = new Intent(mContext, SelectLocationActivity.class);
                iLocation.putExtra("clubNeed", mSportClubNeed);
                iLocation.putExtra("idSport", mIdSport);
                switch (item) {
                    case 0:
                        iLocation.putExtra("locationType", 1);
                        iLocation.putExtra("lat", mLocationLat);
                        iLocation.putExtra("lng", mLocationLng);
                        break;
                    case 1:
                        iLocation.putExtra("locationType", 0);
                        break;
                    default:
                        break;
                }
                // Any other item index still starts the picker, with only the club-need flag and
                // the sport id set.
                startActivityForResult(iLocation, REQ_CODE_SELECT_LOCATION);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fetches times starting on the day at this position, counted from mToday. processHoursRequest
     * then merges the result into mHours and redraws the hours list.
     */
    private void loadMoreHours(int position){

        //LLamada al servidor, con el delegado para coger los horarios a partir del día elegido
        SimpleNotifiedHttpClient<GetClubSportDateTimesResponseDTO> dateTimesDelegate = new SimpleNotifiedHttpClient<GetClubSportDateTimesResponseDTO>() {

            @Override
            public void onSuccess(GetClubSportDateTimesResponseDTO result) {
                List<ActivityDateTimesDTO> dateTimes = result.getResult();

                // The position is passed on so that the seven-day fill starts on the tapped day.
                processHoursRequest(dateTimes, position);

                // processHoursRequest has just replaced mHoursAdapter, so this reads the selection
                // of the new adapter.
                if (mHoursAdapter.getSelectedItems().size() > 0) {
                    ((CreateActivityActivity) getActivity()).enableCreate(true);
                } else {
                    ((CreateActivityActivity) getActivity()).enableCreate(false);
                }
            }

            @Override
            public void onFailure(int errorCode) {

                // On failure the spinner is swapped for the hours error text. Unlike the loading
                // calls, this does not change setStatus, so the rest of the form stays usable.
                mTVErrorHours.setVisibility(View.VISIBLE);
                mPBLoadingHours.setVisibility(View.GONE);

                //Error de conectividad - No hay red
                if (errorCode==-1){
                    Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();

                } else {
                    //Ruta no responde, error de servidor KO.
                    Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
                }
            }
        };

        // For example, position 3 gives the date three days after mToday, in yyyyMMdd form.
        String day = getDay(position);

        GetClubSportDateTimesRequestDTO request = new GetClubSportDateTimesRequestDTO();
        request.setIdSession(SessionManager.getSession(mContext));
        request.setIdSport(mIdSport);
        request.setIdClub(mIdClub);
        request.setLat(mLocationLat);
        request.setLon(mLocationLng);
        request.setDateFrom(day);
        ActivitiesLogic.getInstance().asyncGetClubSportDateTimes(request, dateTimesDelegate, YWPServicesConstants.SERVICE_CREATE_ACTIVITY_DATE_TIMES);
    }

    /**
     * Stores every day the server returned. Each of the seven days from the position that is still
     * missing gets an empty list, so later taps on those days count as cached. The hours list then
     * shows the first of those seven days.
     */
    private void processHoursRequest(final List<ActivityDateTimesDTO> dateTimes, int position) {
        if(dateTimes!=null && dateTimes.size()>0){

            //Guardamos los horarios con la fecha como Key
            for (ActivityDateTimesDTO times : dateTimes){
                // If a date is already present, the new list replaces the old one.
                mHours.put(times.getDate(),times.getTimes());
            }
        }

        //Pintamos las horas que haya en el día
        String days[] = getNextSevenDays(position);
        for(String date : days){
            //Si no tenemos horarios para ese día ponemos la lista vacia
            if(!mHours.containsKey(date)){
                mHours.put(date,new ArrayList<ActivityHourDTO>());
            }
        }

        // days[0] is the day at the given position, so the list shows that day's times: today for
        // loadData, the tapped day for loadMoreHours.
        mHoursAdapter = new HoursAdapter(mContext,mHours.get(days[0]));
        mHLVHours.setAdapter(mHoursAdapter);

        if(mHours.get(days[0]).size()==0){
            mTVNoHours.setVisibility(View.VISIBLE);
            mHLVHours.setVisibility(View.GONE);
        }else{
            mTVNoHours.setVisibility(View.GONE);
            mHLVHours.setVisibility(View.VISIBLE);
        }

        // Clears both the loading and the error states of the hours area once data is in place.
        mTVErrorHours.setVisibility(View.GONE);
        mPBLoadingHours.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results change nothing. A location result updates the location and reloads the
        // form. An edit result replaces the details and redraws the summary.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode==REQ_CODE_SELECT_LOCATION){
                //Obtenemos el tipo de localización
                mLocationType = data.getIntExtra("locationType", 0);
                switch (mLocationType) {
                    case 0:
                        // Club result. The id comes from the "idClub" extra with a default of 0.
                        // The coordinates are not read here, so they keep their earlier values.
                        mIdClub = data.getIntExtra("idClub", 0);

                        String clubName = data.getStringExtra("clubName");
                        String clubAddress = data.getStringExtra("address");
                        boolean isPrivate = data.getBooleanExtra("isPrivate", false);

                        mTVLocationName.setText(clubName);

                        mTVLocationAddress.setText(clubAddress);
                        mTVLocationAddress.setVisibility(View.VISIBLE);

                        if (isPrivate) {
                            mTVLocationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_lock, 0);
                        } else {
                            mTVLocationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                        break;
                    case 1:
                        // Map result. The club id becomes 0. "simpleAddress" is what
                        // createActivity sends, while the full "address" is what the screen shows.
                        mIdClub = 0;
                        mLocationAddress = data.getStringExtra("address");
                        mLocationLat = data.getDoubleExtra("lat", 0);
                        mLocationLng = data.getDoubleExtra("lng", 0);
                        mLocationCity = data.getStringExtra("city");
                        mLocationSimpleAddress = data.getStringExtra("simpleAddress");

                        mTVLocationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mTVLocationName.setText(mLocationCity);
                        mTVLocationAddress.setText(mLocationAddress);
                        mTVLocationAddress.setVisibility(View.VISIBLE);


                        break;
                    default:
                        break;
                }
                // Any OK location result reloads times, groups and defaults for the new place,
                // whatever type it had.
                activiveDinamicForm();
            }else if(requestCode==REQ_CODE_EDIT_DETAIL){
                // From here on, createActivity takes its values from these details instead of
                // mDefaultData.
                mDetailData = (CreateActivityDetailDTO) data.getSerializableExtra("detailData");
                setDetailData();
            }
        }
    }

    /**
     * Redraws the summary text from mDetailData. Gender, age and level text is rewritten only when
     * neither the private nor the group row is selected, which are the cases where those cards are
     * visible.
     */
    private void setDetailData(){
        mTVNumPlayers.setText(getString(R.string.min) + " " + mDetailData.getSportMinPlayers() + " - " + getString(R.string.max) + " " + mDetailData.getSportMaxPlayers());
        mTVTeamA.setText(mDetailData.getNameTeamA());
        mTVTeamB.setText(mDetailData.getNameTeamB());

        // The allow-public card appears only when the details allow public users and the selected
        // group does not already allow them.
        if(mDetailData.isAllowPublicUser() && !mGroupsVisibilityAdapter.allowPublicUsersItemSelected()){
            mCVAllowPublicUsers.setVisibility(View.VISIBLE);
        }else{
            mCVAllowPublicUsers.setVisibility(View.GONE);
        }

        if(!mGroupsVisibilityAdapter.isPrivateItemSelected() && !mGroupsVisibilityAdapter.isGroupItemSelected()){
            String[] genderArray = getResources().getStringArray(R.array.genderArray);
            // getGender() is used as an index into R.array.genderArray, so it must be within that
            // array's bounds.
            mTVGender.setText(genderArray[mDetailData.getGender()]);
            mTVAge.setText(getString(R.string.min)+" "+mDetailData.getMinAge()+" - " + getString(R.string.max) + " "+mDetailData.getMaxAge());
            mTVLevel.setText(getString(R.string.min)+" "+mDetailData.getActivityMinLevel()+" - " + getString(R.string.max) + " "+mDetailData.getActivityMaxLevel());
        }

        // A duration of 0 h 0 min hides the card. For example, 1 and 30 give "1 h 30 min".
        if(mDetailData.getDurationHours()==0 && mDetailData.getDurationMinutes()==0){
            mCVDuration.setVisibility(View.GONE);
        }else{
            mCVDuration.setVisibility(View.VISIBLE);
            mTVDuration.setText(mDetailData.getDurationHours()+" h "+mDetailData.getDurationMinutes()+" min");
        }

        // Distance shows only for a trip sport with a non-zero distance. For example, 12 gives "12
        // km".
        if(mDetailData.getTripDistance()==0 || !mSportSelected.getTripSport()){
            mCVDistance.setVisibility(View.GONE);
        }else{
            mCVDistance.setVisibility(View.VISIBLE);
            mTVDistance.setText(mDetailData.getTripDistance()+" km");
        }

        // A price of 0 hides the card. For example, 15 gives "15 €".
        if(mDetailData.getPrice()==0){
            mCVPrice.setVisibility(View.GONE);
        }else{
            mCVPrice.setVisibility(View.VISIBLE);
            mTVPrice.setText(mDetailData.getPrice()+" \u20ac");
        }

        // A description that is blank after trimming hides the card.
        if(mDetailData.getDescription().trim().length()==0){
            mCVDescription.setVisibility(View.GONE);
        }else{
            mCVDescription.setVisibility(View.VISIBLE);
            mTVDescription.setText(mDetailData.getDescription());
        }
    }

    /**
     * Changes only the loading and error panels. A status outside the three constants changes
     * nothing.
     */
    private void setStatus(int status) {
        switch (status) {
            case STATUS_LOADED:
                mCVLoading.setVisibility(View.GONE);
                mCVError.setVisibility(View.GONE);
                break;
            case STATUS_LOADING:
                mCVLoading.setVisibility(View.VISIBLE);
                mCVError.setVisibility(View.GONE);
                break;
            case STATUS_ERROR:
                mCVLoading.setVisibility(View.GONE);
                mCVError.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Public entry point that switches the form to a sport. It shows the location row, hides the
     * loaded form and clears the edited details, but it starts no request by itself.
     */
    public void activeLocationForm(CreateActivitySportDTO sportSelected) {
        //Activamos la parte de la localización
        mCVLocation.setVisibility(View.VISIBLE);
        mCVDinamicForm.setVisibility(View.GONE);

        mIdSport = sportSelected.getIdSport();
        mSportClubNeed = sportSelected.getClubNeed();
        mSportSelected = sportSelected;
        // Details edited for an earlier sport are dropped, so createActivity falls back to that
        // sport's defaults.
        mDetailData = null;
    }

    /**
     * Shows the loading panel and starts the first of the three calls.
     */
    private void activiveDinamicForm(){

        //Activamos la parte de la barra de carga, desactivamos el resto
        setStatus(STATUS_LOADING);

        loadData();
    }

    /**
     * First of the three calls. It resets the days list and the selected day, and captures today
     * in mToday. It then requests times from today. On success it rebuilds mHours and moves on to
     * getVisibilityGroups. When no activity is attached, nothing is done.
     */
    private void loadData(){

        if(getActivity()!=null){

            //LLamada al servidor, con el delegado
            SimpleNotifiedHttpClient<GetClubSportDateTimesResponseDTO> dateTimesDelegate = new SimpleNotifiedHttpClient<GetClubSportDateTimesResponseDTO>() {

                @Override
                public void onSuccess(GetClubSportDateTimesResponseDTO result) {
                    //Guardamos las horas disponibles
                    List<ActivityDateTimesDTO> dateTimes = result.getResult();
                    // A fresh map, so times cached for an earlier location or sport are never
                    // reused.
                    mHours = new HashMap<String, List<ActivityHourDTO>>();
                    processHoursRequest(dateTimes, 0);
                    getVisibilityGroups();
                }

                @Override
                public void onFailure(int errorCode) {

                    mTVErrorHours.setVisibility(View.VISIBLE);
                    mPBLoadingHours.setVisibility(View.GONE);

                    setStatus(STATUS_ERROR);
                    //Error de conectividad - No hay red
                    if (errorCode==-1){
                        Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();

                    } else {
                        //Ruta no responde, error de servidor KO.
                        Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
                    }
                }
            };

            //Pintamos los días que tenemos
            mDaysAdapter = new DaysAdapter(mContext);
            mHLVDays.setAdapter(mDaysAdapter);
            // Keeps the selected day in step with the new days adapter, which starts at today.
            dateSelected = 0;

            //Guuardamos hoy
            mToday = Calendar.getInstance();

            // The times request uses the current club id and coordinates. For a club location the
            // coordinates are the ones last stored.
            GetClubSportDateTimesRequestDTO request = new GetClubSportDateTimesRequestDTO();
            request.setIdSession(SessionManager.getSession(mContext));
            request.setIdSport(mIdSport);
            request.setIdClub(mIdClub);
            request.setLat(mLocationLat);
            request.setLon(mLocationLng);
            request.setDateFrom(DateUtils.getSolveZoDateToday());
            ActivitiesLogic.getInstance().asyncGetClubSportDateTimes(request, dateTimesDelegate, YWPServicesConstants.SERVICE_CREATE_ACTIVITY_DATE_TIMES);
        }
    }

    /**
     * Second of the three calls. It builds the groups adapter from the response, resets the
     * selected group to position 0, then calls getDefaultValues. When no activity is attached,
     * nothing is done.
     */
    private void getVisibilityGroups(){
        if(getActivity()!=null){
            SimpleNotifiedHttpClient<ListGroupsCreateActivityResponseDTO> privacyGroupsDelegate = new SimpleNotifiedHttpClient<ListGroupsCreateActivityResponseDTO>() {

                @Override
                public void onSuccess(ListGroupsCreateActivityResponseDTO result) {
                    List<ActivityPrivacyDTO> groups = result.getResult();
                    mGroupsVisibilityAdapter = new GroupsVisibilityAdapter(mContext,groups);
                    mLLVGroupsVisibility.setAdapter(mGroupsVisibilityAdapter);
                    // Resets the index that createActivity uses to read the selected group.
                    mVisibilityGroupSelected = 0;

                    getDefaultValues();
                }

                @Override
                public void onFailure(int errorCode) {

                    mTVErrorHours.setVisibility(View.VISIBLE);
                    mPBLoadingHours.setVisibility(View.GONE);

                    setStatus(STATUS_ERROR);
                    //Error de conectividad - No hay red
                    if (errorCode==-1){
                        Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();

                    } else {
                        //Ruta no responde, error de servidor KO.
                        Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
                    }
                }
            };

            ListGroupsCreateActivityRequestDTO request = new ListGroupsCreateActivityRequestDTO();
            request.setIdSession(SessionManager.getSession(mContext));
            request.setIdSport(mIdSport);
            request.setIdClub(mIdClub);
            ActivitiesLogic.getInstance().asyncListGroupsCreateActivity(request, privacyGroupsDelegate, YWPServicesConstants.SERVICE_CREATE_ACTIVITY_PRIVACY_GROUPS);
        }
    }

    /**
     * Third and last call. It requests defaults for the chosen sport and club. On success it fills
     * the cards through setDefaultData, clears the loading panel and shows the form.
     */
    private void getDefaultValues(){
        if(getActivity()!=null){
            //LLamada al servidor, con el delegado
            SimpleNotifiedHttpClient<ActivityDefaultValuesDTO> defaultValuesDelegate = new SimpleNotifiedHttpClient<ActivityDefaultValuesDTO>() {

                @Override
                public void onSuccess(ActivityDefaultValuesDTO result) {
                    //Guardamos los valores por defecto
                    setDefaultData(result);
                    setStatus(STATUS_LOADED);
                    mCVDinamicForm.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(int errorCode) {

                    mTVErrorHours.setVisibility(View.VISIBLE);
                    mPBLoadingHours.setVisibility(View.GONE);

                    setStatus(STATUS_ERROR);
                    //Error de conectividad - No hay red
                    if (errorCode==-1){
                        Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();

                    } else {
                        //Ruta no responde, error de servidor KO.
                        Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
                    }
                }
            };

            //LLamada al servidor, con el delegado para coger los valores por defecto de la actividad
            GetCreateActivityDefaultValuesRequestDTO request = new GetCreateActivityDefaultValuesRequestDTO();
            request.setIdSession(SessionManager.getSession(mContext));
            request.setIdSport(mIdSport);
            // Sends the chosen club, unlike the -1 sent in loadDefaultLocation, so the defaults
            // match the current location.
            request.setIdClub(mIdClub);

            ActivitiesLogic.getInstance().asyncGetCreateActivityDefaultValues(request, defaultValuesDelegate,  YWPServicesConstants.SERVICE_CREATE_ACTIVITY_DEFAULT_VALUES);
        }
    }

    /**
     * Returns seven yyyyMMdd dates. The first is dayFrom days after the current time, and each
     * later one is one day further. For example, dayFrom 2 gives the dates two through eight days
     * from now.
     */
    private String[] getNextSevenDays(int dayFrom){
        String[] res = new String[7];
        final Calendar dayInit;

        if(dayFrom==0){
            dayInit = Calendar.getInstance();
        }else{
            // Calendar days, not fixed 24-hour steps, so a daylight-saving change keeps the dates.
            dayInit = Calendar.getInstance();
            dayInit.add(Calendar.DATE, dayFrom);
        }

        // The same format as getDay, so these strings match the keys in mHours.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");

        for(int i = 0; i<7 ; i++){
            // Each day is made from a copy of dayInit, so adding i days never changes the base
            // date.
            long time = dayInit.getTimeInMillis();
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(time);
            day.add(Calendar.DATE, i);

            res[i] = df.format(day.getTime());
        }
        return res;
    }

    /**
     * Returns the date i days after mToday in yyyyMMdd form, for example i = 0 gives mToday's own
     * date. mToday must already be set by loadData.
     */
    private String getDay(int i){
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        long time = mToday.getTimeInMillis();

        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.add(Calendar.DATE, i);
        return df.format(day.getTime());
    }

    /**
     * Fills the cards from the server defaults. When no activity is attached, nothing is done. It
     * reads mGroupsVisibilityAdapter, which getVisibilityGroups creates just before it calls the
     * method that calls this one.
     */
    public void setDefaultData(ActivityDefaultValuesDTO defaultData) {
        if(getActivity()!=null){
            this.mDefaultData = defaultData;

            // The sport's minimum and maximum players are compared with equals, so the getters
            // return objects. When the two are equal, the players card is hidden.
            if(defaultData.getSportMaxPlayers().equals(defaultData.getSportMinPlayers())){
                mCVNumPlayers.setVisibility(View.GONE);
            }else{
                mCVNumPlayers.setVisibility(View.VISIBLE);
                int minNumPlayers = defaultData.getActivityDefaultMinPlayers();
                int maxNumPlayers = defaultData.getActivityDefaultMaxPlayers();
                mTVNumPlayers.setText(getString(R.string.min) + " " + minNumPlayers + " - " + getString(R.string.max) + " " + maxNumPlayers);
            }

            // Sport type 3 shows the team cards with the default team names. Other types hide
            // them.
            if(mSportSelected.getTypeSport()==3){
                mCVTeams.setVisibility(View.VISIBLE);
                mTVTeamA.setText(R.string.team_a);
                mTVTeamB.setText(R.string.team_b);
            }else{
                mCVTeams.setVisibility(View.GONE);
            }

            // Stays hidden until edited details allow public users (see setDetailData).
            mCVAllowPublicUsers.setVisibility(View.GONE);

            // Same visibility rule as changeVisibilityGroup. A private or group row hides gender,
            // age and level.
            if (mGroupsVisibilityAdapter.isPrivateItemSelected()) {
                mCVGender.setVisibility(View.GONE);
                mCVAge.setVisibility(View.GONE);
                mCVLevel.setVisibility(View.GONE);
            } else if (mGroupsVisibilityAdapter.isGroupItemSelected()) {
                mCVGender.setVisibility(View.GONE);
                mCVAge.setVisibility(View.GONE);
                mCVLevel.setVisibility(View.GONE);
            } else {
                mCVGender.setVisibility(View.VISIBLE);
                mCVAge.setVisibility(View.VISIBLE);
                mCVLevel.setVisibility(View.VISIBLE);
            }

            // The text is set even for cards that are hidden, so a later group change that shows
            // them displays the defaults.
            mTVGender.setText(R.string.gender_both);
            mTVAge.setText(getString(R.string.min) + " " + defaultData.getDefaultMinAge() + " - " + getString(R.string.max) + " " + defaultData.getDefaultMaxAge());
            int minLevel = defaultData.getActivityDefaultMinLevel();
            int maxLevel = defaultData.getActivityDefaultMaxLevel();
            mTVLevel.setText(getString(R.string.min) + " " + minLevel + " - " + getString(R.string.max) + " " + maxLevel);

            if(defaultData.getDefaultDurationHours()==0 && defaultData.getDefaultDurationMinutes()==0){
                mCVDuration.setVisibility(View.GONE);
            }else{
                mCVDuration.setVisibility(View.VISIBLE);
                mTVDuration.setText(defaultData.getDefaultDurationHours()+" h "+defaultData.getDefaultDurationMinutes()+" min");
            }

            if(defaultData.getDefaultTripDistance()==0 || !mSportSelected.getTripSport()){
                mCVDistance.setVisibility(View.GONE);
            }else{
                mCVDistance.setVisibility(View.VISIBLE);
                mTVDistance.setText(defaultData.getDefaultTripDistance()+" km");
            }

            if(defaultData.getDefaultPrice()==0){
                mCVPrice.setVisibility(View.GONE);
            }else{
                mCVPrice.setVisibility(View.VISIBLE);
                mTVPrice.setText(defaultData.getDefaultPrice()+" €");
            }

            // Defaults carry no description, so the card stays hidden until one is edited.
            mCVDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Called when a group row is tapped. A private or group selection hides gender, age and level.
     * Any other selection shows them. Only visibility changes here, not the text.
     */
    private void changeVisibilityGroup(){
        if (mGroupsVisibilityAdapter.isPrivateItemSelected()) {
            mCVGender.setVisibility(View.GONE);
            mCVAge.setVisibility(View.GONE);
            mCVLevel.setVisibility(View.GONE);
        } else if (mGroupsVisibilityAdapter.isGroupItemSelected()) {
            mCVGender.setVisibility(View.GONE);
            mCVAge.setVisibility(View.GONE);
            mCVLevel.setVisibility(View.GONE);
        } else {
            mCVGender.setVisibility(View.VISIBLE);
            mCVAge.setVisibility(View.VISIBLE);
            mCVLevel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the create request from the current form state and sends it. It reads mHoursAdapter,
     * mGroupsVisibilityAdapter, mToday and either mDetailData or mDefaultData. The first three are
     * set during loading; mDefaultData is filled when getDefaultValues succeeds, and mDetailData
     * by an edit result.
     */
    public void createActivity(){
        //Creamos el request
        CreateActivityRequestDTO request = new CreateActivityRequestDTO();
        request.setIdSport(mIdSport);
        request.setActivityTitle(mETTitle.getText().toString());
        // A club location sends only its id. A map location sends club 0 together with the
        // address, city and coordinates.
        if(mLocationType==0){
            request.setIdClub(mIdClub);
        }else {
            request.setIdClub(0);
            request.setAddress(mLocationSimpleAddress);
            request.setCity(mLocationCity);
            request.setLat(mLocationLat);
            request.setLon(mLocationLng);
        }
        // The selected day, as mToday plus dateSelected days in yyyyMMdd form.
        request.setFecha(getDay(dateSelected));

        request.setTimes(mHoursAdapter.getSelectedItems());

        // The yyyyMMdd string is parsed as a number so it can be sent as the analytics value.
        Long day = Long.parseLong(getDay(dateSelected));
        AnalyticsMethods.trackEventWithValue(mContext,"GA_CREATE_ACTIVITY", "UI_ACTION_AUTO", "ACTION_AUTO","CREATE_ACTIVITY_SELECT_DATE", day);

        // One analytics event is sent for each selected time, with the time string from DateUtils
        // parsed as the value.
        for(TimeDTO hour : mHoursAdapter.getSelectedItems()){
            Long time = Long.parseLong(DateUtils.getStrTime(hour));
            AnalyticsMethods.trackEventWithValue(mContext,"GA_CREATE_ACTIVITY", "UI_ACTION_AUTO", "ACTION_AUTO","CREATE_ACTIVITY_SELECT_TIMES", time);
        }

        // Reads the group at the stored position in the adapter.
        final ActivityPrivacyDTO visibilityGroup = mGroupsVisibilityAdapter.getItem(mVisibilityGroupSelected);
        request.setType(visibilityGroup.getType());

        Long type = Long.valueOf(visibilityGroup.getType());
        AnalyticsMethods.trackEventWithValue(mContext,"GA_CREATE_ACTIVITY", "UI_ACTION_AUTO", "ACTION_AUTO","CREATE_ACTIVITY_SELECT_TYPE", type);

        // Type 2 sends the group's ident as CPlayer and type 3 sends it as GPlayer. Other types
        // set neither field.
        if(visibilityGroup.getType() == 2){
            request.setGPlayer(0);
            request.setCPlayer(visibilityGroup.getIdent());
        }else if(visibilityGroup.getType() == 3){
            request.setCPlayer(0);
            request.setGPlayer(visibilityGroup.getIdent());
        }

        boolean publicActivity;
        // Only type 4 counts as public here, before the edited details are considered.
        if(visibilityGroup.getType()==4){
            publicActivity = true;
        }else{
            publicActivity = false;
        }

        if(mDetailData!=null){
            // With edited details, the activity is public if the group is type 4 or the details
            // allow public users. isPrivate is the opposite of that.
            if(publicActivity || mDetailData.isAllowPublicUser()){
                publicActivity = true;
            }else{
                publicActivity = false;
            }
            request.setMinPlayers(mDetailData.getSportMinPlayers());
            request.setMaxPlayers(mDetailData.getSportMaxPlayers());
            request.setMale(mDetailData.getGender());
            request.setMinLevel(mDetailData.getActivityMinLevel());
            request.setMaxLevel(mDetailData.getActivityMaxLevel());
            request.setMinAge(mDetailData.getMinAge());
            request.setMaxAge(mDetailData.getMaxAge());
            request.setDescription(mDetailData.getDescription());
            request.setHours(mDetailData.getDurationHours());
            request.setMinutes(mDetailData.getDurationMinutes());
            request.setDistance(mDetailData.getTripDistance());
            request.setPrice((double) mDetailData.getPrice());
            request.setTeam1(mDetailData.getNameTeamA());
            request.setTeam2(mDetailData.getNameTeamB());
            request.setIsPrivate(!publicActivity);
        }else{
            // Without edited details, the defaults are sent, gender 0 is used, and no description,
            // duration, distance, price or team names are set.
            request.setMinPlayers(mDefaultData.getActivityDefaultMinPlayers());
            request.setMaxPlayers(mDefaultData.getActivityDefaultMaxPlayers());
            request.setMale(0);
            request.setMinLevel(mDefaultData.getActivityDefaultMinLevel());
            request.setMaxLevel(mDefaultData.getActivityDefaultMaxLevel());
            request.setMinAge(mDefaultData.getDefaultMinAge());
            request.setMaxAge(mDefaultData.getDefaultMaxAge());
            request.setIsPrivate(!publicActivity);
        }

        SimpleNotifiedHttpClient<ResultOldDTO> createActivityDelegate = new SimpleNotifiedHttpClient<ResultOldDTO>() {
            @Override
            public void onSuccess(ResultOldDTO result) {
                // The response can arrive after the fragment is detached, and in that case nothing
                // is opened.
                if (getActivity() == null) {
                    return;
                }
                Intent i = new Intent(getActivity(), ActivityDetailActivity.class);
                int idActivity = result.getResult();
                i.putExtra("idActivity", idActivity);
                i.putExtra("isNew", true);
                // The detail screen is told the activity is private only for group type 1. This is
                // worked out apart from the isPrivate value sent in the request.
                if(visibilityGroup.getType() == 1){
                    i.putExtra("isPrivate",true);
                }else{
                    i.putExtra("isPrivate",false);
                }
                startActivity(i);
                // Closes the create screen so that going back does not return to the finished
                // form.
                getActivity().finish();
            }

            @Override
            public void onFailure(int error) {
                // The error panel shows, and the form is restored so the user can try again.
                setStatus(STATUS_ERROR);
                mCVMain.setVisibility(View.VISIBLE);
                mCVMainLoading.setVisibility(View.GONE);

                if (error == -1) {
                    Crouton.makeText((Activity) mContext, R.string.connection_error, Style.ALERT).show();

                } else {
                    Crouton.makeText((Activity) mContext, R.string.failure_alert, Style.ALERT).show();
                }
            }
        };

        // Hides the form while the request is running. onFailure brings it back.
        mCVMain.setVisibility(View.GONE);
        mCVMainLoading.setVisibility(View.VISIBLE);

        // The session id is added just before the request is sent.
        request.setIdSession(SessionManager.getSession(mContext));
        ActivitiesLogic.getInstance().asyncCreateActivity(request, createActivityDelegate, YWPServicesConstants.SERVICE_CREATE_ACTIVITY);
    }




}
