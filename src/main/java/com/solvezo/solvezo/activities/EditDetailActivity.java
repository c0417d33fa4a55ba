/*
 * Screen for editing the extra details of an activity being created. It reads the sport's
 * defaults, the chosen sport, any earlier details and three flags from the launching Intent.
 * configureViews fills the form with defaults and hides cards that do not apply. setData then
 * overwrites the form with earlier details when there are any. Pressing OK validates the player,
 * level, age and team fields, copies every field into a CreateActivityDetailDTO and returns it as
 * the "detailData" extra with RESULT_OK. The Up button closes the screen without setting a result.
 */
package com.solvezo.solvezo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.dto.CreateActivityDetailDTO;
import com.solvezo.solvezo.sgen.model.dto.ActivityDefaultValuesDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySportDTO;
import com.solvezo.solvezo.utils.StringUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class EditDetailActivity extends BaseActionBarActivity {
    private EditText mETMinNumPlayers;
    private EditText mETMaxNumPlayers;
    private EditText mETTeamA;
    private EditText mETTeamB;
    private EditText mETDurationHours;
    private EditText mETDurationMinutes;
    private EditText mETDistance;
    private EditText mETPrice;
    private EditText mETDescription;

    private Spinner mSPGender;
    private EditText mETMinAge;
    private EditText mETMaxAge;
    private EditText mETMinLevel;
    private EditText mETMaxLevel;
    private TextView mTVNumPlayersDescription;
    private TextView mTVLevelDescription;
    private Context mContext;
    private boolean mIsPrivate;
    private boolean mIsGroup;
    private View mCVNumPlayers,mCVTeams,mCVAllowPublicUsers,mCVGender,mCVLevel,mCVDistance,mCVAge;
    private ImageView mIVAllowPublicUsersCheck;
    /**
     * Whether the allow-public-users card is shown at all, as opposed to mAllowPublicUsersForm,
     * which holds the user's current choice.
     */
    private boolean mAllowPublicUsersView=false;
    private boolean mAllowPublicUsersForm =false;

    /**
     * Its type value decides whether team names are shown and required, and its trip flag decides
     * whether the distance card is shown.
     */
    private CreateActivitySportDTO mSportSelected;

    /**
     * Required for the whole screen: configureViews and the OK check read it without a null check,
     * so the caller must always pass "defaultValues".
     */
    private ActivityDefaultValuesDTO mDefaultData;
    /**
     * Null when the screen opens for the first time. It is created on a valid OK and then reused,
     * so a repeated edit updates the same object.
     */
    private CreateActivityDetailDTO mDetailData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext=this;
        setContentView(R.layout.activity_editdetail);

        Intent i=getIntent();
        mDefaultData=i.getParcelableExtra("defaultValues");
        mDetailData=(CreateActivityDetailDTO) i.getSerializableExtra("detailData");
        mSportSelected=i.getParcelableExtra("sportSelected");
        mAllowPublicUsersView=i.getBooleanExtra("allowPublicUser",false);
        mIsPrivate=i.getBooleanExtra("isPrivate",false);
        mIsGroup=i.getBooleanExtra("isGroup",false);

        // Views must be found before configureViews and setData use them.
        findViews();
        configureViews();

        // setData runs after configureViews, so saved values replace the defaults just written.
        // The gender adapter must also be set before setData selects a position.
        if (mDetailData!=null){
            setData();
        }


    }

    private void findViews() {
        mCVNumPlayers=findViewById(R.id.cv_num_players);
        mTVNumPlayersDescription=(TextView)findViewById(R.id.tv_numplayers_description);
        mETMinNumPlayers=(EditText)findViewById(R.id.et_min_num_players);
        mETMaxNumPlayers=(EditText)findViewById(R.id.et_max_num_players);
        mCVTeams=findViewById(R.id.cv_teams);
        mETTeamA=(EditText)findViewById(R.id.et_team_a);
        mETTeamB=(EditText)findViewById(R.id.et_team_b);
        mCVAllowPublicUsers=findViewById(R.id.cv_allow_public_users);
        mIVAllowPublicUsersCheck=(ImageView)findViewById(R.id.iv_allow_public_users_check);
        mCVGender=findViewById(R.id.cv_gender);
        mSPGender=(Spinner)findViewById(R.id.sp_gender);
        mCVAge=findViewById(R.id.cv_age);
        mETMinAge=(EditText)findViewById(R.id.et_min_age);
        mETMaxAge=(EditText)findViewById(R.id.et_max_age);
        mCVLevel=findViewById(R.id.cv_level);
        mTVLevelDescription=(TextView)findViewById(R.id.tv_level_description);
        mETMinLevel=(EditText)findViewById(R.id.et_min_level);
        mETMaxLevel=(EditText)findViewById(R.id.et_max_level);
        mETDurationHours=(EditText)findViewById(R.id.et_duration_hours);
        mETDurationMinutes=(EditText)findViewById(R.id.et_duration_minutes);
        mCVDistance=findViewById(R.id.cv_distance);
        mETDistance=(EditText)findViewById(R.id.et_distance);
        mETPrice=(EditText)findViewById(R.id.et_price);
        mETDescription=(EditText)findViewById(R.id.et_description);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_editdetail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            finish();
        }else if (item.getItemId()==R.id.menu_ok){
            int minNumPlayers,maxNumPlayers,minAge,maxAge,minLevel,maxLevel;

            // Each fallback passed to convertToInt lies one step outside the allowed range, so a
            // fallback always fails the checks below. With sport players 2 to 10, the min fallback
            // is 1, and 2 > 1 triggers the player range error.
            minNumPlayers= StringUtils.convertToInt(mETMinNumPlayers.getText().toString(),mDefaultData.getSportMinPlayers()-1);
            maxNumPlayers= StringUtils.convertToInt(mETMaxNumPlayers.getText().toString(),mDefaultData.getSportMaxPlayers()+1);
            minAge=StringUtils.convertToInt(mETMinAge.getText().toString(),14);
            maxAge=StringUtils.convertToInt(mETMaxAge.getText().toString(),91);
            minLevel=StringUtils.convertToInt(mETMinLevel.getText().toString(),mDefaultData.getActivityMinLevel()-1);
            maxLevel=StringUtils.convertToInt(mETMaxLevel.getText().toString(),mDefaultData.getActivityMaxLevel()+1);

            // The player range is only checked when the sport allows a range, that is when min
            // differs from max. In that case the card is hidden. For example, with a sport range
            // of 2 to 10, entering 4 and 12 fails because 10 < 12.
            if ((!(mDefaultData.getSportMaxPlayers().equals(mDefaultData.getSportMinPlayers()))) && (minNumPlayers>maxNumPlayers || mDefaultData.getSportMaxPlayers()<maxNumPlayers || mDefaultData.getSportMinPlayers()>minNumPlayers)){
                String msg=getString(R.string.numplayers_range_error, minNumPlayers, maxNumPlayers);
                Crouton.makeText((Activity) mContext, msg, Style.ALERT).show();
            }else if ((!mIsPrivate && !(mIsGroup))&&(mDefaultData.getActivityMaxLevel()<maxLevel || mDefaultData.getActivityMinLevel()>minLevel || maxLevel<minLevel)){
                Crouton.makeText((Activity) mContext, R.string.level_range_error, Style.ALERT).show();
            }else if ((!mIsPrivate && !(mIsGroup))&&(90<maxAge || 15>minAge || maxAge<minAge)){
            String msg=getString(R.string.age_range_error, minAge,maxAge);
            Crouton.makeText((Activity) mContext, msg, Style.ALERT).show();
            }else if (mSportSelected.getTypeSport()==3 && (mETTeamA.getText().toString().trim().isEmpty() || mETTeamB.getText().toString().trim().isEmpty()) ){
                Crouton.makeText((Activity) mContext, R.string.name_teams_error_, Style.ALERT).show();
            }
             else {

                if (mDetailData==null)
                    mDetailData=new CreateActivityDetailDTO();

                mDetailData.setSportMinPlayers(minNumPlayers);
                mDetailData.setSportMaxPlayers(maxNumPlayers);
                mDetailData.setNameTeamA(mETTeamA.getText().toString());
                mDetailData.setNameTeamB(mETTeamB.getText().toString());
                mDetailData.setAllowPublicUser(mAllowPublicUsersForm);
                // Gender is stored as the spinner index, so it depends on the order of
                // R.array.genderArray. setData restores it by the same index.
                mDetailData.setGender(mSPGender.getSelectedItemPosition());
                mDetailData.setMinAge(minAge);
                mDetailData.setMaxAge(maxAge);
                mDetailData.setActivityMinLevel(minLevel);
                mDetailData.setActivityMaxLevel(maxLevel);
                mDetailData.setDurationHours(StringUtils.convertToInt(mETDurationHours.getText().toString(),0));
                mDetailData.setDurationMinutes(StringUtils.convertToInt(mETDurationMinutes.getText().toString(),0));
                mDetailData.setTripDistance(StringUtils.convertToInt(mETDistance.getText().toString(),0));
                mDetailData.setPrice(StringUtils.convertToInt(mETPrice.getText().toString(),0));
                mDetailData.setDescription(mETDescription.getText().toString());

                Intent i =new Intent();
               // The DTO travels as a Serializable extra under the same key it was read from in
               // onCreate.
               i.putExtra("detailData", mDetailData);
                setResult(RESULT_OK, i);
                finish();

            }
        }
        // Reached for every item, including after finish().
        return super.onOptionsItemSelected(item);
    }

    private void configureViews() {
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setTitle(R.string.edit_details_title);


        ArrayAdapter<CharSequence> genderAdapter = ArrayAdapter.createFromResource(mContext, R.array.genderArray, android.R.layout.simple_spinner_item);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSPGender.setAdapter(genderAdapter);

        // Toggles the allow-public-users flag. It starts false, and setData restores it from earlier
        // details.
        mCVAllowPublicUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAllowPublicUsersForm){
                    mAllowPublicUsersForm=false;
                    mIVAllowPublicUsersCheck.setImageResource(R.drawable.common_check_unselected);
                    mIVAllowPublicUsersCheck.clearColorFilter();

                }else{
                 mAllowPublicUsersForm=true;
                    mIVAllowPublicUsersCheck.setImageResource(R.drawable.common_check_selected);
                    mIVAllowPublicUsersCheck.setColorFilter(mContext.getResources().getColor(R.color.ywp_app_color));

                }
            }
        });



        // A sport with equal min and max has a fixed player count, so the range card is hidden.
        // The fields below are still filled from the activity defaults and saved.
        if (mDefaultData.getSportMaxPlayers().equals(mDefaultData.getSportMinPlayers())){
            mCVNumPlayers.setVisibility(View.GONE);
        }else{
            mCVNumPlayers.setVisibility(View.VISIBLE);
            int minNumPlayers=mDefaultData.getSportMinPlayers();
            int maxNumPlayers=mDefaultData.getSportMaxPlayers();
            // Shows the allowed range, for example "Min 2 - Max 10". The text fields show the
            // activity defaults instead.
            mTVNumPlayersDescription.setText(getString(R.string.min) + " " + minNumPlayers + " - " + getString(R.string.max) + " " + maxNumPlayers);
        }


        int minDefaultNumPlayers=mDefaultData.getActivityDefaultMinPlayers();
        int maxDefaultNumPlayers=mDefaultData.getActivityDefaultMaxPlayers();
        mETMinNumPlayers.setText("" + minDefaultNumPlayers);
        mETMaxNumPlayers.setText("" + maxDefaultNumPlayers);

        if( mSportSelected.getTypeSport()==3){
            mCVTeams.setVisibility(View.VISIBLE);
            mETTeamA.setText(R.string.team_a);
            mETTeamB.setText(R.string.team_b);
        }else{
            mCVTeams.setVisibility(View.GONE);
        }

        // setData repeats this hiding. The check here covers the case with no earlier details.
        if (!(mAllowPublicUsersView)){
            mCVAllowPublicUsers.setVisibility(View.GONE);
        }

        if (mIsPrivate || mIsGroup) {
            mCVGender.setVisibility(View.GONE);
            mCVAge.setVisibility(View.GONE);
            mCVLevel.setVisibility(View.GONE);
        }else{
                mCVGender.setVisibility(View.VISIBLE);
                mCVAge.setVisibility(View.VISIBLE);
                mCVLevel.setVisibility(View.VISIBLE);

            // The user's own level for this sport, shown as a hint next to the level range fields.
            int myLevel=mDefaultData.getSportPlayerLevel();
            String yourLevel = getString(R.string.num_level_info,myLevel);
            mTVLevelDescription.setText(yourLevel);

        }

        mETMinAge.setText("" + mDefaultData.getDefaultMinAge());
        mETMaxAge.setText(""+ mDefaultData.getDefaultMaxAge());


        int minDefaultLevel=mDefaultData.getActivityDefaultMinLevel();
        int maxDefaultLevel=mDefaultData.getActivityDefaultMaxLevel();
        mETMinLevel.setText("" + minDefaultLevel);
        mETMaxLevel.setText("" + maxDefaultLevel);


        mETDurationHours.setText(""+mDefaultData.getDefaultDurationHours());
        mETDurationMinutes.setText(""+mDefaultData.getDefaultDurationMinutes());

        if (!mSportSelected.getTripSport()){
            mCVDistance.setVisibility(View.GONE);
        }else{
            mCVDistance.setVisibility(View.VISIBLE);
        }

        mETDistance.setText(""+mDefaultData.getDefaultTripDistance());
        // Price is shown as a whole number, dropping any fraction of the default.
        mETPrice.setText(""+mDefaultData.getDefaultPrice().intValue());


    }

    /**
     * Restores a previous submission into the form. Only called when mDetailData is non-null, and
     * after configureViews.
     */
    private void setData(){
        mETMinNumPlayers.setText(""+mDetailData.getSportMinPlayers());
        mETMaxNumPlayers.setText(""+mDetailData.getSportMaxPlayers());
        mETTeamA.setText(mDetailData.getNameTeamA());
        mETTeamB.setText(mDetailData.getNameTeamB());

        if (!(mAllowPublicUsersView)){
            mCVAllowPublicUsers.setVisibility(View.GONE);
        }
        // Only switches the flag on. When the saved value is false, the flag keeps its initial
        // false and the unselected icon from the layout.
        if (mDetailData.isAllowPublicUser()){
            mAllowPublicUsersForm=true;
            mIVAllowPublicUsersCheck.setImageResource(R.drawable.common_check_selected);
            mIVAllowPublicUsersCheck.setColorFilter(mContext.getResources().getColor(R.color.ywp_app_color));
        }


        mSPGender.setSelection(mDetailData.getGender());
        mETMinAge.setText(""+mDetailData.getMinAge());
        mETMaxAge.setText(""+mDetailData.getMaxAge());
        mETMinLevel.setText(""+mDetailData.getActivityMinLevel());
        mETMaxLevel.setText(""+mDetailData.getActivityMaxLevel());
        mETDurationHours.setText(""+mDetailData.getDurationHours());
        mETDurationMinutes.setText(""+mDetailData.getDurationMinutes());
        mETDistance.setText(""+mDetailData.getTripDistance());
        mETPrice.setText(""+mDetailData.getPrice());
        mETDescription.setText(mDetailData.getDescription());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a screen view each time the screen returns to the foreground, not only on
        // creation.
        AnalyticsMethods.trackScreen(this, "GA_CREATE_ACTIVITY_DETAILS");
    }
}
