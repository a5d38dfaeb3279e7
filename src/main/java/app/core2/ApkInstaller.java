/*
 * Builds an ACTION_VIEW intent with the APK MIME type and a file or FileProvider uri, then starts
 * the system installer from any context.
 */
package app.core2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装下载好的 APK
 */
public class ApkInstaller {

    /**
     * Opens the system installer on the APK at apkPath. From Android 7 the file is shared through
     * the app's FileProvider, authority "<package>.fileprovider".
     */
    public static void install(Context context, String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            // Lets the installer read the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    // Needs ActivityTracker.init, which MyApplication calls at start.
    public static String getAppPackageName() {
        return ActivityTracker.getApplication().getPackageName();
    }
}
