// Stand-in for the Baidu search SDK's WalkingRouteLine: one walking route of an answer (the
// stand-in search finds none).
package com.baidu.mapapi.search.route;

public class WalkingRouteLine {

    private WalkingRouteLine() {
    }

    /** Length in metres. */
    public int getDistance() {
        return 0;
    }
}
