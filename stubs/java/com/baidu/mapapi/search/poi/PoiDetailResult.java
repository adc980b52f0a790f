// Stand-in for the Baidu search SDK's PoiDetailResult: the name and address of a place the same
// PoiSearch answered, or "no result" (RESULT_NOT_FOUND, no name, no address) for another uid.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    private final PoiInfo place;

    PoiDetailResult(PoiInfo place) {
        this.place = place;
        if (place != null) {
            error = ERRORNO.NO_ERROR;
        }
    }

    public String getName() {
        return place == null ? null : place.name;
    }

    public String getAddress() {
        return place == null ? null : place.address;
    }
}
