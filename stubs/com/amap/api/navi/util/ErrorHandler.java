// Stand-in for the AMap navi SDK (native engine, not served): its error log.
package com.amap.api.navi.util;

public final class ErrorHandler {
    public static void handle(Throwable e) {
        e.printStackTrace();
    }
}
