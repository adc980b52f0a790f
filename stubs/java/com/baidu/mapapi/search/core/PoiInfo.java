// Stand-in for the Baidu search SDK's PoiInfo: one place of a POI answer (the stand-in PoiSearch
// fills uid, name, address, city and location).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public String city;
    public String phoneNum;
    public String postCode;
    public LatLng location;
}
