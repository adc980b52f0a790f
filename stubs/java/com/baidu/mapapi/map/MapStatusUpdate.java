// Stand-in for the Baidu map SDK's MapStatusUpdate: a camera move made by MapStatusUpdateFactory.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
