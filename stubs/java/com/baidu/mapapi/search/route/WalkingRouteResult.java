// Stand-in for the Baidu search SDK's WalkingRouteResult: the route lines of a walking route
// search (the stand-in finds one), or "no result" (RESULT_NOT_FOUND, an empty list).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {

    private final List<WalkingRouteLine> lines;

    WalkingRouteResult(List<WalkingRouteLine> lines) {
        this.lines = lines;
        if (!lines.isEmpty()) {
            error = ERRORNO.NO_ERROR;
        }
    }

    public List<WalkingRouteLine> getRouteLines() {
        return new ArrayList<>(lines);
    }
}
