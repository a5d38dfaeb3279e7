// Stand-in for the DingTalk share SDK's BaseReq (a request sent to DingTalk).
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
}
