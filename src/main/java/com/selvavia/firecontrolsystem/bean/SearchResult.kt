/*
 * Carries reason and result text plus a list of Search entries, and that list may itself be null.
 */
package com.selvavia.firecontrolsystem.bean

data class SearchResult(
    var reason: String?,
    var result: String?,
    var searchs: List<Search>?
)
