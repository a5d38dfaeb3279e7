package com.selrador.zaome;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.activity.ActivityStack;
import app.activity.AppConfig;
import app.chat.image.GifImageLoader;
import app.chat.image.ImageLoader;
import app.chat.sdk.ImHelper;
import app.chat.sdk.ProcessCheck;
import app.core2.ActivityTracker;
import app.core2.DensityUtil;
import app.core2.HomeKeyWatcher;
import app.core2.PrefsStore;
import app.util.DeviceInfoUtil;
import app.util.LogUtil;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.selrador.zaome.model.ApiEngine;
import com.qiyukf.unicorn.api.OnBotEventListener;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.EventProcessFactory;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.msg.OnPushMessageListener;
import com.qiyukf.unicorn.api.msg.PushMessageExtension;
import com.qiyukf.unicorn.api.msg.UnicornMessage;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

    public String TAG = "MyApplication";
    /**
     * Set at the start of onCreate and null before then; both getters return this same field.
     */
    public static MyApplication instance;
    public ApiEngine apiEngine;
    /**
     * Stays "" until push registration runs. "#" marks that no push device id was available.
     */
    public String deviceId = "";
    public static Handler mainHandler;
    public static Context appContext;
    public HomeKeyWatcher homeKeyWatcher;
    public static RequestOptions imageOptions;
    public String channelId = "默认";

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication getAppInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, because initApiClient and HeaderInterceptor read it through getInstance.
        instance = this;
        appContext = getApplicationContext();

        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channelId = appInfo.metaData.getString("UMENG_CHANNEL");
            LogUtil.e(channelId);
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back only when the package lookup fails, not when the meta-data key is absent.
            channelId = "默认";
            e.printStackTrace();
        }

        //设置是否打印自定义事件日志，true代表打开
        UMConfigure.setLogEnabled(true);
        // preInit always runs. The full UMConfigure.init below waits until "privacy_policy" is
        // set.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", channelId);

        //appKey为申请的appKey,channel根据实际情况填写，推荐填写应用商店等分发渠道。
        if (PrefsStore.getBoolean2(this, "privacy_policy")) {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channelId, UMConfigure.DEVICE_TYPE_PHONE, "");
        }

        // initPush runs in every process. initSdks runs only in the main process, where the name
        // equals the package.
        initPush(this);
        new DensityUtil(this, 375).apply();

        // Null when the running list is null or the pid is not found. In that case the SDKs are
        // not started.
        String processName = getProcessName(this, android.os.Process.myPid());
        if (processName != null && processName.equals("com.selrador.zaome")) {
            initSdks();
        }
    }

    public OnPushMessageListener pushListener;

    /**
     * The null check keeps the listener from being added to Unicorn more than once.
     */
    public final void initPushListener() {
        //消息通知监听
        if (pushListener == null) {
            pushListener = new OnPushMessageListener() {
                @Override
                public void onReceive(UnicornMessage message, PushMessageExtension extension) {
                    LogUtil.e("ff");
                }
            };
            Unicorn.addPushMessageListener(pushListener);
        }
    }

    public final void initMapSdk() {
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(this);
        //设置坐标类型为BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    public final void createNotificationChannel() {
        // Re-creating a channel with an existing id does not change its importance, light or
        // vibration, so edits here reach only fresh installs.
        final String CHANNEL_ID = "1";

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence name = "早么";
            String description = "早么";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Values alternate wait and vibrate in milliseconds: wait 100, vibrate 200, wait 300
            // and so on, 2800 ms in total.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    public ApiEngine getApiEngine() {
        // Null until initApiClient has run, which happens only in the main process.
        return apiEngine;
    }

    public String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        if (l == null) {
            return null;
        }
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * initApiClient comes last, so the deviceId set by initPush in onCreate is already in place.
     */
    public final void initSdks() {
        //全局图片加载配置
        ViewTarget.setTagId(R.id.glide_tag);
        imageOptions = new RequestOptions()
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        //地图sdk
        initMapSdk();

        //注册微信
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        ActivityTracker.init(this);
        AppConfig.initErrorMessages();

        //初始化SDK
        com.uuzuche.lib_zxing.activity.ZXingLibrary.initDisplayOpinion(this);

        if (PrefsStore.getBoolean2(this, "privacy_policy")) {
            initCrashReport();
        }

        initHomeKeyListener();

        initImSdk();

        //初始化网络请求
        initApiClient();
    }

    //在初始化时设置userStrategy的渠道来源的方法
    public void initCrashReport() {
        //上报时设置渠道来源
        CrashReport.setIsDevelopmentDevice(appContext, false);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        strategy.setAppChannel(channelId);
        //初始化SDK
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    public void initPush(Context context) {
        // The push factory and the notification channel are set up even without consent.
        // Registration and the vendor channels wait for "privacy_policy".
        PushServiceFactory.init(context);

        createNotificationChannel();

        if (!PrefsStore.getBoolean2(this, "privacy_policy")) {
            return;
        }

        //小米厂商参数
        String MI_PUSH_R_ID = "YOUR_MIPUSH_APP_ID";
        String MI_PUSH_R_KEY = "YOUR_MIPUSH_APP_KEY";

        // 首选初始化CloudPushService实例
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                String tag = TAG;
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                String tag = TAG;
                String message = "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage;
            }
        });
        // 初始化小米通道
        MiPushRegister.register(context, MI_PUSH_R_ID, MI_PUSH_R_KEY);

        //初始化华为通道
        HuaWeiRegister.register(this);

        //初始化VIvo通道
        VivoRegister.register(context);

        // 初始化OPPO通道 oppo push的key、secret。
        String OPP_R_PUSH_KEY = "YOUR_OPPO_APP_KEY";
        String OPP_R_PUSH_SECRET = "YOUR_OPPO_APP_SECRET";
        OppoRegister.register(context, OPP_R_PUSH_KEY, OPP_R_PUSH_SECRET);

        //获取设备id
        deviceId = pushService.getDeviceId();
        // An empty or null id becomes "#". Without consent the method returns early, deviceId
        // stays "" and AppConfig.hashSymbol is left unchanged.
        if (deviceId == null || deviceId.length() <= 0) {
            deviceId = "#";
        }

        //保存推送信息id
        AppConfig.hashSymbol = deviceId;
    }

    public final void initHomeKeyListener() {
        //监听Home键
        homeKeyWatcher = new HomeKeyWatcher(this);
        // Both Home and Recents clear AppConfig.serviceChatOpen.
        homeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                AppConfig.serviceChatOpen = false;
            }

            @Override
            public void onRecentAppsPressed() {
                AppConfig.serviceChatOpen = false;
            }
        });
        homeKeyWatcher.startWatch();
    }

    public final void initApiClient() {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okBuilder.addInterceptor(new HeaderInterceptor());
        okBuilder.addInterceptor(loggingInterceptor);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Retrofit requires a base URL ending in "/". Relative paths in ApiEngine resolve under
        // /v1/.
        retrofitBuilder.baseUrl(AppConfig.apiHost + "/v1/");
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okBuilder.build());
        // Call callbacks run on the main thread, as Retrofit's Android platform does on a device
        // (off a device Retrofit would run them on OkHttp's threads).
        retrofitBuilder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        Retrofit retrofit = retrofitBuilder.build();

        apiEngine = retrofit.create(ApiEngine.class);
        Map<String, String> extraParams = new HashMap<>();
        // Only null or empty becomes "#"; an existing "#" is kept as is.
        if (deviceId == null || deviceId.length() <= 0 || deviceId.equals("#")) {
            if (deviceId == null || deviceId.length() <= 0) {
                deviceId = "#";
            }
        }
        // This map is a snapshot taken at startup. The token here is not refreshed, whereas
        // HeaderInterceptor rereads it on every request.
        extraParams.put("ZM-ACCESS-TOKEN", PrefsStore.getString2(instance, PrefsStore.accessTokenKey));
        extraParams.put("ZM-APP-ID", "YOUR_APP_ID");
        extraParams.put("ZM-APP-VERSION", DeviceInfoUtil.getVersionName(instance));
        extraParams.put("ZM-APP-CHANNEL-ID", channelId);
        extraParams.put("ZM-DEVICE-ANDROIDID", DeviceInfoUtil.getVersionName(instance));
        extraParams.put("ZM-DEVICE-OAID", "");
        extraParams.put("ZM-DEVICE-OS-TYPE", "android");
        extraParams.put("ZM-DEVICE-OS-VERSION", "9");
        extraParams.put("ZM-DEVICE-MODEL", "9");
        extraParams.put("ZM-DEVICE-BRAND", "9");
        extraParams.put("ZM-DEVICE-ID", deviceId);
        extraParams.put("ZM-DEVICE-PUSHID", deviceId);
        app.net.client.HeaderInterceptor.setExtraParams(extraParams);
    }

    public class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // When consent was missing at startup, deviceId is still "", so the first request
            // fetches it from the push service. Once it is "#", it is never fetched again.
            if (deviceId == null || deviceId.length() <= 0) {
                CloudPushService pushService = PushServiceFactory.getCloudPushService();
                deviceId = pushService.getDeviceId();
                if (deviceId == null || deviceId.length() <= 0) {
                    deviceId = "#";
                }
            }

            final String token = PrefsStore.getString2(MyApplication.getInstance(), PrefsStore.accessTokenKey);
            Request newRequest = chain.request().newBuilder()
                    .header("ZM-ACCESS-TOKEN", token)
                    .header("ZM-APP-ID", "YOUR_APP_ID")
                    .header("ZM-APP-VERSION", DeviceInfoUtil.getVersionName(MyApplication.getInstance()))
                    .header("ZM-APP-CHANNEL-ID", channelId)
                    .header("ZM-DEVICE-ANDROIDID", DeviceInfoUtil.getVersionName(MyApplication.getInstance()))
                    .header("ZM-DEVICE-OAID", "")
                    .header("ZM-DEVICE-OS-TYPE", "android")
                    .header("ZM-DEVICE-OS-VERSION", "9")
                    .header("ZM-DEVICE-MODEL", "9")
                    .header("ZM-DEVICE-BRAND", "9")
                    .header("ZM-DEVICE-ID", deviceId)
                    .header("ZM-DEVICE-PUSHID", deviceId)
                    .build();
            return chain.proceed(newRequest);
        }
    }

    public final YSFOptions createYsfOptions() {
        YSFOptions options = new YSFOptions();
        //设置状态栏通知配置
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationSmallIconId = R.mipmap.ic_launcher_round;
        //开启后台挂起时，对轮询保持和推送接收服务的管理功能
        options.savePowerConfig = new SavePowerConfig(true, 72 * 60 * 60L, 3600L);
        // Copied once when the options are built. This only happens after consent, so initPush has
        // already filled deviceId.
        options.savePowerConfig.deviceIdentifier = deviceId;

        //机器人链接点击处理
        options.onBotEventListener = new OnBotEventListener() {
            @Override
            public boolean onUrlClick(Context context, String url) {
                // startActivity throws ActivityNotFoundException when nothing on the device
                // handles the URL. Returning true marks the click as handled.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                return true;
            }
        };
        options.gifImageLoader = new GifImageLoader(this);

        //事件类型为3时交给ChatCloseHandler处理
        options.sdkEvents = new SDKEvents();
        options.sdkEvents.eventProcessFactory = new EventProcessFactory() {
            @Override
            public UnicornEventBase eventOf(int eventType) {
                // Only event type 3 gets a handler; every other type gets null.
                switch (eventType) {
                    case 3:
                        return new ChatCloseHandler();
                    default:
                        return null;
                }
            }
        };
        LogUtil.e(options.savePowerConfig.deviceIdentifier + "-----");
        return options;
    }

    public static class ChatCloseHandler implements UnicornEventBase<String> {
        @Override
        public void onEvent(String param, Context context, EventCallback<String> commitCallback) {
            ActivityStack.peek();
            // The event context must be an Activity, since it is cast and finished.
            AppConfig.serviceChatOpen = false;
            ((Activity) context).finish();
        }
    }

    public void initImSdk() {
        //初始化七鱼
        ImHelper.init(this);
        // Unicorn.init waits for consent, but the push listener below is registered regardless.
        if (PrefsStore.getBoolean2(this, "privacy_policy")) {
            Unicorn.init(this, "YOUR_QIYU_APP_KEY", createYsfOptions(), new ImageLoader(this));
        }


        // The image caches are set up only in the main process.
        if (ProcessCheck.isMainProcess(this)) {
            //内存缓存为最大内存的1/8
            int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(new com.nostra13.universalimageloader.core.ImageLoaderConfiguration
                    .Builder(this)
                    .memoryCacheSize(memoryCacheSize)
                    .diskCacheSize(50 * 1024 * 1024)
                    .build());
        }

        initPushListener();

    }

    @Override
    public void onTerminate() {
        // Android does not call onTerminate on production devices, only in emulated process
        // environments.
        super.onTerminate();
        //停止Home键监听
        homeKeyWatcher.stopWatch();
    }

}
