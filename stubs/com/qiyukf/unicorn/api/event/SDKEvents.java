// Stand-in for the Qiyu chat SDK's SDKEvents (the app's handlers for chat events).
package com.qiyukf.unicorn.api.event;

public class SDKEvents {
    public EventProcessFactory eventProcessFactory;
}
