// Stand-in for the AMap navi SDK (native engine, not served): a calculated route, here straight
// lines from point to point.
package com.amap.api.navi.model;

import android.location.Location;

import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> points;

    public AMapNaviPath(List<NaviLatLng> points) {
        this.points = points;
    }

    public List<NaviLatLng> getCoordList() {
        return points;
    }

    // Length in metres.
    public int getAllLength() {
        float length = 0;
        float[] results = new float[1];
        for (int i = 1; i < points.size(); i++) {
            NaviLatLng from = points.get(i - 1);
            NaviLatLng to = points.get(i);
            Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), results);
            length += results[0];
        }
        return Math.round(length);
    }
}
