// Stand-in for the DingTalk share SDK's IDDShareApi (see DDShareApiFactory).
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    boolean sendReq(BaseReq req);

    boolean sendReqToDing(BaseReq req);
}
