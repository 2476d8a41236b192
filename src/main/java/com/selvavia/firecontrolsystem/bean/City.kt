/*
 * Holds eleven nullable, mutable string properties; the generated equals, hashCode, copy and
 * toString use every one of them.
 */
package com.selvavia.firecontrolsystem.bean

data class City(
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
