// Stand-in for the Getui GTC SDK's GtcProvider: the external storage path.
package com.getui.gtc.base;

import android.os.Environment;

public class GtcProvider {
    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
