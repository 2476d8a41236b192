/*
 * Holds one device record as text fields, with no behavior beyond what a data class generates.
 */
package com.selvavia.firecontrolsystem.bean

/**
 * Every field but vtype has a default, so vtype must always be passed; five fields also accept
 * null.
 */
data class Device(
    var address: String? = "",
    var contact: String? = "",
    var createon: String = "",
    var device_id: String = "",
    var devicephone: String = "",
    var id: String = "",
    var imgurl: String? = "",
    var isonline: String = "",
    var last_online: String = "",
    var lat: String = "",
    var lng: String = "",
    var name: String = "",
    var note: String = "",
    var oem: String = "",
    var phone: String? = "",
    var pid: String = "",
    var temperature: String = "",
    var ver: String = "",
    var vinfo: String = "",
    var vtype: String?
)
