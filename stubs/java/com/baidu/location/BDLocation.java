// Stand-in for the Baidu location SDK's BDLocation: one fix as LocationClient reports it. A fix
// (loc type 161, TypeNetWorkLocation) carries the position and city set by the system properties
// location.lat / location.lng / location.city (without location.city, the nearest city of the
// search stand-in's table CityCentres), and its address is that city; without a position the loc
// type is 62 (the code the callers test for "no fix"), the position Double.MIN_VALUE and the city
// and address null. No radius, speed, direction, satellites, province or district are known.
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityCentres;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;

    private static final int NO_FIX = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;

    private BDLocation(int locType, double latitude, double longitude, String city) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    /** The fix the system properties describe, or a failed one. */
    static BDLocation fromSystemProperties() {
        String lat = System.getProperty("location.lat");
        String lng = System.getProperty("location.lng");
        if (lat != null && lng != null) {
            try {
                LatLng at = new LatLng(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()));
                return new BDLocation(TypeNetWorkLocation, at.latitude, at.longitude,
                        System.getProperty("location.city", CityCentres.cityAt(at)));
            } catch (NumberFormatException e) {
                // not a position: no fix
            }
        }
        return new BDLocation(NO_FIX, Double.MIN_VALUE, Double.MIN_VALUE, null);
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public boolean hasRadius() {
        return false;
    }

    public float getRadius() {
        return 0f;
    }

    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public float getDirection() {
        return 0f;
    }

    public String getAddrStr() {
        return locType == TypeNetWorkLocation ? city : null;
    }

    public String getProvince() {
        return null;
    }

    public String getDistrict() {
        return null;
    }
}
