// Stand-in for the Bugly crash-report SDK's CrashReport: no crash server, so nothing is reported.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setAppChannel(String channel) {
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void setUserId(String userId) {
    }
}
