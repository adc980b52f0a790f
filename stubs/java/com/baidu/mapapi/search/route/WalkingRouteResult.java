// Stand-in for the Baidu search SDK's WalkingRouteResult: always "no result" (error
// RESULT_NOT_FOUND, an empty list of route lines).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {

    WalkingRouteResult() {
    }

    public List<WalkingRouteLine> getRouteLines() {
        return new ArrayList<>();
    }
}
