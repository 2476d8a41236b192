// Stand-in for the AMap navi SDK (native engine, not served): a UpdatedNaviInfo the navi callbacks pass; the stand-in fills none.
package com.amap.api.navi.model;

public class UpdatedNaviInfo {
}
