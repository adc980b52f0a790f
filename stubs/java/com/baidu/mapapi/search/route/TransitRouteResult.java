// Stand-in for the Baidu search SDK's TransitRouteResult: named by the route listener only; the
// stand-in RoutePlanSearch never searches transit routes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {

    private TransitRouteResult() {
    }
}
