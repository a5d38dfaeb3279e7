// Stand-in for com.uuzuche.lib_zxing.activity.ZXingLibrary (zxing-library, not served; obfuscated
// d.n.a.b.c_2 in the code): it sets the camera view up by screen size; there is no camera view
// here, so there is nothing to set.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
