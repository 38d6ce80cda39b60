/*
 * Lazily creates one shared VolleyManager bound to APP.appContext, which owns a Volley
 * RequestQueue and an ImageLoader backed by TwoLevelImageCache. Requests are optionally tagged and
 * queued through addToRequestQueue, and cancelAll drops every queued request carrying a given tag.
 */
package com.oblarel.NewCloudApp.jiuwei44283.net;

import android.content.Context;

import com.lib.android.volley.Request;
import com.lib.android.volley.RequestQueue;
import com.lib.android.volley.toolbox.ImageLoader;
import com.lib.android.volley.toolbox.Volley;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.cache.TwoLevelImageCache;

/**
 * VolleyManager 管理 Volley，主要是管理 RequestQueue 和 ImageLoader，并且作为全局访问入口。
 */
public class VolleyManager {
    private static VolleyManager instance; // 单例

    /**
     * RequestQueue 主要是用来调用 add 方法添加请求。
     */
    private RequestQueue mRequestQueue;

    private ImageLoader mImageLoader;

    /**
     * The constructor is public, so further instances, each with its own queue, can be built
     * beside the shared one.
     */
    public VolleyManager(Context context) {
        mRequestQueue = getOrCreateRequestQueue(context);
        mImageLoader = new ImageLoader(mRequestQueue, TwoLevelImageCache.getInstance());
    }

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls all
     * receive the same instance.
     */
    public static synchronized VolleyManager getInstance() {
        if (instance == null) {
            instance = new VolleyManager(APP.appContext);
        }
        return instance;
    }

    public RequestQueue getOrCreateRequestQueue(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public void addToRequestQueue(Request<?> req, Object tag) {
        // A null tag leaves whatever tag the request already carries unchanged.
        if (tag != null) {
            req.setTag(tag);
        }
        getRequestQueue().add(req);
    }

    public void cancelAll(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
