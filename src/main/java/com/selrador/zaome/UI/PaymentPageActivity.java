/*
 * Shows a checkout screen for the order passed in the launching intent, runs a payment countdown,
 * and starts a WeChat or Alipay payment for that order. initData reads the PaymenPageData extra,
 * fills in price, distribution name and delivery time, and schedules a Timer that posts message 1
 * to the handler once a second. The handler counts countdownSeconds down and disables the pay
 * button when it reaches zero. onClick records the chosen payMethod, and the pay button calls
 * startWxPay or startAliPay, each of which fetches signed parameters from the server before
 * handing them to the payment SDK. The Alipay result comes back as message 2, and the handler
 * reports it and opens a result screen chosen by distribution type.
 */
package com.selrador.zaome.UI;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DatePattern;
import app.util.LogUtil;

import app.net.rx.RxHelper;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;

import cn.galsania.sclibrary.view.ConstraintHeightListView;
import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import com.alipay.sdk.app.PayTask;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.OrderDetailsData;
import com.selrador.zaome.model.PaymenPageData;
import com.selrador.zaome.model.aliPayData;
import com.selrador.zaome.model.wxPayData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.activity.AppConfig;
import app.main.core.pay.alipay.AlipayResult;
import app.main.core.pay.alipay.PayResult;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;
import app.adapter.OrderDetailAdapter;

import io.reactivex.rxjava3.core.Observable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is itself the click listener for every clickable view. All request methods and
 * click branches read pageData, so they depend on initData having stored it first.
 */
public class PaymentPageActivity extends BaseActivity implements View.OnClickListener {


    public LinearLayout backButton,orderDetailsLayout;

    public Button payButton;
    public OrderDetailAdapter orderDetailAdapter;
    public TextView totalPriceText;
    public TextView deliveryTimeText;
    public TextView distributionText;
    public TextView remainingTimeText;
    public ConstraintHeightListView detailListView;
    public LinearLayout wxPayLayout;
    public LinearLayout aliPayLayout;
    public LinearLayout huaBeiLayout;
    public LinearLayout  detailLayout;
    public ImageView wxPayCheck, aliPayCheck, huaBeiCheck;
    public View overlayView;
    /**
     * Order data taken from the "persion" intent extra. Every request and result screen reads the
     * order number, price, id and distribution from its getData() object.
     */
    public PaymenPageData pageData;
    public TextView closeView;
    /**
     * Rebuilt on each pay button click and sent with the "immediatePay" analytics event by both
     * payment methods.
     */
    public Bundle payParams;

