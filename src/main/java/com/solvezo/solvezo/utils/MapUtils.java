/*
 * Map helpers on the Google Maps Android API: they compose a tinted pin bitmap, animate the camera
 * to fit markers or a point, test whether a location lies in the markers' bounding box, and
 * measure or format distances in meters. fitAndZoom uses the private move helper, which turns
 * meter offsets into degree offsets through meterToLatitude and meterToLongitude.
 * visibleRadiusMeters and getMapCenter read the map's projection at call time. No state is kept
 * between calls.
 */
package com.solvezo.solvezo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.solvezo.solvezo.R;

import java.util.Set;

public class MapUtils {

    /**
     * Both meter-to-degree conversions use this value as the sphere's radius in meters.
     */
    private static final double EARTHRADIUS = 6366198;

    private static final int FIT_ZOOM_PADDING = 50;

    /**
     * Half the side, in meters, of the smallest area fitAndZoom will frame around the bounds'
     * center.
     */
    private static final int MINIMUM_ZOOM_RADIUS = 150;

    public static Bitmap composeActivityPoi(Context ctx, Bitmap sportImg) {

        Bitmap base = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.map_pin_icon);
        Bitmap bmOverlay = Bitmap.createBitmap(base.getWidth(), base.getHeight(), base.getConfig());

        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(base, 0, 0, null);

        if (sportImg != null) {

            // A 70% square with a 15% inset fills the width exactly (15 + 70 + 15), so for a 100
            // px wide pin the glyph is 70x70 and drawn at (15, 15).
            int sportSize = (int) (base.getWidth() * 0.7);
            int sportMargin = (int) (base.getWidth() * 0.15);

            Bitmap scaledSport = Bitmap.createScaledBitmap(sportImg, sportSize, sportSize, false);

            Paint paint = new Paint();
            // SRC_IN keeps the glyph's alpha but replaces its colors with the app color, so any
            // glyph draws as a one-tone silhouette.
            paint.setColorFilter(new PorterDuffColorFilter(ctx.getResources().getColor(R.color.ywp_app_color), PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(scaledSport, sportMargin, sportMargin, paint);

        }

        return bmOverlay;

    }

    /**
     * The Maps API throws IllegalStateException for newLatLngBounds with padding until the map has
     * been laid out, so call this only after layout.
     */
    public static void fitAndZoom(GoogleMap map, Set<Marker> markers, LatLng extraLocation) {

        // With no markers the camera is left alone, even when extraLocation is given.
        if (!markers.isEmpty()) {

            LatLngBounds.Builder boundsBuilder;
            LatLng norhtEast, southWest;

            boundsBuilder = new LatLngBounds.Builder();
            if (markers != null) {
                for (Marker marker : markers) {
                    boundsBuilder.include(marker.getPosition());
                }
            }

            if (extraLocation != null) {
                boundsBuilder.include(extraLocation);
            }

            // We need to save the current bounds and add the extra radius to it
            LatLngBounds tmpBounds = boundsBuilder.build();
            LatLng center = tmpBounds.getCenter();
            // Adding points 150 m north-east and south-west of the center gives a span of about
            // 300 m each way, so a single marker (zero-size bounds) does not zoom to the maximum;
            // larger bounds are unchanged.
            norhtEast = move(center, MINIMUM_ZOOM_RADIUS, MINIMUM_ZOOM_RADIUS);
            southWest = move(center, -MINIMUM_ZOOM_RADIUS, -MINIMUM_ZOOM_RADIUS);
            boundsBuilder.include(southWest);
            boundsBuilder.include(norhtEast);

            map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), FIT_ZOOM_PADDING));

        }

    }

    public static boolean isLocationInsideMarkers(Location location, Set<Marker> markers) {

        boolean result = false;

        LatLngBounds.Builder boundsBuilder;

        // The test uses the markers' bounding rectangle, not their outline: with one marker it
        // holds only at that exact point, and a null or empty set gives false.
        if (markers != null && !markers.isEmpty()) {

            boundsBuilder = new LatLngBounds.Builder();

            for (Marker marker : markers) {
                boundsBuilder.include(marker.getPosition());
            }

            LatLng locationData = new LatLng(location.getLatitude(), location.getLongitude());

            result = boundsBuilder.build().contains(locationData);

        }

        return result;

    }

    public static void centerAndZoom(GoogleMap map, Location location, float zoom) {

        LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));

    }

    private static LatLng move(LatLng startLL, double toNorth, double toEast) {

        // Example: 150 m north is 150 / 6366198 rad, about 0.00135 degrees, while 150 m east at
        // latitude 60 uses half that radius and gives about 0.0027 degrees.
        double lonDiff = meterToLongitude(toEast, startLL.latitude);
        double latDiff = meterToLatitude(toNorth);

        return new LatLng(startLL.latitude + latDiff, startLL.longitude + lonDiff);

    }

    private static double meterToLongitude(double meterToEast, double latitude) {

        double latArc = Math.toRadians(latitude);
        // The east-west circle shrinks with cos(latitude), so the degree offset grows toward the
        // poles and becomes very large near ±90.
        double radius = Math.cos(latArc) * EARTHRADIUS;
        double rad = meterToEast / radius;

        return Math.toDegrees(rad);

    }

    private static double meterToLatitude(double meterToNorth) {

        double rad = meterToNorth / EARTHRADIUS;

        return Math.toDegrees(rad);

    }

    public static float visibleRadiusMeters(GoogleMap map) {

        VisibleRegion vr = map.getProjection().getVisibleRegion();

        // The radius is the distance along the center latitude from the west edge to the center,
        // which is half the visible width.
        double firstLat = vr.latLngBounds.getCenter().latitude;
        double firstLon = vr.latLngBounds.southwest.longitude;
        double secondLat = vr.latLngBounds.getCenter().latitude;
        double secondLon = vr.latLngBounds.getCenter().longitude;

        float[] results = new float[1];

        Location.distanceBetween(firstLat, firstLon, secondLat, secondLon, results );

        return results[0];

    }

    public static Location getMapCenter(GoogleMap map) {

        VisibleRegion vr = map.getProjection().getVisibleRegion();

        Location center = new Location("center");
        center.setLatitude(vr.latLngBounds.getCenter().latitude);
        center.setLongitude(vr.latLngBounds.getCenter().longitude);

        return center;

    }

    public static float distanceFromLocation(Location center, double latitude, double longitude) {

        float[] results = new float[1];

        Location.distanceBetween(center.getLatitude(), center.getLongitude(), latitude, longitude, results);

        return results[0];

    }

    public static String localizeDistance(Context ctx, float distanceMeters) {

        // Below 1000 the meters are cut to an int (999.9 gives 999); from 1000 up, kilometers are
        // passed as a double, so 1500 gives 1.5 to the format string.
        return distanceMeters < 1000 ? ctx.getString(R.string.distance_x_meters, (int) distanceMeters) : ctx.getString(R.string.distance_x_kilometers, distanceMeters/1000.0);

    }

}
