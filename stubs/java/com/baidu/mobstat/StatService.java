/*
 * Stand-in for Baidu's StatService (mobile analytics), which is not rebuilt here: the app reports
 * each screen's resume and pause; this stand-in only logs them.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    public static void onResume(Context context) {
        Log.i("StatService", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("StatService", "onPause " + context.getClass().getSimpleName());
    }
}
