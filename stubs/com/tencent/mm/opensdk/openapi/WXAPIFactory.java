// Stand-in for the WeChat open SDK's WXAPIFactory and the IWXAPI it makes. There is no WeChat here.
// A pay request is answered "not paid" the way WeChat answers: on the main looper it starts the
// activity <package>.wxapi.WXPayEntryActivity with an intent whose extras "wxapi.command"
// (COMMAND_PAY_BY_WX) and "wxapi.errCode" (-2, cancelled by the user) handleIntent turns
// into a PayResp for the activity's handler. Only a test's own call to setNextPayResult(0) makes the
// next pay request answer paid. Other requests (shares) are not handed on: sendReq gives false.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    public static final String EXTRA_COMMAND_TYPE = "wxapi.command";
    public static final String EXTRA_ERR_CODE = "wxapi.errCode";
    /** The answer to a pay request unless a test asked for another: cancelled by the user. */
    public static final int PAY_NOT_PAID = -2;
    /** The lowest WeChat API level that can pay; the stand-in reports it. */
    private static final int PAY_SUPPORTED_API = 0x22000001;

    private static int nextPayResult = PAY_NOT_PAID;

    /** Test hook: the errCode the next pay request is answered with (0 = paid); later ones go back to -2. */
    public static void setNextPayResult(int errCode) {
        nextPayResult = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                final Intent intent = new Intent()
                        .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                        .putExtra(EXTRA_ERR_CODE, nextPayResult);
                nextPayResult = PAY_NOT_PAID;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        context.getApplicationContext().startActivity(intent);
                    }
                });
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, PAY_NOT_PAID);
                handler.onResp(resp);
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                // Fixed here. The SDK reads this level from the installed WeChat.
                return PAY_SUPPORTED_API;
            }
        };
    }
}
