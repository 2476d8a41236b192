/*
 * Appends timestamped lines to a log file, either directly or on a background coroutine. Once the
 * file exceeds AppConfig.maxLogFileSize, it is deleted so the log starts over.
 */
package com.selvavia.firecontrolsystem.util

import android.text.TextUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

object FileHelper {

    private val TAG = javaClass.simpleName

    fun writeLogAsync(content: String, fileName: String) {
        // GlobalScope ties the write to no lifecycle. The timestamp is taken when the coroutine
        // runs, not when the call is made.
        GlobalScope.launch {
            appendLogFile(CryptoUtils.formatTime(System.currentTimeMillis()) + ":  " + content + "\n", fileName)
        }
    }

    fun appendLogFile(content: String, fileName: String) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(fileName)) {
            LogUtils.logError(TAG, "writeLog: content or path is empty")
            return
        }

        val file = File(fileName)
        val parentFile = file.parentFile
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        // Deleting rather than trimming loses the oversized log, and appendText then creates a
        // fresh file.
        if (file.exists() && file.length() > AppConfig.maxLogFileSize) {
            // log大小限制
            file.delete()
        }
        file.appendText(content)
    }
}
