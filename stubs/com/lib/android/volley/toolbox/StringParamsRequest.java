/* Stand-in for the repackaged Volley (com.lib.android.volley) that no registry serves: it hands the work on to the served Volley, com.android.volley. */
package com.lib.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lib.android.volley.Request;
import com.lib.android.volley.Response;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A request whose params go as a form body on POST, and whose answer is handed on as UTF-8 text. */
public class StringParamsRequest extends Request<String> {
    private final Response.Listener<String> listener;
    private final Map<String, String> params;

    public StringParamsRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
        // The answer depends on the params, so it is never cached under the URL alone.
        setShouldCache(false);
    }

    public StringParamsRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        this(method, url, listener, errorListener, null);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
        return com.android.volley.Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
