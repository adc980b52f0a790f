// Stand-in for the Baidu search SDK's PoiDetailResult: always "no result" (error RESULT_NOT_FOUND,
// no name, no address).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    PoiDetailResult() {
    }

    public String getName() {
        return null;
    }

    public String getAddress() {
        return null;
    }
}
