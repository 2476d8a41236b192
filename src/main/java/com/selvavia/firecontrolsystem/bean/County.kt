/*
 * Carries the same eleven nullable string properties as City, but the two share no supertype, so
 * conversion copies each property by name.
 */
package com.selvavia.firecontrolsystem.bean

data class County(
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
