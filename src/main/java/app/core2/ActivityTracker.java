/*
 * Keeps one static Application reference; the getter is package-private, so only classes in
 * app.core2 can read it.
 */
package app.core2;

import android.app.Application;

/**
 * 保存应用对象，供不带 Context 调用的工具使用（如 ApkInstaller.getAppPackageName）
 */
public class ActivityTracker {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    // null until init has run
    static Application getApplication() {
        return application;
    }
}
