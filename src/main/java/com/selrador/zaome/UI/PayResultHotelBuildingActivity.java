/*
 * Shows the payment result for an order delivered to a hotel room, and returns to MainActivity
 * from either button or any key press. Widgets are bound in initView and then filled in initData,
 * so the binding has to happen first. The data comes from the launching intent's "status" flag,
 * its serialized "paymenPageData" order and its "order_price" string. The delivery slot is
 * labelled relative to today when getDayOffset returns -2 to 2, and with a full date otherwise.
 */
package com.selrador.zaome.UI;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.model.PaymenPageData;

import app.util.DatePattern;
import app.core2.AnalyticsUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * @Description: 酒店楼栋的支付结果页
 */
public class PayResultHotelBuildingActivity extends BaseActivity {
    public LinearLayout payInfoLayout;
    public TextView amountText;
    public ImageView statusImage;
    public TextView statusText;
    public TextView orderNoText;
    public TextView addressText;
    public TextView addTimeText;
    public TextView deliveryTimeText;
    public TextView backButton;
    public TextView confirmButton;

    public String orderPrice;
    public boolean paySuccess;
    public PaymenPageData.DataBean paymentData;
    /**
     * Filled at the start of initData with the five offsets -2 to 2; repeated calls overwrite the
     * same keys rather than adding entries.
     */
    public HashMap<Integer, String> dayLabels = new HashMap<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pay_result_hotel;
    }

    @Override
    public void initView() {
        payInfoLayout = findViewById(R.id.pay_info_layout);
        amountText = findViewById(R.id.amount);
        statusImage = findViewById(R.id.status);
        statusText = findViewById(R.id.status_text);
        orderNoText = findViewById(R.id.order_no);
        addressText = findViewById(R.id.address);
        addTimeText = findViewById(R.id.add_time);
        deliveryTimeText = findViewById(R.id.delivery_time);
        backButton = findViewById(R.id.back_btn);
        confirmButton = findViewById(R.id.confirm);
    }

    @Override
    public void initData() {

        dayLabels.put(-2, "前天");
        dayLabels.put(-1, "昨天");
        dayLabels.put(0, "");
        dayLabels.put(1, "明天");
        dayLabels.put(2,"后天");

        Intent intent = getIntent();
        paySuccess = intent.getBooleanExtra("status", false);
        Bundle bundle = new Bundle();
        Bundle extras = intent.getExtras();
        // Needs the intent to carry extras holding an order bean under this key; initData cannot
        // proceed without it.
        paymentData = (PaymenPageData.DataBean) extras.getSerializable("paymenPageData");
        // Joins the distribution point name, the building name and the room name with no
        // separator.
        addressText.setText(paymentData.getDistribution().getName() + paymentData.getHotel_room().getBuilding_name() +
                paymentData.getHotel_room().getRoom_name());
        orderNoText.setText(paymentData.getOrder_no());

        // Example: a predicted delivery tomorrow in local time gives offset 1, so the text starts
        // with the "明天" label followed by the start time, a dash and the end time.
        int deliveryDayOffset = getDayOffset(new Date(Long.valueOf(paymentData.getPredict_delivery_time()) * 1000));
        if (deliveryDayOffset<=2 && deliveryDayOffset>=-2){
            deliveryTimeText.setText(dayLabels.get(deliveryDayOffset) + " " + DatePattern.TIME_PATTERN.format(new Date(Long.valueOf(paymentData.getPredict_delivery_time()) * 1000)) + "-" +
                    DatePattern.TIME_PATTERN.format(new Date(Long.valueOf(paymentData.getDelivery_end_time()) * 1000)));
        }else{
            // This is the form for deliveries more than two days away in either direction: the
            // predicted date, its start time, a dash, then the delivery end time.
            deliveryTimeText.setText(DatePattern.ZM_DAY_PATTERN.format(new Date(Long.valueOf(paymentData.getPredict_delivery_time())* 1000)) + " " + DatePattern.TIME_PATTERN.format(new Date(Long.valueOf(paymentData.getPredict_delivery_time()) * 1000)) + "-" +
                    DatePattern.TIME_PATTERN.format(new Date(Long.valueOf(paymentData.getDelivery_end_time()) * 1000)));
        }

        // The order creation time, also stored in seconds, formatted to the minute.
        addTimeText.setText(DatePattern.MINUTE_PATTERN.format(new Date(Long.valueOf(paymentData.getAdd_time()) * 1000)));
        if (!paySuccess) {
            statusImage.setImageResource(R.drawable.icon_order_pay_failed);
            statusText.setText("支付失败");
            bundle.putString("payStatus", "支付失败");
            // On failure the info block is hidden. On success it is shown, and a plain
            // "paySuccess" event is tracked in addition to the parameterized one below.
            payInfoLayout.setVisibility(View.GONE);
        } else {
            payInfoLayout.setVisibility(View.VISIBLE);
            AnalyticsUtil.trackEvent("paySuccess");
            statusImage.setImageResource(R.drawable.icon_order_pay_success);
            statusText.setText("支付成功");
            bundle.putString("payStatus", "支付成功");
        }
        // Shown after the currency prefix exactly as received; a missing extra concatenates as
        // "null".
        orderPrice = intent.getStringExtra("order_price");
        extras.putString("packageTotal", "套餐");
        AnalyticsUtil.trackEventWithParams("paySuccess", bundle);
        amountText.setText("金额：￥" + orderPrice);
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.addTag("checkOutColor");
        statusBarHelper.init();
    }

    @Override
    public void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayResultHotelBuildingActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Only the confirm button passes "type" = 1 to MainActivity; the back button sends
                // no extra.
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayResultHotelBuildingActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }


    // Number of days between the given date and today, using the raw local time zone offset
    public int getDayOffset(Date date) {
        int _zoneOffset = Calendar.getInstance().getTimeZone().getRawOffset();
        // Integer division turns each shifted timestamp into a count of whole local days. For
        // example, 1,000 ms before local midnight and 1,000 ms after it land on consecutive
        // counts, which gives an offset of 1.
        long _nowIndex = (System.currentTimeMillis() + _zoneOffset) / (1000 * 60 * 60 * 24);
        long _targetIndex = (date.getTime() + _zoneOffset) / (1000 * 60 * 60 * 24);
        return (int) (_targetIndex - _nowIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key event, so the default Back behaviour never runs; the main screen
        // opens as a fresh task instead.
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
        return true;
    }

}
