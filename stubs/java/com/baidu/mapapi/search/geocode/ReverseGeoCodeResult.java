// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address of a point, which is its
// city (the address parts hold the city only), or "no result" (RESULT_NOT_FOUND, no address).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    /** The parts of an address (the stand-in knows the city only). */
    public static class AddressComponent {
        public String city;
    }

    private final AddressComponent detail;

    ReverseGeoCodeResult(String city) {
        detail = city == null ? null : new AddressComponent();
        if (city != null) {
            detail.city = city;
            error = ERRORNO.NO_ERROR;
        }
    }

    public String getAddress() {
        return detail == null ? null : detail.city;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }
}
