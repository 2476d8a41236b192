/*
 * Holds one record as nullable, mutable strings: Town's eleven properties plus roomid, roomname,
 * vinfo and vtype.
 */
package com.selvavia.firecontrolsystem.bean

/**
 * As a data class, its equality and copy span all fifteen fields.
 */
data class Unit(
        var address: String?,
        var code: String?,
        var contact: String?,
        var id: String?,
        var lat: String?,
        var level: String?,
        var lng: String?,
        var name: String?,
        var phone: String?,
        var pid: String?,
        var propertyid: String?,
        var roomid: String?,
        var roomname: String?,
        var vinfo: String?,
        var vtype: String?
)