    public enum PayMethod {WXPAY, ALIPAY, HUABEI};
    /**
     * Stays WXPAY until a payment row is tapped; the pay button branches on this value.
     */
    public PayMethod  payMethod = PayMethod.WXPAY;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Each tick removes one second. A countdown starting at 61 becomes 60 and shows
                // "01:00". Once the value reaches zero, the timer and task are cancelled and
                // nulled and the pay button is disabled, which stops further ticks.
                countdownSeconds--;
                if (countdownSeconds <= 0) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }

                    // 禁用支付按钮
                    payButton.setEnabled(false);
                }
                // Minutes are taken modulo 60, so hours are not shown: 3725 seconds gives 62 % 60
                // = 2 minutes and 5 seconds, shown as "02:05".
                remainingTimeText.setText(String.format("支付剩余时间: %s:%s", padZero((countdownSeconds/60)%60), padZero(countdownSeconds%60)));
            }
            switch (msg.what) {
                case 2://支付宝回调
                    @SuppressWarnings("unchecked")
                    PayResult alipayResult = new PayResult((Map<String, String>) msg.obj);
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 判断resultStatus 为9000则代表支付成功
                        RequestObserver<BaseResult> requestObserver = new RequestObserver<>(new ResultCallback<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult data) {

                            }
                            @Override
                            public void onCancel() {
                                super.onCancel();

                            }

                            @Override
                            public void onError(Throwable error) {

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();

                            }

                            @Override
                            public void onResultNull() {

                            }

                            @Override
                            public void onStart() {

                            }
                        }, PaymentPageActivity.this, true,"ssss");
                        // Tells the server, by order number, that Alipay reported success.
                        Observable<BaseResult> observable1 = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).aliPayResult(pageData.getData().getOrder_no());
                        RxHelper.subscribeWithBody(PaymentPageActivity.this,requestObserver, observable1);


                        // Picks the result screen by distribution type: 2 opens
                        // PayResultAllianceActivity, 3 opens PayResultHotelBuildingActivity, and 1
                        // or any other value opens PayResultActivity.
                        Intent intent = new Intent(PaymentPageActivity.this, PayResultActivity.class);
                        if (pageData.getData().getDistribution().getType() == 2){
                            intent = new Intent(PaymentPageActivity.this, PayResultAllianceActivity.class);
                        }else if (pageData.getData().getDistribution().getType() == 1) {
                            intent = new Intent(PaymentPageActivity.this, PayResultActivity.class);
                        }else if (pageData.getData().getDistribution().getType() == 3){
                            intent = new Intent(PaymentPageActivity.this, PayResultHotelBuildingActivity.class);

                        }
                        // The result screen gets the result text, the price as a string, the order
                        // id, the whole order data under "paymenPageData", and a boolean "status".
                        intent.putExtra("payresult", "支付宝支付成功");
                        intent.putExtra("order_price", pageData.getData().getTotal_price()+"");
                        intent.putExtra("order_id", pageData.getData().getOrder_id());

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("paymenPageData", pageData.getData());
                        intent.putExtras(bundle);
                        intent.putExtra("status", true);
                        startActivity(intent);
                        // The activity finishes only on success. After a failure it stays in the
                        // back stack, so returning to it keeps the countdown and the pay button.
                        finish();
                    } else {

                        // Any status other than "9000", including a cancelled payment, takes this
                        // path. It picks the screen the same way and passes status false.
                        Intent intent = new Intent(PaymentPageActivity.this, PayResultActivity.class);
                        if (pageData.getData().getDistribution().getType() == 2){
                            intent = new Intent(PaymentPageActivity.this, PayResultAllianceActivity.class);
                        }else if (pageData.getData().getDistribution().getType() == 1) {
                            intent = new Intent(PaymentPageActivity.this, PayResultActivity.class);
                        }else if (pageData.getData().getDistribution().getType() == 3){
                            intent = new Intent(PaymentPageActivity.this, PayResultHotelBuildingActivity.class);

                        }
                        intent.putExtra("payresult", "支付宝支付失败");
                        intent.putExtra("order_price", pageData.getData().getTotal_price()+"");
                        intent.putExtra("order_id", pageData.getData().getOrder_id());

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("paymenPageData", pageData.getData());
                        intent.putExtras(bundle);
                        intent.putExtra("status", false);
                        startActivity(intent);
                    }
                    break;
                case 3: {
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj, true);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        TextUtils.equals(payResult.getResultCode(), "200");
                    }

                    break;
                }
            }



        }
    };


    /**
     * The checkout layout whose view ids initView looks up.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_check_out;
    }


    /**
     * Binds every view that the listeners, countdown and order detail panel use, and sets the
     * fixed page title.
     */
    @Override
    public void initView() {

        detailListView = findViewById(R.id.listview_detail);
        orderDetailsLayout = findViewById(R.id.order_details);
        remainingTimeText = findViewById(R.id.remaining_time);
        totalPriceText = findViewById(R.id.price);
        deliveryTimeText = findViewById(R.id.arrival_date);
        distributionText = findViewById(R.id.takeways);
        backButton = findViewById(R.id.back_button);
        payButton = findViewById(R.id.pay_btn);
        detailLayout = findViewById(R.id.layout_price_detail);
        wxPayCheck = (ImageView) findViewById(R.id.wxpay_check);
        aliPayCheck = (ImageView) findViewById(R.id.alipay_check);
        huaBeiCheck = (ImageView) findViewById(R.id.hua_check);

        closeView = findViewById(R.id.close_detail);
        wxPayLayout = findViewById(R.id.wxpay_layout);
        aliPayLayout = findViewById(R.id.alipay_layout);
        huaBeiLayout= findViewById(R.id.huabei_layout);
        ((TextView) findViewById(R.id.title_text)).setText("支付订单");
        overlayView = findViewById(R.id.overlay_view);






    }

    /**
     * Each clickable view shares this activity as its listener; onClick dispatches by view id.
     */
    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        huaBeiLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        overlayView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        orderDetailsLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Sets dark status bar icons for this screen before any data is shown.
        com.gyf.immersionbar.ImmersionBar statusBarHelper = com.gyf.immersionbar.ImmersionBar.with(this);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.addTag("checkOutColor");
        statusBarHelper.init();
        // Relative day words for offsets -2 to 2. They are used only when dayOffset falls in that
        // range, so get never returns null here.
        final Map<Integer, String> daysNamesMap = new HashMap<Integer, String>() {
            {
                put(-2, "前天");
                put(-1, "昨天");
                put(0, "今天");
                put(1, "明天");
                put(2, "后天");
            }
        };


        pageData = (PaymenPageData) getIntent().getExtras().getSerializable("persion");
        // If pageData or its data object is missing, the call throws, the screen closes, and the
        // method returns before the countdown timer is created.
        try {
            totalPriceText.setText(pageData.getData().getTotal_price() + "");
        }catch (Exception e){
            finish();
            return;
        }

        totalPriceText.setText(pageData.getData().getTotal_price() + "");
        distributionText.setText(pageData.getData().getDistribution().getName());

        // The predicted delivery time is in seconds and is multiplied by 1000 to get the
        // milliseconds Date expects.
        int offset = dayOffset(new Date(new Long(pageData.getData().getPredict_delivery_time()) * 1000));


        // More than two days away, the date pattern is shown plus the time. Otherwise the day word
        // is shown plus the time, so an offset of 1 shows the tomorrow word followed by the time.
        if (offset > 2 || offset < -2) {
            deliveryTimeText.setText(DatePattern.ZM_DAY_PATTERN.format(new Date(new Long(pageData.getData().getPredict_delivery_time()) * 1000)) + " " + DatePattern.TIME_PATTERN.format(new Date(new Long(pageData.getData().getPredict_delivery_time()) * 1000)));
        } else {
            deliveryTimeText.setText(daysNamesMap.get(offset) + " " + DatePattern.TIME_PATTERN.format(new Date(new Long(pageData.getData().getPredict_delivery_time()) * 1000)));
        }
        // Seconds left to pay, as given by the server. The handler counts this value down.
        countdownSeconds  = pageData.getData().getPay_deadline_difference();
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                Message message = handler.obtainMessage(1);
                handler.sendMessage(message);

            }
        };

        // With no initial delay the first tick fires at once. A deadline of 900 seconds shows 899
        // ("14:59") almost immediately.
        timer.schedule(timerTask, 0, 1 * 1000);
    }
    /**
     * Only the handler changes this after initData sets it. The timer thread only posts messages,
     * so all reads and writes happen on the handler's thread.
     */
    public int countdownSeconds = 0;
    public Timer timer;
    public TimerTask timerTask;

    /**
     * Shifts both instants by the zone's raw offset (daylight saving is not counted) and divides
     * each by 86,400,000 ms, so the difference is in local calendar days. In UTC+8, now at 23:00
     * and delivery at 01:00 the next local day gives 1, although only two hours apart.
     */
    public int dayOffset(Date date) {
        int offset = Calendar.getInstance().getTimeZone().getRawOffset();
        long thisTime = System.currentTimeMillis();
        return (int) ((date.getTime() + offset) / (1000 * 60 * 60 * 24) - ((thisTime + offset) / (1000 * 60 * 60 * 24)));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Fetches the item list; the overlay and detail panel appear only after a successful
            // response.
            case R.id.order_details:
                loadOrderDetails();
                break;
            // The three payment rows act as a radio group: the tapped row's check is selected, the
            // other two are cleared, and payMethod is updated.
            case R.id.wxpay_layout:
                wxPayCheck.setImageResource(R.drawable.checkbox_select);
                aliPayCheck.setImageResource(R.drawable.checkbox_unselect);
                huaBeiCheck.setImageResource(R.drawable.checkbox_unselect);
                payMethod = PayMethod.WXPAY;
                break;
            case R.id.alipay_layout:
                wxPayCheck.setImageResource(R.drawable.checkbox_unselect);
                aliPayCheck.setImageResource(R.drawable.checkbox_select);
                huaBeiCheck.setImageResource(R.drawable.checkbox_unselect);
                payMethod = PayMethod.ALIPAY;
                break;
            case R.id.huabei_layout:
                wxPayCheck.setImageResource(R.drawable.checkbox_unselect);
                aliPayCheck.setImageResource(R.drawable.checkbox_unselect);
                huaBeiCheck.setImageResource(R.drawable.checkbox_select);
                payMethod = PayMethod.HUABEI;
                break;
            // Closing the panel and tapping the dimmed overlay both hide the overlay and the
            // detail panel together.
            case R.id.close_detail:
            case R.id.overlay_view:
                overlayView.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                break;


            case R.id.back_button:
                finish();
                break;
            case R.id.pay_btn:
                // Analytics parameters: distribution name, total price, delivery time as HH:mm,
                // and, set below, the chosen method's label.
                payParams = new Bundle();
                payParams.putString("getPlace",pageData.getData().getDistribution().getName());

                payParams.putDouble("packageTotal", pageData.getData().getTotal_price() );

                payParams.putString("getTime", formatHourMinute(pageData.getData().getPredict_delivery_time()));

                // The HUABEI case has no break, but it is the last case, so nothing falls through.
                switch (payMethod) {
                    case WXPAY: {
                        payParams.putString("noteContent", "微信");
                        startWxPay();
                        break;
                    }
                    case ALIPAY: {

                        payParams.putString("noteContent", "支付宝");
                        // The second argument sent to the server's aliPay request is 0 for ALIPAY
                        // and 1 for HUABEI; everything else is the same.
                        startAliPay(0);
                        break;
                    }
                    case HUABEI: {

                        payParams.putString("noteContent", "花呗");
                        startAliPay(1);
                    }
                }
        }
    }

    /**
     * Turns a time in seconds into hours and minutes in the device's default time zone, logging
     * both input and output. For example, 0 in a UTC+8 zone gives "08:00".
     */
    public String formatHourMinute(long time) {
        LogUtil.e(time + "");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        long lt = new Long(time);
        Date date = new Date(lt * 1000);
        String res = sdf.format(date);
        LogUtil.e(res + "");
        return res;
    }

    /**
     * Adds a leading zero to values below 10, for the countdown text: 5 gives "05" and 12 gives
     * "12".
     */
    public final String padZero(int val) {
        if (val < 10) {
            return "0" + val;
        } else return val + "";
    }


    /**
     * Logs the analytics event, then requests Alipay order parameters for this order number. With
     * code 200, payV2 runs on a new thread and its result is posted back as message 2. Any other
     * code only shows a toast with the code.
     */
    public final void startAliPay(final int payType) {
        AnalyticsUtil.trackEventWithParams("immediatePay", payParams);
        RequestObserver<BaseResult<aliPayData>> requestObserver = new RequestObserver<>(new ResultCallback<BaseResult<aliPayData>>() {
            @Override
            public void onSuccess(BaseResult<aliPayData> data) {
                if (data.getCode() == 200) {
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PaymentPageActivity.this);
                            Map<String, String> result = alipay.payV2(data.getData().getParams(), true);
                            result.toString();

                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = result;
                            // Hands the result Map back to the handler's thread, where the result
                            // screen is opened.
                            handler.sendMessage(msg);
                        }
                    };
                    // 在子线程中发起支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    ToastUtil.showMsg2(MyApplication.getInstance(), "结算失败：" + data.getCode());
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
            public void onError(Throwable error) {

            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onStart() {

            }
        }, this, true, "ssss");
        Observable<BaseResult<aliPayData>> observable = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).aliPay(pageData.getData().getOrder_no(), payType);
        RxHelper.subscribeWithBody(this, requestObserver, observable);

    }

    /**
     * Logs the analytics event, requests WeChat prepay fields for this order, copies them into a
     * PayReq and sends it to the WeChat app. Any code other than 200 only shows a toast with the
     * code.
     */
    public final void startWxPay() {
        AnalyticsUtil.trackEventWithParams("immediatePay", payParams);
        RequestObserver<BaseResult<wxPayData>> requestObserver = new RequestObserver<>(new ResultCallback<BaseResult<wxPayData>>() {
            @Override
            public void onSuccess(BaseResult<wxPayData> data) {
                if (data.getCode() == 200) {

                    IWXAPI api = WXAPIFactory.createWXAPI(PaymentPageActivity.this, data.getData().getAppid());
                    PayReq request = new PayReq();
                    request.appId = data.getData().getAppid();
                    request.partnerId = data.getData().getPartnerid();
                    request.prepayId = data.getData().getPrepayid();
                    request.nonceStr = data.getData().getNoncestr();
                    request.timeStamp = data.getData().getTimestamp();
                    request.packageValue = data.getData().getPackageX();
                    request.sign = data.getData().getSign();
                    request.extData = "app data";


                    api.sendReq(request);
                    // The WeChat result is not delivered to this class's handler. The order id,
                    // price and the full pageData as JSON are kept in prefs under these keys
                    // instead.
                    PrefsStore.setInt(PaymentPageActivity.this, "order_id", pageData.getData().getOrder_id());
                    PrefsStore.setString(PaymentPageActivity.this, "order_price", pageData.getData().getTotal_price() + "");
                    PrefsStore.setString(PaymentPageActivity.this, "order_data", new com.google.gson.Gson().toJson(pageData));
                    // The installed app's supported API level is compared against the minimum the
                    // payment needs. Below it, a toast asks the user to upgrade and the screen
                    // stays open; otherwise the activity finishes.
                    int wxSdkVersion = api.getWXAppSupportAPI();
                    // 微信支付所需的最低版本
                    if (wxSdkVersion < 570425345) {
                        ToastUtil.showMsg2(MyApplication.getInstance(), "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                    } else {
                        PaymentPageActivity.this.finish();
                    }
                } else {
                    ToastUtil.showMsg2(MyApplication.getInstance(), "结算失败：" + data.getCode());
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onStart() {

            }
        }, this, true, "ssss");
        Observable<BaseResult<wxPayData>> observable = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).WXPay(pageData.getData().getOrder_no());
        RxHelper.subscribeWithBody(this, requestObserver, observable);
    }

    /**
     * Fetches the order's detail lines and shows them in the overlay panel. The adapter is built
     * only on the first successful response, so later taps show the same list again. A response
     * code other than 200 leaves the panel hidden.
     */
    public final void loadOrderDetails() {

        RequestObserver<BaseResult<OrderDetailsData>> observer = new RequestObserver<>(new ResultCallback<BaseResult<OrderDetailsData>>() {
            @Override
            public void onSuccess(BaseResult<OrderDetailsData> data) {
                if (data.getCode() == 200) {
                    if (orderDetailAdapter == null) {
                        orderDetailAdapter = new OrderDetailAdapter(PaymentPageActivity.this, data.getData().getDetail());
                        detailListView.setAdapter(orderDetailAdapter);
                    }

                    overlayView.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }


            @Override
            public void onResultNull() {

            }

            @Override
            public void onStart() {

            }
        }, this, true, "ssss");
        Observable<BaseResult<OrderDetailsData>> observable = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getOrderDetails(pageData.getData().getOrder_no());
        RxHelper.subscribeWithBody(this, observer, observable);

    }


    /**
     * Only calls super. The countdown timer is not touched here.
     */
    @Override
    public void onStop() {
        super.onStop();

    }
}
