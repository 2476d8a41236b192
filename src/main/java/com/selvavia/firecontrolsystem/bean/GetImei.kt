/*
 * Wraps an optional Device with reason and result text.
 */
package com.selvavia.firecontrolsystem.bean

/**
 * Only reason has a default; device and result must be passed.
 */
data class GetImei(
    var device: Device?,
    var reason: String = "",
    var result: String?
)
