// Stand-in for the Qiyu chat SDK's YSFUserInfo (the profile sent with Unicorn.setUserInfo).
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
