/*
 * Gives a position from the last fixes the LocationManager already holds, and the distance between
 * two GeoPoints. No new location request is made, so the position can be stale or absent.
 */
package com.welrizo.util;

import android.location.Location;
import android.location.LocationManager;

import java.util.LinkedList;
import java.util.List;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class LocationUtil {

    /**
     * List order sets priority: GPS, then network, then passive; the list is public and mutable,
     * so changes made elsewhere alter that order.
     */
    public static List<String> PROVIDERS = new LinkedList<>();

    static {
        PROVIDERS.add(LocationManager.GPS_PROVIDER);
        PROVIDERS.add(LocationManager.NETWORK_PROVIDER);
        PROVIDERS.add(LocationManager.PASSIVE_PROVIDER);
    }

    public static GeoPoint getCurrentLocation(LocationManager locationManager) {
        // Returns the first non-null fix, or null when no provider has one.
        for (String osProv : PROVIDERS) {
            Location loc = locationManager.getLastKnownLocation(osProv);
            if (loc != null) {
                double lat = loc.getLatitude();
                double lon = loc.getLongitude();
                return new GeoPoint(lat, lon);
            }
        }
        return null;
    }

    public static float getDistanceInMeters(GeoPoint geoPoint1, GeoPoint geoPoint2) {
        double lat1 = geoPoint1.getLat();
        double lon1 = geoPoint1.getLon();
        double lat2 = geoPoint2.getLat();
        double lon2 = geoPoint2.getLon();
        float[] result = new float[1];
        // distanceBetween writes the distance in meters into result[0]; a one-element array leaves
        // out the bearings.
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }

}
