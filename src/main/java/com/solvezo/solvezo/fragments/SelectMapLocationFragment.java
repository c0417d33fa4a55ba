/*
 * Lets the user pick a location on a Google map, either by long-pressing a point or by submitting
 * a text search, and returns the chosen address to the hosting activity as a result. onCreateView
 * inflates the layout, forwards creation to the MapView and installs a layout listener that hides
 * the confirm panel while the soft keyboard is open. onViewCreated drops a pin on the coordinates
 * supplied by the host, which must be a SelectLocationActivity. onMapLongClick and
 * searchByNameSubmit both geocode, store the address parts and coordinates in shared fields, move
 * the pin and reveal the confirm panel; ok() packs those fields into the result intent. The
 * fragment's lifecycle callbacks are forwarded to the MapView.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.SelectLocationActivity;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.fragments.base.SearchableInterface;
import com.solvezo.solvezo.fragments.base.ValidableInterface;
import com.solvezo.solvezo.utils.PreferenceUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SelectMapLocationFragment extends BaseFragment implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, SearchableInterface, ValidableInterface {

    private View mCVRoot;
    private MapView mMapView;
    private GoogleMap mMap;
    private Marker mMarker;
    private Context ctx;
    private View mCVLocationConfirm;
    /**
     * Address lines joined with ", "; null or blank means nothing usable is selected, which ok(),
     * moveToMyPosition and the keyboard listener all check.
     */
    private String mAddressSelected;
    private String mCitySelected;
    private String mCountrySelected;
    private String mSimpleAddressSelected;
    /**
     * Only meaningful while mAddressSelected is non-blank; the city, country and simple-address
     * fields follow the same rule.
     */
    private double mLatSelected;
    private double mLngSelected;
    private TextView mTVLocationTitle;
    /**
     * Keyboard-detection threshold of 100dp converted to pixels, e.g. 200 px on a screen with
     * density 2.0.
     */
    private int mDiffLimit;
    /**
     * Remembers that the keyboard was open, so the panel is re-shown only on the open-to-closed
     * transition and not on every layout pass.
     */
    private boolean mOpenKeyboard = false;
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCVRoot = inflater.inflate(R.layout.fragment_searchlocation, container, false);
        mMapView = (MapView) mCVRoot.findViewById(R.id.mv_map);
        // MapView needs this forwarded onCreate before its map is used; onResume, onPause,
        // onDestroy and onLowMemory are forwarded below for the same reason.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMap().getUiSettings().setZoomControlsEnabled(false);        
        mCVLocationConfirm = mCVRoot.findViewById(R.id.cv_location_confirm);
        mTVLocationTitle = (TextView) mCVRoot.findViewById(R.id.tv_title_location);
        // Hidden until a geocoded address exists.
        mCVLocationConfirm.setVisibility(View.GONE);
        mCVLocationConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok();
            }
        });
        mDiffLimit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        
        try {
            // Must run before the camera and bitmap factories are used; a failure is only logged.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
       
        ctx = getActivity();
        // Runs on every layout pass of the window, including each keyboard show and hide.
        mCVRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // A large height difference means the soft keyboard is open
                int heightDiff = mCVRoot.getRootView().getHeight() - mCVRoot.getHeight();
                // Example: a root view 1920 px tall and a fragment view 1100 px tall give 820 >
                // 200, so the keyboard counts as open.
                if (heightDiff > mDiffLimit) {
                    mOpenKeyboard = true;
                    mCVLocationConfirm.setVisibility(View.GONE);                    
                } else {
                    // Re-shows the panel only if an address was already selected, so closing the
                    // keyboard with nothing chosen leaves it hidden.
                    if(mOpenKeyboard){
                        mOpenKeyboard = false;
                        if(mAddressSelected != null && !mAddressSelected.trim().equals("")){
                            mCVLocationConfirm.setVisibility(View.VISIBLE);
                        }                                                
                    }
                }
            }
        });
        return mCVRoot;
    }

    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        // Listeners are registered here, after onCreateView has forwarded creation to the MapView.
        mMap = mMapView.getMap();
        mMap.setMyLocationEnabled(true);
        mMap.setOnMapClickListener(this);
        mMap.setOnMapLongClickListener(this);
        
        Toast.makeText(ctx, R.string.info_long_press_map, Toast.LENGTH_LONG).show();

        // The cast requires the host to be a SelectLocationActivity; its coordinates become the
        // initial pin.
        Double lat = ((SelectLocationActivity) ctx).getLocationLat();
        Double lng = ((SelectLocationActivity) ctx).getLocationLng();

        LatLng point = new LatLng(lat, lng);
        // Null on the first view; removing an existing pin avoids two pins when the view is
        // recreated.
        if (mMarker != null) {
            mMarker.remove();
        }

        MarkerOptions markerOptions = new MarkerOptions().position(point);

        mMarker = mMap.addMarker(markerOptions);
        mMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_icon));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.latitude, point.longitude), 17));
    };

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * Plain taps do nothing; a selection is made only by a long press or a search.
     */
    @Override
    public void onMapClick(LatLng point) {
                
    }

    @Override
    public void onMapLongClick(LatLng point) {
        AnalyticsMethods.trackEvent(ctx, "GA_CREATE_ACTIVITY_UBICATION", "UI_ACTION_MAP", "ACTION_LONG_TAP", "MAP_SELECT_UBICATION");
        
        Geocoder geocoder;
        geocoder = new Geocoder(ctx, Locale.getDefault());
        String addressComplete = "";
        // Cleared first so a failed or empty lookup leaves no usable selection; the other fields
        // keep old values, but every consumer checks this one first.
        mAddressSelected = null;
        try {
            // Reverse-geocodes at most one result; an IOException is caught below and leaves
            // addressComplete empty.
            List<Address> addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1);
            
            if (addresses != null && !addresses.isEmpty()) {
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getAddressLine(1);
                String country = addresses.get(0).getAddressLine(2);

                // Example: "Main St 1", "Springfield", "USA" become "Main St 1, Springfield, USA";
                // a null line is skipped along with its separator.
                if (address != null)
                    addressComplete += address;
                
                if (city != null)
                    addressComplete += ", " + city;
                
                if (country != null)
                    addressComplete += ", " + country;

                
                mAddressSelected = addressComplete;
                mCitySelected = city;
                mCountrySelected = country;
                mSimpleAddressSelected = address;
                mLatSelected = point.latitude;
                mLngSelected = point.longitude;
            }
        } catch (IOException e) {
            e.printStackTrace();

        }

        // The pin moves to the pressed point even when geocoding produced nothing.
        if (mMarker != null) {
            mMarker.remove();
        }

        MarkerOptions markerOptions = new MarkerOptions().position(point);
        mTVLocationTitle.setText(addressComplete);
        // The panel appears only when some address text was composed.
        mCVLocationConfirm.setVisibility(addressComplete.trim().equals("") ? View.GONE : View.VISIBLE);

        mMarker = mMap.addMarker(markerOptions);
        mMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_icon));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.latitude, point.longitude), 17));
    }

    @Override
    public void searchByName(String strAddress) {

    }

    @Override
    public void searchByNameSubmit(String strAddress) {
        AnalyticsMethods.trackEvent(ctx, "GA_CREATE_ACTIVITY_UBICATION", "UI_ACTION_TEXTFIELD", "ACTION_SEARCH", "TEXTFIELD_SEARCH_UBICATION");
        // Queries of one or two characters are ignored without feedback.
        if (strAddress.length() > 2) {
            Geocoder coder = new Geocoder(ctx);
            try {
                List<Address> addresses = coder.getFromLocationName(strAddress, 1);

                if (addresses == null || addresses.size() == 0) {
                    // Shows a "no results" alert and leaves the previous selection and pin
                    // untouched.
                    Crouton.makeText(((Activity) ctx), R.string.no_results, Style.ALERT).show();
                    return;                                        
                }

                String addressComplete = "";
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getAddressLine(1);
                String country = addresses.get(0).getAddressLine(2);

                if (address != null) {
                    addressComplete += address;
                }

                if (city != null) {
                    addressComplete += ", " + city;
                }

                if (country != null) {
                    addressComplete += ", " + country;

                }

                // Coordinates come from the geocoded result, not from the map view.
                Address location = addresses.get(0);
                mAddressSelected = addressComplete;
                mLatSelected = location.getLatitude();
                mLngSelected = location.getLongitude();
                mCitySelected = city;
                mCountrySelected = country;
                mSimpleAddressSelected = address;
                
                if (mMarker != null) {
                    mMarker.remove();
                }

                MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude()));
                mTVLocationTitle.setText(addressComplete);
                mCVLocationConfirm.setVisibility(View.VISIBLE);

                mMarker = mMap.addMarker(markerOptions);
                mMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_icon));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17));

                // Hiding the keyboard lets the layout listener see the open-to-closed transition.
                InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                
            } catch (IOException e) {
                e.printStackTrace();               
            }
        }
    }

    @Override
    public void ok() {
        // With a selection, returns RESULT_OK and the fields as extras; otherwise the activity
        // finishes without setResult, so the caller gets Android's default cancelled result.
        if (mAddressSelected != null && !mAddressSelected.trim().equals("")){
            Intent i = new Intent();
            // locationType is fixed to 1 for map selections.
            i.putExtra("locationType", 1);
            i.putExtra("address", mAddressSelected);
            i.putExtra("lat", mLatSelected);
            i.putExtra("lng", mLngSelected);
            i.putExtra("city", mCitySelected);
            i.putExtra("country", mCountrySelected);
            i.putExtra("simpleAddress", mSimpleAddressSelected);            
            ((Activity) ctx).setResult(Activity.RESULT_OK, i);
            ((Activity) ctx).finish();
            
        } else {
            ((Activity) ctx).finish();
        }
        
    }
    
    
    /**
     * Centres the camera at zoom 12 only when nothing is selected, using the current fix or, when
     * getMyLocation returns null, the stored search centre.
     */
    public void moveToMyPosition() {
        if(mAddressSelected == null || mAddressSelected.trim().equals("")) {
            Location loc = mMap.getMyLocation();            
            if(loc == null){
                LatLng myLocDefault = PreferenceUtils.getActivitiesSearchCenter(ctx);        
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocDefault, 12));
            } else {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(loc.getLatitude(), loc.getLongitude()), 12));                
            }                       
        }
        
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO){
            Toast.makeText(ctx, "keyboard visible", Toast.LENGTH_SHORT).show();
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){
            Toast.makeText(ctx, "keyboard hidden", Toast.LENGTH_SHORT).show();
        }
        
    }
}
