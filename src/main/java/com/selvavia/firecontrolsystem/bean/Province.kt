/*
 * Holds one record of eleven nullable, mutable String fields, with latitude and longitude kept as
 * text rather than numbers.
 */
package com.selvavia.firecontrolsystem.bean

data class Province(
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
    var propertyid: String?
)
