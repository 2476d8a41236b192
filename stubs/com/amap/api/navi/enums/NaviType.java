// Stand-in for the AMap navi SDK (native engine, not served): guidance kinds for startNavi.
package com.amap.api.navi.enums;

public final class NaviType {
    public static final int GPS = 1;
    public static final int EMULATOR = 2;
}
