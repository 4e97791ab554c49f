/*
 * Keeps one Volley request queue for the whole process, created on the first call to
 * getVolleySingleton.
 */
package com.brilerio.mall.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列
 */
public class VolleyRequestQueue {

    private static VolleyRequestQueue volleySingleton;
    private RequestQueue requestQueue;

    private VolleyRequestQueue(Context context) {
        // The application context keeps the queue from holding on to the activity that was passed
        // in. Later calls ignore their context.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized stops two threads from each creating a queue.
     */
    public static synchronized VolleyRequestQueue getVolleySingleton(Context context) {
        if (volleySingleton == null) {
            volleySingleton = new VolleyRequestQueue(context);
        }
        return volleySingleton;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
