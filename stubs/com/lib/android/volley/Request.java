/* Stand-in for the repackaged Volley (com.lib.android.volley) that no registry serves: it hands the work on to the served Volley, com.android.volley. */
package com.lib.android.volley;

public abstract class Request<T> extends com.android.volley.Request<T> {

    /** The HTTP methods, with the served Volley's values. */
    public interface Method {
        /**
         * Only GET and POST; Volley's Method also has PUT, DELETE, HEAD and others.
         */
        int GET = com.android.volley.Request.Method.GET;
        int POST = com.android.volley.Request.Method.POST;
    }

    public Request(int method, String url, final Response.ErrorListener listener) {
        super(method, url, listener == null ? null : new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                listener.onErrorResponse(VolleyError.of(error));
            }
        });
    }
}
