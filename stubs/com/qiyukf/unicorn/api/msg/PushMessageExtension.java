// Stand-in for the Qiyu chat SDK's PushMessageExtension (no member is used).
package com.qiyukf.unicorn.api.msg;

public class PushMessageExtension {
}
