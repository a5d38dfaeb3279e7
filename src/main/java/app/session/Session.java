/*
 * Base for sessions that records its creation time in milliseconds; subclasses decide when a
 * session counts as active or expired. onActivity does nothing at this level.
 */
package app.session;

import android.app.Activity;

public abstract class Session {
    /**
     * SessionManager uses this value as the map key when removing the session.
     */
    public Long timestamp;
    public String key;

    public Session() {
        this.timestamp = System.currentTimeMillis();
    }

    public abstract boolean isActive();

    public abstract boolean isExpired();

    public final Long getTimestamp() {
        return this.timestamp;
    }

    public final String getKey() {
        return this.key;
    }

    public final void onActivity(Activity activity) {
    }
}
