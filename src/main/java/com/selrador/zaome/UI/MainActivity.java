/*
 * Runs the app's home screen. It lays out the start page, switches between a delivery mode (1) and
 * a pickup mode (3), and each time it resumes it reloads banners, the announcement, unread counts,
 * the in-progress order and the selected service point from the server. Launch extras, deep-link
 * hosts and push payloads either navigate at once or leave a stored value that onResume acts on
 * later, such as "activity_id", which opens the coupon dialog. A location client collects fixes
 * until several in a row agree, then uploads one point and stops. The permission checks share
 * onRequestPermissionsResult, which resumes the blocked action by request code, and
 * onActivityResult handles scan results and the return from the unknown-sources settings screen.
 */
package com.selrador.zaome.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import anylife.scrolltextview.ScrollTextView;

import app.activity.AppConfig;
import app.core2.AnalyticsUtil;
import app.core2.ApkInstaller;
import app.core2.DensityUtil;
import app.core2.PrefsStore;
import app.core2.PushNavigator;
import app.core2.RoundedCornersTransform;
import app.core2.UriUtils;
import app.media.MediaScanner;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import app.transition.TransitionUtils;
import app.util.DeviceInfoUtil;
import app.util.GpsUtil;
import app.util.LogUtil;
import app.util.NumberUtil;
import app.util.ShapeDrawables;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.galsania.sclibrary.util.MarqueeTextView;
import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.google.gson.Gson;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.GYReceiver;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.BuyFood.BuyFoodActivity;
import com.selrador.zaome.UI.Dialog.CheckVersionDialog;
import com.selrador.zaome.UI.Dialog.CouponActivityDialog;
import com.selrador.zaome.UI.Dialog.TakeFoodDialog;
import com.selrador.zaome.UI.MBeans.MyMBeansCentreActivity;
import com.selrador.zaome.UI.fragment.MyOrderList.MyOrderListActivity;
import com.selrador.zaome.UI.fragment.PickupPoints.PickupPointsActivity;
import com.selrador.zaome.UI.fragment.TakeLook.TakeLookListActivity;
import com.selrador.zaome.model.AnnouncementData;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.AppConfigData;
import com.selrador.zaome.model.CheckProcess;
import com.selrador.zaome.model.CheckVersionData;
import com.selrador.zaome.model.CouponActivityData;
import com.selrador.zaome.model.HomeBannersData;
import com.selrador.zaome.model.MapBean;
import com.selrador.zaome.model.MessageUnreadData;
import com.selrador.zaome.model.OrderDetailsData;
import com.selrador.zaome.model.PushRemindData;
import com.selrador.zaome.model.StatisticsData;
import com.selrador.zaome.model.ThisSiteIdData;
import com.selrador.zaome.util.OpenQiYuService;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import com.gyf.immersionbar.ImmersionBar;
import com.google.gson.internal.LinkedTreeMap;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, banner adapter and banner delegate, so every registered
 * view and every banner item reports back into this class.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {
    public ImageView deliveryModeIcon;
    public FrameLayout pickupModeButton;
    public FrameLayout deliveryModeButton;
    public ImageView pickupModeLabelIcon;
    public ImageView deliveryModeLabelIcon;
    public ImageView pickupModeIcon;
    public ImageView distributionArrow;
    public ImageView announcementDismissIcon;
    public ImageView myMenuRedDot;
    public ImageView customerServiceIcon;
    public ImageView orderStatusIcon;
    public FrameLayout orderMealButton;
    public TextView orderCountText; // 待领取的订单数量
    public FrameLayout myMenuButton;
    public FrameLayout takeLookButton;
    public Button guideDismissButton; // 首页引导按钮
    public FrameLayout pickupPointsButton;
    public ImageView scanButton;
    public BGABanner homeBanner;
    public LinearLayout announcementLayout;
    public ScrollTextView announcementText;
    public TextView messageCountText;
    public TextView distributionNameText;
    public LinearLayout orderStatusLayout;
    public TextView orderStatusText;
    public FrameLayout messageButton;
    public View highlightView;
    public RelativeLayout guideOverlay;
    public TextView customerServiceText;
    public MarqueeTextView announcementMarquee;

    /**
     * Filled by getOrderDetails for the order number held in current_order_no; it stays null until
     * that request returns code 200.
     */
    public OrderDetailsData orderDetails;
    /**
     * Banner records from the last successful banner request. onBannerItemClick indexes this list
     * by banner position, so it must stay in the same order as the image URL list given to
     * homeBanner.
     */
    public List<HomeBannersData> images = new ArrayList<>();
    /**
     * Limits the "enable permissions manually" toast to one per permission result. It is set false
     * after the toast shows and reset to true at the end of onRequestPermissionsResult.
     */
    public boolean showPermissionToast = true;
    /**
     * Number of the order reported by loadOrderProcess. getOrderDetails and the take-food dialog
     * both read it, and it stays empty until an in-progress order is reported.
     */
    public String current_order_no = "";
    /**
     * The most recent coupon dialog built by showCoupon; each successful response replaces it.
     */
    public CouponActivityDialog couponLink;
    /**
     * The announcement from the last successful getAnnouncementContent call. The touch handler,
     * the click handler and dismissAnnouncement all dereference it without a null check.
     */
    public AnnouncementData announcementData;
    /**
     * Stored when the update dialog asks for a download. onActivityResult uses it to restart the
     * install after the user comes back from the unknown-sources settings screen.
     */
    public String APK_URL = "";//apk下载地址

    /**
     * Created only by initLocation, and only when GPS is enabled, so it can stay null; onDestroy
     * checks for that before stopping it.
     */
    public LocationClient mLocationClient;
    /**
     * A single listener instance, so the same object can be registered in initLocation and
     * unregistered later.
     */
    public LocationReceiver mLocationListener = new LocationReceiver();
    /**
     * Last received coordinates. Every location callback overwrites them, and upLocation sends
     * them exactly as stored.
     */
    public double locLatitude = 0;
    public double locLongitude = 0;
    /**
     * True while the receiver is still waiting for a stable run of fixes. The first callback after
     * it turns false stops location updates and triggers the upload.
     */
    public boolean isFirstLoc = true;
    /**
     * The previous fix seen by beforeLatLng, used as the reference point for the 5 m noise check.
     */
    public LatLng beforeLatLng; // 上一个经纬度(gps)
    /**
     * Consecutive fixes that each lay within 5 m of the fix before them. The list is cleared after
     * a jump and after a stable run is reported.
     */
    public List<LatLng> beforeList = new ArrayList<>(); // 近期的经纬度(gps)

    // 未处理订单数量
    public int orderPendingCount = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Handles the launching intent first (push payload, type flag, deep link), then starts the
     * version check, the config fetch, location and pre-login. The network requests all run
     * asynchronously and finish in no fixed order.
     */
    @Override
    public void initData() {
        // A stored value of 0 means no limit has been saved yet, so 9 is used until getConf stores
        // the server's value.
        if (PrefsStore.getInt2(this, "shopping_cart_max_goods_number") == 0)
            PrefsStore.setInt(this, "shopping_cart_max_goods_number", 9);
        Intent intent = getIntent();
        // Custom push payload as a JSON string. Both a missing value and an empty string are
        // skipped.
        String diy = intent.getStringExtra("extraMap");
        if (diy != null) {
            if (!diy.isEmpty())
                handDiy(diy);
        }
        int type = intent.getIntExtra("type", 0);
        // A type of 1 opens the order list on top of the home screen at once.
        if (type == 1) startActivity(new Intent(this, MyOrderListActivity.class));
        // 申请文件权限
        getContentsPermission();

        // 设置沉浸式状态栏
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        // ImmersionBar collects these settings on the builder and applies them only when init() is
        // called at the end.
        statusBarHelper.statusBarColor(R.color.status_bar_home);
        statusBarHelper.fitsSystemWindows(true);
        statusBarHelper.addTag("MainAndColor");
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.init();

        // 检测版本
        checkVersion();

        // A deep link opened the app. The full URI is logged and reported as a "schemeOpen" event
        // first, then its host selects the action.
        Uri intentDate = getIntent().getData();
        if (intentDate != null) {
            LogUtil.e(intentDate.toString());

            Bundle bundle = new Bundle();
            bundle.putString("action", intentDate.getHost());
            bundle.putString("data", intentDate.toString());
            AnalyticsUtil.trackEventWithParams("schemeOpen", bundle);

            switch (intentDate.getHost()) {
                case "get_coupon":
                    // The coupon is not shown here. The stored id is picked up by onResume, which
                    // calls showCoupon while the value is above 0.
                    PrefsStore.setInt(this, "activity_id", NumberUtil.parseInt(intentDate.getQueryParameter("activity_id")));
                    break;
                case "go_order":
                    startActivity(new Intent(this, BuyFoodActivity.class));
                    break;
                case "point_received":
                    startActivity(new Intent(this, MyMBeansCentreActivity.class));
                    break;
                case "activity_center":
                    startActivity(new Intent(this, CouponCentreActivity.class));
                    // Hosts other than these four do nothing beyond the analytics event.
                    break;
            }
        }

        // 获取常量配置
        getConf();

        // 定位
        initLocation();

        // 预登录
        if (!GYManager.getInstance().isPreLoginResultValid()) {
            // Pre-login is requested only when no valid result exists. Both callbacks ignore the
            // outcome, so after a failure the next launch simply tries again.
            GYManager.getInstance().ePreLogin(5000, new GyCallBack() {
                @Override
                public void onSuccess(GYResponse gyResponse) {
                }

                @Override
                public void onFailed(GYResponse gyResponse) {

                }
            });
        }
    }

    /**
     * Reports the push status, which follows isPrivacyAccepted; when that is false it also asks
     * the server for the remind flag. Then it routes every tappable view to onClick.
     */
    @Override
    public void initListener() {
        Bundle bundle = new Bundle();
        if (!isPrivacyAccepted(this)) {
            getFirstRemindStatus();
            bundle.putString("pushStatus", "关闭");
        } else {
            bundle.putString("pushStatus", "开启");
        }
        AnalyticsUtil.trackEventWithParams("checkPush", bundle);

        // 页面初始化
        deliveryModeButton.setOnClickListener(this);
        pickupModeButton.setOnClickListener(this);
        announcementDismissIcon.setOnClickListener(this);// 关闭公告
        orderMealButton.setOnClickListener(this);// 点餐按钮
        messageButton.setOnClickListener(this);// 消息
        myMenuButton.setOnClickListener(this);// 个人中心
        takeLookButton.setOnClickListener(this);// 好店推荐
        guideDismissButton.setOnClickListener(this);// 首页引导
        pickupPointsButton.setOnClickListener(this);// 服务点
        customerServiceText.setOnClickListener(this);// 客服
        customerServiceIcon.setOnClickListener(this);// 客服
        orderStatusLayout.setOnClickListener(this);// 配送状态
        scanButton.setOnClickListener(this);//扫一扫

        // 公告
        announcementLayout.setOnClickListener(this);// 公告
        // A touch on the scrolling announcement opens its target on ACTION_DOWN, or the login
        // screen when logged out. Returning false leaves the event to the view's normal handling.
        // The handler reads announcementData, so it needs an announcement to have loaded.
        announcementText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!PrefsStore.getBoolean2(MainActivity.this, PrefsStore.logInStatusKey)) {
                            startActivity(new Intent(MainActivity.this, LogInGyActivity.class));
                        } else {
                            PushNavigator.openPushTarget(MainActivity.this, announcementData.getAction(), announcementData.getParams());
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Binds every view field from the layout. Later code uses these fields without null checks, so
     * the layout must contain each id looked up here.
     */
    @Override
    public void initView() {
        // 初始化
        pickupModeIcon = (ImageView) findViewById(R.id.pickupModeIcon);
        deliveryModeIcon = (ImageView) findViewById(R.id.deliveryModeIcon);
        deliveryModeLabelIcon = (ImageView) findViewById(R.id.deliveryModeLabelIcon);
        pickupModeLabelIcon = (ImageView) findViewById(R.id.pickupModeLabelIcon);
        pickupModeButton = (FrameLayout) findViewById(R.id.pickupModeButton);
        deliveryModeButton = (FrameLayout) findViewById(R.id.deliveryModeButton);
        distributionArrow = (ImageView) findViewById(R.id.distributionArrow);
        announcementDismissIcon = (ImageView) findViewById(R.id.arrow_right);
        myMenuRedDot = (ImageView) findViewById(R.id.redDot);
        highlightView = findViewById(R.id.highlightView);
        messageButton = (FrameLayout) findViewById(R.id.messageButton);
        messageCountText = (TextView) findViewById(R.id.messageCountText);
        announcementText = (ScrollTextView) findViewById(R.id.announcementText);
        announcementLayout = (LinearLayout) findViewById(R.id.announcementLayout);
        orderCountText = (TextView) findViewById(R.id.orderCountText);
        orderStatusIcon = (ImageView) findViewById(R.id.orderStatusIcon);
        orderStatusText = (TextView) findViewById(R.id.os_statusText);
        orderMealButton = (FrameLayout) findViewById(R.id.orderMielButton);
        myMenuButton = (FrameLayout) findViewById(R.id.myMenuButton);
        takeLookButton = (FrameLayout) findViewById(R.id.tlsTakeLookButton);
        guideDismissButton = (Button) findViewById(R.id.guide_dismiss_button);
        guideOverlay = (RelativeLayout) findViewById(R.id.guide_overlay_view);
        pickupPointsButton = (FrameLayout) findViewById(R.id.pickupPointsButton);
        customerServiceText = (TextView) findViewById(R.id.customer_service_text);
        customerServiceIcon = (ImageView) findViewById(R.id.customer_service_icon);
        orderStatusLayout = (LinearLayout) findViewById(R.id.orderStatusLayout);
        TextView labelText = (TextView) findViewById(R.id.label_text);
        distributionNameText = (TextView) findViewById(R.id.distributionNameText);
        scanButton = (ImageView) findViewById(R.id.card_scan);
        homeBanner = (BGABanner) findViewById(R.id.homeBanner);

        // With these two registrations the banner takes item views from fillBannerItem and reports
        // taps to onBannerItemClick.
        homeBanner.setAdapter(this);
        homeBanner.setDelegate(this);
        announcementMarquee = (MarqueeTextView) findViewById(R.id.announcementMarquee);
        ImageView locationButton = (ImageView) findViewById(R.id.map_location);

        //获取屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen size is only logged; nothing else in this class uses width or height.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float width = displayMetrics.widthPixels;
        float height = displayMetrics.heightPixels;
        LogUtil.e("width:" + width + "\n height" + height + "\n " + (height / width));

        // Background for the unread highlight that unreadCountChangeListener shows and hides. It
        // is built by ShapeDrawables.createRoundRect from 5 dp converted to pixels and a red
        // colour.
        highlightView.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(this, 5.0F), Color.parseColor("#FFFF1800"), true, 10));
    }

    // handle diy push message
    public final void handDiy(String param) {
        // Parses the push JSON into a map, logs each entry, then routes by its "action" string.
        // "coupons_received" opens the coupon dialog; any other action goes to PushNavigator with
        // the parsed "data" object.
        Gson parser = new Gson();
        LinkedTreeMap map = new LinkedTreeMap<>();
        map = parser.fromJson(param, LinkedTreeMap.class);

        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                LogUtil.e("@Get diy param : Key=" + (String) entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            LogUtil.e("@收到通知 && 自定义消息为空");
        }

        String action;
        try {
            // A non-string action throws ClassCastException, and a null map throws
            // NullPointerException. Both land in this catch, which ends handling of the payload.
            action = (String) map.get("action");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (action == null) return;
        switch (action) {
            case "coupons_received":
                HashMap data = new HashMap<>();
                // Here "data" is itself a JSON string, so it is parsed a second time into a map.
                data = parser.fromJson((String) map.get("data"), data.getClass());
                // Gson reads a JSON number in an untyped map as a Double, so the id goes through
                // its text and intValue; for example 12 arrives as 12.0 and becomes 12.
                showCoupon(new Double(String.valueOf(data.get("activity_id"))).intValue());
                break;
            default:
                LinkedTreeMap params = new LinkedTreeMap<>();
                // Any other action receives its "data" string parsed into a map, which
                // PushNavigator uses as the navigation parameters.
                params = parser.fromJson(String.valueOf(map.get("data")), LinkedTreeMap.class);
                PushNavigator.openPushTarget(this, action, params);
        }
    }

    // get all images of banner
    public final void getHomeBannerImages() {
        // On code 200 the records are kept in images, and only their image URLs go to the banner,
        // so list position i matches images position i. Other codes and errors leave images as it
        // was, so onResume keeps requesting while it is still empty.
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseListResult<HomeBannersData>>() {
            @Override
            public void onSuccess(BaseListResult<HomeBannersData> data) {
                if (data.getCode() == 200) {
                    images = data.getData();
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < data.getData().size(); i++) {
                        list.add(data.getData().get(i).getImage());
                    }
                    // Passing null as the second argument gives the banner items no captions.
                    homeBanner.setData(list, null);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onStart() {
            }
        }, this, false, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getHomeBanners());
    }

    // 检测版本信息
    public final void checkVersion() {
        // Sends the installed version name and decides from the reply whether to show
        // CheckVersionDialog. Because && binds tighter than ||, a code-200 reply shows the dialog
        // when the type is 1, or when the type is non-zero and the latest version differs from the
        // one stored under "version". For example, type 2 with latest equal to stored gives no
        // dialog, while type 1 shows it on every start.
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<CheckVersionData>>() {
            @Override
            public void onSuccess(BaseResult<CheckVersionData> data) {
                if (data.getCode() == 200 && (data.getData().getType() != 0 && !data.getData().getLatest_version().equals(PrefsStore.getString2(MainActivity.this, "version"))
                        || (data.getData().getType() == 1))) {
                    // 版本一致之后，不再提示
                    new CheckVersionDialog(MainActivity.this, R.style.CommonDialogStyle, data.getData()).setOnItemClickListener(new CheckVersionDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int code) {
                            // Code -3 is the ignore choice. For type 1 it ends the process, so the
                            // app cannot go on without updating. Otherwise the latest version is
                            // stored, so the optional dialog stops appearing for that version.
                            switch (code) {
                                case -3: //忽略
                                    if (data.getData().getType() == 1) {
                                        System.exit(0);
                                    } else {
                                        PrefsStore.setString(MainActivity.this, "version", data.getData().getLatest_version());
                                        overridePendingTransition(150, 2130771982);
                                    }
                            }
                        }

                        @Override
                        public void onUpAdd(String url) {
                            // The URL is kept so onActivityResult can restart the install after
                            // the unknown-sources permission screen.
                            APK_URL = url;
                            downLoadApk(MainActivity.this, url);
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onStart() {
            }
        }, this, false, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .checkVersion(DeviceInfoUtil.getVersionName(this)));
    }

    // get any constant configuration
    public final void getConf() {
        // Saves two server constants to preferences. The cart limit replaces the default of 9
        // written in initData. Non-200 replies and failures keep the earlier values.
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<AppConfigData>>() {
            @Override
            public void onSuccess(BaseResult<AppConfigData> result) {
                if (result.getCode() == 200) {
                    AppConfigData data = result.getData();
                    PrefsStore.setInt(MainActivity.this, "invite_button_switch", data.getInvite_button_switch());
                    PrefsStore.setInt(MainActivity.this, "shopping_cart_max_goods_number", data.getShopping_cart_max_goods_number());
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onStart() {
            }
        }, this, false, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getConfig());
    }

    // check is it in progress
    public void loadOrderProcess() {
        // Called from onResume only when logged in. When the server reports an order in progress,
        // it shows the status strip, records the order number and then calls getOrderDetails,
        // which needs that number. Otherwise it hides the strip.
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<CheckProcess>>() {
            @Override
            public void onSuccess(BaseResult<CheckProcess> result) {
                if (result.getCode() == 200) {
                    if (result.getData().getIs_has() == 1) {
                        orderStatusLayout.setVisibility(View.VISIBLE);
                        current_order_no = result.getData().getOrder_no();
                        getOrderDetails();
                    } else {
                        orderStatusLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onStart() {
            }
        }, this, false, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getCheckProcess());
    }

    // 订单详情
    public final void getOrderDetails() {
        // Builds the status strip from the order in current_order_no. It also keeps the result in
        // orderDetails.
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<OrderDetailsData>>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onSuccess(BaseResult<OrderDetailsData> result) {
                if (result.getCode() == 200) {
                    orderDetails = result.getData();
                    // Status 1 shows the preparing text. Any other status shows the
                    // waiting-for-pickup text when delivery_type is 1, and the
                    // waiting-for-delivery text otherwise.
                    orderStatusText.setText(orderDetails.getStatus() == 1 ? "备餐中" :
                            orderDetails.getDistribution().getDelivery_type() == 1 ? "等待取餐" : "等待送达");
                    // The distribution type picks the icon and the background. Type 1 loads the
                    // order's secret image with Glide, types 2 and 3 use the delivery icon, and
                    // type 3 also turns the text white. Any other type keeps the previous look.
                    if (result.getData().getDistribution().getType() == 1) {
                        RequestBuilder<Drawable> builder = Glide.with(MainActivity.this).load(orderDetails.getSecret().getImage());
                        builder.apply(MyApplication.imageOptions);
                        builder.into(orderStatusIcon);
                        orderStatusText.setTextColor(R.color.text_secondary);
                        orderStatusLayout.setBackgroundResource(R.drawable.order_status_bg_pickup);
                    } else if (result.getData().getDistribution().getType() == 2) {
                        orderStatusIcon.setImageResource(R.mipmap.order_status_delivery);
                        orderStatusLayout.setBackgroundResource(R.drawable.order_status_bg_delivery);
                        orderStatusText.setTextColor(R.color.text_secondary);
                    } else if (result.getData().getDistribution().getType() == 3) {
                        orderStatusIcon.setImageResource(R.mipmap.order_status_delivery);
                        orderStatusLayout.setBackgroundResource(R.drawable.order_status_bg_delivery);
                        orderStatusText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    }
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onStart() {
            }
        }, this, false, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .getOrderDetails(current_order_no));
    }

    // 配送状态
    private void showTakeFoodDialog() {
        // 事件统计
        Bundle bundle = new Bundle();
        // Records the click with "首页" as the source before the dialog opens.
        bundle.putString("clickSource", "首页");
        AnalyticsUtil.trackEventWithParams("clickDeliveryStatus", bundle);

        // The dialog gets current_order_no, so the strip must have been filled by
        // loadOrderProcess. Only choice -3 triggers any action here: a closing transition.
        new TakeFoodDialog(this, R.style.TipsDialogStyle, current_order_no).setOnItemClickListener(new TakeFoodDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int code) {
                switch (code) {
                    case -1:
                        break;
                    case -2:
                        break;
                    case -3:
                        overridePendingTransition(0, 2130771982);
                        break;
                }
            }
        });
    }

    // 好店推荐优惠券
    public final void showCoupon(final int id) {
        // Uses Retrofit's enqueue, whose callbacks run on the main thread on Android, so the
        // dialog is created inside onResponse. A null body stops right after error handling. A
        // code-200 reply builds CouponActivityDialog. Any other code stores -1 in "activity_id",
        // so onResume stops offering the coupon.
        MyApplication.getAppInstance().getApiEngine().getActivityData(id).enqueue(new Callback<CouponActivityData>() {
            @Override
            public void onResponse(Call<CouponActivityData> call, final Response<CouponActivityData> response) {
                AppConfig.handleError(response.code(), new Gson().toJson(response.body()));
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == 200) {
                    couponLink = new CouponActivityDialog(MainActivity.this, R.style.CommonDialogStyle, response.body());
                    couponLink.setOnItemClickListener(new CouponActivityDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int code) {
                            switch (code) {
                                // -3 closes the dialog. Storing -1 stops onResume from reopening
                                // it on the next resume.
                                case -3:
                                    PrefsStore.setInt(MainActivity.this, "activity_id", -1);
                                    overridePendingTransition(150, 2130771982);
                                    break;
                                case -1:
                                    // -1 claims the coupon, using the activity id from the
                                    // response rather than the one passed in.
                                    getCoupon(response.body().getData().getId());
                                    break;
                            }
                        }
                    });
                } else {
                    PrefsStore.setInt(MainActivity.this, "activity_id", -1);
                }
            }

            @Override
            public void onFailure(Call<CouponActivityData> call, Throwable t) {

            }
        });
    }

    // 领取优惠券
    public final void getCoupon(int coupon_id) {
        // Returns before clearing "activity_id" when logged out. The stored id therefore survives,
        // and onResume offers the coupon again after the user logs in.
        if (!PrefsStore.getBoolean2(this, PrefsStore.logInStatusKey)) {
            startActivity(new Intent(MainActivity.this, LogInGyActivity.class));
            return;
        }
        // Cleared before the request is sent, so a failed claim is not offered again
        // automatically.
        PrefsStore.setInt(this, "activity_id", -1);
        // The coordinates come from the "lon" and "lat" preferences, not from locLatitude and
        // locLongitude. Each is sent as its text in a form part.
        MyApplication.getAppInstance().getApiEngine().getCoupon(
                coupon_id,
                RequestBody.create(MediaType.parse("multipart/form-data"), PrefsStore.getFloat2(this, "lon") + ""),
                RequestBody.create(MediaType.parse("multipart/form-data"), PrefsStore.getFloat2(this, "lat") + "")
        ).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {
                AppConfig.handleError(response.code(), new Gson().toJson(response.body()));
                // Only a non-null code-200 body gives the success toast and opens CouponActivity.
                // Every other outcome ends silently after AppConfig.handleError.
                if (response.body() != null && response.body().getCode() == 200) {
                    ToastUtil.showMsg2(MainActivity.this, "领取成功");
                    Intent intent = new Intent(MainActivity.this, CouponActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /**
     * 关闭公告
     */
    public final void dismissAnnouncement() {
        // 事件统计
        Bundle bundle = new Bundle();
        // Reports the click, hides the announcement at once, then tells the server this
        // announcement id was read for "main". It dereferences announcementData, so an
        // announcement must have loaded.
        bundle.putString("type", "首页");
        bundle.putString("id", announcementData.getId() + "");
        AnalyticsUtil.trackEventWithParams("clickAnnouncement", bundle);

        announcementLayout.setVisibility(View.GONE);
        announcementText.setVisibility(View.GONE);
        announcementText.setText("");

        // Uses the same hashSymbol identifier as getAnnouncementContent; upLocation fills it in
        // when it is missing or "#".
        String hash = AppConfig.hashSymbol;
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The layout is already hidden above; a code-200 reply only hides it
                        // again.
                        if (result.getCode() == 200) {
                            announcementLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onResultNull() {
                    }

                    @Override
                    public void onStart() {
                    }
                }, this, false, "ssss"),
                RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl)
                        .readAnnouncement(announcementData.getId(),
                                RequestBody.create(MediaType.parse("multipart/form-data"), hash),
                                RequestBody.create(MediaType.parse("multipart/form-data"), "main")
                        ));
    }

    /**
     * 获取滚动公告
     */
    public final void getAnnouncementContent() {
        // On code 200 it stores the reply in announcementData before checking the content. The
        // touch, click and dismiss handlers therefore use the newest announcement even when its
        // content is null and the layout is hidden.
        String hash = AppConfig.hashSymbol;
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<AnnouncementData>>() {
                    @Override
                    public void onSuccess(BaseResult<AnnouncementData> result) {
                        if (result.getCode() == 200) {
                            announcementData = result.getData();
                            LogUtil.e(result.getData().getContent() + "ddddd");
                            if (result.getData().getContent() == null) {
                                announcementLayout.setVisibility(View.GONE);
                                return;
                            }
                            // The same text goes to both the scroll view and the marquee;
                            // initScroll gets the window manager and 2.0f before scrolling starts.
                            announcementText.setText(result.getData().getContent());
                            announcementLayout.setVisibility(View.VISIBLE);
                            announcementMarquee.initScroll(getWindowManager(), result.getData().getContent(), 2.0f);
                            announcementMarquee.startScroll();
                        }
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onResultNull() {
                    }

                    @Override
                    public void onStart() {
                    }
                }, this, false, "ssss"),
                RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getAnnouncement(hash, "main"));
    }

    // 获取消息未读和基站
    public final void getUnreadMessage() {
        // The badge shows the server's unread count plus Unicorn's unread count; for example 2 + 1
        // shows "3", and a total of 0 hides it. A code-200 reply also refreshes the order
        // statistics.
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<MessageUnreadData>>() {
            @Override
            public void onSuccess(BaseResult<MessageUnreadData> result) {
                if (result.getCode() == 200) {

                    int cusCount = Unicorn.getUnreadCount();
                    if (result.getData().getAll_number() + cusCount > 0) {
                        messageCountText.setVisibility(View.VISIBLE);
                        messageCountText.setText(String.valueOf(result.getData().getAll_number() + cusCount));
                    } else {
                        messageCountText.setVisibility(View.GONE);
                    }

                    // 更新订单数量
                    getOrderStatistics(0);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onStart() {
            }
        }, this, false, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).MessageUnread());

        // Runs right after the request is subscribed, so the service point refreshes whether or
        // not the unread request succeeds.
        getUserDistribution();
    }

    // 获取订单统计数量
    public final void getOrderStatistics(int type) {
        // Sums three counters; for example waiting 1, in process 2 and refund 0 gives 3 on the
        // badge, and a sum of 0 hides it.
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<StatisticsData>>() {
            @Override
            public void onSuccess(BaseResult<StatisticsData> result) {
                if (result.getCode() == 200) {
                    StatisticsData data = result.getData();
                    // The total is kept in orderPendingCount so unreadCountChangeListener can add
                    // the customer-service count to the same badge.
                    orderPendingCount = data.getWaiting_number() + data.getProcess_number() + data.getRefund_number();
                    if (orderPendingCount > 0) {
                        orderCountText.setVisibility(View.VISIBLE);
                        orderCountText.setText(String.valueOf(orderPendingCount));
                    } else {
                        orderCountText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onStart() {
            }
        }, this, false, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getStatistics());
    }

    /**
     * When logged out it shows the placeholder and sends no request. Otherwise it asks for the
     * service point of AppConfig.modeType. A code-200 reply saves the id, the name and a MapBean,
     * which onResume and the order button read later, and restyles the mode buttons.
     */
    public final void getUserDistribution() {

        if (!PrefsStore.getBoolean2(this, PrefsStore.logInStatusKey)) {
            distributionNameText.setText("尚未选择服务点");
            return;
        }
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<ThisSiteIdData>>() {
            @Override
            public void onSuccess(BaseResult<ThisSiteIdData> result) {
                if (result.getCode() == 200) {
                    PrefsStore.setInt(MainActivity.this, "distribution_id", result.getData().getId());
                    PrefsStore.setString(MainActivity.this, "distribution_name", result.getData().getName());
                    PrefsStore.setObject(MainActivity.this, "distribution", new MapBean(
                            result.getData().getId(),
                            result.getData().getName(),
                            0,
                            result.getData().getImages(),
                            result.getData().getType(),
                            result.getData().getTags()
                    ));
                    // Modes 1 and 2 share the delivery styling. Mode 3 gets the pickup styling and
                    // also stores mode_type 3. Any other value leaves the buttons as they are.
                    switch (AppConfig.modeType) {
                        case 1:
                        case 2:
                            pickupModeButton.setBackgroundResource(R.color.mode_button_unselected);
                            deliveryModeButton.setBackgroundResource(R.drawable.mode_button_selected_bg);
                            deliveryModeIcon.setImageResource(R.mipmap.delivery_mode_icon_selected);
                            deliveryModeLabelIcon.setImageResource(R.mipmap.delivery_mode_label_selected);
                            takeLookButton.setVisibility(View.VISIBLE);

                            pickupModeLabelIcon.setImageResource(R.mipmap.pickup_mode_label_unselected);
                            pickupModeIcon.setImageResource(R.mipmap.pickup_mode_icon_unselected);

                            FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params0.gravity = Gravity.CENTER_HORIZONTAL;
                            // In delivery mode the message button is centred; in pickup mode,
                            // where the take-look button is hidden, it sits at the start edge.
                            messageButton.setLayoutParams(params0);
                            break;
                        case 3:
                            deliveryModeButton.setBackgroundResource(R.color.mode_button_unselected);
                            pickupModeButton.setBackgroundResource(R.drawable.mode_button_selected_bg);
                            deliveryModeIcon.setImageResource(R.mipmap.delivery_mode_icon_unselected);
                            deliveryModeLabelIcon.setImageResource(R.mipmap.delivery_mode_label_unselected);
                            takeLookButton.setVisibility(View.GONE);

                            pickupModeLabelIcon.setImageResource(R.mipmap.pickup_mode_label_selected);
                            pickupModeIcon.setImageResource(R.mipmap.pickup_mode_icon_selected);

                            FrameLayout.LayoutParams params00 = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            PrefsStore.setInt(MainActivity.this, "mode_type", 3);
                            params00.gravity = Gravity.START;
                            messageButton.setLayoutParams(params00);
                            break;
                        default:
                            break;
                    }
                }
                // This check runs for any response code, so a non-200 reply that carries a named
                // service point still updates the label.
                if (result.getData() != null && result.getData().getName() != null) {
                    distributionNameText.setText(result.getData().getName());
                } else {
                    distributionNameText.setText("尚未选择服务点");
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onStart() {
            }
        }, this, false, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getUserDistribution(AppConfig.modeType));
    }

    /**
     * Returns without creating a client when GPS is off, so that case produces no upload.
     * Otherwise it asks for high-accuracy bd09ll fixes every 1000 ms and sends each result to
     * mLocationListener.
     */
    public void initLocation() {
        if (!GpsUtil.isGpsEnabled(this)) {
            return;
        }
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);// 发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);// 需要地址信息
        option.setIsNeedLocationDescribe(true);// 需要位置描述信息
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);// 需要附近的兴趣点列表
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true); // 开启gps
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 定位客户端定位回调
     */
    public class LocationReceiver implements BDLocationListener {

        /**
         * Works in two phases. While isFirstLoc is true, each fix goes to beforeLatLng until a
         * stable run is reported, which flips the flag. The next callback unregisters the
         * listener, stops the client and uploads that fix, so at most one point is uploaded for
         * each start of the client.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            if (bdLocation == null) {
                return;
            }

            locLatitude = bdLocation.getLatitude();
            locLongitude = bdLocation.getLongitude();

            LogUtil.e(locLatitude + "-" + locLongitude);
            if (isFirstLoc) {
                // 加点队列
                LatLng latLng = beforeLatLng(bdLocation);
                if (latLng == null) {
                    return;
                }
                isFirstLoc = false;
            } else {
                mLocationClient.unRegisterLocationListener(mLocationListener);
                mLocationClient.stop();
                // Double.MIN_VALUE prints as "4.9E-324". When either coordinate equals it, no
                // upload happens, and because updates have already stopped, no later fix is
                // uploaded either.
                if (!(locLatitude + "").equals("4.9E-324") && !(locLongitude + "").equals("4.9E-324")) {
                    upLocation();
                }
            }
        }
    }

    /**
     * 过滤经纬度噪点  上一个经纬度和此经纬度的距离是否在5m内
     *
     * @return 连续多个点位稳定时返回当前点位，否则返回 null
     */
    public LatLng beforeLatLng(BDLocation bdLocation) {
        // Reports a point only after a run of close fixes. The first call just stores a reference.
        // Each later fix within 5 m of the previous one is added to the list, and a jump of more
        // than 5 m clears it. For example, six fixes each under 5 m from the one before give null
        // five times and then return the sixth, after which the list is empty again.
        LatLng latLng2 = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        if (beforeLatLng == null) {
            beforeLatLng = latLng2;
        } else {
            LogUtil.e(DistanceUtil.getDistance(beforeLatLng, latLng2) + "");
            if (DistanceUtil.getDistance(beforeLatLng, latLng2) > 5) {
                beforeLatLng = latLng2;
                beforeList.clear();
            } else {
                beforeList.add(latLng2);
                beforeLatLng = latLng2;
                if (beforeList.size() >= 5) {
                    beforeList.clear();
                    return latLng2;
                }
            }
        }
        return null;
    }

    /**
     * 上传定位
     */
    public final void upLocation() {
        // Every callback is empty, so the upload result, success or failure, is ignored.
        RequestObserver callBack = new RequestObserver<>(new ResultCallback<BaseResult>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResult result) {

            }
        }, this, false, "ssss");
        String hash = AppConfig.hashSymbol;
        // Fills in the identifier when it is null, empty or "#". It uses the push service device
        // id, falls back to "#" when that is empty, and writes the result back to
        // AppConfig.hashSymbol so later requests reuse it.
        if (hash == null || hash.length() <= 0 || hash.equals("#")) {
            hash = PushServiceFactory.getCloudPushService().getDeviceId();
            if (hash == null || hash.length() <= 0) {
                hash = "#";
            }
            AppConfig.hashSymbol = hash;
        }

        // The four form parts are sent in this order: platform "android", identifier, longitude,
        // latitude. Each coordinate is the text form of the stored double.
        RxHelper.subscribeWithBody(this, callBack, RetrofitClient.createService(ApiEngine.class,
                AppConfig.apiBaseUrl)
                .upLocation(
                        RequestBody.create(MediaType.parse("multipart/form-data"), "android"),
                        RequestBody.create(MediaType.parse("multipart/form-data"), hash),
                        RequestBody.create(MediaType.parse("multipart/form-data"), locLongitude + ""),
                        RequestBody.create(MediaType.parse("multipart/form-data"), locLatitude + "")
                ));
    }

    /**
     * 控制小红点数量
     */
    public void showHuaWeiBadgeNumber(int count) {
        // Sets the launcher icon badge through a launcher content provider call that carries the
        // package, the start activity class and the count; onResume passes 0 to clear it. Any
        // exception sets badge to false, so later resumes skip the call.
        try {
            Bundle bunlde = new Bundle();
            bunlde.putString("package", "com.selrador.zaome");
            bunlde.putString("class", "com.selrador.zaome.StartActivity");
            bunlde.putInt("badgenumber", count);
            MyApplication.getAppInstance().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bunlde);
        } catch (Exception e) {
            badge = false;
        }
    }

    /**
     * Stays true until a badge call throws; onResume reads it to decide whether to try again.
     */
    public boolean badge = true;

    /**
     * Refreshes the page on every return. It hides the order strip when logged out, offers a
     * pending coupon, loads banners once, updates the guide, registers the unread listener, loads
     * unread counts and the order when logged in, clears the badge, fetches the announcement and
     * reapplies the mode styling and service-point label.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!PrefsStore.getBoolean2(this, PrefsStore.logInStatusKey)) {
            orderStatusLayout.setVisibility(View.GONE);
        }

        int activityID = PrefsStore.getInt2(this, "activity_id");
        LogUtil.e(activityID + "");
        // activityID above 0 comes from a deep link or an unfinished coupon. isFastClick also
        // records the current time, so two resumes within 300 ms open the dialog only once.
        if (activityID > 0 && !isFastClick()) {
            showCoupon(activityID);
        }

        // Banners are requested on each resume until one successful reply fills images.
        if (images == null || images.size() <= 0) {
            getHomeBannerImages();
        }

        updateGuide();
        // 注册客服未读消息观察者
        registerUnreadCountListener(true);
        if (PrefsStore.getBoolean2(this, PrefsStore.logInStatusKey)) {
            // 更新消息和基站
            getUnreadMessage();
            loadOrderProcess();
        }
        if (badge) {
            showHuaWeiBadgeNumber(0);
        }

        getAnnouncementContent();
        // Reapplies the mode styling from AppConfig.modeType. Mode 2 matches neither branch here,
        // although getUserDistribution styles it like mode 1.
        if (AppConfig.modeType == 1) {
            pickupModeButton.setBackgroundResource(R.color.mode_button_unselected);
            deliveryModeButton.setBackgroundResource(R.drawable.mode_button_selected_bg);
            deliveryModeIcon.setImageResource(R.mipmap.delivery_mode_icon_selected);
            deliveryModeLabelIcon.setImageResource(R.mipmap.delivery_mode_label_selected);

            takeLookButton.setVisibility(View.VISIBLE);

            pickupModeLabelIcon.setImageResource(R.mipmap.pickup_mode_label_unselected);
            pickupModeIcon.setImageResource(R.mipmap.pickup_mode_icon_unselected);

            FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params0.gravity = Gravity.CENTER_HORIZONTAL;
            messageButton.setLayoutParams(params0);
        } else if (AppConfig.modeType == 3) {
            deliveryModeButton.setBackgroundResource(R.color.mode_button_unselected);
            pickupModeButton.setBackgroundResource(R.drawable.mode_button_selected_bg);
            deliveryModeIcon.setImageResource(R.mipmap.delivery_mode_icon_unselected);
            deliveryModeLabelIcon.setImageResource(R.mipmap.delivery_mode_label_unselected);
            takeLookButton.setVisibility(View.GONE);

            pickupModeLabelIcon.setImageResource(R.mipmap.pickup_mode_label_selected);
            pickupModeIcon.setImageResource(R.mipmap.pickup_mode_icon_selected);

            FrameLayout.LayoutParams params00 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            PrefsStore.setInt(MainActivity.this, "mode_type", 3);
            params00.gravity = Gravity.START;
            messageButton.setLayoutParams(params00);
        }

        // The label comes from stored values; getUserDistribution overwrites them when its reply
        // arrives. A missing id or object shows the placeholder and hides the arrow, and nothing
        // in this method shows the arrow again.
        int id = PrefsStore.getInt2(this, "distribution_id");
        MapBean bean = (MapBean) PrefsStore.getObject(this, "distribution");
        if (id != 0 && bean != null) {
            distributionNameText.setText(bean.getName());
        } else {
            distributionNameText.setText("尚未选择服务点");
            distributionArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each banner image is loaded with Glide using a placeholder, no animation and
     * RoundedCornersTransform with 14. FIT_CENTER keeps the whole image visible.
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        itemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RequestBuilder<Drawable> builder = Glide.with(this).load(model);
        RequestOptions options = new RequestOptions().dontAnimate().placeholder(R.mipmap.banner_placeholder).transform(new RoundedCornersTransform(this, 14));
        builder.apply(options);
        builder.into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        // A banner with an empty URL ignores taps. Otherwise the tap is reported with the banner
        // title and the URL opens in WebViewActivity.
        if (!images.get(position).getUrl().equals("")) {
            // 事件统计
            Bundle bundle = new Bundle();
            bundle.putString("type", "首页");
            bundle.putString("title", images.get(position).getTitle());
            AnalyticsUtil.trackEventWithParams("clickBanner", bundle);

            Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
            intent.putExtra("url", images.get(position).getUrl());
            startActivity(intent);
        }
    }

    /**
     * 控制引导
     */
    private void updateGuide() {
        // Shows the overlay when it was never dismissed, or when it was dismissed under a
        // different version name. This method never hides it; only the guide button does, and that
        // button stores both values.
        String versionName = PrefsStore.getString2(this, "versionName");
        if (!PrefsStore.getBoolean2(this, "first") || !versionName.equals(DeviceInfoUtil.getVersionName(this))) {
            guideOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回键只将应用移到后台
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing. The activity, its
        // location client and its listeners therefore stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // A single switch on the view id handles every click registered in initListener.
        int id = v.getId();
        switch (id) {
            // Switches to pickup mode: restyles the buttons, hides take-look, stores mode 3 in
            // preferences and AppConfig, then reloads the service point for that mode.
            case R.id.pickupModeButton:
                deliveryModeButton.setBackgroundResource(R.color.mode_button_unselected);
                pickupModeButton.setBackgroundResource(R.drawable.mode_button_selected_bg);
                deliveryModeIcon.setImageResource(R.mipmap.delivery_mode_icon_unselected);
                deliveryModeLabelIcon.setImageResource(R.mipmap.delivery_mode_label_unselected);
                takeLookButton.setVisibility(View.GONE);

                pickupModeLabelIcon.setImageResource(R.mipmap.pickup_mode_label_selected);
                pickupModeIcon.setImageResource(R.mipmap.pickup_mode_icon_selected);

                FrameLayout.LayoutParams params00 = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                PrefsStore.setInt(this, "mode_type", 3);
                params00.gravity = Gravity.START;
                messageButton.setLayoutParams(params00);

                AppConfig.modeType = 3;
                getUserDistribution();
                break;
            // Switches to delivery mode 1. The styling matches onResume's mode-1 branch, and the
            // service point is reloaded for the new mode.
            case R.id.deliveryModeButton:
                pickupModeButton.setBackgroundResource(R.color.mode_button_unselected);
                deliveryModeButton.setBackgroundResource(R.drawable.mode_button_selected_bg);
                deliveryModeIcon.setImageResource(R.mipmap.delivery_mode_icon_selected);
                deliveryModeLabelIcon.setImageResource(R.mipmap.delivery_mode_label_selected);

                takeLookButton.setVisibility(View.VISIBLE);

                pickupModeLabelIcon.setImageResource(R.mipmap.pickup_mode_label_unselected);
                pickupModeIcon.setImageResource(R.mipmap.pickup_mode_icon_unselected);

                FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params0.gravity = Gravity.CENTER_HORIZONTAL;
                messageButton.setLayoutParams(params0);

                PrefsStore.setInt(this, "mode_type", 1);
                AppConfig.modeType = 1;

                // 更新服务点
                getUserDistribution();
                break;
            // Storing "first" and the current version name keeps the overlay hidden until the
            // version name changes.
            case R.id.guide_dismiss_button:
                guideOverlay.setVisibility(View.GONE);
                PrefsStore.setBoolean(this, "first", true);
                PrefsStore.setString(this, "versionName", DeviceInfoUtil.getVersionName(this));
                break;
            case R.id.myMenuButton:
                AnalyticsUtil.trackEvent("clickMyMenu");
                Intent intent0 = new Intent(MainActivity.this, MyActivity.class);
                startActivity(intent0);
                // Hides the menu red dot and saves "icon_me_1" once the menu has been opened.
                myMenuRedDot.setVisibility(View.GONE);
                PrefsStore.setBoolean(MainActivity.this, "icon_me_1", true);
                break;
            case R.id.pickupPointsButton:
                Intent intent01 = new Intent(MainActivity.this, PickupPointsActivity.class);
                // checkLocationPermissions asks for any missing permissions and returns false, so
                // the toast also shows on that first attempt. If they are then granted,
                // onRequestPermissionsResult with 0x0001 opens PickupPointsActivity.
                if (checkLocationPermissions()) {
                    startActivity(intent01);
                } else {
                    ToastUtil.showMsg2(this, "权限未通过");
                }
                break;
            case R.id.customer_service_text:
            case R.id.customer_service_icon:
                // Customer service requires login; otherwise it opens with "首页" as the source.
                if (!PrefsStore.getBoolean2(this, PrefsStore.logInStatusKey)) {
                    startActivity(new Intent(this, LogInGyActivity.class));
                } else {
                    OpenQiYuService.openServiceWithSource(this, "首页");
                }
                break;
            case R.id.announcementLayout:
            case R.id.announcementText:
                if (!PrefsStore.getBoolean2(this, PrefsStore.logInStatusKey)) {
                    startActivity(new Intent(MainActivity.this, LogInGyActivity.class));
                } else {
                    // Needs announcementData to have loaded, just like the touch handler.
                    PushNavigator.openPushTarget(this, announcementData.getAction(), announcementData.getParams());
                }
                break;
            case R.id.orderMielButton:
                // 事件统计
                AnalyticsUtil.trackEvent("beginOrderMeal");

                // Ordering needs a stored service point (a non-zero id and a saved MapBean).
                // Without one the user is sent to choose a pickup point first.
                int id0 = PrefsStore.getInt2(this, "distribution_id");
                MapBean beanId = (MapBean) PrefsStore.getObject(this, "distribution");
                if (id0 != 0 && beanId != null) {
                    startActivity(new Intent(this, BuyFoodActivity.class));
                } else {
                    startActivity(new Intent(this, PickupPointsActivity.class));
                }
                break;
            case R.id.messageButton:
                // Messages require login; when logged in it opens the message list and records the
                // click.
                if (!PrefsStore.getBoolean2(this, PrefsStore.logInStatusKey)) {
                    startActivity(new Intent(this, LogInGyActivity.class));
                } else {
                    startActivity(new Intent(this, MessageListActivity.class));
                    Pair<View, String>[] pairs = TransitionUtils.createPairsWithSystemBars(this, false);
                    Intent intent = new Intent(MainActivity.this, SelCommunityAddressActivity.class);
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, pairs);
                    intent.putExtra("category_id", 72);
                    // 事件统计
                    Bundle bundle = new Bundle();
                    bundle.putString("clickSource", "首页");
                    AnalyticsUtil.trackEventWithParams("clickMessage", bundle);
                }
                break;
            case R.id.arrow_right:
                dismissAnnouncement();
                break;
            case R.id.tlsTakeLookButton:
                AnalyticsUtil.trackEvent("clickLook");
                startActivity(new Intent(MainActivity.this, TakeLookListActivity.class));
                break;
            default:
                break;
            case R.id.card_scan:
                // 事件统计
                AnalyticsUtil.trackEvent("clickScan");

                // The scanner is started for result 12354, which onActivityResult handles. When
                // permissions are missing, the 0x0002 permission result starts it instead.
                if (checkScanPermissions()) {
                    Intent intent4 = new Intent(this, ScanActivity.class);
                    startActivityForResult(intent4, 12354);
                } else {
                    ToastUtil.showMsg2(MainActivity.this, "权限未通过");
                }
                break;
            case R.id.orderStatusLayout:
                showTakeFoodDialog();
                break;
        }
    }

    // 300ms 内的重复调用视为快速点击
    public long currentMills = 0;

    /**
     * Returns true when less than 300 ms have passed since the previous call, and always stores
     * the new time. The first call compares against 0, so it returns false. For example, calls at
     * 1000 and 1200 ms give a delta of 200, so the second returns true.
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - currentMills;
        currentMills = currentTime;
        return delta <= 300;
    }

    /**
     * A positive count shows the highlight and sets the order badge to orderPendingCount plus that
     * count; for example 3 + 2 shows "5". A count of 0 only hides the highlight and leaves the
     * badge text unchanged.
     */
    public UnreadCountChangeListener unreadCountChangeListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            if (count > 0) {
                highlightView.setVisibility(View.VISIBLE);
                if (orderPendingCount + count > 0) {
                    orderCountText.setVisibility(View.VISIBLE);
                    orderCountText.setText(String.valueOf(orderPendingCount + count));
                } else {
                    orderCountText.setVisibility(View.GONE);
                }
            } else {
                highlightView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 注册未读消息数量观察者
     *
     * @param register
     */
    public final void registerUnreadCountListener(boolean register) {
        // register is passed to Unicorn; onResume passes true and onDestroy passes false for the
        // same listener object.
        Unicorn.addUnreadCountChangeListener(unreadCountChangeListener, register);
    }

    /**
     * Unregisters the unread listener. It also stops the location client, if initLocation created
     * one, so neither keeps calling into this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        registerUnreadCountListener(false);
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
    }


    /**
     * Runs on API 23 and up. It collects the permissions not yet granted. When all are granted it
     * initialises GYManager at once; otherwise it asks for the missing ones with request code 0,
     * and the 0x000 branch of onRequestPermissionsResult does the initialisation after a full
     * grant.
     */
    public final void getContentsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionsRequested) {
            List<String> mPermissionList = new ArrayList<>();

            // 申请权限
            String[] permissions = {
                    "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.INTERNET",
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.ACCESS_WIFI_STATE"
            };

            // 逐个判断是否还有未通过的权限
            for (int i = 0; i < permissions.length; i++) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (!mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 0);
            } else {
                // 初始化个推
                GYManager.getInstance().setDebug(false);
                GYManager.getInstance().init(getApplicationContext());
            }
        }
    }

    public boolean permissionsRequested = false;

    /**
     * Checks that every requested permission was granted, then resumes the blocked action by
     * request code. Any denial blocks all follow-up work for that request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.e("ddd" + permissions.toString());
        boolean isAllGranted = true;
        // 判断是否所有的权限都已经授予了
        for (int i = 0; i < permissions.length; i++) {
            // -1 equals PackageManager.PERMISSION_DENIED. The toast appears only when the system
            // would no longer show a rationale for that permission, and at most once per call.
            if (grantResults[i] == -1) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    if (showPermissionToast) {
                        Toast.makeText(this, "请手动打开该应用需要的权限", Toast.LENGTH_SHORT).show();
                        showPermissionToast = false;
                    }

                }
                isAllGranted = false;
            }
        }
        showPermissionToast = true;
        // 如果都授予了
        if (isAllGranted) {
            switch (requestCode) {
                // The three codes match the requesters: 0x0001 from checkLocationPermissions,
                // 0x0002 from checkScanPermissions, and 0x000 (which is 0) from
                // getContentsPermission.
                case 0x0001:
                    Intent intent01 = new Intent(this, PickupPointsActivity.class);
                    startActivity(intent01);
                    break;
                case 0x0002:
                    Intent intent4 = new Intent(this, ScanActivity.class);
                    startActivityForResult(intent4, 12354);
                    break;
                case 0x000:
                    // For code 0 it registers GYReceiver for broadcasts that need the package's
                    // GYRECEIVER permission, then initialises GYManager with debug on. The direct
                    // path in getContentsPermission sets debug off.
                    GYReceiver gReceiver = new GYReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.getui.gy.action."
                            + "YOUR_GETUI_APP_ID");
                    registerReceiver(gReceiver, filter, getPackageName()
                                    + ".permission.GYRECEIVER",
                            null);

                    // 初始化个推
                    GYManager.getInstance().setDebug(true);
                    GYManager.getInstance().init(getApplicationContext());
                    break;
            }
        }
    }

    /**
     * Returns true on API levels below 23 or when everything is granted. Otherwise it asks with
     * code 0x0002 and returns false, and the caller waits for the permission result.
     */
    public final boolean checkScanPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> mPermissionList = new ArrayList<>();

            // 申请权限
            String[] permissions = {
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.CAMERA"
            };

            // 逐个判断是否还有未通过的权限
            for (int i = 0; i < permissions.length; i++) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (!mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 0x0002);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Same pattern as checkScanPermissions, but with the location and network permissions under
     * code 0x0001.
     */
    public final boolean checkLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> mPermissionList = new ArrayList<>();

            // 申请权限
            String[] permissions = {
                    "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.INTERNET",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_WIFI_STATE"
            };

            // 逐个判断是否还有未通过的权限
            for (int i = 0; i < permissions.length; i++) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (!mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 0x0001);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 12354 carries the scanner's result and 1235 a picked photo. Code 10086, the
        // return from the unknown-sources screen, is checked after the switch.
        switch (requestCode) {
            case 12354:// 扫描二维码返回信息
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) return;

                    // result_type 1 means a decoded code and 2 a failed decode; any other value
                    // does nothing.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        double Lat = bundle.getDouble("Lat");
                        double Lon = bundle.getDouble("Lon");
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("result", result);
                        AnalyticsUtil.trackEventWithParams("scanResult", bundle2);
                        // The check is case-insensitive and matches "http" anywhere in the text,
                        // so for example "HTTP" in capitals also opens WebViewActivity. All other
                        // text goes to ScanResultActivity.
                        if (result.toLowerCase().contains("http")) {
                            Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                            intent.putExtra("url", result);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MainActivity.this, ScanResultActivity.class);
                            intent.putExtra("result", result);
                            startActivity(intent);
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        ToastUtil.showMsg2(this, "解析二维码失败");
                    }
                }
                break;
            case 1235:// 选择照片返回
                if (data != null) {
                    //获取照片路径
                    Uri uri = data.getData();
                    // The picked image is passed to MediaScanner, then its file path is decoded
                    // for a QR or bar code. The result or failure appears only as a toast, and
                    // exceptions from path lookup or decoding are printed.
                    MediaScanner.scanFile(this, uri);
                    //解析二维码/条码
                    try {
                        CodeUtils.analyzeBitmap(UriUtils.getPathFromUri(this, uri), new CodeUtils.AnalyzeCallback() {
                            @Override
                            public void onAnalyzeSuccess(Bitmap bitmap, String code) {
                                Toast.makeText(MainActivity.this, "解析结果:" + code, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onAnalyzeFailed() {
                                Toast.makeText(MainActivity.this, "解析二维码失败23132", Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        // Checked whatever the resultCode. It retries the install with APK_URL, which opens the
        // settings screen again if installs are still not allowed.
        if (requestCode == 10086) {
            LogUtil.e("设置了安装未知应用后的回调。。。");
            downLoadApk(this, APK_URL);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On API 26 and up the app must be allowed to install packages. When it is, ApkInstaller
     * installs at once; otherwise the settings page for this package opens, and onActivityResult
     * retries on return. Older versions install directly.
     */
    public final void downLoadApk(Context context, String apkUrl) {

        if (Build.VERSION.SDK_INT >= 26) {
            if (getPackageManager().canRequestPackageInstalls()) {
                LogUtil.e("8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                ApkInstaller.install(context, apkUrl);
            } else {
                Uri packageUri = Uri.parse("package:" + ApkInstaller.getAppPackageName());
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                startActivityForResult(intent, 10086);
            }
        } else {
            ApkInstaller.install(context, apkUrl);
        }
    }

    /**
     * get the dialog whether it will fly to remind
     */
    public final void getFirstRemindStatus() {
        // Only asked when isPrivacyAccepted is false. A code-200 reply with remind 1 stores false
        // under "first_remind_tips"; any other reply leaves that flag alone.
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<PushRemindData>>() {
            @Override
            public void onSuccess(BaseResult<PushRemindData> result) {
                if (result.getCode() == 200) {
                    if (result.getData().getRemind() == 1) {
                        PrefsStore.setBoolean(MainActivity.this, "first_remind_tips", false);
                    }
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onStart() {
            }
        }, this, false, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getPushRemind());
    }
}
