/*
 * Shows the outcome of a payment handed over in the launching intent and, when it succeeded, the
 * order's predicted pickup or delivery window. initView binds the widgets, initData reads the
 * intent extras and fills in the status, amount, secret and share entries, and initListener wires
 * the buttons. On success, loadOrderDetails fetches the order by orderNo, stores it in
 * orderDetails and enables the change-time button. That button's dialog, showSelectTimeDialog,
 * sends a new window to the server and redraws the same texts from the reply. Leaving through the
 * home or return button, or any key, restarts MainActivity in a cleared task.
 */
package com.selrador.zaome.UI;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DatePattern;
import app.util.GpsUtil;
import app.util.ShapeDrawables;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import app.activity.AppConfig;
import app.core2.AnalyticsUtil;
import app.core2.DensityUtil;
import app.core2.PrefsStore;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.OpenOrderRemindTipsDialog;
import com.selrador.zaome.UI.Dialog.SelTimeDialog;
import com.selrador.zaome.UI.Dialog.SetDateTipsDialog;
import com.selrador.zaome.UI.Dialog.ShareDialog;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.OrderDetailsData;
import com.selrador.zaome.model.PaymenPageData;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * All view fields start null and are assigned in initView; initData and initListener dereference
 * them, so initView has to run before either of them.
 */
public class PayResultActivity extends BaseActivity {

    /**
     * Taken from the "status" extra; it falls back to false when the extra is absent, so a missing
     * flag is shown as a failed payment.
     */
    public boolean paySuccess;
    /**
     * Read from the "paymenPageData" serializable extra. Its share, secret and order number feed
     * initData and the share dialog.
     */
    public PaymenPageData.DataBean paymentData;
    public ImageView statusIcon;
    public TextView statusText;
    public TextView secretName, amountText, estimateText;
    public ImageView secretImage;
    public LinearLayout shareLayout;
    public LinearLayout secretLayout;
    public String orderPrice; //订单金额
    public Button returnButton;
    public Button homeButton;
    /**
     * changeTimeButton starts disabled and is enabled only after loadOrderDetails succeeds, so the
     * time dialog never runs while orderDetails is still null.
     */
    public TextView changeTimeButton, deliveryRangeText,tipsText;
    public RelativeLayout deliveryLayout;
    /**
     * Set from paymentData in initData; both the details request and the SetUserTime request send
     * it.
     */
    public String orderNo = "";
    /**
     * Filled only by a successful loadOrderDetails response with code 200; showSelectTimeDialog
     * reads its delivery times.
     */
    public OrderDetailsData orderDetails;
    /**
     * Maps a day offset from daysFromToday to a label for offsets -2 through 2; outside that range
     * the callers format the date instead.
     */
    public HashMap<Integer, String> dayLabels = new HashMap<>();
    /**
     * Suffix after the predicted time; loadOrderDetails switches it to "送达" when delivery_type is
     * 2, and the later setDate refresh reuses whatever value it holds.
     */
    public String pickupLabel = "取餐";

