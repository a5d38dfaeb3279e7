// Stand-in for the WeChat open SDK's ConstantsAPI (the kind of a WeChat answer).
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;
}
