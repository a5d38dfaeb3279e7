/*
 * Lazily created shared registry of sessions, keyed by their creation timestamp. Lookup and
 * removal both use that Long value, so a session must be stored under its own timestamp for
 * removeSession to find it.
 */
package app.session;

import java.util.HashMap;
import java.util.Map;

public final class SessionManager {
    public static SessionManager instance;
    public Map<Long, Session> sessions = new HashMap();

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }

        return instance;
    }

    public final Session getSession(Long id) {
        // Returns null when no session is stored under that timestamp.
        return this.sessions.get(id);
    }

    public final void removeSession(Session session) {
        if (session != null) {
            // Drops whatever entry is stored under this session's timestamp; a null session is
            // ignored.
            this.sessions.remove(session.getTimestamp());
        }

    }
}
