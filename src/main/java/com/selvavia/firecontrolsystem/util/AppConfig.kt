/*
 * Central app settings: fixed server, MQTT and crypto settings as constants, log file paths
 * rebuilt under the storage directory, and the code that marks a successful server reply.
 */
package com.selvavia.firecontrolsystem.util

import com.selvavia.firecontrolsystem.app.App

object AppConfig {
    @JvmStatic
    val serverUrl = "http://127.0.0.1:8090/"
    @JvmStatic
    val updateUrl = "http://127.0.0.1:8090/update"
    const val mqttBrokerUrl = "tcp://127.0.0.1:1883"
    const val mqttLogin = "firecontrol-app"
    // AES key and IV, 16 characters each
    const val aesKey = "FireControlKey16"
    const val aesIv = "FireControlIv016"
    @JvmStatic
    val hashKey = "fireControlHash"
    @JvmStatic
    val sessionExpiredReason = "session expired"
    /**
     * 2 × 1024 × 1024 = 2097152 bytes, the log size limit.
     */
    const val maxLogFileSize = 2L * 1024 * 1024

    /**
     * These are getters, not stored values, so each read calls App.getStorageDir() again and sees
     * its current value.
     */
    @JvmStatic
    val crashLogPath: String
        get() = App.getStorageDir() + "/log/crash.log"
    val mqttLogPath: String
        get() = App.getStorageDir() + "/log/mqtt.log"
    val messageLogPath: String
        get() = App.getStorageDir() + "/log/message.log"

    /**
     * A server result equal to this string counts as success; SearchActivity compares against it.
     */
    @JvmStatic
    fun successCode(): String = "0"

    // Speech service account: placeholders, the speech stand-in checks none of them.
    fun getAppId(): String = "speechAppId"

    fun getCloudAccessKey(): String = "speechAccessKey"

    fun getCloudSecretKey(): String = "speechSecretKey"
}
