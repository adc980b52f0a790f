// Stand-in for the Baidu map SDK's Marker: what BaiduMap.addOverlay answers; compared by identity.
package com.baidu.mapapi.map;

public class Marker {

    Marker() {
    }
}
