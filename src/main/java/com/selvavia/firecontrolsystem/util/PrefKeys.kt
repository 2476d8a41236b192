/*
 * Supplies the key strings used with Preferences. Several getters return the same key; for
 * example, account() and getUserKey() both name the one user name entry, so either can be used to
 * read or write it.
 */
package com.selvavia.firecontrolsystem.util

object PrefKeys {
    private const val USER_NAME = "userName"
    private const val PASSWORD = "password"
    private const val SESSION_ID = "sessionId"
    private const val LOGIN_DATA = "loginData"
    private const val LATITUDE = "latitude"
    private const val LONGITUDE = "longitude"
    // Fields 2 and 3 of the login token are the MQTT topics.
    const val topic = "tokenField2"
    const val secondTopic = "tokenField3"
    private const val TOKEN_FOURTH_FIELD = "tokenField4"

    @JvmStatic fun userNameKey() = USER_NAME
    @JvmStatic fun getUserNameKey() = USER_NAME
    @JvmStatic fun getAccountKey() = USER_NAME
    @JvmStatic fun getUserKey() = USER_NAME
    @JvmStatic fun account() = USER_NAME
    @JvmStatic fun passwordKey() = PASSWORD
    @JvmStatic fun getPasswordKey() = PASSWORD
    @JvmStatic fun getSessionIdKey() = SESSION_ID
    @JvmStatic fun getSessionKey() = SESSION_ID
    @JvmStatic fun loginDataKey() = LOGIN_DATA
    @JvmStatic fun getLoginDataKey() = LOGIN_DATA
    @JvmStatic fun latitudeKey() = LATITUDE
    @JvmStatic fun latKey() = LATITUDE
    @JvmStatic fun longitudeKey() = LONGITUDE
    @JvmStatic fun lngKey() = LONGITUDE
    /**
     * topic and secondTopic are public, so these getters and direct use of the constants give the
     * same key.
     */
    @JvmStatic fun getTokenSecondFieldKey() = topic
    @JvmStatic fun getTokenThirdFieldKey() = secondTopic
    @JvmStatic fun getTokenFourthFieldKey() = TOKEN_FOURTH_FIELD
    /**
     * These four keys exist only as literals inside their getters, so a caller must go through the
     * getter to use the same string.
     */
    @JvmStatic fun vibrateKey() = "vibrate"
    @JvmStatic fun volumeKey() = "volume"
    @JvmStatic fun voiceTypeKey() = "voiceType"
    @JvmStatic fun playCountKey() = "playCount"
}
