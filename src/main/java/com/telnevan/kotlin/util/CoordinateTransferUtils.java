package com.telnevan.kotlin.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts map coordinates between WGS-84 (GPS), GCJ-02 (China's map datum) and BD-09 (Baidu's).
 * Results are maps with the keys "lat" and "lon", in degrees.
 */
public class CoordinateTransferUtils {
    private static final double PI = Math.PI;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    /** Semi-major axis of the Krasovsky 1940 ellipsoid. */
    private static final double A = 6378245.0;
    /** Its first eccentricity squared. */
    private static final double EE = 0.00669342162296594323;

    /**
     * WGS-84 to GCJ-02. Points outside China are left as they are.
     */
    public static Map<String, Double> wgs84ToGcj02(double lon, double lat) {
        Map<String, Double> result = new HashMap<>();
        if (outOfChina(lon, lat)) {
            result.put("lat", lat);
            result.put("lon", lon);
            return result;
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        result.put("lat", lat + dLat);
        result.put("lon", lon + dLon);
        return result;
    }

    /**
     * GCJ-02 to BD-09; note the latitude comes first.
     */
    public static Map<String, Double> Gcj02ToBd09(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        Map<String, Double> result = new HashMap<>();
        result.put("lon", z * Math.cos(theta) + 0.0065);
        result.put("lat", z * Math.sin(theta) + 0.006);
        return result;
    }

    private static boolean outOfChina(double lon, double lat) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
