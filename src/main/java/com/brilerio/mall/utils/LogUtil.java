/*
 * Writes info-level log lines under a fixed tag unless the caller passes one.
 */
package com.brilerio.mall.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    private static final String TAG = "brilerio";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
