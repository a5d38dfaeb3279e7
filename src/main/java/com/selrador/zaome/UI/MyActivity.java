/*
 * Shows the user's profile page. initView looks up the widgets, and initListener and initData need
 * it to have run first, since they use the fields it sets. initData tags crash reports and makes
 * the title bar fade in as the page scrolls. Each onResume either resets the header to a
 * logged-out look or, when the login flag is set, fetches the profile, order counts and points,
 * and may request a coupon dialog when a positive activity_id is stored. Most taps go through
 * onClick, which first sends logged-out users to the login screen. Scan and pickup entries check
 * runtime permissions; when a request is needed, onRequestPermissionsResult resumes the action by
 * request code, and avatar and scan results come back through onActivityResult.
 */
package com.selrador.zaome.UI;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.galsania.sclibrary.view.MyScrollView;
import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import app.activity.AppConfig;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.CouponActivityDialog;
import com.selrador.zaome.UI.MBeans.MyMBeansCentreActivity;
import com.selrador.zaome.UI.MBeans.TaskListActivity;
import com.selrador.zaome.UI.fragment.MyOrderList.MyOrderListActivity;
import com.selrador.zaome.UI.fragment.PickupPoints.PickupPointsActivity;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CouponActivityData;
import com.selrador.zaome.model.StatisticsData;
import com.selrador.zaome.model.UserDatas;
import com.selrador.zaome.model.UserPointsDetailData;
import com.selrador.zaome.util.OpenQiYuService;
import com.tencent.bugly.crashreport.CrashReport;
import com.wildma.pictureselector.PictureBean;

import io.reactivex.rxjava3.core.Observable;

import app.util.LogUtil;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;

