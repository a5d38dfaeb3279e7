// Stand-in for the Qiyu chat SDK's UnicornMessage (a chat message; none arrive here).
package com.qiyukf.unicorn.api.msg;

public interface UnicornMessage {
    String getContent();

    MsgTypeEnum getMsgType();

    long getTime();
}
