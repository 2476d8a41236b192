/*
 * Shared owner of at most one location client. Starting always stops and destroys the previous
 * client first, so only the newest listener's client stays alive. Stopping destroys the client and
 * forgets it.
 */
package com.selvavia.firecontrolsystem.util

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.selvavia.firecontrolsystem.app.App

class LocationManager private constructor() {
    private var client: AMapLocationClient? = null

    fun startLocation(listener: AMapLocationListener) {
        stopLocation()
        client = AMapLocationClient(App.getContext()).apply {
            setLocationListener(listener)
            startLocation()
        }
    }

    fun stopLocation() {
        // With no client, both calls are skipped and client stays null.
        client?.stopLocation()
        client?.onDestroy()
        client = null
    }

    companion object {
        @JvmStatic
        val instance = LocationManager()
    }
}
