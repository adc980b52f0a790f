// Stand-in for the Baidu location SDK's BDNotifyListener (a geofence alert): LocationClient keeps
// it registered but never calls it, since no device moves.
package com.baidu.location;

public class BDNotifyListener {

    public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
    }

    public void onNotify(BDLocation location, float distance) {
    }
}
