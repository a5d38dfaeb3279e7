// Stand-in for the Alibaba Cloud push SDK's VivoRegister: no vendor push channel here, so nothing is registered.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
