package com.solvezo.solvezo.managers;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * Gives the device position through the system location service and geocodes searched places.
 */
public class LocationManager implements android.location.LocationListener {

	private static final String TAG = "LocationManager";

	private static final int MAX_GEOCODE_RESULTS = 5;

	public interface LocationListener {
		public void onLocationChanged(Location location);
	}

	public interface GeocodeListener {
		/** results is null when the geocoder failed. */
		public void onAddressesResolved(List<Address> results);
	}

	private final Context mCtx;
	private final android.location.LocationManager mSystemManager;
	private LocationListener mListener = null;

	public LocationManager(Context ctx) {
		mCtx = ctx;
		mSystemManager = (android.location.LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * @return True if the GPS or the network location provider is enabled.
	 */
	public boolean checkServices() {
		return mSystemManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
				|| mSystemManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Reports at once the newest last known position of the enabled providers. Without any, the
	 * listener gets every update of those providers until stop() is called.
	 */
	public void start(LocationListener listener) {
		stop();
		mListener = listener;
		List<String> providers = mSystemManager.getProviders(true);

		Location lastKnown = null;
		for (String provider : providers) {
			Location location = mSystemManager.getLastKnownLocation(provider);
			if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
				lastKnown = location;
			}
		}

		if (lastKnown != null) {
			listener.onLocationChanged(lastKnown);
		} else {
			for (String provider : providers) {
				mSystemManager.requestLocationUpdates(provider, 0, 0, this);
			}
		}
	}

	public void stop() {
		mListener = null;
		mSystemManager.removeUpdates(this);
	}

	/**
	 * Looks the query up with the Geocoder in the background and reports the addresses found on the
	 * main thread.
	 */
	public void addressesForQuery(final String query, final GeocodeListener listener) {
		new AsyncTask<Void, Void, List<Address>>() {
			@Override
			protected List<Address> doInBackground(Void... params) {
				try {
					return new Geocoder(mCtx).getFromLocationName(query, MAX_GEOCODE_RESULTS);
				} catch (IOException e) {
					Log.d(TAG, "addressesForQuery exception: " + e.getMessage());
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<Address> result) {
				listener.onAddressesResolved(result);
			}
		}.execute();
	}

	// android.location.LocationListener
	@Override
	public void onLocationChanged(Location location) {
		if (mListener != null) {
			mListener.onLocationChanged(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}
}
