// Stand-in for the Baidu search SDK's PoiResult: always "no result" (error RESULT_NOT_FOUND, no
// places, no pages).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

    PoiResult() {
    }

    public List<PoiInfo> getAllPoi() {
        return new ArrayList<>();
    }

    public int getTotalPageNum() {
        return 0;
    }

    public int getTotalPoiNum() {
        return 0;
    }
}
