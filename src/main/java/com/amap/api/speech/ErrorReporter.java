package com.amap.api.speech;

import android.util.Log;

/**
 * Reports a caught error with the class and method it was caught in.
 */
public final class ErrorReporter {
    public static void reportError(Throwable t, String className, String method) {
        Log.e(className, method, t);
    }
}
