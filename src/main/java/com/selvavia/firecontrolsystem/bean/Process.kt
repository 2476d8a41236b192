/*
 * Holds one processing record as nine text fields, each defaulting to empty so no argument is
 * required.
 */
package com.selvavia.firecontrolsystem.bean

data class Process(
		var countyname: String = "",
		var desc: String = "",
		var desctime: String = "",
		var desctype: String = "",
		var stationname: String = "",
		var townname: String = "",
		var uno: String = "",
		var src: String = "",
		var silence: String = ""
)
