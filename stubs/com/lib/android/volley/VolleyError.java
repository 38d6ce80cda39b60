/* Stand-in for the repackaged Volley (com.lib.android.volley) that no registry serves: it hands the work on to the served Volley, com.android.volley. */
package com.lib.android.volley;

public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError() {
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    /** Hands a served Volley error on as this package's error of the same kind. */
    static VolleyError of(com.android.volley.VolleyError error) {
        if (error instanceof VolleyError) {
            return (VolleyError) error;
        }
        // A mapped error's networkResponse is null, so the server's status code is lost; a timeout
        // keeps no cause either.
        if (error instanceof com.android.volley.TimeoutError) {
            return new TimeoutError();
        } else if (error instanceof com.android.volley.NoConnectionError) {
            return new NoConnectionError(error);
        } else if (error instanceof com.android.volley.ServerError) {
            return new ServerError(error);
        }
        return new VolleyError(error);
    }
}
