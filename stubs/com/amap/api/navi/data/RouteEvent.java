// Stand-in for the AMap navi SDK (native engine, not served): an event on the route (type 81, 82, ...) at a point.
package com.amap.api.navi.data;

public class RouteEvent {
    public int type;
    public double latitude;
    public double longitude;
}
