/* Stand-in for the repackaged Volley (com.lib.android.volley) that no registry serves: it hands the work on to the served Volley, com.android.volley. */
package com.lib.android.volley;

public class DefaultRetryPolicy extends com.android.volley.DefaultRetryPolicy implements RetryPolicy {

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
