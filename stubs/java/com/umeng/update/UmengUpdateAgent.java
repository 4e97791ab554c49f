/*
 * Stand-in for Umeng's UmengUpdateAgent (app update service), which is not rebuilt here: Home asks
 * it for an update at start; this stand-in only logs that no update service is reachable.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    public static void update(Context context) {
        Log.i("UmengUpdateAgent", "no update service here: " + context.getPackageName() + " stays as it is");
    }
}
