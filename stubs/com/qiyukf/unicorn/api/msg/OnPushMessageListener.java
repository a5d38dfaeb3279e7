// Stand-in for the Qiyu chat SDK's OnPushMessageListener.
package com.qiyukf.unicorn.api.msg;

public interface OnPushMessageListener {
    void onReceive(UnicornMessage message, PushMessageExtension extension);
}
