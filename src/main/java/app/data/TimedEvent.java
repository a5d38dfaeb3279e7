/*
 * Event record with an id, name, one-byte flag and time. The constructor does not set retryCount,
 * so it starts at 0.
 */
package app.data;

public final class TimedEvent {
    public long id;
    public String name;
    public byte flag;
    public long time;
    public int retryCount;

    public TimedEvent(long id, String name, byte flag, long time) {
        this.id = id;
        this.name = name;
        this.flag = flag;
        this.time = time;
    }
}
