// Stand-in for the AMap navi SDK (native engine, not served): a drive route is the straight lines
// through its points; guidance speaks the start, drives the route at 60 km/h and reports arrival.
// Listeners hear everything on the main thread, as from the SDK.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.CalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    // AMap's route error codes for a bad start and a bad end point.
    public static final int ERROR_START_POINT = 3;
    public static final int ERROR_END_POINT = 6;
    // At 60 km/h a metre takes 60 ms.
    private static final long MS_PER_METRE = 60;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<NaviListener> listeners = new ArrayList<NaviListener>();
    private AMapNaviPath path;
    private int routeId;
    private int naviType;
    private final Runnable arrival = () -> {
        for (NaviListener l : listeners()) {
            l.onGetNavigationText("已到达目的地，导航结束");
            l.onArriveDestination();
            if (naviType == NaviType.EMULATOR) {
                l.onEndEmulatorNavi();
            }
        }
    };

    /**
     * context is unused in this stub, whereas AMap's navigator uses it to set up its engine.
     */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    private AMapNavi() {
        handler.post(() -> {
            for (NaviListener l : listeners()) {
                l.onInitNaviSuccess();
            }
        });
    }

    private List<NaviListener> listeners() {
        return new ArrayList<NaviListener>(listeners);
    }

    public void addAMapNaviListener(NaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(NaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * strategy is ignored, whereas AMap uses it to choose among route preferences such as avoiding
     * congestion or tolls.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        final int error = !valid(from) ? ERROR_START_POINT : !valid(to) ? ERROR_END_POINT : 0;
        if (error == 0) {
            List<NaviLatLng> points = new ArrayList<NaviLatLng>(from.subList(0, 1));
            if (wayPoints != null) {
                points.addAll(wayPoints);
            }
            points.add(to.get(0));
            path = new AMapNaviPath(points);
            routeId++;
        }
        handler.post(() -> {
            for (NaviListener l : listeners()) {
                if (error == 0) {
                    l.onCalculateRouteSuccess(new int[]{routeId});
                    l.onCalculateRouteSuccess(new CalcRouteResult(0, new int[]{routeId}));
                } else {
                    l.onCalculateRouteFailure(error);
                    l.onCalculateRouteFailure(new CalcRouteResult(error, null));
                }
            }
        });
        return error == 0;
    }

    private static boolean valid(List<NaviLatLng> points) {
        if (points == null || points.isEmpty()) {
            return false;
        }
        NaviLatLng p = points.get(0);
        return Math.abs(p.getLatitude()) <= 90 && Math.abs(p.getLongitude()) <= 180;
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    public boolean startNavi(final int naviType) {
        if (path == null) {
            return false;
        }
        this.naviType = naviType;
        final int length = path.getAllLength();
        handler.post(() -> {
            for (NaviListener l : listeners()) {
                l.onStartNavi(naviType);
                l.onGetNavigationText("开始导航，全程" + length + "米");
            }
        });
        // Between start and arrival no progress callbacks come, whereas AMap's guidance reports
        // position and next-turn information while driving.
        handler.postDelayed(arrival, length * MS_PER_METRE);
        return true;
    }

    public void stopNavi() {
        handler.removeCallbacks(arrival);
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
