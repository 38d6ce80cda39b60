/* Stand-in for the repackaged Volley (com.lib.android.volley) that no registry serves: it hands the work on to the served Volley, com.android.volley. */
package com.lib.android.volley;

public class RequestQueue {
    private final com.android.volley.RequestQueue queue;

    /**
     * Wraps a served queue; Volley's takes a Cache and Network.
     */
    public RequestQueue(com.android.volley.RequestQueue queue) {
        this.queue = queue;
    }

    public com.android.volley.RequestQueue getServedQueue() {
        return queue;
    }

    public <T> com.android.volley.Request<T> add(com.android.volley.Request<T> request) {
        return queue.add(request);
    }

    public void cancelAll(Object tag) {
        queue.cancelAll(tag);
    }
}
