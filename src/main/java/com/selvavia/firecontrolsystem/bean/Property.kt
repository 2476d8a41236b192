package com.selvavia.firecontrolsystem.bean

/**
 * Pairs an id with a name; either may be null.
 */
data class Property(
        var id: String?,
        var name: String?
)
