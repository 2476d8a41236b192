package com.selvavia.firecontrolsystem.bean

/**
 * 登录数据
 */
data class LoginData(
        var city: List<City>?,
        var county: List<County>?,
        var level: String?,
        var pid: String?,
        var property: List<Property>?,
        var province: List<Province>?,
        var reason: String?,
        var result: String?,
        var role: String?,
        var sdevices: List<Sdevice>?,
        var sid: String?,
        var station: List<Station>?,
        var tk: String?,
        var town: List<Town>?,
        var unit: List<Unit>?
)
