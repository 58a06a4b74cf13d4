/*
 * Writes a message to Android's debug log under the given tag.
 */
package com.fentenix.openid.channel.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
