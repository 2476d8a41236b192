// Stand-in for the AMap navi SDK (native engine, not served): the navigation callbacks; each does
// nothing unless overridden.
package com.amap.api.navi;

import com.amap.api.navi.model.AimlessCongestionInfo;
import com.amap.api.navi.model.AimlessStatistics;
import com.amap.api.navi.model.CalcRouteResult;
import com.amap.api.navi.model.CameraInfo;
import com.amap.api.navi.model.LaneInfo;
import com.amap.api.navi.model.ModelCross;
import com.amap.api.navi.model.NaviCross;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLocation;
import com.amap.api.navi.model.NaviTrafficFacility;
import com.amap.api.navi.model.ServiceAreaInfo;
import com.amap.api.navi.model.TrafficNaviData;
import com.amap.api.navi.model.UpdatedNaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

public interface NaviListener {
    default void onInitNaviFailure() {}
    default void onInitNaviSuccess() {}
    default void onStartNavi(int naviType) {}
    default void onTrafficStatusUpdate() {}
    default void onLocationChange(NaviLocation location) {}
    default void onGetNavigationText(int type, String text) {}
    default void onGetNavigationText(String text) {}
    default void onEndEmulatorNavi() {}
    default void onArriveDestination() {}
    default void onCalculateRouteFailure(int errorCode) {}
    default void onCalculateRouteFailure(CalcRouteResult result) {}
    default void onCalculateRouteSuccess(int[] routeIds) {}
    default void onCalculateRouteSuccess(CalcRouteResult result) {}
    default void onReCalculateRouteForYaw() {}
    default void onReCalculateRouteForTrafficJam() {}
    default void onArrivedWayPoint(int wayPointIndex) {}
    default void onGpsOpenStatus(boolean enabled) {}
    default void onNaviInfoUpdate(NaviInfo naviInfo) {}
    default void onNaviInfoUpdated(UpdatedNaviInfo updatedNaviInfo) {}
    default void updateCameraInfo(CameraInfo[] cameras) {}
    default void updateIntervalCameraInfo(CameraInfo startCamera, CameraInfo endCamera, int status) {}
    default void onServiceAreaUpdate(ServiceAreaInfo[] serviceAreas) {}
    default void showCross(NaviCross cross) {}
    default void hideCross() {}
    default void showModeCross(ModelCross modelCross) {}
    default void hideModeCross() {}
    default void showLaneInfo(LaneInfo[] laneInfos, byte[] backgroundLanes, byte[] recommendedLanes) {}
    default void showLaneInfo(LaneInfo laneInfo) {}
    default void hideLaneInfo() {}
    @Deprecated
    default void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {}
    default void OnUpdateTrafficFacility(NaviTrafficFacility[] facilities) {}
    default void OnUpdateTrafficFacility(NaviTrafficFacility facility) {}
    default void updateAimlessModeStatistics(AimlessStatistics statistics) {}
    default void updateAimlessModeCongestionInfo(AimlessCongestionInfo congestionInfo) {}
    default void onPlayRing(int ringType) {}
    default void notifyParallelRoad(int type) {}
    default void updateTrafficNaviData(TrafficNaviData trafficNaviData) {}
    default void stopSpeaking() {}
}
