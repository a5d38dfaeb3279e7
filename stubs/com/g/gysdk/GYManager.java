// Stand-in for the GY one-tap login SDK's GYManager. One-tap login needs the carrier's service,
// which is not here: it is never ready (isPreLoginResultValid false), and pre-login and account
// login fail on the main looper with msg {"errorCode":"-1","errorMsg":"..."}, so the app falls
// back to its SMS-code login. No auth page is ever shown.
package com.g.gysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.g.gysdk.cta.AuthPageListener;
import com.g.gysdk.cta.ELoginThemeConfig;

public class GYManager {
    private static final String NOT_AVAILABLE =
            "{\"errorCode\":\"-1\",\"errorMsg\":\"one-tap login is not available\"}";
    private static final GYManager INSTANCE = new GYManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setDebug(boolean debug) {
    }

    public boolean isPreLoginResultValid() {
        return false;
    }

    /**
     * timeoutMs is ignored and the failure comes on the next main-looper turn, whereas the GY SDK
     * waits up to that timeout for the carrier.
     */
    public void ePreLogin(int timeoutMs, GyCallBack callback) {
        fail(callback);
    }

    public void eAccountLogin(ELoginThemeConfig config, GyCallBack callback) {
        fail(callback);
    }

    private void fail(final GyCallBack callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(new GYResponse(null, NOT_AVAILABLE));
            }
        });
    }

    public void finishAuthActivity() {
    }

    public void setAuthPageListener(AuthPageListener listener) {
    }

    public void addRegisterViewConfig(String name, AuthRegisterViewConfig config) {
    }
}
