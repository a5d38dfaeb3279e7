/*
 * Finds this process's entry in the running-process list by pid and compares its name with the
 * package name, so a secondary process named <package>:x gives false.
 */
package app.chat.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * 判断当前进程是否为应用主进程（进程名等于包名）
 */
public class ProcessCheck {

    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a missing list also gives false.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
