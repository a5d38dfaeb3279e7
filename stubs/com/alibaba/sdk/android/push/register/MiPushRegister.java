// Stand-in for the Alibaba Cloud push SDK's MiPushRegister: no vendor push channel here, so nothing is registered.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
