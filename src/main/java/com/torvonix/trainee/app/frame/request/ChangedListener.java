/*
 * Callback from a page to its opener; onChanged means the opener should refresh now.
 */
package com.torvonix.trainee.app.frame.request;

/**
 * Tells the opener that a page changed something (or closed), so it can refresh.
 */
public interface ChangedListener {
    void onChanged();
}
