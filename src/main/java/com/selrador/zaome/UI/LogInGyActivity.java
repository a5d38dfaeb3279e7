/*
 * Runs one-tap login through the GY SDK. It falls back to LogInActivity when phone-state
 * permission is missing, when pre-login fails, or when the auth page reports an error code other
 * than the two it ignores. initListener checks the permission and initData runs pre-login or
 * reuses a still-valid result. showAuthPage then registers two custom views, opens the SDK auth
 * page and finishes this activity. A successful auth passes the SDK token and gyuid to fastLogin,
 * whose success path runs bindPhone, reportDistribution and reportDevice in that order, and the
 * static call* helpers only forward to the matching instance methods.
 */
package com.selrador.zaome.UI;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.activity.AppConfig;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.HeaderInterceptor;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import app.util.LogUtil;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.cta.AuthPageListener;
import com.g.gysdk.cta.ELoginThemeConfig;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.UserData;
import com.selrador.zaome.model.gyData;
import com.selrador.zaome.util.OpenQiYuService;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogInGyActivity extends BaseActivity {
    /**
     * Assigned each time bindPhone runs; holds the push service the phone number is bound on.
     */
    public CloudPushService cloudPushService;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_login_gy;
    }

    /**
     * Limits the "open permissions manually" toast to one per onRequestPermissionsResult call: the
     * loop clears it after the first toast and the method sets it back to true before returning.
     */
    public boolean showPermissionHint = true;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Button btnMobileLogin = (Button)findViewById(R.id.btnMobileLogin);
        AnalyticsUtil.trackEvent("clickLogin");
        // Without phone-state permission, initListener sends the user to LogInActivity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A cached pre-login result skips the ePreLogin round trip; both paths reach showAuthPage
        // only after a valid or successful pre-login.
        if(GYManager.getInstance().isPreLoginResultValid()){
            showAuthPage();
        }else{
            // On failure the user is sent to LogInActivity and this activity finishes; on success
            // the auth page is shown through startAccountLogin.
            GYManager.getInstance().ePreLogin(5000, new GyCallBack() {
                @Override
                public void onFailed(GYResponse response) {
                    String responseStr="response:"+response;
                    startActivity(new Intent(LogInGyActivity.this, LogInActivity.class));
                    LogInGyActivity.this.finish();
                }
                @Override
                public void onSuccess(GYResponse response) {
                    String responseStr="response:"+response;
                    startAccountLogin(LogInGyActivity.this);
                }
            });
        }


        // Registered only when the permission check above passed, because the early return skips
        // it; none of its callbacks start, finish or change anything.
        GYManager.getInstance().setAuthPageListener(new AuthPageListener () {
            @Override
            public void onAuthActivityCreate(Activity activity) {

            }

            @Override
            public void onLoginButtonClick() {

            }

            @Override
            public void onPrivacyCheckBoxClick(boolean isCheck) {
                String isPrivaceCheck="隐私条款复选框点击回调:"+isCheck;
            }

            @Override
            public void onPrivacyClick(String protocolName, String Url) {
                String privacy="隐私条款点击回调:"+protocolName+":"+Url;
            }

            @Override
            public void onAuthWebActivityCreate(Activity activity) {
            }
        });

    }



    @Override
    public void initListener() {
        // The permission check runs from initListener and may finish the activity; initData skips
        // pre-login in that case.
        checkReadPhoneStatePermission();

    }

    /**
     * Forwards to showAuthPage; the pre-login success callbacks call it with LogInGyActivity.this.
     */
    public static void startAccountLogin(LogInGyActivity mLogInGyActivity){
            mLogInGyActivity.showAuthPage();
    }

    //绑定推送
    public static void callBindPhone(LogInGyActivity mLogInGyActivity,String phone){
            mLogInGyActivity.bindPhone(phone);
    }

    /**
     * Binds the phone number with the push service and then starts reportDistribution at once,
     * without waiting for the bind callback, which only logs its outcome.
     */
    public final void bindPhone(String phone) {
        cloudPushService = PushServiceFactory.getCloudPushService();
        cloudPushService.bindPhoneNumber(phone, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("success");
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtil.e("failed");
            }
        });
       reportDistribution();
    }

    /**
     * Converts dp to pixels, rounding half up for positive values: 11 dp at density 1.5 gives 16.5
     * + 0.5 = 17.0, cast to 17.
     */
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);}
    public static void callFastLogin(LogInGyActivity mLogInGyActivity,String token,String gyuid){
        mLogInGyActivity.fastLogin(token, gyuid);
    }
    public static void callReportDevice(LogInGyActivity mLogInGyActivity){
        mLogInGyActivity.reportDevice();
    }

    /**
     * Expects a usable pre-login result, which both callers guarantee before reaching it.
     */
    public final void showAuthPage() {

        //点击其他手机号登录
        RelativeLayout titleAccountLogin = new RelativeLayout(this);
        // Builds the "other phone number" row: a pill background, 40 dp tall, pinned bottom-center
        // 32 dp above the edge, holding a text label and an arrow icon.
        titleAccountLogin.setBackgroundResource(R.drawable.bg_radio_button_add);

        RelativeLayout.LayoutParams titleAccountLoginParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                dpToPx(40));

        titleAccountLoginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        titleAccountLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // 设置内边距
        int paddingHorizontal = dpToPx(16);
        int paddingVertical = dpToPx(11);
        titleAccountLoginParams.setMargins(0,0,0,dpToPx(32));

        titleAccountLogin.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        titleAccountLogin.setLayoutParams(titleAccountLoginParams);
        titleAccountLogin.setId(0);

        TextView titleTextView = new TextView(this);
        titleTextView.setText("其他手机号登录");
        titleTextView.setTextColor(Color.parseColor("#999999"));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

        RelativeLayout.LayoutParams titleTextViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleTextViewParams.setMargins(dpToPx(18), 0,0 , 0);
        titleTextView.setLayoutParams(titleTextViewParams);

        ImageView titleImageView = new ImageView(this);
        titleImageView.setImageResource(R.drawable.gyy_next);

        RelativeLayout.LayoutParams titleImageViewParams = new RelativeLayout.LayoutParams(
                dpToPx(10),
                dpToPx(15));
        // With no position rules the 10×15 dp arrow sits at the row's top-left padding corner, and
        // the label's 18 dp left margin leaves room beside it.
        titleImageView.setLayoutParams(titleImageViewParams);

        titleAccountLogin.addView(titleTextView);
        titleAccountLogin.addView(titleImageView);


       // Registered under the key title_button. Tapping it opens LogInActivity with extra ac=1 and
       // does not close the SDK auth page.
       GYManager.getInstance().addRegisterViewConfig(
                "title_button",
               new AuthRegisterViewConfig.Builder()
                       .setView(titleAccountLogin)
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        Intent intent = new Intent(LogInGyActivity.this, LogInActivity.class);
                        intent.putExtra("ac", 1);
                        startActivity(intent);

                    }
                }).build());

        //关闭按钮
        ImageView imageView = new ImageView(LogInGyActivity.this);
        imageView.setImageResource(R.drawable.gyclose);
        RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(dpToPx(20),dpToPx(20));
        p.setMargins(dpToPx(30), dpToPx(40), 0, 0);
        imageView.setLayoutParams(p);

        // The close icon is 20 dp square, set 30 dp from the left and 40 dp from the top, and its
        // click only dismisses the SDK auth page.
        GYManager.getInstance().addRegisterViewConfig("mImageClose",new AuthRegisterViewConfig.Builder()
                .setView(imageView)
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        GYManager.getInstance().finishAuthActivity();
                    }
                }).build());


        //设置授权页面参数并调起授权页面
        GYManager.getInstance().eAccountLogin(buildThemeConfig(), new GyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                    String responseStr = "onSuccess: " + response.toString();

                // Parsed with Gson.
                gyData GY=new Gson().fromJson(response.getMsg(), gyData.class);
                callFastLogin(LogInGyActivity.this, GY.getData().getToken(), response.getGyuid());
            }

            @Override
            public void onFailed(GYResponse response) {

                LogUtil.e(response.toString());
                Gson json = new Gson();
                Map temp = new HashMap();
                temp=json.fromJson(response.getMsg(), temp.getClass());
                GYManager.getInstance().finishAuthActivity();
                // A missing errorCode, -20301 or -20302 only closes the auth page, while any other
                // code also opens LogInActivity. Gson stores JSON numbers in a raw Map as Double,
                // so equals against these strings matches only when the JSON carried the code as a
                // string.
                if (temp.get("errorCode")==null||temp.get("errorCode").equals("-20301")||temp.get("errorCode").equals("-20302")) {
                    GYManager.getInstance().finishAuthActivity();
                } else {
                    startActivity(new Intent(LogInGyActivity.this, LogInActivity.class));
                }
            }
        });
        // Finishes right after requesting the auth page; the SDK callbacks above then use this
        // finished instance as their Context for startActivity.
        LogInGyActivity.this.finish();
    }


    /**
     * Passes fixed colors, sizes and offsets to the SDK theme builder. The two clause links point
     * to AppConfig's agreement and privacy URLs, and the third clause pair is null.
     */
    public final ELoginThemeConfig buildThemeConfig(){
        ELoginThemeConfig.Builder builder = new ELoginThemeConfig.Builder();
        builder.setStatusBar(Color.WHITE,0,true)//可以根据情况更改状态栏的颜色
                .setAuthBGImgPath("bg_white")
                .setAuthNavLayout(0xFFFFFFFF,49,true,true)
                .setLogoImgView("gy_login",104,104,false,80, 0, 0)
                .setNumberView(0xFF0D0D0D,24,175, 0, 0)
                .setSwitchAccHidden(true)
                .setLogBtnLayout("radio_button_add",295,44,280,0,0)
                .setLogBtnTextView("本机号码一键登录",0xFF43160D,16)
                .setPrivacyLayout(295,358,0, 0)
                .setPrivacyCheckBox("global_option_normal","global_option_select",false,16,16)
                .setPrivacyClauseView(0XFF999999, 0xFF329CFE, 14)
                .setPrivacyClauseText("《用户协议》", AppConfig.licenseAgreementUrl,
                        "《隐私政策》", AppConfig.privacyUrl, null, null)
                .setSloganView(0XFF999999,14, 213, 0, 0)
        .setPrivacyTextView("阅读并同意","、","和","");
        return builder.build();
    }



    /**
     * Exchanges the SDK token and gyuid for app credentials through ApiEngine.FastLogin, each sent
     * as a multipart/form-data body.
     */
    public final void fastLogin(String GYtoken, String GYgyuid) {
        RxHelper.subscribe(new RequestObserver<>(new ResultCallback<BaseResult<UserData>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResult<UserData> result) {
                // Only code 200 stores the session, 2000005 shows a failure toast, and any other
                // code produces no visible result.
                if (result.getCode() == 200) {
                    // Writes the login flag, both tokens, phone, avatar and user id to PrefsStore;
                    // the access token also goes onto HeaderInterceptor as ZM-ACCESS-TOKEN.
                    PrefsStore.setBoolean(MyApplication.getAppInstance(), PrefsStore.logInStatusKey, true);
                    HeaderInterceptor.putExtraParam("ZM-ACCESS-TOKEN", result.getData().getToken().getAccess_token());
                    PrefsStore.setString(MyApplication.getAppInstance(), PrefsStore.accessTokenKey, result.getData().getToken().getAccess_token());
                    PrefsStore.setString(MyApplication.getAppInstance(), PrefsStore.refreshTokenKey, result.getData().getToken().getRefresh_token());
                    PrefsStore.setString(MyApplication.getAppInstance(), "phone", result.getData().getUser().getPhone());
                    PrefsStore.setString(MyApplication.getAppInstance(), "avatar", result.getData().getUser().getAvatar());
                    PrefsStore.setInt(MyApplication.getAppInstance(), PrefsStore.userIdKey, result.getData().getUser().getId());
                    ToastUtil.showMsg2(MyApplication.getAppInstance(), " 登录成功");
                    AnalyticsUtil.trackEvent("loginSuccess");
                    MobclickAgent.onProfileSignIn(result.getData().getUser().getId()+"");

                    // The Bugly user id joins phone and id, so phone 13800000000 with id 42 gives
                    // "13800000000---42".
                    CrashReport.setUserId(result.getData().getUser().getPhone()+"---"+result.getData().getUser().getId());
                    OpenQiYuService.initUserInfo(MyApplication.getAppInstance());
                    // Starts the bind, distribution and device chain; the SDK auth page is closed
                    // right after this call, not when the chain ends.
                    callBindPhone(LogInGyActivity.this, result.getData().getUser().getPhone());
                    GYManager.getInstance().finishAuthActivity();

                } else if (result.getCode() == 2000005) {
                    ToastUtil.showMsg2(MyApplication.getAppInstance(), "糟糕， 登录失败！");
                }
            }

            @Override
            public void onResultNull() {

            }


        }, MyApplication.getAppInstance(), false, "ssss"),
                RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).FastLogin(RequestBody.create(MediaType.parse("multipart/form-data"), GYtoken),RequestBody.create(MediaType.parse("multipart/form-data"), GYgyuid)));

    }

