/*
 * Shared static settings: cache directories built from the SDK sdcard path when the class loads,
 * connection and retry limits, the push service class name, and integer codes for log levels and
 * states.
 */
package app.core;

import com.getui.gtc.base.GtcProvider;

public final class CoreConstants {
    public static final String sdcardPath = GtcProvider.getSdcardPath();
    public static final String imageCacheDir = sdcardPath + "/Sdk/ImgCache/";
    public static final String webCacheDir = sdcardPath + "/Sdk/WebCache/";

    public static int maxConnectCount = 12;
   public static int heartbeatLimit = 7;
    public static int modeDefault = 0;
    public static int maxRetryCount = 11;
    public static int retryLimit = 5;
  public static int timeoutLevel = 3;

    public static String pushServiceClass = "com.igexin.sdk.PushService";

    /**
     * Log codes rise with severity, info 1, warn 2, error 3; state codes run idle 0, active 1,
     * backup 2.
     */
    public static int logLevelError = 3;
    public static int logLevelInfo = 1;
    public static int logLevelWarn = 2;
    public static int stateActive = 1;
    public static int stateBackup = 2;
   public static int stateIdle = 0;
}
