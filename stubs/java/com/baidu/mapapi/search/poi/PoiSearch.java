// Stand-in for the Baidu search SDK's PoiSearch (a map server), answering from its input, posted
// on the main looper: a search finds one place named by its keyword at the search's centre (the
// given point, or the city's centre from the stand-in's table CityCentres), whose city is the
// nearest table city within 100 km and whose address is that city. A search without keyword or
// centre, or of a later page, is "no result". A detail search gives a place this search answered.
// Nothing is answered after destroy().
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityCentres;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, PoiInfo> answered = new HashMap<>();
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return answerPoi(CityCentres.centreOf(option.city), option.keyword, option.page);
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return answerPoi(option.location, option.keyword, option.page);
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        final PoiInfo place = answered.get(option.uid);
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGetPoiDetailResult(new PoiDetailResult(place));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private boolean answerPoi(LatLng centre, String keyword, int page) {
        final List<PoiInfo> places = new ArrayList<>();
        if (centre != null && keyword != null && !keyword.isEmpty() && page == 0) {
            PoiInfo place = new PoiInfo();
            place.name = keyword;
            place.location = centre;
            place.city = CityCentres.cityAt(centre);
            place.address = place.city == null ? "" : place.city;
            place.uid = keyword + "@" + centre.latitude + "," + centre.longitude;
            answered.put(place.uid, place);
            places.add(place);
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(new PoiResult(places));
            }
        });
        return true;
    }
}
