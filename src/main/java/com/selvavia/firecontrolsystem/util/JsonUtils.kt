/*
 * Shares one Gson instance through static helpers that turn JSON text into an object of a given
 * class and turn any object back into JSON.
 */
package com.selvavia.firecontrolsystem.util

import com.google.gson.Gson
import com.google.gson.JsonParseException

class JsonUtils<T> {
    companion object {
        private val gson = Gson()

        // A body that does not parse gives null.
        @JvmStatic
        fun <T> fromJson(json: String?, cls: Class<T>): T? = try {
            gson.fromJson(json, cls)
        } catch (e: JsonParseException) {
            null
        }

        @JvmStatic
        fun toJson(src: Any?): String = gson.toJson(src)
    }
}
