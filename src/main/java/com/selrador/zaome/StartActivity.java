/*
 * Splash screen that decides where the app goes at launch. It first hands taps on customer-service
 * notifications to that service, then drops a duplicate launcher start. Until the privacy policy
 * is accepted, it shows a dialog whose acceptance initialises the push device id, analytics, crash
 * reporting, IM and push. After a 300 ms delay, a returning user on the same app version goes
 * through refreshAccessToken, which ends in MainActivity; anyone else goes to AppIntActivity. A
 * successful token refresh saves the new tokens and then registers the device id kept in
 * AppConfig.hashSymbol.
 */
package com.selrador.zaome;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import app.util.DeviceInfoUtil;
import app.util.LogUtil;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.selrador.zaome.UI.AppIntActivity;
import com.selrador.zaome.UI.Dialog.PrivacyPolicyDialog;
import com.selrador.zaome.UI.MainActivity;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.UserData;
import com.selrador.zaome.util.OpenQiYuService;
import com.umeng.commonsdk.UMConfigure;

import com.gyf.immersionbar.ImmersionBar;

import app.activity.ActivityStack;
import app.activity.AppConfig;
import app.core2.PrefsStore;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.HeaderInterceptor;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StartActivity extends BaseActivity {

    public int countdown = 3;

    public StartActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4) {
                    if (countdown <= 0) {
                        final String old_version = PrefsStore.getString2(StartActivity.this, "versionName");
                        if (PrefsStore.getBoolean2(StartActivity.this, "first")
                                && old_version.equals(DeviceInfoUtil.getVersionName(StartActivity.this))) {
                            refreshAccessToken();
                        } else {
                            startActivity(new Intent(StartActivity.this, AppIntActivity.class));
                            finish();
                        }
                    }
                }

            }
        };
    }

    @Override
    public void initData() {
        //初始化自适应状态栏
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        //沉浸式状态栏
        statusBarHelper.transparentStatusBar();
        statusBarHelper.statusBarColorTransform(R.color.white);
        statusBarHelper.statusBarColor(R.color.text_333C53);
        statusBarHelper.addTag("StartActivity ");
        // Settings made on the ImmersionBar builder are applied by init(), so it has to come after
        // them.
        statusBarHelper.init();

    }

    @Override
    public void initView() {
        // This extra marks a start from a customer-service notification. The splash opens that
        // service and finishes without running the rest of start-up.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) { // 从点击通知栏进入。
            // 启动七鱼客服
            OpenQiYuService.openServiceWithSource(this, "首页");
            // Replacing the intent removes the extra, so this instance does not see that start
            // again.
            setIntent(new Intent());
            finish();
            return;
        }
        // When the task already exists and this launch is a launcher MAIN/LAUNCHER start, the
        // splash finishes at once. This stops the start-up flow from running again on top of the
        // running app.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        // The "privacy_policy" flag gates SDK start-up. Until it is true, every launch shows the
        // dialog, and only its positive button runs the initialisation.
        if (!PrefsStore.getBoolean2(this, "privacy_policy")) {
            new PrivacyPolicyDialog(StartActivity.this, R.style.TipsDialogStyle).setOnItemClickListener(new PrivacyPolicyDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    if (index == DialogInterface.BUTTON_POSITIVE) {
                        PrefsStore.setBoolean(StartActivity.this, "privacy_policy", true);
                        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
                        String deviceId = pushService.getDeviceId();
                        // The device id becomes AppConfig.hashSymbol, which registerDevice later
                        // sends. A null or empty id is replaced by "#".
                        String s1 = "#";
                        if (deviceId != null) {
                            if (deviceId.length() > 0) {
                                s1 = deviceId;
                            }
                        }
                        AppConfig.hashSymbol = s1;

                        String channelName = "默认";
                        try {
                            ApplicationInfo appInfo = StartActivity.this.getPackageManager()
                                    .getApplicationInfo(StartActivity.this.getPackageName(), PackageManager.GET_META_DATA);
                            // The analytics channel comes from the UMENG_CHANNEL manifest
                            // meta-data. If the package lookup throws, the default channel name is
                            // kept.
                            channelName = appInfo.metaData.getString("UMENG_CHANNEL");
                            LogUtil.e(channelName);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        /**
                         * 初始化common库
                         * 参数1:上下文，必须的参数，不能为空
                         * 参数2:【友盟+】 AppKey
                         * 参数3:【友盟+】 Channel
                         * 参数4:设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机
                         * 参数5:Push推送业务的secret 填充Umeng Message Secret对应信息
                         */
                        UMConfigure.init(StartActivity.this, "YOUR_UMENG_APP_KEY",
                                channelName, UMConfigure.DEVICE_TYPE_PHONE, null);
                        // Crash reporting, IM and push start only after consent, following
                        // analytics initialisation.
                        MyApplication.getAppInstance().initCrashReport();
                        MyApplication.getAppInstance().initImSdk();
                        MyApplication.getAppInstance().initPush(MyApplication.getAppInstance());



                        //延迟加载
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final String old_version = PrefsStore.getString2(StartActivity.this, "versionName");
                                boolean is_first = PrefsStore.getBoolean2(StartActivity.this, "first");
                                //不是第一次打开，刷新accessToken
                                if (is_first && old_version.equals(DeviceInfoUtil.getVersionName(StartActivity.this))
                                        ) {

                                    refreshAccessToken();

                                } else {
                                    startActivity(new Intent(StartActivity.this, AppIntActivity.class));
                                    finish();
                                }

                            }
                        }, 300);
                    } else {
                        // Declining closes every activity in the stack and exits the process, so
                        // the app does not continue without acceptance.
                        ActivityStack.finishAll();
                        System.exit(0);
                    }
                }
            });

        } else {
            //延迟加载
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final String old_version = PrefsStore.getString2(StartActivity.this, "versionName");
                    // The refresh path needs the "first" flag plus a stored versionName equal to
                    // the installed one. With both at 2.1.0 it refreshes; after an upgrade to
                    // 2.2.0 it goes to AppIntActivity.
                    boolean is_first = PrefsStore.getBoolean2(StartActivity.this, "first");
                    //不是第一次打开，刷新accessToken
                    if (is_first && old_version.equals(DeviceInfoUtil.getVersionName(StartActivity.this))
                    ) {
                        refreshAccessToken();
                    } else {
                        startActivity(new Intent(StartActivity.this, AppIntActivity.class));
                        finish();
                    }

                }
            }, 300);
        }


    }


    /**
     * Refreshes the tokens with the stored refresh token only when the logged-in flag is set. A
     * logged-out user goes straight to MainActivity.
     */
    public final void refreshAccessToken() {
        boolean isLogin = PrefsStore.getBoolean2(this, PrefsStore.logInStatusKey);

        RequestObserver requestObserver = new RequestObserver<BaseResult<UserData>>(
                new ResultCallback<BaseResult<UserData>>() {
                    @Override
                    public void onStart() {


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // MainActivity is opened from onFinish, not onSuccess, so the success path
                        // does not start it itself.
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public void onSuccess(BaseResult<UserData> result) {
                        //获取AccessToken
                        if (result.getCode() == 200) {
                            //登录状态
                            PrefsStore.setBoolean(StartActivity.this,
                                    PrefsStore.logInStatusKey, true);
                            //设置accessToken
                            PrefsStore.setString(StartActivity.this,
                                    PrefsStore.accessTokenKey, result.getData().getToken().getAccess_token());
                            //设置refreshToken
                            PrefsStore.setString(StartActivity.this,
                                    PrefsStore.refreshTokenKey, result.getData().getToken().getRefresh_token());
                            // The new access token is also set as the ZM-ACCESS-TOKEN extra param
                            // on HeaderInterceptor, besides being saved in preferences.
                            HeaderInterceptor.putExtraParam("ZM-ACCESS-TOKEN", result.getData().getToken().getAccess_token());

                            // registerDevice runs only after a successful refresh, once the new
                            // token is in place.
                            registerDevice();

                        } else {

                            // A non-200 code only shows a toast with that code, and the logged-in
                            // flag and stored tokens are left unchanged.
                            ToastUtil.showMsg2(MyApplication.getAppInstance(), "用户授权失败：" + result.getCode());
                        }

                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();

                    }

                    @Override
                    public void onResultNull() {

                    }
                }, this, false, "ssss");

        // The flag is read before the observer is built, so a change during building has no effect
        // on this choice.
        if (isLogin) {
            RxHelper.subscribeWithBody(this, requestObserver, RetrofitClient.createService(ApiEngine.class,
                    AppConfig.apiBaseUrl).RefreshToken(PrefsStore.getString2(this, PrefsStore.refreshTokenKey)));
        } else {
            startActivity(new Intent(StartActivity.this, MainActivity.class));
            finish();
        }
    }


    /**
     * Binds the device by posting AppConfig.hashSymbol and the platform name "android" as
     * multipart form parts. Every result callback here does nothing.
     */
    public final void registerDevice() {

        // In this file, hashSymbol is set only when the privacy dialog is accepted.
        String hashSymbol = AppConfig.hashSymbol;
        RxHelper.subscribeWithBody(this, new RequestObserver<BaseResult>(new
                ResultCallback<BaseResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onSuccess(BaseResult result) {
            }

            @Override
            public void onCancel() {
                super.onCancel();

            }

            @Override
            public void onResultNull() {

            }
        }, StartActivity.this, false, "ssss"),
                //绑定设备
                RetrofitClient.createService(ApiEngine.class,
                        AppConfig.apiBaseUrl).setDevice(
                        RequestBody.create(MediaType.parse("multipart/form-data"), hashSymbol)
                        , RequestBody.create(MediaType.parse("multipart/form-data"), "android"))
        );

    }

    /**
     * 绑定监听器
     */
    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_statup;
    }
}
