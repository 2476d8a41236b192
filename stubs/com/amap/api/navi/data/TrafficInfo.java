// Stand-in for the AMap navi SDK (native engine, not served): a traffic status (0 to 4) at a point.
package com.amap.api.navi.data;

public class TrafficInfo {
    public int status;
    public double latitude;
    public double longitude;
}
