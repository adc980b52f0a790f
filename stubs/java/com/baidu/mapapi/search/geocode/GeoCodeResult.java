// Stand-in for the Baidu search SDK's GeoCodeResult: always "no result" (error RESULT_NOT_FOUND,
// no point).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    GeoCodeResult() {
    }

    public LatLng getLocation() {
        return null;
    }
}