    /**
     * Runs after initView, since it writes to the views found there.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        paySuccess = intent.getBooleanExtra("status", false);
        Bundle bundle = new Bundle();
        Bundle bundle2 = intent.getExtras();
        // getExtras returns null when the intent carries no extras, so this screen expects to be
        // started with the payment bundle present.
        paymentData = (PaymenPageData.DataBean) bundle2.getSerializable("paymenPageData");
        shareLayout.setBackground(ShapeDrawables.createRoundedDrawable(
                (int) DensityUtil.dpToPx(this, 0), (int) DensityUtil.dpToPx(this, 16), (int) DensityUtil.dpToPx(this, 0f), (int) DensityUtil.dpToPx(this, 16f),
                Color.parseColor("#FFFFFF"), true, 10));
        // orderNo is needed before loadOrderDetails runs further down in the success branch.
        orderNo = paymentData.getOrder_no();
        //绘制标签天数
        dayLabels.put(-2, "前天");
        dayLabels.put(-1, "昨天");
        // Offset 0 (today) maps to an empty label, so a same-day time is shown with no day prefix.
        dayLabels.put(0, "");
        dayLabels.put(1, "明天");
        dayLabels.put(2, "后天");
        // On failure only the failed status and the return button are shown; no order details are
        // requested, so changeTimeButton stays disabled.
        if (!paySuccess) {
            //支付失败
            statusIcon.setImageResource(R.drawable.icon_order_pay_failed);
            statusText.setText("支付失败");
            bundle.putString("payStatus", "支付失败");
            secretLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            returnButton.setVisibility(View.VISIBLE);
        } else {
            //支付成功
            loadOrderDetails();
            // The success event is logged here, and the status bundle is logged again at the end
            // of initData on both paths.
            AnalyticsUtil.trackEvent("paySuccess");
            returnButton.setVisibility(View.GONE);
            secretLayout.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.mipmap.icon_pay_success);
            statusText.setText("支付成功");
            bundle.putString("payStatus", "支付成功");
            // A share status of 0 hides the share entry; any other value shows it.
            if (paymentData.getShare().getStatus() != 0) {
                shareLayout.setVisibility(View.VISIBLE);
            } else {
                shareLayout.setVisibility(View.GONE);
            }
            // A secret id of 0 means there is none to show: both the secret and share entries are
            // hidden, and the return button becomes the way out instead.
            if (paymentData.getSecret().getId() != 0) {
                secretName.setText(paymentData.getSecret().getName());
                // Color.parseColor throws IllegalArgumentException if the server's color string is
                // not in a form it accepts, so the secret color must be a valid color string.
                secretLayout.setBackground(ShapeDrawables.createRoundedDrawable(
                        (int) DensityUtil.dpToPx(this, 16), (int) DensityUtil.dpToPx(this, 16), (int) DensityUtil.dpToPx(this, 0f), (int) DensityUtil.dpToPx(this, 0f),
                        Color.parseColor(paymentData.getSecret().getColor()), true, 10));
                // Glide caches both the source and the transformed image on disk and center-crops
                // the image into secretImage.
                RequestOptions requestOptions = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
                RequestBuilder<Drawable> requestBuilder=Glide.with(this).load(paymentData.getSecret().getImage());
                requestBuilder.apply(requestOptions) ;
                requestBuilder.into(secretImage);
            } else {
                shareLayout.setVisibility(View.GONE);
                secretLayout.setVisibility(View.GONE);
                returnButton.setVisibility(View.VISIBLE);
            }
        }
        // The amount comes from the "order_price" string extra, not from paymentData; if the extra
        // is missing the label shows "null" after the currency sign.
        orderPrice = intent.getStringExtra("order_price");
        bundle2.putString("packageTotal", "套餐");
        // bundle carries only payStatus, which was set in whichever branch ran above.
        AnalyticsUtil.trackEventWithParams("paySuccess", bundle);
        amountText.setText("金额：￥" + orderPrice);
        // ImmersionBar switches the status bar to dark icons and tags this configuration before
        // applying it with init().
        com.gyf.immersionbar.ImmersionBar statusBar = com.gyf.immersionbar.ImmersionBar.with(this);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("checkOutColor");
        statusBar.init();
        // The reminder dialog shows only while the "first_remind_tips" preference is unset and
        // isPrivacyAccepted returns false; the flag is set only by the dialog's negative button in
        // showRemindTipsDialog.
        if (!PrefsStore.getBoolean2(PayResultActivity.this, "first_remind_tips")) { //未提示过权限
            if (!isPrivacyAccepted(this)) {
                showRemindTipsDialog();
            }
        }
    }

    /**
     * Wires the navigation buttons, the share entry and the change-time button.
     */
    @Override
    public void initListener() {
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEW_TASK together with CLEAR_TASK drops this screen and everything beneath it,
                // so MainActivity becomes the only activity in the task; the "type" extra is
                // passed as 1.
                Intent intent = new Intent(PayResultActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the share dialog from the title, description and URL in paymentData's
                // share block; the item listener does nothing.
                new ShareDialog(PayResultActivity.this, R.style.check_dialog_style,
                        paymentData.getShare().getTitle(),
                        paymentData.getShare().getDescription(),
                        paymentData.getShare().getUrl()
                        , 9).setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
            }
        });
        // Same navigation as the home button: MainActivity in a cleared task with type 1.
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayResultActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
            }
        });
        // Stays disabled until loadOrderDetails gets a 200 response, because showSelectTimeDialog
        // reads orderDetails.
        changeTimeButton.setEnabled(false);
        changeTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectTimeDialog();
            }
        });
    }

    /**
     * Binds every widget used by initData and initListener, sets the title and hides the back
     * arrow, because leaving goes through the home routes instead.
     */
    @Override
    public void initView() {
        tipsText = findViewById(R.id.tv_deliveryTips);
        estimateText = findViewById(R.id.tv_deliveryEstimateTime);
        deliveryRangeText = findViewById(R.id.tv_deliveryRange);
        changeTimeButton = findViewById(R.id.tv_changeTimeBtn);
        deliveryLayout = findViewById(R.id.rl_deliveryInfoLayout);
        homeButton = findViewById(R.id.btn_rechedHome);
        returnButton = findViewById(R.id.btn_returnGoods);
        amountText = findViewById(R.id.tv_amount);
        statusIcon = findViewById(R.id.iv_payStatusIcon);
        statusText = findViewById(R.id.tv_payStatusText);
        secretName = findViewById(R.id.tv_payFinishLuckGiftName);
        secretImage = findViewById(R.id.iv_payFinishLuckGiftImage);
        secretLayout = findViewById(R.id.ll_payFinishLuckGift);
        shareLayout = findViewById(R.id.ll_payFinishShare);
        ((TextView) findViewById(R.id.tv_WarehouseName)).setText("支付结果");
        findViewById(R.id.go_back).setVisibility(View.GONE);
    }
    /**
     * The positive button opens the app's notification settings. The negative button stores
     * "first_remind_tips" so initData won't offer the dialog again. Any other button leaves the
     * preference unset.
     */
    public final void showRemindTipsDialog() {
        OpenOrderRemindTipsDialog openOrderRemindTipsDialog = new OpenOrderRemindTipsDialog(this, R.style.check_dialog_style,
                "支付结果");
        openOrderRemindTipsDialog.setOnItemClickListener(new OpenOrderRemindTipsDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == AlertDialog.BUTTON_POSITIVE) {
                    openNotificationSettings();
                } else if (position == AlertDialog.BUTTON_NEGATIVE) {
                    PrefsStore.setBoolean(PayResultActivity.this, "first_remind_tips", true);
                }
            }
        });
    }
    /**
     * 计算传入日期[date]距离今天有几天,0表示今天,正数表示[date]在今天之后，负数表示在今天之前
     */
    public int daysFromToday(Date date) {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        int offset = tz.getRawOffset();
        // Adding the raw offset moves epoch milliseconds onto local wall-clock time, and integer
        // division by DAY_IN_MILLIS gives a local day number. At UTC+8 and 20:00 local time today,
        // plus a target of 02:00 local tomorrow, the two day numbers differ by 1, so the result is
        // 1.
        long today = (System.currentTimeMillis() + offset) / DateUtils.DAY_IN_MILLIS;
        long target = (date.getTime() + offset) / DateUtils.DAY_IN_MILLIS;
        // A positive result means the date lies after today and a negative one means before. The
        // difference of day numbers is narrowed to int.
        return (int) (target - today);
    }

    /**
     * 加载订单详情
     */
    public final void loadOrderDetails() {
        // The request is created from RetrofitClient's ApiEngine service with orderNo. Only
        // onSuccess with code 200 changes the screen; error, null and start callbacks do nothing,
        // so on failure the delivery block stays as laid out and changeTimeButton stays disabled.
        RxHelper.subscribeWithBody(this, new RequestObserver<BaseResult<OrderDetailsData>>(new ResultCallback<BaseResult<OrderDetailsData>>() {
            @Override
            public void onSuccess(BaseResult<OrderDetailsData> result) {
                //请求成功
                if (result.getCode() == 200) {
                    // Storing the data and enabling the button together is what allows
                    // showSelectTimeDialog to run from this point on.
                    deliveryLayout.setVisibility(View.VISIBLE);
                    orderDetails = result.getData();
                    changeTimeButton.setEnabled(true);
                    if (orderDetails.getDelivery_type() == 2) {
                        pickupLabel = "送达";
                    }
                    // 1. 赋予日
                    String dateMarker = "";
                    // predict_delivery_time is in seconds, so it is multiplied by 1000 for Date. A
                    // value one day ahead gives 1 and the label "明天".
                    int differentDays = daysFromToday(new Date(new Long(orderDetails.getPredict_delivery_time()) * 1000));
                    // The -2..2 check matches the keys in dayLabels, so get never returns null
                    // here.
                    if (differentDays <= 2 && differentDays >= -2) {
                        dateMarker = dayLabels.get(differentDays);
                    } else {
                        // Dates more than two days away get a formatted date from ZM_DAY_PATTERN
                        // instead of a relative label.
                        dateMarker = DatePattern.ZM_DAY_PATTERN.format(new Date(new Long(orderDetails.getPredict_delivery_time()) * 1000));
                    }
                    // 拼接时间范围
                    StringBuffer sb = new StringBuffer(dateMarker);
                    // Distribution type 2 is handled at the bottom and always shows the user's
                    // chosen window. Every other type depends on whether the user has set a
                    // window.
                    if (orderDetails.getDistribution().getType() != 2) {
                        // A user window counts as set only when its start time is neither null nor
                        // empty; otherwise the default delivery window is shown and the button
                        // offers to set one.
                        if (orderDetails.getDelivery().getUser_delivery_start_time() != null &&
                                !orderDetails.getDelivery().getUser_delivery_start_time().equals("")) {
                            sb.append(orderDetails.getDelivery().getUser_delivery_start_time())
                                    .append("-")
                                    .append(orderDetails.getDelivery().getUser_delivery_end_time());
                            String timeMarker = sb.toString();
                            // The prefix "预计" is two characters long, so the span from 2 to
                            // timeMarker.length() + 2 colors exactly the date label and time
                            // range. For "明天12:00-12:30" (11 characters) that is 2 to 13.
                            SpannableStringBuilder style = new SpannableStringBuilder("预计" + timeMarker + pickupLabel);
                            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.greenC2toB3)), 2, timeMarker.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            estimateText.setText(style);

                            // The fixed prefix before the points is 14 characters long. The span
                            // therefore starts at 14 and covers as many characters as the points
                            // value has digits: with 50 points it runs from 14 to 16.
                            SpannableStringBuilder styleTips = new SpannableStringBuilder("设置时间内完成取餐,额外奖励" + orderDetails.getDelivery_time_reward_points() + "M豆");
                            styleTips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.greenC2toB3)), 14,
                                    14 + String.valueOf(orderDetails.getDelivery_time_reward_points()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            changeTimeButton.setText("修改时间");
                            deliveryRangeText.setText(styleTips);
                        } else {
                            sb.append(orderDetails.getDelivery().getDelivery_start_time())
                                    .append("-")
                                    .append(orderDetails.getDelivery().getDelivery_end_time());
                            String timeMarker = sb.toString();
                            SpannableStringBuilder style = new SpannableStringBuilder(timeMarker + "可取餐");
                            // No prefix comes before the time here, so the colored span starts at
                            // 0 and ends where "可取餐" begins.
                            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.greenC2toB3)), 0, timeMarker.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            deliveryRangeText.setText(style);
                            changeTimeButton.setText("设置时间");
                            // The risk tip is considered only while the "pay_result_time_tips"
                            // preference reads 0. This block never writes that preference.
                            if (PrefsStore.getInt2(PayResultActivity.this, "pay_result_time_tips") == 0) { //未提示过风险
                                // delivery_type 2 skips the tip. For it, the final block below
                                // also hides the time button.
                                if (orderDetails.getDelivery_type() != 2){ //配送到大楼除外
                                    SetDateTipsDialog dialog = new SetDateTipsDialog(PayResultActivity.this, R.style.TipsDialogStyle, "您已被限制下单");
                                    dialog.setOnItemClickListener(new SetDateTipsDialog.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            if (position == AlertDialog.BUTTON_POSITIVE) {
                                                // Choosing the positive button goes straight to the
                                                // time picker, which can run because orderDetails is
                                                // already stored at this point.
                                                showSelectTimeDialog();
                                            } else if (position == AlertDialog.BUTTON_NEUTRAL) {
                                                overridePendingTransition(150, R.anim.dialog_fade_out);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        // For distribution type 2 the user window is appended without checking it,
                        // and the time button is hidden, so the window cannot be changed here.
                        sb.append(orderDetails.getDelivery().getUser_delivery_start_time())
                                .append("-")
                                .append(orderDetails.getDelivery().getUser_delivery_end_time());
                        String timeMarker = sb.toString();
                        SpannableStringBuilder style = new SpannableStringBuilder("预计" + timeMarker + pickupLabel);
                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.greenC2toB3)), 2, timeMarker.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        estimateText.setText(style);
                        deliveryRangeText.setText("专人等待，凭手机尾号后4位完成取餐");
                        changeTimeButton.setVisibility(View.GONE);
                    }

                    //配送到大楼时,隐藏更改时间按钮
                    if (orderDetails.getDelivery_type() == 2) {
                        // Runs after the branches above and overrides their range text and button
                        // state for delivery_type 2, whichever distribution branch ran.
                        changeTimeButton.setVisibility(View.GONE);
                        deliveryRangeText.setText("专人统一配送至大楼指定位置");
                        tipsText.setText("认准手机尾号+密令，可别拿错袋子哦～");
                    }

                }
            }

            // Errors and empty results are ignored, which leaves the delivery block in its initial
            // layout.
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
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, PayResultActivity.this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).
                getOrderDetails(orderNo));
    }

    /**
     * Opens the settings page where the user can turn on notifications for this app, choosing the
     * intent form by API level.
     */
    public final void openNotificationSettings() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // On API 26+ the package is passed under the platform's app-package extra key for
            // APP_NOTIFICATION_SETTINGS.
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //这种方案适用于 API 21——25
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // API 21 to 25 read the package and uid from the "app_package" and "app_uid" extras.
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            //这里的方案适用于 API 21 之前的
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Below API 21 this opens the app's details page, built from a package: URI, instead
            // of its notification settings.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // NEW_TASK lets the settings screen open as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 显示选取时间菜单
     */
    public final void showSelectTimeDialog() {
        //计算可配送时间段的长度
        String starttime = orderDetails.getDelivery().getDelivery_start_time();
        // The dialog is reachable only after orderDetails has been set by loadOrderDetails, since
        // the button stays disabled until then and the tip dialog is created after the field is
        // assigned.
        String endtime = orderDetails.getDelivery().getDelivery_end_time();

        long endTime = 0;
        long startTime = 0;
        // If either time fails to parse, the exception is printed and the value keeps its 0
        // default.
        try {
            startTime = GpsUtil.parseTime(starttime).getTime();
            endTime = GpsUtil.parseTime(endtime).getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The long difference is cast to int and then divided by 60 and by 10000, 600000 in total.
        // A gap under 600000 ms therefore yields 0, as do two unparsed times (0 - 0).
        int differTime = (int) (endTime - startTime) / 60 / 10000;
        // Zero or negative gaps show a toast and end here without opening the dialog.
        if (differTime <= 0) {
            ToastUtil.showMsg2(MyApplication.getAppInstance(), "不在可设置时间范围内");
            return;
        }

        // The dialog receives the default window, ready and interval times, the user's current
        // window and the delivery date. All of these come from orderDetails.
        SelTimeDialog selTimeDialog = new SelTimeDialog(this, R.style.check_dialog_style,
                orderDetails.getDelivery().getDelivery_start_time(),
                orderDetails.getDelivery().getDelivery_end_time(),
                orderDetails.getDelivery().getDelivery_ready_time(),
                orderDetails.getDelivery().getDelivery_interval_time(),
                orderDetails.getDelivery().getUser_delivery_start_time(),
                orderDetails.getDelivery().getUser_delivery_end_time(),
                orderDetails.getDelivery().getDelivery_date()
        );
        // Only setDate sends a request; the button callback sends none.
        selTimeDialog.setOnItemClickListener(new SelTimeDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == AlertDialog.BUTTON_POSITIVE) {
                } else if (position == AlertDialog.BUTTON_NEUTRAL) {
                    overridePendingTransition(150, R.anim.dialog_fade_out);
                }
            }

            /**
             * 选择时间后修改配送时间
             */
            @Override
            public void setDate(String startTime, String endTime) {
                // Handles the reply to the chosen window. On code 200 it rebuilds the same texts
                // as loadOrderDetails, but without the distribution-type and delivery_type 2
                // branches, and uses the current pickupLabel.
                RequestObserver requestObserver = new RequestObserver<BaseResult<OrderDetailsData>>(new ResultCallback<BaseResult<OrderDetailsData>>() {
                    @Override
                    public void onSuccess(BaseResult<OrderDetailsData> result) {
                        // Anything other than 200, and all errors, leave the screen unchanged and
                        // show no message.
                        if (result.getCode() == 200) {
                            ToastUtil.showMsg2(PayResultActivity.this, "修改成功");
                            OrderDetailsData orderDetails = result.getData();
                            // 1. 赋予日
                            String dateMarker = "";
                            // Seconds are converted to milliseconds, and the same -2..2 label
                            // lookup as in loadOrderDetails is applied.
                            int differentDays = daysFromToday(new Date(new Long(orderDetails.getPredict_delivery_time()) * 1000));
                            if (differentDays <= 2 && differentDays >= -2) {
                                dateMarker = dayLabels.get(differentDays);
                            } else {
                                dateMarker = DatePattern.ZM_DAY_PATTERN.format(new Date(new Long(orderDetails.getPredict_delivery_time()) * 1000));
                            }
                            // 拼接时间范围
                            StringBuffer sb = new StringBuffer(dateMarker);
                            // A server reply still lacking a user start time falls back to the
                            // default window and the "设置时间" label.
                            if (orderDetails.getDelivery().getUser_delivery_start_time() != null &&
                                    !orderDetails.getDelivery().getUser_delivery_start_time().equals("")) {
                                sb.append(orderDetails.getDelivery().getUser_delivery_start_time())
                                        .append("-")
                                        .append(orderDetails.getDelivery().getUser_delivery_end_time());
                                String timeMarker = sb.toString();
                                SpannableStringBuilder style = new SpannableStringBuilder("预计" + timeMarker + pickupLabel);
                                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.greenC2toB3)), 2, timeMarker.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                estimateText.setText(style);

                                SpannableStringBuilder styleTips = new SpannableStringBuilder("设置时间内完成取餐,额外奖励" + orderDetails.getDelivery_time_reward_points() + "M豆");
                                // Same fixed 14-character prefix as in loadOrderDetails, so the
                                // span again covers only the digits of the reward points.
                                styleTips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.greenC2toB3)), 14,
                                        14 + String.valueOf(orderDetails.getDelivery_time_reward_points()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                changeTimeButton.setText("修改时间");
                                deliveryRangeText.setText(styleTips);
                            } else {
                                sb.append(orderDetails.getDelivery().getDelivery_start_time())
                                        .append("-")
                                        .append(orderDetails.getDelivery().getDelivery_end_time());
                                String timeMarker = sb.toString();
                                SpannableStringBuilder style = new SpannableStringBuilder(timeMarker + "可取餐");
                                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.greenC2toB3)), 0, timeMarker.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                deliveryRangeText.setText(style);
                                changeTimeButton.setText("设置时间");
                            }
                        }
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
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }, PayResultActivity.this, true, "ssss");
                // Sends orderNo with the start and end times chosen in the dialog.
                io.reactivex.rxjava3.core.Observable<BaseResult<OrderDetailsData>> observable = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).SetUserTime(orderNo,
                        startTime, endTime);
                // Subscription happens only now, after requestObserver is built, so the reply is
                // handled by the callback above.
                RxHelper.subscribeWithBody(PayResultActivity.this, requestObserver, observable);
            }
        });
    }

    /**
     * Consumes every key, not only back, by returning true, and it always replaces the task with
     * MainActivity instead of returning to the previous screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //直接返回主页
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // finish is called after the start, so this screen closes even though CLEAR_TASK already
        // empties the task.
        finish();
        return true;
    }

    /**
     * Supplies the layout that initView's findViewById calls look up.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_payment_result;
    }


}
