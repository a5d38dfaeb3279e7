/*
 * Holds push and notification settings as public fields with defaults, carried as a PushField.
 * Only the log level has a setter that checks its range; every other field is written directly, so
 * callers must keep its values valid themselves.
 */
package app.data;

import push.payload.PushField;

public final class Config extends PushField {
    public boolean enabled = true;
    public boolean sound = true;
    public boolean vibrate = true;
    public String ringtone = null;
    public String iconName = null;
    public int timeout = 0;
    public String channelName = "Default";
    public String groupName = "Default";
    /**
     * The default matches the fallback that setLogLevel uses for out-of-range input.
     */
    public int logLevel = 3;
    public int batchSize = 0;
    public String title;
    public String message;
    public String prefix = "";
    public int threadCount = 1;
    public String proxy = null;
    public boolean debug = false;
    public String authToken = null;
    public String region = null;
    public int mode = 0;
    public String locale;
    public String userAgent = null;
    public String deviceId = null;
    public boolean reportCrash = true;
    public boolean reportAnr = true;
    public int sampleRate = 0;
    public int maxSize = 0;
    public String host;
    public int port;
    public boolean cacheEnabled;
    public int retryCount;
    public long expireTime;

    // Accepts levels 0..4; anything else falls back to 3.
    public final void setLogLevel(int level) {
        // For example, 4 is kept, while 5 or -1 becomes 3.
        if (level <= 4 && level >= 0) {
            this.logLevel = level;
        } else {
            this.logLevel = 3;
        }
    }
}
