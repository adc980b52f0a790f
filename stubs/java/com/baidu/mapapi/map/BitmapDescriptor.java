// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon handle made by BitmapDescriptorFactory.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
