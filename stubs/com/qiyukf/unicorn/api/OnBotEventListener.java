// Stand-in for the Qiyu chat SDK's OnBotEventListener (a link tapped in a bot message).
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface OnBotEventListener {
    boolean onUrlClick(Context context, String url);
}
