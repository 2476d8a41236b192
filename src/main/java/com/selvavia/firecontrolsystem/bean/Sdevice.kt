/*
 * Stores a device id, an online flag and coordinates, each as a nullable String.
 */
package com.selvavia.firecontrolsystem.bean

data class Sdevice(
    var device_id: String?,
    var isonline: String?,
    var lat: String?,
    var lng: String?
)
