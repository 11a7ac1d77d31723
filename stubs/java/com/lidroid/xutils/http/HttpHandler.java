// Stand-in for xUtils 2 com.lidroid.xutils.http.HttpHandler.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
    private volatile boolean cancelled;

    /**
     * Only stops the callbacks here; the request still runs, whereas xUtils would also abort it
     * and call onCancelled.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
