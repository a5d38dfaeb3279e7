// Stand-in for the Qiyu chat SDK's UnicornEventBase (a handler for one chat event).
package com.qiyukf.unicorn.api.event;

import android.content.Context;

public interface UnicornEventBase<T> {
    void onEvent(T param, Context context, EventCallback<T> callback);
}
