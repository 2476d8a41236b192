// Stand-in for the AMap location SDK (its fixes need AMap's service): receives location results.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
