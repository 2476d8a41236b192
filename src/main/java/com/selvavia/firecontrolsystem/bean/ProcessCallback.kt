package com.selvavia.firecontrolsystem.bean

/**
 * Carries an alarm list, reason and result; only result cannot be null.
 */
data class ProcessCallback(
		var alarms: List<Alarm>?,
		var reason: String?,
		var result: String
)
