// Stand-in for the Alibaba Cloud push SDK's HuaWeiRegister: no vendor push channel here, so nothing is registered.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
