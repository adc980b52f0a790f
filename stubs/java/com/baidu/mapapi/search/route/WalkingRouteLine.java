// Stand-in for the Baidu search SDK's WalkingRouteLine: one walking route of an answer, known by
// its length only.
package com.baidu.mapapi.search.route;

public class WalkingRouteLine {

    private final int distance;

    WalkingRouteLine(int distance) {
        this.distance = distance;
    }

    /** Length in metres. */
    public int getDistance() {
        return distance;
    }
}
