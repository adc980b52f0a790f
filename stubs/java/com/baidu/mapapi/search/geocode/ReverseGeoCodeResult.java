// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: always "no result" (error
// RESULT_NOT_FOUND, no address, no address parts).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    /** The parts of an address (the stand-in never has one). */
    public static class AddressComponent {
        public String city;
    }

    ReverseGeoCodeResult() {
    }

    public String getAddress() {
        return null;
    }

    public AddressComponent getAddressDetail() {
        return null;
    }
}
