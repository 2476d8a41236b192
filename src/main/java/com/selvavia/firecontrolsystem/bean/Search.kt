/*
 * Repeats Sdevice's four fields and adds name, pid and type, all as nullable Strings.
 */
package com.selvavia.firecontrolsystem.bean

data class Search(
    var device_id: String?,
    var isonline: String?,
    var lat: String?,
    var lng: String?,
    var name: String?,
    var pid: String?,
    var type: String?
)
