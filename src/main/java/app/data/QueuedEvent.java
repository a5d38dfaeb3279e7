/*
 * Queued event record built either from full event columns or from a header, JSON text and sort
 * key. Ordering uses only sortKey, so lower keys sort first. Instances made with the first
 * constructor keep sortKey at 0 and compare equal to each other.
 */
package app.data;

import org.json.JSONException;
import org.json.JSONObject;

public final class QueuedEvent implements Comparable {
    public long id;
    public String type;
    public String tag;
    public String payload;
    public byte[] body;
    public byte[] header;
    public String source;
    public int flags;
    public long createdAt;
    public String json;
    public long sortKey;

    public QueuedEvent(long id, String type, String tag, String payload, byte[] body, byte[] header, String source, int flags, long createdAt) {
        this.id = id;
        this.type = type;
        this.tag = tag;
        this.payload = payload;
        this.body = body;
        this.header = header;
        this.source = source;
        this.flags = flags;
        this.createdAt = createdAt;
    }

    /**
     * Leaves id, type, tag and the other event columns at their defaults.
     */
    public QueuedEvent(byte[] header, String json, long sortKey) {
        this.header = header;
        this.json = json;
        this.sortKey = sortKey;
    }

    // Parses the stored JSON text; returns null if it is not valid JSON.
    public final JSONObject getJson() {
        try {
            return new JSONObject(this.json);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final int compareTo(Object o) {
        QueuedEvent other = (QueuedEvent) o;
        // With keys 5 and 9 the result is negative, so this event sorts first; Long.compare gives
        // this without the overflow that subtracting large keys could cause.
        return Long.compare(this.sortKey, other.sortKey);
    }
}
