/* Stand-in for the repackaged Volley (com.lib.android.volley) that no registry serves: it hands the work on to the served Volley, com.android.volley. */
package com.lib.android.volley.toolbox;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lib.android.volley.RequestQueue;

public class ImageLoader {

    public interface ImageCache extends com.android.volley.toolbox.ImageLoader.ImageCache {
        /**
         * The served loader this wraps calls only getBitmap and putBitmap, so this method is never
         * reached through it.
         */
        Bitmap getBitmapOnlyMemory(String url);
    }

    public interface ImageListener extends com.android.volley.toolbox.ImageLoader.ImageListener {
    }

    private final com.android.volley.toolbox.ImageLoader loader;

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        loader = new com.android.volley.toolbox.ImageLoader(queue.getServedQueue(), cache);
    }

    public static ImageListener getImageListener(ImageView view, int defaultImageResId, int errorImageResId) {
        final com.android.volley.toolbox.ImageLoader.ImageListener served =
                com.android.volley.toolbox.ImageLoader.getImageListener(view, defaultImageResId, errorImageResId);
        return new ImageListener() {
            @Override
            public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                served.onResponse(response, isImmediate);
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                served.onErrorResponse(error);
            }
        };
    }

    /** A picture's request, which the caller may drop. */
    public static class ImageContainer {
        /**
         * Only cancelling is exposed; Volley's ImageContainer also gives getBitmap and
         * getRequestUrl.
         */
        private final com.android.volley.toolbox.ImageLoader.ImageContainer served;

        ImageContainer(com.android.volley.toolbox.ImageLoader.ImageContainer served) {
            this.served = served;
        }

        public void cancelRequest() {
            served.cancelRequest();
        }
    }

    public ImageContainer get(String requestUrl, ImageListener listener) {
        return new ImageContainer(loader.get(requestUrl, listener));
    }
}
