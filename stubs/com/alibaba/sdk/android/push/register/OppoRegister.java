// Stand-in for the Alibaba Cloud push SDK's OppoRegister: no vendor push channel here, so nothing is registered.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
