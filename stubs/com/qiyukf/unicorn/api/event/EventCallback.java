// Stand-in for the Qiyu chat SDK's EventCallback (handed to an event handler; no member is used).
package com.qiyukf.unicorn.api.event;

public interface EventCallback<T> {
}
