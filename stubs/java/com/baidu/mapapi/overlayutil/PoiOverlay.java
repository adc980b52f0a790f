// Stand-in for the Baidu map SDK's PoiOverlay utility: the places of a POI answer as markers on a
// BaiduMap. The stand-in map draws nothing, so no place is ever tapped and no answer is held.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.poi.PoiResult;

public class PoiOverlay {

    public PoiOverlay(BaiduMap baiduMap) {
    }

    /** A tap on the index-th place; answers whether it was handled. */
    public boolean onPoiClick(int index) {
        return false;
    }

    public PoiResult getPoiResult() {
        return null;
    }
}
