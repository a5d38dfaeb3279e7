// Stand-in for the WeChat open SDK's SendMessageToWX (a share request).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0: a chat, 1: the timeline. */
        public int scene;
    }
}
