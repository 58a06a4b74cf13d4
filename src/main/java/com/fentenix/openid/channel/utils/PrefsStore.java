/*
 * Thin wrapper over one private SharedPreferences file named fentenix_openid; each instance reads
 * and writes the same entries.
 */
package com.fentenix.openid.channel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地存储
 */
public class PrefsStore {
    private final SharedPreferences prefs;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("fentenix_openid", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
