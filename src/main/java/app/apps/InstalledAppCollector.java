/*
 * Builds a list of installed non-system apps, each with its label, package name and version, then
 * sorts that list by package name. Packages come from DeviceInfo.getInstalledPackages, and labels
 * are loaded through the package manager of the shared AppInfo context, so that context must be
 * set before the call.
 */
package app.apps;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.core.AppInfo;
import app.data.InstalledApp;
import com.pushsdk.client.util.DeviceInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class InstalledAppCollector {
    public static InstalledAppCollector instance;

    /**
     * Appends to the caller's list instead of replacing it, then sorts the whole list, including
     * any entries that were already there. A package whose data fails to load is skipped by the
     * empty catch, and the loop goes on.
     */
    public final void collectInstalledApps(final List<InstalledApp> apps) {
        Comparator byPackageName = new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                InstalledApp left = (InstalledApp) first;
                InstalledApp right = (InstalledApp) second;
                // Equal names give 0; otherwise String.compareTo decides, so "a.b" sorts before
                // "a.c".
                return !left.packageName.equals(right.packageName) ? left.packageName.compareTo(right.packageName) : 0;
            }
        };
        PackageManager packageManager = AppInfo.context.getPackageManager();
        List<PackageInfo> packages = DeviceInfo.getInstalledPackages();

        for (int i = 0; i < packages.size(); ++i) {
            try {
                PackageInfo packageInfo = packages.get(i);
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // skip system apps
                if ((applicationInfo.flags & 1) <= 0) {
                    InstalledApp app = new InstalledApp();
                    app.label = applicationInfo.loadLabel(packageManager).toString();
                    app.packageName = applicationInfo.packageName;
                    // The numeric version code is stored as text, so 42 becomes "42".
                    app.versionCode = String.valueOf(packageInfo.versionCode);
                    app.versionName = packageInfo.versionName;
                    apps.add(app);
                }
            } catch (Exception e) {
            }
        }

        Collections.sort(apps, byPackageName);
    }
}
