// Stand-in for the Qiyu chat SDK's YSFOptions (settings given to Unicorn.init).
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.event.SDKEvents;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public SavePowerConfig savePowerConfig;
    public OnBotEventListener onBotEventListener;
    public UnicornGifImageLoader gifImageLoader;
    public SDKEvents sdkEvents;
}
