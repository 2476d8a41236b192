/*
 * Holds one alarm record whose fields are all nullable and mutable, with an optional Process list;
 * being a data class gives it equals, hashCode and copy.
 */
package com.selvavia.firecontrolsystem.bean

data class Alarm(
    var address: String?,
    var alarmid: String?,
    var alarmtime: String?,
    var contact: String?,
    var device_id: String?,
    var dump_energy: String?,
    var imgurl: String?,
    var lat: String?,
    var lng: String?,
    var name: String?,
    var phone: String?,
    var pid: String?,
    var process: List<Process>?,
    var sq: String?,
    var temperature: String?
)
