/*
 * Asks the media scanner, by broadcast, to scan the file at the given Uri so the media library
 * lists it.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 通知媒体库扫描文件
 */
public class MediaScanner {

    public static void scanFile(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }
}
