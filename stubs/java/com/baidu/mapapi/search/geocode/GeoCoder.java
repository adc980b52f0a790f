// Stand-in for the Baidu search SDK's GeoCoder (a map server), answering from its input, posted on
// the main looper: geocode gives the centre of the option's city (or of its address, read as a
// city name) from the stand-in's table of city centres (CityCentres); reverse geocode gives the
// city whose centre is nearest the point, within 100 km. Anything else is "no result". After
// destroy, nothing is answered.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityCentres;

public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        LatLng centre = CityCentres.centreOf(option.city);
        final LatLng point = centre != null ? centre : CityCentres.centreOf(option.address);
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGetGeoCodeResult(new GeoCodeResult(point));
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final String city = CityCentres.cityAt(option.location);
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(city));
            }
        });
        return true;
    }

    /** Releases the geocoder: answers still on their way reach no listener. */
    public void destroy() {
        listener = null;
    }
}
