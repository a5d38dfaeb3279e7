// Stand-in for the Qiyu chat SDK's StatusBarNotificationConfig.
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
    public int notificationSmallIconId;
}
