// Stand-in for the Baidu map SDK's MapStatus: the camera a status-change listener is told about
// (the stand-in map never changes status, so none is ever made).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    public LatLng target;

    private MapStatus() {
    }
}
