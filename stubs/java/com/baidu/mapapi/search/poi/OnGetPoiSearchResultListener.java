// Stand-in for the Baidu search SDK's OnGetPoiSearchResultListener: receives PoiSearch's answers
// on the main thread.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
