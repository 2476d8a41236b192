/*
 * Appends a throwable's full stack trace to the file at path, prefixed with the formatted current
 * time and two spaces.
 */
package com.selvavia.firecontrolsystem.util

import java.io.PrintWriter
import java.io.StringWriter

object CrashLogger {
    @JvmStatic
    fun saveStackTrace(path: String, throwable: Throwable) {
        val writer = StringWriter()
        throwable.printStackTrace(PrintWriter(writer))
        FileHelper.appendLogFile(CryptoUtils.formatTime(System.currentTimeMillis()) + ":  " + writer + "\n", path)
    }
}
