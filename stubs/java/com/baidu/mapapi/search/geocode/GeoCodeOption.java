// Stand-in for the Baidu search SDK's GeoCodeOption: an address (in a city) to turn into a point.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    public GeoCodeOption city(String city) {
        return this;
    }

    public GeoCodeOption address(String address) {
        return this;
    }
}
