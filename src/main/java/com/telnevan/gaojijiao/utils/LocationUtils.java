package com.telnevan.gaojijiao.utils;

/**
 * Distances between map points.
 */
public class LocationUtils {
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * The distance in meters between two points given in degrees (great-circle, haversine).
     */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
