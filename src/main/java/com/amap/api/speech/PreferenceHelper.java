package com.amap.api.speech;

import android.content.Context;

/**
 * Speech flags kept in the app's SharedPreferences.
 */
public final class PreferenceHelper {
    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("speech", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
