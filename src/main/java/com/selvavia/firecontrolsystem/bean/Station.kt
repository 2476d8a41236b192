/*
 * Has the same eleven nullable String fields as Province but is a separate data class, so a
 * Station never equals a Province.
 */
package com.selvavia.firecontrolsystem.bean

data class Station(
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
