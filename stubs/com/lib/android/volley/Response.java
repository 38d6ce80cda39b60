/* Stand-in for the repackaged Volley (com.lib.android.volley) that no registry serves: it hands the work on to the served Volley, com.android.volley. */
package com.lib.android.volley;

/**
 * Holds only the two listener interfaces, without Volley's success and error factories.
 */
public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