//检测权限
    public final void checkReadPhoneStatePermission() {
        // Below API 23 runtime permissions do not apply, so nothing is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            String[] permissions = { Manifest.permission.READ_PHONE_STATE };
            for (String permission : permissions) {
                // Only READ_PHONE_STATE is listed. When it is missing the method opens
                // LogInActivity, finishes and returns, so permissionList holds at most that one
                // entry.
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                    startActivity(new Intent(LogInGyActivity.this, LogInActivity.class));
                    LogInGyActivity.this.finish();
                    return;
                }
            }

        }
    }

    /**
     * Posts AppConfig.hashSymbol with the platform string "android" to setDevice; onFinish ends
     * this activity whatever the response body held.
     */
    public final void reportDevice() {
        String hash=AppConfig.hashSymbol;
        RxHelper.subscribe(new RequestObserver<>(new ResultCallback<BaseResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LogInGyActivity.this.finish();
            }

            @Override
            public void onSuccess(BaseResult result) {


            }

            @Override
            public void onResultNull() {

            }


        }, MyApplication.getAppInstance(), false, "ssss"),
                RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).setDevice(RequestBody.create(MediaType.parse("multipart/form-data"), hash),RequestBody.create(MediaType.parse("multipart/form-data"), "android")));

    }

    public final void reportDistribution() {
        // A stored distribution_id of 0 skips the distribution call and goes straight to
        // reportDevice.
        int uid= PrefsStore.getInt2(MyApplication.getAppInstance(), "distribution_id");
        if (uid==0){
            reportDevice();
        }else{
        // Sends the id as a decimal string (57 becomes "57") with an empty second field; onFinish
        // then chains to reportDevice.
        RxHelper.subscribe(new RequestObserver<>(new ResultCallback<BaseResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callReportDevice(LogInGyActivity.this);
            }

            @Override
            public void onSuccess(BaseResult result) {

            }

            @Override
            public void onResultNull() {

            }


        }, MyApplication.getAppInstance(), false, "ssss"),
                RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).setUserDistribution(RequestBody.create(MediaType.parse("multipart/form-data"), ""+uid),RequestBody.create(MediaType.parse("multipart/form-data"), "")));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        LogUtil.e("ddd"+permissions.toString());
        boolean hasAllGranted = true;
        // Empty arrays, as when the request is interrupted, leave hasAllGranted true and take the
        // granted branch.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                hasAllGranted = false;
                // The toast appears only for a denial with no rationale to show, the "don't ask
                // again" case, and at most once per call.
                if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]) && showPermissionHint) {
                    // 不再询问
                    showPermissionHint = false;
                    Toast.makeText(this, "请手动打开该应用需要的权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
        showPermissionHint = true;
        if (hasAllGranted) {
            // With everything granted, any request code other than 0 does nothing further.
            if(requestCode==0){
                GYManager.getInstance().ePreLogin(5000, new GyCallBack() {
                    @Override
                    public void onFailed(GYResponse response) {
                        String responseStr="response:"+response;
                        startActivity(new Intent(LogInGyActivity.this, LogInActivity.class));
                        LogInGyActivity.this.finish();
                    }
                    @Override
                    public void onSuccess(GYResponse response) {
                        String responseStr="response:"+response;
                        startAccountLogin(LogInGyActivity.this);
                    }
                });
            }


        } else {
            startActivity(new Intent(LogInGyActivity.this, LogInActivity.class));
            LogInGyActivity.this.finish();

        }
    }


}
