/*
 * Error-level log helpers that replace a null message with an empty string.
 */
package com.selvavia.firecontrolsystem.util

import android.util.Log

object LogUtils {
    @JvmStatic
    fun logError(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "")
    }

    @JvmStatic
    fun logException(tag: String?, e: Throwable) {
        Log.e(tag, e.message ?: "", e)
    }
}
