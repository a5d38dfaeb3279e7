/*
 * Startup task whose init resolves a device id, reports this process id, registers the module's
 * SDK info, then starts the scheduler and the core manager. Errors during device id lookup are
 * swallowed; errors from the core manager are logged with the root cause and do not propagate.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;

import base.core.CoreManager;
import common.task.AbstractTask;
import common.log.Logger;
import app.util.DeviceInfo;
import app.util.SdkEnv;

public final class CoreLogic extends AbstractTask {
    public CoreLogic(CoreOwner coreOwner) {
        super(-2033, null);
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final void init() throws Exception {
        super.init();
        String deviceId;
        try {
            // A cached AppInfo.deviceId wins; a fresh id is read only when the cache is empty and
            // SdkEnv is enabled, and it is stored and the callback registered only when that read
            // returns a non-empty id.
            if (!TextUtils.isEmpty(AppInfo.deviceId)) {
                deviceId = AppInfo.deviceId;
            } else if (SdkEnv.isEnabled()) {
                deviceId = DeviceInfo.getDeviceId();
                TaskHolder taskHolder = TaskHolder.create();
                if (!TextUtils.isEmpty(deviceId)) {
                    AppInfo.deviceId = deviceId;
                    com.igexin.b.a.b.e_2.k().e(new TaskCallback(taskHolder), false, true);
                }
            }
        } catch (Throwable ignored) {
        }
        // Runs on every init, whatever the device id outcome, sending this process id to
        // ProcessInfoHelper.report.
        int myPid = android.os.Process.myPid();
        ProcessInfoHelper instance = ProcessInfoHelper.getInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("action", 10008);
        bundle.putInt("pid", myPid);
        instance.report(bundle);
deviceId = AppInfo.appId;
       deviceId = AppInfo.cid;
        // The SDK info takes AppInfo.appId and AppInfo.cid as they stand at this point.
        SdkInfo buildSdkInfo = new SdkInfo.Builder()
                .appid(AppInfo.appId)
                .cid(AppInfo.cid)
                .moduleName("GT")
                .version("3.2.5.0")
                .build();
        GtcManager.getInstance().loadSdk(buildSdkInfo);
        // The scheduler starts before the core manager is initialised and started with the
        // application context.
        Scheduler.getInstance().start();
        try {
            CoreManager.getInstance().init(AppInfo.context);
           CoreManager.getInstance().start(AppInfo.context);
        } catch (Throwable th) {
            // The logged message comes from the innermost cause, found by following getCause until
            // null, while the listed frames belong to the outermost throwable.
            Throwable rootCause = th;
            StringBuilder stringBuilder = new StringBuilder();
            StackTraceElement[] stackTrace = rootCause.getStackTrace();
            while (rootCause.getCause() != null) {
                rootCause = rootCause.getCause();
            }
            stringBuilder.append(rootCause.toString());
            stringBuilder.append("\n");
            for (StackTraceElement element : stackTrace) {
                stringBuilder.append(element.toString());
                stringBuilder.append("\n");
            }
            Logger.log("CoreLogic|init|failed|" + stringBuilder.toString());
        }
    }
}
