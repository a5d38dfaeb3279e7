/*
 * Reads the app's own versionName through the PackageManager.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class DeviceInfoUtil {

    /**
     * The app's versionName from its package info, "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A package may declare no versionName, so null becomes "" to match the not-found case
            // and callers never get null.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
