// Stand-in for the Baidu map SDK's MyLocationConfiguration: the code only names its LocationMode
// type (for a field it never sets).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    private MyLocationConfiguration() {
    }

    public enum LocationMode {
    }
}
