// Stand-in for the Qiyu chat SDK's MsgTypeEnum.
package com.qiyukf.unicorn.api.msg;

public enum MsgTypeEnum {
    text
}
