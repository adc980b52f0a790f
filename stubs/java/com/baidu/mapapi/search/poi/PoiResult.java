// Stand-in for the Baidu search SDK's PoiResult: the places of one page of a POI answer, all on
// one page; "no result" (RESULT_NOT_FOUND, no pages) when there are none.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> places;

    PoiResult(List<PoiInfo> places) {
        this.places = places;
        if (!places.isEmpty()) {
            error = ERRORNO.NO_ERROR;
        }
    }

    public List<PoiInfo> getAllPoi() {
        return new ArrayList<>(places);
    }

    public int getTotalPageNum() {
        return places.isEmpty() ? 0 : 1;
    }

    public int getTotalPoiNum() {
        return places.size();
    }
}
