/*
 * Second registration form: gender, birth date, city, and either a password or, in Facebook mode,
 * an email. Fields are prefilled from constructor values, and the host reads them back through the
 * getters. The birth date comes from the nested DatePickerFragment, which calls onDialogDateSet to
 * expand two-digit years, check the minimum age and store year, zero-based month and day. The city
 * field autocompletes from server location searches through CommonLogic, and mCity is set only
 * when a suggestion is picked, so free text alone leaves getCity returning null. The host must be
 * a RegisterActivity, which can supply a Facebook city.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.RegisterActivity;
import com.solvezo.solvezo.adapters.CitiesAdapter;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.sgen.logic.CommonLogic;
import com.solvezo.solvezo.sgen.model.dto.LocationDTO;
import com.solvezo.solvezo.sgen.model.dto.LocationSearchRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.LocationSearchResponseDTO;
import com.solvezo.solvezo.utils.DateUtils;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;
import com.solvezo.solvezo.views.DebouncedTextWatcher;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class RegisterFragment extends BaseFragment {
	
	// Views
	private View mParentView;
	private RadioGroup mSexView;
	private EditText mBirthDateView;
	private AutoCompleteTextView mCityView;
	private EditText mPasswordView;
	private EditText mEmailView;
	
	// Model
	private boolean mMale;	
	/**
	 * Month is zero-based like Calendar; all three parts being zero means no date is set.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Set only by the constructor or by picking a suggestion; the text watcher clears it once the
	 * text stops matching the picked name.
	 */
	private LocationDTO mCity;
	private String mPassword;
	private String mEmail;
	private boolean mReceiveInfo;
	/**
	 * True shows the email field and hides the password field; false does the opposite.
	 */
	private boolean mFacebookMode;
	
	// Components
	private Context ctx;
	/**
	 * Shared by the text watcher and the Facebook city lookup; on success it refills mCityItems.
	 */
	private SimpleNotifiedHttpClient<LocationSearchResponseDTO> mSearchLocationDelegate;
	CitiesAdapter mCityAdapter;
    ArrayList<LocationDTO> mCityItems;
	
	// Constructor
	public RegisterFragment() {};
	/**
	 * birthDate is read as digits: the first four are the year, the next two a 1-based month
	 * stored 0-based, and the rest the day. A null, too-short or non-numeric string sets all three
	 * parts to zero, the no-date state.
	 */
	public RegisterFragment(boolean facebookMode, boolean male, String birthDate, LocationDTO city, String password, String email, boolean receiveInfo) {
		mMale = male;
		try {
			mYear = Integer.parseInt(birthDate.substring(0,4));
			mMonth = Integer.parseInt(birthDate.substring(4,6)) - 1;
			mDay = Integer.parseInt(birthDate.substring(6));
		} catch (Exception e) {
			mYear = 0;
			mMonth = 0;
			mDay = 0;
		}
		mCity = city;
		mPassword = password;
		mEmail = email;
		mReceiveInfo = receiveInfo;
		mFacebookMode = facebookMode;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Get views
    	mParentView = inflater.inflate(R.layout.fragment_register, container, false);
    	mSexView = (RadioGroup)mParentView.findViewById(R.id.rg_sex);
    	mBirthDateView = (EditText)mParentView.findViewById(R.id.et_birthdate);
    	mCityView = (AutoCompleteTextView)mParentView.findViewById(R.id.et_city);
    	mPasswordView = (EditText)mParentView.findViewById(R.id.et_password);
    	// Masks the typed password.
    	mPasswordView.setTransformationMethod(new PasswordTransformationMethod());
    	mEmailView = (EditText)mParentView.findViewById(R.id.et_email);
    	    	    	
    	// Set data info (if needed)
    	if (mMale) mSexView.check(R.id.rb_male);
    			else mSexView.check(R.id.rb_female);
    	// The sum is positive only when a date was parsed or picked, since the fallback sets every
    	// part to zero.
    	if (mYear+mMonth+mDay > 0)
    		mBirthDateView.setText(DateUtils.getLocaleDate(mYear, mMonth, mDay));
    	if (mCity != null) mCityView.setText(mCity.getCity());
    	if (mEmail != null) mEmailView.setText(mEmail);
    	if (mPassword != null) mPasswordView.setText(mPassword);
    	
    	// Adjust views depending on facebook status
    	if (mFacebookMode) {
    		// Show email view
    		mEmailView.setVisibility(View.VISIBLE);
    		// Hide password view
    		mPasswordView.setVisibility(View.GONE);
    	} else {
    		// Hide email view
    		mEmailView.setVisibility(View.GONE);
    		// Show password view
    		mPasswordView.setVisibility(View.VISIBLE);
    	}
    	
    	// Save context
    	ctx = getActivity();
    	    	    	
    	// Configure date logic
    	configureBirthDateView();
    	
    	// Configure city logic
    	configureCityView();
    	
    	// Return
    	return mParentView;
	}	
	
	// City Search view logic
	private void configureCityView() {
    	// Choose background depending on whether a city is selected
    	if (mCity != null)
    				mCityView.setBackgroundResource(R.drawable.common_edittext_correct_selector);
    			else
    				mCityView.setBackgroundResource(R.drawable.common_edittext_selector);
    	
    	// Build search location delegate
    	mSearchLocationDelegate = new SimpleNotifiedHttpClient<LocationSearchResponseDTO>() {
    		// Replaces the suggestions wholesale and notifies the adapter, so the dropdown shows
    		// only the latest search's results.
    		@Override
    		public void onSuccess(LocationSearchResponseDTO result) {
    			// Populate data
    			mCityItems.clear();
    			mCityItems.addAll(result.getResult());
    			mCityAdapter.notifyDataSetChanged();
    		}
    		// -1 shows the connection error and every other code the generic alert.
    		@Override
    		public void onFailure(int errorCode) {
    			// Error case
    			if (errorCode==-1)
    				Crouton.makeText((Activity)ctx, R.string.connection_error, Style.ALERT).show();    			
    			else
    				Crouton.makeText((Activity)ctx, R.string.failure_alert, Style.ALERT).show();    			
    		}
    	};
    	
    	// Configurar auto-completo
    	mCityView.addTextChangedListener(new DebouncedTextWatcher(300) {
			// Runs after 300 ms without typing, checking branches in order. Text equal to the
			// picked city is marked correct. With no pick and more than two characters, a
			// ten-result search is sent. A pick that no longer matches is cleared and marked
			// wrong. Empty text gets the neutral look, and one or two characters with no pick are
			// marked wrong.
			@Override
				public void debouncedAfterTextChanged(Editable e) {    			
    			// Check data
    			String text = e.toString();
    				
    			if (mCity != null && mCity.getCity().equals(text)) {    				
    				mCityView.setBackgroundResource(R.drawable.common_edittext_correct_selector);
    			} else if (text.length()>2 && mCity==null) {
    				// Search in server for that hint
    				LocationSearchRequestDTO request = new LocationSearchRequestDTO();
    				request.setApiKey(ctx.getString(R.string.YWP_APIKEY));    				
    				request.setCulture(Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry());
    				request.setSearchText(text);
    				request.setResultNumber(10);
    				CommonLogic.getInstance().asyncLocationSearch(request, mSearchLocationDelegate, YWPServicesConstants.SERVICE_LOCATION_SEARCH);
    			} else if (mCity!=null) { 
    				// This is a change in an already selected city
    				mCity = null;
    				mCityView.setBackgroundResource(R.drawable.common_edittext_wrong_selector);
    			} else if (text.length()==0) {
    				mCityView.setBackgroundResource(R.drawable.common_edittext_selector);
    			} else if (text.length()>0) {
    				mCityView.setBackgroundResource(R.drawable.common_edittext_wrong_selector);
    			}
    		}
    	});    	
    	// The list and adapter are created here; the delegate and watcher only touch them from
    	// later callbacks, after this method has returned.
    	mCityItems = new ArrayList<LocationDTO>();
    	mCityAdapter = new CitiesAdapter(getActivity(), mCityItems);
    	mCityView.setAdapter(mCityAdapter);
    	mCityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		          // mCity is assigned before setText, so the text watcher sees matching text and
		          // keeps the selection instead of clearing it.
		          mCity = (LocationDTO)adapterView.getItemAtPosition(i);
		          mCityView.setText(mCity.getCity());
		          
		          // Save selected country (could change and would be more logical to use this one)
		          PreferenceUtils.saveCountry(ctx, mCity.getCountryCode());
		          
		          // Change look to ready
		          mCityView.setBackgroundResource(R.drawable.common_edittext_correct_selector);
		      }
		  });
    	
    	// If no city is selected, try to get the one from facebook
    	if (mCity == null) {
    		// Runs only when nothing was preselected. A city name from the activity's Facebook
    		// data is put in the field and searched, and the dropdown is opened for a pick. mCity
    		// stays null until the user picks one.
    		String city = ((RegisterActivity)ctx).getmFbCity();
    		if (city != null) {
    			mCityView.setText(city);
    			// Search in server for that hint
				LocationSearchRequestDTO request = new LocationSearchRequestDTO();
				request.setApiKey(ctx.getString(R.string.YWP_APIKEY));    				
				request.setCulture(Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry());
				request.setSearchText(city);
				request.setResultNumber(10);
				CommonLogic.getInstance().asyncLocationSearch(request, mSearchLocationDelegate, YWPServicesConstants.SERVICE_LOCATION_SEARCH);    			
    			mCityView.requestFocus();
    			mCityView.showDropDown();
    		}
    	}
	}
	
	// Date picker logic
	private void configureBirthDateView() {
		
		// Both focus and click open the picker, so it appears on first focus and again on later
		// taps while the field is focused.
		mBirthDateView.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) launchDatePicker();			
			}
		});
		
		mBirthDateView.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				launchDatePicker();			
			}
		});
		
		// No input type, so no soft keyboard shows up over the date picker
		mBirthDateView.setInputType(InputType.TYPE_NULL);
	}
	/**
	 * mParent is set directly rather than through fragment arguments, so a picker recreated by the
	 * system has a null parent and drops its date.
	 */
	private void launchDatePicker() {
		DatePickerFragment datePicker = new DatePickerFragment();
		datePicker.mParent = this;
		datePicker.show(getActivity().getSupportFragmentManager(), "_datePicker");
	}
	public void onDialogDateSet(int year, int month, int day) {		
		// Check age minimum
		int actualYear = Calendar.getInstance().get(Calendar.YEAR);
    	// Expands two-digit years against the current century. With a current year of 2024, the
    	// threshold is 24 and the century 20, so 15 becomes 2015. 85 skips this line and the next
    	// one turns it into 1985, while four-digit years pass both checks unchanged.
    	if (year < actualYear % 100) year += Math.round(actualYear/100)*100;    	
		if (year < 100) year += (Math.round(actualYear/100)-1)*100;
		// A date under the minimum age shows an alert and returns, leaving the previously stored
		// date and text in place.
		if (!DateUtils.isAgeMinimun(year, month, day)) {
			Crouton.makeText((Activity)ctx, R.string.over_age, Style.ALERT).show();			
			return;
		}
		
		// Fill view
	    mBirthDateView.setText(DateUtils.getLocaleDate(year, month, day));	    
	    
	    // Save date
	    mYear = year;
	    mMonth = month;
	    mDay = day;
	}
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		public RegisterFragment mParent;
		/**
		 * Reset in onCreateDialog, so each dialog informs the parent at most once even if
		 * onDateSet runs again.
		 */
		private boolean mAlreadyInformed;
		
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the current date as the default date in the picker
	        final Calendar c = Calendar.getInstance();
	        int year = c.get(Calendar.YEAR);
	        int month = c.get(Calendar.MONTH);
	        int day = c.get(Calendar.DAY_OF_MONTH);	        
	        mAlreadyInformed = false;

	        // Create a new instance of DatePickerDialog and return it
	        return new DatePickerDialog(getActivity(), this, year, month, day);
	    }
	    
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			if (mParent != null && !mAlreadyInformed) {
				mAlreadyInformed = true;
				mParent.onDialogDateSet(year, monthOfYear, dayOfMonth);
			}
			
		}
	}
    
    // Results
    public boolean getSex() {
    	// Any checked id other than rb_female, including no selection, yields male.
    	boolean male = true;
    	int checked = mSexView.getCheckedRadioButtonId();
    	switch (checked) {
    		case R.id.rb_female: male = false; break;    		
    	}
    	return male;
    }
    /**
     * All-zero parts give the all-zero string, matching the constructor's fallback; otherwise
     * DateUtils formats the parts.
     */
    public String getBirthDate() {
    	if (mYear + mMonth + mDay > 0)
    		return DateUtils.getSolveZoDate(mYear, mMonth, mDay);		
    	else
    		return "00000000";
    }
    public LocationDTO getCity() {
    	return mCity;
    }
    /**
     * Password and email are read from the fields, not the constructor values, so a hidden field
     * still returns whatever text it holds.
     */
    public String getPassword() {
    	return mPasswordView.getText().toString();
    }
    public String getEmail() {
    	return mEmailView.getText().toString();
    }
    /**
     * Set only by the constructor; nothing in this fragment changes it.
     */
    public boolean getReceiveInfo() {
    	return mReceiveInfo;
    }
    public boolean getFacebookMode() {
    	return mFacebookMode;
    }

    // Analytics
    @Override
    public void onResume() {
		// ctx is set in onCreateView, which runs before onResume.
		super.onResume();
		
		// Record Screen View On Google Analytics
		AnalyticsMethods.trackScreen(ctx, "GA_REGISTER");
    }
}
