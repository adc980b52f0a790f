// Part of the Baidu search SDK stand-in (no class of the SDK): a short table of real city centres
// (bd09ll, rounded) that the stand-in GeoCoder, PoiSearch and BDLocation answer from: a point's
// city is the nearest centre within 100 km, a city name's point is its centre.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public final class CityCentres {

    private static final double REACH_M = 100000;

    private static final String[] NAMES = {"北京市", "天津市", "上海市", "广州市", "深圳市", "佛山市",
            "杭州市", "南京市", "武汉市", "成都市", "重庆市", "西安市"};
    private static final double[][] CENTRES = {{39.915, 116.404}, {39.084, 117.201}, {31.230, 121.474},
            {23.129, 113.264}, {22.543, 114.058}, {23.022, 113.122}, {30.274, 120.155}, {32.060, 118.797},
            {30.593, 114.306}, {30.573, 104.067}, {29.563, 106.552}, {34.342, 108.940}};

    private CityCentres() {
    }

    /** The city whose centre is nearest the point, when within 100 km; else null. */
    public static String cityAt(LatLng point) {
        String city = null;
        double best = REACH_M;
        for (int i = 0; point != null && i < NAMES.length; i++) {
            double d = DistanceUtil.getDistance(point, centreOf(NAMES[i]));
            if (d <= best) {
                best = d;
                city = NAMES[i];
            }
        }
        return city;
    }

    /** The centre of the named city ("北京" or "北京市"), or null for a city not in the table. */
    public static LatLng centreOf(String city) {
        for (int i = 0; city != null && i < NAMES.length; i++) {
            if (NAMES[i].equals(city) || NAMES[i].equals(city + "市")) {
                return new LatLng(CENTRES[i][0], CENTRES[i][1]);
            }
        }
        return null;
    }
}
