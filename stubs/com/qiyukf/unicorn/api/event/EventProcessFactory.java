// Stand-in for the Qiyu chat SDK's EventProcessFactory.
package com.qiyukf.unicorn.api.event;

public interface EventProcessFactory {
    UnicornEventBase eventOf(int eventType);
}
