// Stand-in for the Baidu location SDK's BDLocationListener: receives LocationClient's fixes on the
// main thread.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
