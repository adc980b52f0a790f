// Stand-in for the Baidu search SDK's DrivingRouteResult: named by the route listener only; the
// stand-in RoutePlanSearch never searches driving routes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {

    private DrivingRouteResult() {
    }
}