public class MyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Latest profile from the server; refreshUserData sets it, as does a successful avatar upload,
     * and it stays null until then.
     */
    public UserDatas userData;
    /**
     * Title bar whose background alpha follows the scroll offset, from 0 at the top up to 255.
     */
    public LinearLayout titleBar;
    public ImageView avatarImage;
    public TextView nicknameText;
    public TextView phoneText;
    public RelativeLayout waitingOrdersLayout;
    public RelativeLayout processingOrdersLayout;
    public RelativeLayout refundOrdersLayout;
    /**
     * Badge containers are shown only when the matching order count from the statistics request is
     * non-zero.
     */
    public LinearLayout waitingBadgeLayout;
    public LinearLayout processingBadgeLayout;
    public LinearLayout refundBadgeLayout;
    public TextView waitingCountText;
    public TextView processingCountText;
    public TextView refundCountText;
    public LinearLayout couponLayout;
    public LinearLayout scanLayout;
    public LinearLayout feedbackLayout;
    public LinearLayout pickupPointsLayout;
    public TextView allOrdersText;
    public LinearLayout settingsLayout;
    public LinearLayout backButton;
    public MyScrollView scrollView;
    public TextView pointsText;
    public LinearLayout serviceLayout;
    /**
     * Reminder banner; tapping it or its close icon hides it and stores first_remind as true.
     */
    public RelativeLayout remindLayout;
    public ImageView remindCloseIcon;
    /**
     * Built in loadCouponActivity, and only from a code-200 activity response.
     */
    public CouponActivityDialog couponDialog;
    /**
     * Limits the manual-permission toast to one per permission result callback: it is cleared on
     * the first toast and set back to true at the end of onRequestPermissionsResult.
     */
    public boolean toastFlag = true;
    public LinearLayout pointsLayout;
    public RelativeLayout inviteLayout;
    public RelativeLayout couponCentreLayout;
    public RelativeLayout taskLayout;
    public LinearLayout unopenedFeatureLayout;
    public LinearLayout remindOrderLayout;

    @Override
    public void initData() {
        // Tags crash reports with the stored phone and user id joined by a dash, so phone P and id
        // 42 give P-42.
        CrashReport.setUserId(PrefsStore.getString2(this,"phone") + "-" + PrefsStore.getInt2(this,PrefsStore.userIdKey));

        // Transparent status bar with dark icons, so the page content shows beneath it.
        com.gyf.immersionbar.ImmersionBar statusBar = com.gyf.immersionbar.ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.transparent);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("MyActivity");
        statusBar.init();


        // Fades the title bar in with the scroll offset: y 0 gives alpha 0 and y 10 gives alpha
        // 10, while y 16 or more jumps straight to fully opaque 255.
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y,
                                        int oldx, int oldy) {
                LogUtil.e(x+"--"+y+"---"+oldx+"----"+oldy+"---"+scrollView.getHeight());
                // y轴向下滚动y增大，向上回滚y减小（从左上角开始，起点为(0,0)）
                if (y <= 15) {
                    int alpha = y;
                    titleBar.getBackground().setAlpha(alpha);
                } else {
                    titleBar.getBackground().setAlpha(255);
                }
            }
        });
    }

    @Override
    public void initListener() {
        // Uses the shared onClick, so the coupon centre also needs a login.
        couponCentreLayout.setOnClickListener(this);
        // Tasks open directly, without the login check that entries routed through onClick get.
        taskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyActivity.this,TaskListActivity.class));
            }
        });
        // Closing the reminder and tapping the banner itself have the same effect.
        remindCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remindLayout.setVisibility(View.GONE);
                PrefsStore.setBoolean(MyActivity.this,"first_remind",true);
            }
        });

        remindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remindLayout.setVisibility(View.GONE);
                PrefsStore.setBoolean(MyActivity.this,"first_remind",true);
            }
        });

        // All three go through onClick, but only the nickname and avatar ids have a case there, so
        // tapping the phone text only runs the login check.
        nicknameText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        // Back closes the page with no login check.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inviteLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        allOrdersText.setOnClickListener(this);
        waitingOrdersLayout.setOnClickListener(this);
        processingOrdersLayout.setOnClickListener(this);
        refundOrdersLayout.setOnClickListener(this);

        pickupPointsLayout.setOnClickListener(this);
        remindOrderLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        // When permissions are missing, checkScanPermissions has already requested them, so this
        // toast shows while the system dialog is up. If all are then granted,
        // onRequestPermissionsResult starts the scanner.
        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.trackEvent("clickScan");
                if (canScan(MyActivity.this)) {
                    Intent intent = new Intent(MyActivity.this, ScanActivity.class);
                    // Request code 12354 is the one onActivityResult matches for scan results.
                    startActivityForResult(intent, 12354);
                } else {
                    ToastUtil.showMsg2(MyActivity.this, "权限未通过");
                }

            }
        });
        // Routed through onClick, which shows a not-yet-available toast after the login check.
        unopenedFeatureLayout.setOnClickListener(this);
    }

    @Override
    public void initView() {
        couponCentreLayout = findViewById(R.id.couponCentreLayout);
        taskLayout = findViewById(R.id.taskLayout);
        titleBar = findViewById(R.id.my_title_bar);
        // The background comes from a color resource and starts fully transparent to match scroll
        // offset 0; initData's scroll listener and onDestroy change the same drawable's alpha.
        titleBar.setBackgroundResource(R.color.bg_my_title);
        titleBar.getBackground().setAlpha(0);
        remindLayout = findViewById(R.id.remindLayout);
        remindCloseIcon = findViewById(R.id.remindCloseIcon);
        scrollView = findViewById(R.id.myScrollView);
        pointsLayout = findViewById(R.id.pointsLayout);

        //订单 Badge
        waitingBadgeLayout = findViewById(R.id.waitingBadgeLayout);
        pointsText = findViewById(R.id.pointsText);
        processingBadgeLayout = findViewById(R.id.processingBadgeLayout);
        refundBadgeLayout = findViewById(R.id.refundBadgeLayout);
        waitingCountText = findViewById(R.id.waitingCountText);
        processingCountText = findViewById(R.id.processingCountText);
        refundCountText = findViewById(R.id.refundCountText);

        nicknameText = findViewById(R.id.nicknameText);
        phoneText = findViewById(R.id.phoneText);
        avatarImage = findViewById(R.id.avatarImage);
        backButton = findViewById(R.id.backButton);
        settingsLayout = findViewById(R.id.settingsLayout);
        inviteLayout = findViewById(R.id.inviteLayout);

        allOrdersText = findViewById(R.id.allOrdersText);
        waitingOrdersLayout = findViewById(R.id.waitingOrdersLayout);
        processingOrdersLayout = findViewById(R.id.processingOrdersLayout);
        refundOrdersLayout = findViewById(R.id.refundOrdersLayout);

        pickupPointsLayout = findViewById(R.id.pickupPointsLayout);
        couponLayout = findViewById(R.id.couponLayout);
        serviceLayout = findViewById(R.id.serviceLayout);
        feedbackLayout = findViewById(R.id.feedbackLayout);
        scanLayout = findViewById(R.id.scanLayout);
        unopenedFeatureLayout = findViewById(R.id.unOpenedFeatureLayout);
        remindOrderLayout = findViewById(R.id.remindOrderLayout);

        // Title text is only labelled here, so no field keeps it.
        TextView titleText = findViewById(R.id.titleText);
        titleText.setText("我的");
        // The points row gets its click listener here rather than in initListener, but it still
        // goes through onClick.
        pointsLayout.setOnClickListener(this);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my;
    }

    /**
     * Opens a dialog prefilled with the shown nickname; its confirm button goes to
     * NicknameClickListener, which validates and submits the name. The dialog is dismissed only
     * when the server accepts the name.
     */
    public final void showNicknameDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.layout_nickname_dialog, null);
        EditText editText = dialogView.findViewById(R.id.nicknameEditText);
        Button confirmButton = dialogView.findViewById(R.id.confirmButton);
        editText.setText(nicknameText.getText());
        builder.setView(dialogView);

        //在dialog创建之后才能获得到dialog的实例对象
        AlertDialog dialog = builder.create();
        // The listener keeps this activity, the edit box and the dialog, so its callback can
        // update the header and close the dialog.
        confirmButton.setOnClickListener(new NicknameClickListener(this,editText,dialog));

        dialog.show();
    }

    /**
     * Fetches coupon activity id. A code-200 body builds the coupon dialog with an item listener,
     * and any other code stores activity_id as -1 so onResume stops asking. A null body or a
     * network failure leaves activity_id unchanged, so the next onResume asks again.
     */
    public final void loadCouponActivity(int id) {
        MyApplication.getAppInstance().getApiEngine().getActivityData(id).enqueue(new Callback<CouponActivityData>() {
            @Override
            public void onResponse(Call<CouponActivityData> call, Response<CouponActivityData> response) {
                // The HTTP status and the body as JSON go to AppConfig.handleError before the null
                // check.
                AppConfig.handleError(response.code(),new com.google.gson.Gson().toJson(response.body()));
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == 200) {
                    couponDialog = new CouponActivityDialog(MyActivity.this,R.style.dialog_bottom_full,response.body());
                    couponDialog.setOnItemClickListener(new CouponActivityDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            // Index -1 claims this activity's coupon, and -3 clears activity_id
                            // and applies the exit animation; other indexes do nothing here.
                            if(-1 == index) {
                                receiveCoupon(response.body().getData().getId());
                            }else if (-3 == index) {
                                PrefsStore.setInt(MyActivity.this,"activity_id",-1);
                                MyActivity.this.overridePendingTransition(150, R.anim.dialog_out_anim);
                            }
                        }
                    });
                }else {
                    PrefsStore.setInt(MyActivity.this,"activity_id",-1);
                }

            }

            @Override
            public void onFailure(Call<CouponActivityData> call, Throwable t) {

            }
        });
    }

    /**
     * Claims coupon id for the stored location. Logged-out users go to login instead, and
     * activity_id stays untouched for them. For logged-in users activity_id is cleared to -1
     * before the request, so the offer is not repeated whether or not the claim succeeds.
     */
    public final void receiveCoupon(int id) {

        if (!PrefsStore.getBoolean2(this,PrefsStore.logInStatusKey)){
            Intent intent = new Intent(this,LogInGyActivity.class);
            startActivity(intent);
            return;
        }
        PrefsStore.setInt(MyActivity.this,"activity_id",-1);

        // Longitude and latitude are read back from preferences as floats and sent as text form
        // parts.
        RequestBody lon = RequestBody.create(MediaType.parse("multipart/form-data"),""+PrefsStore.getFloat2(this,"lon"));
        RequestBody lat = RequestBody.create(MediaType.parse("multipart/form-data"),""+PrefsStore.getFloat2(this,"lat"));
        MyApplication.getAppInstance().getApiEngine().getCoupon(id,lon,lat).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> base) {
                AppConfig.handleError(base.code(),new com.google.gson.Gson().toJson(base.body()));
                // Only a non-null code-200 body gives the success toast and opens the coupon list;
                // a failed request or other codes show nothing here.
                if (base.body() != null && base.body().getCode() == 200){
                    ToastUtil.showMsg2(MyActivity.this,"领取成功");
                    MyActivity.this.startActivity(new Intent(MyActivity.this,CouponActivity.class));
                }

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }




    /**
     * Fires two independent requests, one for the profile and one for order statistics, each with
     * its own observer. They update different views, so their replies may arrive in either order.
     */
    public final void refreshUserData() {

        RequestObserver<BaseResult<UserDatas>> observer1 = new RequestObserver<BaseResult<UserDatas>>(new ResultCallback<BaseResult<UserDatas>>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResult<UserDatas> result) {
                // Code 200 caches name, avatar, gender and birthday in preferences and fills the
                // header; any other code shows the set-name prompt and the default avatar.
                if (result.getCode() == 200) {
                    userData = result.getData();

                    // Reveals the points row hidden by the logged-out branch of onResume.
                    pointsLayout.setVisibility(View.VISIBLE);

                    PrefsStore.setString(MyActivity.this, "nickname", userData.getNickname());
                    PrefsStore.setString(MyActivity.this, "avatar", userData.getAvatar());
                    PrefsStore.setInt(MyActivity.this, "sex", userData.getGender());
                    PrefsStore.setString(MyActivity.this, "birthday", userData.getBirthday());

                    nicknameText.setText(userData.getNickname());
                    nicknameText.getPaint().setFakeBoldText(true);
                    // Keeps the first three and last four digits, so 12345678901 becomes
                    // 123****8901.
                    String phone = userData.getPhone();
                    // 手机号中间四位打码
                    phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);

                    phoneText.setText(phone);
                    RequestOptions options;
                    // Shows the default avatar while loading, bypasses the memory cache and keeps
                    // both source and transformed images on disk.
                    options = new RequestOptions().placeholder(R.mipmap.default_avatar)
                            .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Glide.with refuses a destroyed activity, so the load is skipped once the
                    // page is finishing or destroyed.
                    if (isActivityDestroyed(MyActivity.this)) {
                        return;
                    }
                    RequestBuilder<Drawable> requestBuilder = Glide.with(MyActivity.this)
                            .load(userData.getAvatar());
                    requestBuilder.apply(options);
                    // This second apply adds a circular crop on top of the earlier options.
                    requestBuilder.apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()));
                    requestBuilder.into(avatarImage);


                } else {

                    // A non-200 profile leaves the points row as it was.
                    nicknameText.setText("点击设定昵称和头像");
                    nicknameText.getPaint().setFakeBoldText(false);
                    phoneText.setText("登录后显示");
                    avatarImage.setImageResource(R.mipmap.default_avatar);

                }
            }

        }, this, true, "ssss");

        Observable<BaseResult<UserDatas>> observable1 = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getUserData();

        RxHelper.subscribeWithBody(this, observer1, observable1);


        RequestObserver<BaseResult<StatisticsData>> observer2 = new RequestObserver<BaseResult<StatisticsData>>(new ResultCallback<BaseResult<StatisticsData>>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResult<StatisticsData> result) {
                if (result.getCode() == 200) {
                    StatisticsData data = result.getData();

                    // Each badge shows only for a non-zero count: a waiting count of 3 shows the
                    // badge with text 3, and 0 hides it. A non-200 result leaves all three badges
                    // as they were.
                    if (data.getWaiting_number() != 0) {
                        waitingBadgeLayout.setVisibility(View.VISIBLE);
                        waitingCountText.setText(data.getWaiting_number() + "");
                    } else {
                        waitingBadgeLayout.setVisibility(View.GONE);
                    }

                    if (data.getProcess_number() != 0) {
                        processingBadgeLayout.setVisibility(View.VISIBLE);
                        processingCountText.setText(data.getProcess_number() + "");
                    } else {
                        processingBadgeLayout.setVisibility(View.GONE);
                    }

                    if (data.getRefund_number() != 0) {
                        refundBadgeLayout.setVisibility(View.VISIBLE);
                        refundCountText.setText(data.getRefund_number() + "");
                    } else {
                        refundBadgeLayout.setVisibility(View.GONE);
                    }

                }
            }

        }, this, true, "ssss");

        Observable<BaseResult<StatisticsData>> observable2 = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getStatistics();

        RxHelper.subscribeWithBody(this, observer2, observable2);


    }

    /**
     * Requests the points balance and writes it into pointsText on code 200; errors and other
     * codes leave the old text. refreshUserData and onResume decide whether the row is visible.
     */
    public final void loadPointsDetail() {
        RequestObserver<BaseResult<UserPointsDetailData>> observer1 = new RequestObserver<BaseResult<UserPointsDetailData>>(new ResultCallback<BaseResult<UserPointsDetailData>>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResult<UserPointsDetailData> result) {
                if (result.getCode() == 200) {
                    UserPointsDetailData data = result.getData();
                    pointsText.setText(data.getPoints() + "");

                }
            }

        }, this, true, "ssss");

        Observable<BaseResult<UserPointsDetailData>> observable = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getUserPointsDetail();

        RxHelper.subscribeWithBody(this, observer1, observable);

    }

    /**
     * Keeps the soft keyboard hidden for this window; it is called after a successful nickname
     * change.
     */
    public void adjustSoftInput() {

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * True for a null, finishing or destroyed activity; isDestroyed exists only from API 17, so
     * older levels check isFinishing alone.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null
                || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    /**
     * Delegates to checkScanPermissions, which may also start a permission request as a side
     * effect.
     */
    public static boolean canScan(MyActivity activity){

        return activity.checkScanPermissions();
    }

    /**
     * Returns true when storage and camera are all granted, or on devices below Android 6.0.
     * Otherwise it requests only the missing permissions with request code 2 and returns false at
     * once. The user's answer arrives in onRequestPermissionsResult, which opens the scanner if
     * all are granted.
     */
    public final boolean checkScanPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //第 1 步: 检查是否有相应的权限
            boolean isAllGranted = true;

            // 判断是否所有的权限都已经授予了
            String[] permissions = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            ArrayList<String> toApplyList = new ArrayList<String>();

            for (int i = 0; i < permissions.length; i++) {
                String perm = permissions[i];
                if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    toApplyList.add(perm);
                    // 进入到这里代表没有权限.

                }
            }
            // Sized to the missing list, so toArray fills it in place rather than allocating
            // another array.
            String[] tmpList = new String[toApplyList.size()];
            if (!toApplyList.isEmpty()) {
                //第 2 步: 请求权限
                requestPermissions(toApplyList.toArray(tmpList), 2);
                isAllGranted = false;
            }
            return isAllGranted;

        }
        // 低于 Android 6.0 的权限在安装时已授予
        return true;
    }


    /**
     * Same flow as checkScanPermissions for network, storage, location and Wi-Fi state. It uses
     * request code 1, so a full grant in onRequestPermissionsResult opens the pickup points page.
     */
    public final boolean checkPickupPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //第 1 步: 检查是否有相应的权限
            boolean isAllGranted = true;

            // 判断是否所有的权限都已经授予了
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE
            };
            ArrayList<String> toApplyList = new ArrayList<String>();

            for (int i = 0; i < permissions.length; i++) {
                String perm = permissions[i];
                if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    toApplyList.add(perm);
                    // 进入到这里代表没有权限.

                }
            }
            String[] tmpList = new String[toApplyList.size()];
            if (!toApplyList.isEmpty()) {
                //第 2 步: 请求权限
                requestPermissions(toApplyList.toArray(tmpList), 1);
                isAllGranted = false;
            }
            return isAllGranted;

        }
        return true;
    }

    /**
     * Handles two request codes: 21 from the avatar picker uploads the chosen image, and 12354
     * from the scanner routes the scanned text. Other codes only reach super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {//选择图片的结果码
            if (data != null) {
                PictureBean pictureBean = data.getParcelableExtra("picture_result");

                LogUtil.e("是否裁剪: " + pictureBean.isCut());
                LogUtil.e("原图地址: " + pictureBean.getPath());
                LogUtil.e("图片 Uri: " + pictureBean.getUri());


                //Uri 转 File
                File file;
                // A cropped picture is read from its file path; an uncropped one uses the string
                // form of its Uri as the path.
                if (pictureBean.isCut()) {//裁剪
                    file = new File(pictureBean.getPath());
                } else {
                    file = new File(pictureBean.getUri() + "");
                }

                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                // Uploaded as form field avatar under the file's own name.
                MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", file.getName(), requestBody);

                RequestObserver<BaseResult<UserDatas>> observer1 = new RequestObserver<BaseResult<UserDatas>>(new ResultCallback<BaseResult<UserDatas>>() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onResultNull() {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseResult<UserDatas> result) {
                        // On code 200 the avatar view shows the server's new avatar URL, and
                        // userData and the stored avatar follow it. Here the circle crop is part
                        // of the options rather than a second apply.
                        if (result.getCode() == 200) {
                            RequestOptions options;
                            options = new RequestOptions()
                                    .bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                                    .placeholder(R.mipmap.default_avatar)
                                    .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                            if (isActivityDestroyed(MyActivity.this)) {
                                return;
                            }
                            RequestBuilder<Drawable> requestBuilder = Glide.with(MyActivity.this)
                                    .load(result.getData().getAvatar());
                            requestBuilder.apply(options);
                            requestBuilder.into(avatarImage);

                            userData = result.getData();
                            PrefsStore.setString(MyActivity.this, "avatar", userData.getAvatar());

                        }
                    }

                }, this, true, "ssss");

                Observable<BaseResult<UserDatas>> observable1 = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).ModifyAvatar(part);

                RxHelper.subscribeWithBody(this, observer1, observable1);


            }
        }else if (requestCode == 12354) {

            // A cancelled scan, or one with no extras, returns without action.
            if(data == null) { return; }
            // 处理扫描结果
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // A result_type of 1 carries decoded text, 2 shows a decode-failure toast, and other
            // values do nothing.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                double lat = bundle.getDouble("Lat");
                double lon = bundle.getDouble("Lon");

                Bundle resultBundle = new Bundle();
                resultBundle.putString("result",result);
                // The scanned text is sent to analytics before routing.
                AnalyticsUtil.trackEventWithParams("scanResult",resultBundle);

                if (result.toLowerCase().contains("http")) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", result);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ScanResultActivity.class);
                    intent.putExtra("result", result);
                    startActivity(intent);
                }

            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.showMsg2(this, "解析二维码失败");
            }

        }
    }


    /**
     * Shared click handler. The login check runs first for every view routed here, so a logged-out
     * tap on any of them, even one with no case, opens login. One order-list intent is built up
     * front and reused by the four order entries with order_type 0 to 3; the other cases build
     * their own intents.
     */
    @Override
    public void onClick(View v) {

        if (!PrefsStore.getBoolean2(this,PrefsStore.logInStatusKey)){
            Intent intent = new Intent(MyActivity.this,LogInGyActivity.class);
            startActivity(intent);
            return;
        }


        Intent intent = new Intent(MyActivity.this,MyOrderListActivity.class);

        switch (v.getId()) {
            case R.id.avatarImage:
                // 选择头像并裁剪，结果在 onActivityResult 中以请求码 21 返回
                com.wildma.pictureselector.PictureSelector.create(this, 21)
                        .selectPicture(true,200, 200, 1, 1);
                break;


            // Only records the message click, once with clickSource and once without; nothing is
            // opened.
            case  R.id.tv_title_more://信息
                Bundle b1 = new Bundle();
                b1.putString("clickSource","我的");
                AnalyticsUtil.trackEventWithParams("clickMessage",b1);
                AnalyticsUtil.trackEvent("clickMessage");

                break;

            case R.id.nicknameText:
                showNicknameDialog();
                break;

            case R.id.inviteLayout:
                AnalyticsUtil.trackEvent("clickInvite");
                intent = new Intent(this, WebViewActivity.class);
                // The invite page is AppConfig.proHost plus /recommend.html, shown in the web
                // view.
                intent.putExtra("url", AppConfig.proHost + "/recommend.html");
                startActivity(intent);
                break;

            case R.id.settingsLayout:
                intent = new Intent(MyActivity.this, SettingActivity.class);
                this.startActivity(intent);
                break;

            case R.id.allOrdersText:

                intent.putExtra("order_type", 0);
                startActivity(intent);
                break;

            case R.id.waitingOrdersLayout:
                intent.putExtra("order_type", 1);
                startActivity(intent);
                break;

            case R.id.processingOrdersLayout:
                intent.putExtra("order_type", 2);
                startActivity(intent);
                break;

            case R.id.refundOrdersLayout:
                intent.putExtra("order_type", 3);
                startActivity(intent);
                break;

            case R.id.remindOrderLayout:
                Intent intent1 = new Intent(MyActivity.this,OrderToRemindActivity.class);
                startActivity(intent1);
                break;

            case R.id.couponLayout:
                Intent intent2 = new Intent(MyActivity.this,CouponActivity.class);
                startActivity(intent2);
                break;

            case R.id.serviceLayout:

                OpenQiYuService.openServiceWithSource(MyActivity.this,"我的页");

                break;

            case R.id.feedbackLayout:
                AnalyticsUtil.trackEvent("clickFeedback");
                Intent intent3 = new Intent(MyActivity.this,FeedbackActivity.class);
                startActivity(intent3);
                break;
            case R.id.pointsLayout:
                AnalyticsUtil.trackEvent("clickPoints");
                Intent intent4 = new Intent(MyActivity.this,MyMBeansCentreActivity.class);
                startActivity(intent4);
                break;
            case R.id.unOpenedFeatureLayout:

                // This toast uses the application context rather than the activity.
                ToastUtil.showMsg2(MyApplication.getAppInstance(),"暂未开通此功能");
                break;
            case R.id.pickupPointsLayout:

                // When permissions are missing, the request is already in flight, so the toast
                // shows now and onRequestPermissionsResult opens the page later if all are
                // granted.
                if (checkPickupPermissions()) {
                    Intent intent5 = new Intent(MyActivity.this,PickupPointsActivity.class);
                    startActivity(intent5);
                }
                else {
                    ToastUtil.showMsg2(MyActivity.this, "权限未通过");
                }

                break;
            case R.id.couponCentreLayout:
                Intent intent6 = new Intent(MyActivity.this,CouponCentreActivity.class);
                startActivity(intent6);
                break;
            default:
                break;

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the title bar background back to fully opaque after teardown, undoing the scroll
        // fade.
        titleBar.getBackground().setAlpha(255);
    }

    /**
     * Any entry equal to -1 (PERMISSION_DENIED) blocks the follow-up. When all are granted, code 1
     * opens pickup points and code 2 starts the scanner with 12354, so its result returns to
     * onActivityResult. An empty permissions array skips the loop, and the follow-up still runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.e("ddd"+permissions.toString());
        boolean isAllGranted = true;
        for(int i=0;i<permissions.length;i++){
            if(grantResults[i]==-1){
                isAllGranted = false;
                // 用户勾选了不再询问时提示手动开启，只提示一次
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])&&toastFlag) {
                    Toast.makeText(this, "请手动打开该应用需要的权限", Toast.LENGTH_SHORT).show();
                    toastFlag = false;
                }
            }
        }
        // Reset so the next result callback can show the toast again.
        toastFlag = true;
        if (isAllGranted){
            switch (requestCode){
                case 1:
                    Intent intent5 = new Intent(MyActivity.this,PickupPointsActivity.class);
                    startActivity(intent5);
                    break;
                case 2:
                    Intent intent = new Intent(MyActivity.this, ScanActivity.class);
                    startActivityForResult(intent, 12354);
                    break;
            }
        }
    }


    /**
     * Runs on every return to the page, so header data, badges and points are refetched each time.
     * When logged out, the header shows the login prompt and badges and points are hidden, with no
     * request sent.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!PrefsStore.getBoolean2(this,PrefsStore.logInStatusKey)) {

            nicknameText.setText("立即登录");
            nicknameText.getPaint().setFakeBoldText(false);
            phoneText.setText("路上订早餐用早么～");
            avatarImage.setImageResource(R.mipmap.default_avatar);

            waitingBadgeLayout.setVisibility(View.GONE);
            refundBadgeLayout.setVisibility(View.GONE);
            processingBadgeLayout.setVisibility(View.GONE);
            pointsLayout.setVisibility(View.GONE);

        }else {
            refreshUserData();
            loadPointsDetail();
            // A stored positive activity_id triggers the coupon request unless isDoubleClick
            // reports true. Zero and the cleared value -1 skip it.
            int id = PrefsStore.getInt2(this,"activity_id");
            LogUtil.e("activity_id"+id);
            if (id>0 && !isDoubleClick()){
                loadCouponActivity(id);
            }


        }
    }



}
