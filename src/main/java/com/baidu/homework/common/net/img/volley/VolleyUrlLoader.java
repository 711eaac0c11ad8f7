package com.baidu.homework.common.net.img.volley;

import android.content.Context;

import com.baidu.homework.common.net.Net;

/**
 * Loads Glide's URLs through the app's Volley request queue.
 */
public class VolleyUrlLoader {

    public static class Factory extends com.bumptech.glide.integration.volley.VolleyUrlLoader.Factory {
        public Factory(Context context) {
            super(Net.getRequestQueue());
        }
    }
}
