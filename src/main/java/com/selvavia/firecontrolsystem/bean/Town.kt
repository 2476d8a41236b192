/*
 * Holds one record as nullable, mutable strings, with lat and lng kept as text, not numbers.
 */
package com.selvavia.firecontrolsystem.bean

data class Town(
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
