/*
 * Snapshot of client identity and settings, copied from AppInfo statics at construction together
 * with the OS release and a creation timestamp. Later changes to AppInfo do not reach an instance
 * that already exists.
 */
package app.data;

import android.os.Build;

import app.core.AppInfo;

public final class ClientInfo {
    public String clientId;
    public String source = "open";
    public String sdkVersion;
    public String appId;
    public String appKey;
    public String channel;
    public String token;
    public String osVersion;
    public String platform;
    public String endpoint;
    public long timestamp;
    public String secret;
    public String deviceModel;
    public String environment;

    public ClientInfo() {
        // With a suffix "x", source becomes "open:x"; without one it stays "open".
        if (AppInfo.sourceSuffix != null) {
            String current = this.source;
            this.source = current + ":" + AppInfo.sourceSuffix;
        }

        this.sdkVersion = "3.2.5.0";
        this.appId = AppInfo.appId;
        this.appKey = AppInfo.appKey;
        this.channel = AppInfo.channel;
        this.token = AppInfo.token;
        // No separator is added, so release "13" gives "android13".
        this.osVersion = "android" + Build.VERSION.RELEASE;
        this.platform = "MDP";
        this.endpoint = AppInfo.endpoint;
        // Milliseconds at construction, not at send time.
        this.timestamp = System.currentTimeMillis();
        this.secret = AppInfo.secret;
        this.deviceModel = AppInfo.deviceModel;
        this.environment = AppInfo.environment;
    }
}
