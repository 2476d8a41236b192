/*
 * Wraps the app's private SharedPreferences file with typed getters and setters, reached through a
 * companion instance that is created lazily. Writes use apply, which updates memory at once and
 * writes to disk later.
 */
package com.selvavia.firecontrolsystem.util

import android.content.Context
import android.content.SharedPreferences
import com.selvavia.firecontrolsystem.app.App

class Preferences private constructor(context: Context) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("firecontrol", Context.MODE_PRIVATE)

    fun getString(key: String, default: String?): String? = sharedPreferences.getString(key, default)

    fun putString(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun getInt(key: String, default: Int): Int = sharedPreferences.getInt(key, default)

    fun putInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean = sharedPreferences.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    companion object {
        private var current: Preferences? = null

        // Null until the application context is set.
        val instance: Preferences?
            get() {
                // The instance is created on the first read after the app context exists and is
                // reused after that; clearInstance makes the next read build a fresh one, as
                // RulesTest.reset does before each test.
                if (current == null && App.getContext() != null) {
                    current = Preferences(App.getContext())
                }
                return current
            }

        @JvmStatic
        fun clearInstance() {
            current = null
        }
    }
}
