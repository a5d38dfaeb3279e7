/*
 * Shows the outcome of a payment for an order delivered to a community address, and every button
 * or key press leads back to MainActivity. initView binds the widgets, and initData then fills
 * them from the launching intent, so initView has to run first. The intent supplies the payment
 * flag, the serialized order and the price string. getDayOffset measures how far the predicted
 * delivery day is from today, which decides between a relative-day label and a full date.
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
 * @Description: 联盟支付结果页
 */
public class PayResultAllianceActivity extends BaseActivity {
    public LinearLayout payInfoLayout;
    public TextView amountText;
    public ImageView statusImage;
    public TextView statusText;
    public TextView orderNoText;
    public TextView addressText;
    public TextView addTimeText;
    public TextView deliveryTimeText;
    public TextView receiverText;
    public TextView backButton;
    public TextView confirmButton;

    public String orderPrice;
    /**
     * Read from the "status" extra with a default of false, so a missing extra is shown as a
     * failed payment.
     */
    public boolean paySuccess;
    /**
     * Deserialized from the "paymenPageData" extra; initData dereferences every address part with
     * no checks, so it needs a fully populated community address.
     */
    public PaymenPageData.DataBean paymentData;
    /**
     * Holds labels for day offsets -2 to 2 (day before yesterday through day after tomorrow);
     * today maps to an empty string, so today's slot shows only the time range.
     */
    public HashMap<Integer, String> dayLabels = new HashMap<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pay_result_alliance;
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
        receiverText = findViewById(R.id.receiver);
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
        paymentData = (PaymenPageData.DataBean) extras.getSerializable("paymenPageData");
        // Community, building and unit names are followed by the free-text address, joined with no
        // separator.
        addressText.setText(paymentData.getCommunity_address().getCommunity().getName() + paymentData.getCommunity_address().getBuilding().getName() +
                paymentData.getCommunity_address().getUnit().getName() + paymentData.getCommunity_address().getAddress());
        receiverText.setText(paymentData.getCommunity_address().getReceiver());
        orderNoText.setText(paymentData.getOrder_no());

        // Timestamps are in seconds and are multiplied by 1000 to build a millisecond Date.
        int deliveryDayOffset = getDayOffset(new Date(Long.valueOf(paymentData.getPredict_delivery_time()) * 1000));
        // Only offsets -2 to 2 have a label, so this check keeps dayLabels.get from returning
        // null; dates farther away use the full-date pattern.
        if (deliveryDayOffset<=2 && deliveryDayOffset>=-2){
            deliveryTimeText.setText(dayLabels.get(deliveryDayOffset) + " " + DatePattern.TIME_PATTERN.format(new Date(Long.valueOf(paymentData.getPredict_delivery_time()) * 1000)) + "-" +
                    DatePattern.TIME_PATTERN.format(new Date(Long.valueOf(paymentData.getDelivery_end_time()) * 1000)));
        }else{
            deliveryTimeText.setText(DatePattern.ZM_DAY_PATTERN.format(new Date(Long.valueOf(paymentData.getPredict_delivery_time()) * 1000)) + " " + DatePattern.TIME_PATTERN.format(new Date(Long.valueOf(paymentData.getPredict_delivery_time()) * 1000)) + "-" +
                    DatePattern.TIME_PATTERN.format(new Date(Long.valueOf(paymentData.getDelivery_end_time()) * 1000)));
        }
        addTimeText.setText(DatePattern.MINUTE_PATTERN.format(new Date(Long.valueOf(paymentData.getAdd_time()) * 1000)));
        // Both branches write the status text into bundle before it is sent below; only the
        // failure branch hides payInfoLayout.
        if (!paySuccess) {
            statusImage.setImageResource(R.drawable.icon_order_pay_failed);
            statusText.setText("支付失败");
            bundle.putString("payStatus", "支付失败");
            payInfoLayout.setVisibility(View.GONE);
        } else {
            payInfoLayout.setVisibility(View.VISIBLE);
            AnalyticsUtil.trackEvent("paySuccess");
            statusImage.setImageResource(R.drawable.icon_order_pay_success);
            statusText.setText("支付成功");
            bundle.putString("payStatus", "支付成功");
        }
        orderPrice = intent.getStringExtra("order_price");
        extras.putString("packageTotal", "套餐");
        AnalyticsUtil.trackEventWithParams("paySuccess", bundle);
        amountText.setText("金额：￥" + orderPrice);
        // statusBarDarkFont and addTag only configure the helper; nothing is applied until init()
        // is called last.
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
                // NEW_TASK with CLEAR_TASK removes the existing task's activities, so MainActivity
                // starts as the only screen. The "type" extra of 1 is what distinguishes this from
                // the back button.
                Intent intent = new Intent(PayResultAllianceActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayResultAllianceActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    // Number of days between the given date and today, using the raw local time zone offset
    public int getDayOffset(Date date) {
        int _zoneOffset = Calendar.getInstance().getTimeZone().getRawOffset();
        // Adding the raw offset moves both instants onto local wall-clock milliseconds, and
        // dividing by 86,400,000 gives a local day number. For example, with +8 h, now at 23:00
        // local and a target at 01:00 local the next day fall on consecutive numbers, so the
        // result is 1.
        long _nowIndex = (System.currentTimeMillis() + _zoneOffset) / (1000 * 60 * 60 * 24);
        long _targetIndex = (date.getTime() + _zoneOffset) / (1000 * 60 * 60 * 24);
        return (int) (_targetIndex - _nowIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This runs for every key, not only Back, and returns true so the system's own handling of
        // the key is skipped.
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
        return true;
    }
}
