// Stand-in for the AMap navi SDK (native engine, not served): the outcome of a route calculation.
package com.amap.api.navi.model;

public class CalcRouteResult {
    private final int errorCode;
    private final int[] routeIds;

    public CalcRouteResult(int errorCode, int[] routeIds) {
        this.errorCode = errorCode;
        this.routeIds = routeIds;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int[] getRouteid() {
        return routeIds;
    }
}
