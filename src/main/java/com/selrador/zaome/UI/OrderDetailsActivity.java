/*
 * Shows the details of one order. initData reads the order number and an entry type from the
 * launching intent. loadOrderDetails then fetches the order, keeps it in orderData and fills every
 * view from it. The click handlers read that stored order to pay, cancel, reorder, share, rate or
 * change the time, so they rely on a load having succeeded first. Cancelling or rating reloads the
 * whole order through refreshOrder. A time change re-renders only the time text, from the server's
 * reply. getDayOffset picks the day prefix shown before each time range.
 */
package com.selrador.zaome.UI;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DatePattern;
import app.util.GpsUtil;
import app.util.ShapeDrawables;

import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import cn.galsania.sclibrary.view.MyListView;
import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.CancelOrderDialog;
import com.selrador.zaome.UI.Dialog.SelTimeDialog;
import com.selrador.zaome.UI.Dialog.ServiceRatingDialog;
import com.selrador.zaome.UI.Dialog.ShareDialog;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CancelOrderReasonsData;
import com.selrador.zaome.model.OrderDetailsData;
import com.selrador.zaome.model.PaymenPageData;
import com.selrador.zaome.util.OpenQiYuService;

import app.activity.AppConfig;
import app.adapter.OrderGoodsAdapter;
import app.adapter.OrderGoodsAdapter2;
import app.core2.AnalyticsUtil;
import app.core2.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements View.OnClickListener itself, so every registered view is routed through the single
 * onClick switch on view id.
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    public TextView tvStatus,tvStatusDesc,tvDistributionName,tvCommentStatus,tvTimeDetail,btnShare,tvTimeLabel,tvAddressLabel;
    public TextView tvPackingPrice,tvDeliveryPrice,tvCouponPrice,tvTotalPrice,tvOrderNo,tvSecretLabel,tvPredictTime;
    public TextView tvMobile,tvAddTime,tvCollectTime,tvPayment,tvUserNote,tvRefundReason,tvRefundTime,tvRefundPrice,btnModifyTime;
    public Button btnContact,btnCancel,btnReorder,btnPay;
    public ImageView ivSecretImage;
    public RelativeLayout rlSecret;
    public RelativeLayout rlTimeContainer;
    public MyListView lvOrderItems;
    public FrameLayout flComments;
    public LinearLayout llRefund;
    public MyListView lvRefundGoods;
    /**
     * Null until the first successful load. onClick and showCancelReasons read it without a check,
     * so they only work once loadOrderDetails has filled it.
     */
    public OrderDetailsData orderData;

    /**
     * These four arrays are indexed directly by the order status, which must be 0 to 5 to match
     * their six entries. The take-out or delivery variant is chosen by the distribution's delivery
     * type.
     */
    public String[] statusesTakeOut = new String[]{"待支付", "备餐中", "待取餐", "已完成", "已取消", "已关闭"};
    public String[] statusesDelivery = new String[]{"待支付", "备餐中", "等待送达", "已完成", "已取消", "已关闭"};
    public String[] tipsTakeOut = new String[]{"请及时处理", "系统正在备餐中", "您的早餐已到达取餐点", "感谢您对早么的支持", "已取消", "已关闭"};
    public String[] tipsDelivery = new String[]{"请及时处理", "系统正在备餐中", "正在为您配送中", "感谢您对早么的支持", "已取消", "已关闭"};

    /**
     * Set from the "order_no" intent extra. It is sent with the detail, time-change and cancel
     * requests and shown as the order number.
     */
    public String orderNo = "";
    /**
     * The word appended after the user's chosen time range. It becomes the delivery form when the
     * order's delivery type is 2. Nothing resets it, so it keeps that value for later reloads and
     * for the time-change callback.
     */
    public String deliveryWord = "取餐";
    /**
     * Comes from the "type" intent extra. When it is 1, each load opens the rating dialog or the
     * rating result screen. A successful rating sets it back to 0 before reloading, so the dialog
     * is not shown again.
     */
    public int type = 0;
    /**
     * Maps a day offset from today (-2 to 2) to a relative day word. Offset 0 maps to an empty
     * string, so a time today shows only its range.
     */
    public HashMap<Integer,String> dayLabels= new HashMap<>();

    @Override
    public int getLayoutResId() {
        // Supplies the layout whose ids initView looks up.
        return R.layout.activity_order_details;
    }


    @Override
    public void initData() {
        // Dark status-bar icons, tagged so the same bar setup can be referred to by that tag.
        com.gyf.immersionbar.ImmersionBar statusBarHelper = com.gyf.immersionbar.ImmersionBar.with(this);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.addTag("checkOutColor");
        statusBarHelper.init();

        Intent intent = getIntent();
        // Without this extra orderNo becomes null and the detail request is made with null.
        orderNo = intent.getStringExtra("order_no");
        type = intent.getIntExtra("type",0);

        // The day labels must be filled before loadOrderDetails, since rendering looks up the
        // computed offset in this map.
        dayLabels.put(-2,"前天");
        dayLabels.put(-1,"昨天");
        dayLabels.put(0,"");
        dayLabels.put(1,"明天");
        dayLabels.put(2,"后天");


        // Starts the first fetch. The response fills orderData and the views asynchronously.
        loadOrderDetails();
    }

    @Override
    public void initListener() {

        // Uses the fields assigned in initView; if this ran before initView, each call would be
        // made on null.
        btnContact.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnReorder.setOnClickListener(this);
        btnModifyTime.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        flComments.setOnClickListener(this);
    }

    @Override
    public void initView() {

        // Only looks up views and sets static texts; all order-dependent content is filled later
        // in loadOrderDetails.
        flComments = findViewById(R.id.flComments);

        tvCommentStatus = findViewById(R.id.tvCommentStatus);

        tvStatus = findViewById(R.id.tvStatus);
        tvStatusDesc = findViewById(R.id.tvStatusDesc);
        tvDistributionName = findViewById(R.id.tvDistributionName);
        tvTimeLabel = findViewById(R.id.tvTimeLabel);
        tvAddressLabel = findViewById(R.id.tvAddressLabel);
        rlTimeContainer = findViewById(R.id.rlTimeContainer);
        tvPredictTime = findViewById(R.id.tvPredictTime);
        tvTimeDetail = findViewById(R.id.tvTimeDetail);
        btnModifyTime = findViewById(R.id.btnModifyTime);
        tvSecretLabel = findViewById(R.id.tvSecretLabel);
        ivSecretImage = findViewById(R.id.ivSecretImage);
        rlSecret = findViewById(R.id.rlSecret);
        tvPackingPrice = findViewById(R.id.tvPackingPrice);
        tvDeliveryPrice = findViewById(R.id.tvDeliveryPrice);
        tvCouponPrice = findViewById(R.id.tvCouponPrice);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        tvOrderNo = findViewById(R.id.tvOrderNo);
        tvMobile = findViewById(R.id.tvMobile);
        tvCollectTime = findViewById(R.id.tvCollectTime);
        tvPayment = findViewById(R.id.tvPayment);
        tvAddTime = findViewById(R.id.tvAddTime);
        tvUserNote = findViewById(R.id.tvUserNote);
        TextView extraLabel = findViewById(R.id.extra_label);
        llRefund = findViewById(R.id.llRefund);
        tvRefundReason = findViewById(R.id.tvRefundReason);
        tvRefundTime = findViewById(R.id.tvRefundTime);
        tvRefundPrice = findViewById(R.id.tvRefundPrice);

        btnContact = findViewById(R.id.btnContact);
        btnCancel = findViewById(R.id.btnCancel);
        btnReorder = findViewById(R.id.btnRebuy);
        btnPay = findViewById(R.id.btnPayment);
        btnShare = findViewById(R.id.btnShare);

        lvOrderItems = findViewById(R.id.lvOrderDetails);
        lvRefundGoods = findViewById(R.id.lvRefundGoods);

        // The share button is relabelled in code as the friend-pickup action, whatever text the
        // layout gives it.
        btnShare.setText("好友代取");

        // Back closes this screen without any result.
        findViewById(R.id.backLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((LinearLayout)findViewById(R.id.llHeader)).setBackgroundResource(R.color.order_details_header_bg);
        ((TextView)findViewById(R.id.tvTitle)).setText("订单详情");
    }


    /**
     * Fetches the list of cancel reasons and, on code 200, builds a CancelOrderDialog with them,
     * the order number and the stored pay status. That makes orderData a precondition. The dialog
     * reports position -1 after a cancel, and that triggers a full reload so the status and
     * buttons change.
     */
    public final void showCancelReasons(){
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseListResult<CancelOrderReasonsData>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseListResult<CancelOrderReasonsData> baseListResult) {
                // Any other code, an error or a null result leaves the screen unchanged; those
                // callbacks are empty.
                if (baseListResult.getCode() == 200) {

                    CancelOrderDialog dialog = new CancelOrderDialog(OrderDetailsActivity.this,R.style.CommonDialogStyle, baseListResult.getData(),orderNo,orderData.getPay_status());
                    dialog.setOnItemClickListener(new CancelOrderDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (position == -1){
                                OrderDetailsActivity.refreshOrder(OrderDetailsActivity.this);
                            }
                        }
                    });

                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onResultNull() {

            }
        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).cancelOrderReasons());
    }

    /***
     * 计算 inDate 距 today 的天数
     */
    public int getDayOffset(Date inDate){
        // Works out whole-day numbers in local time. The zone's raw UTC offset is added to both
        // epoch millis before dividing by the length of a day, and the two day numbers are
        // subtracted. Example at UTC+8 (offset 28,800,000): if now falls on local day 19000 and
        // inDate on local day 19001, the result is 1. Daylight-saving shifts are not included,
        // because getRawOffset ignores them.
        Calendar cal = Calendar.getInstance();
        int offset = cal.getTimeZone().getRawOffset();
        long now = System.currentTimeMillis();
        final long day = 24 * 60 * 60 * 1000;
        // Integer division truncates, so all times within the same local day map to the same
        // number.
        long d = (now + offset) / day ;
        long flag = (inDate.getTime() + offset) / day - d;
        return (int) (flag);
    }

    /**
     * Requests the order by orderNo and, on code 200, renders it. The steps run in a fixed order
     * and later ones override earlier ones. The distribution-type block and the final
     * delivery-type block run last, so they win over the earlier visibility and text settings for
     * the time container, share button, secret block and time detail.
     */
    public final void  loadOrderDetails(){
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<OrderDetailsData>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onSuccess(BaseResult<OrderDetailsData> baseResult) {
                if(baseResult.getCode() == 200){
                    orderData = baseResult.getData();

                    // Only ever switches to the delivery word and never back, which is why the
                    // value persists across refreshes.
                    if (orderData.getDelivery_type() == 2 ){
                        deliveryWord = "送达";
                    }

                    // A rating status of 0 means not yet rated, so the rating dialog opens. Status
                    // 1 opens the existing rating; any other value does nothing.
                    if (type == 1){
                        if (orderData.getComments_status() == 0){
                            new ServiceRatingDialog(OrderDetailsActivity.this,R.style.RatingDialogStyle, orderData.getOrder_no()).setOnItemClickListener(new ServiceRatingDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (position == -1){
                                        type = 0;
                                        OrderDetailsActivity.refreshOrder(OrderDetailsActivity.this);
                                    }
                                }
                            });
                        }else if(orderData.getComments_status() == 1){
                            Intent intent = new Intent(OrderDetailsActivity.this,ServiceRatingResultActivity.class);
                            intent.putExtra("order_no",orderData.getOrder_no());
                            startActivity(intent);
                        }
                    }

                    tvDistributionName.setText(orderData.getDistribution().getName());
                    // Prices are shown as returned, with a currency sign in front and no
                    // formatting.
                    tvPackingPrice.setText("￥" + orderData.getPacking_price());
                    tvDeliveryPrice.setText("￥" + orderData.getDelivery_price());
                    tvTotalPrice.setText("￥" + orderData.getTotal_price());

                    // The coupon line only changes when a coupon detail exists; otherwise it keeps
                    // the text and colour from the layout.
                    if (orderData.getCoupon().getDetail() != null) {
                        tvCouponPrice.setText("-￥" + orderData.getCoupon().getDetail().getPreferential_price());
                        tvCouponPrice.setTextColor(getResources().getColor(R.color.price_red));
                    }

                    // The rating entry is only offered on status 3. Its label and colour depend on
                    // the rating status: 0 invites a rating, 1 opens the user's rating, 2 means it
                    // closed by timeout. Any other rating status leaves the entry's visibility as
                    // it was.
                    if (orderData.getStatus() == 3) {
                        if (orderData.getComments_status() == 0){
                            tvCommentStatus.setTextColor(0xFFFA6400);
                            tvCommentStatus.setText("评价得M豆");
                            flComments.setVisibility(View.VISIBLE);
                        } else if (orderData.getComments_status() == 1){
                            tvCommentStatus.setTextColor(getResources().getColor(R.color.text_secondary));
                            tvCommentStatus.setText("我的评价");
                            flComments.setVisibility(View.VISIBLE);
                        } else if (orderData.getComments_status() == 2){
                            tvCommentStatus.setTextColor(getResources().getColor(R.color.text_secondary));
                            tvCommentStatus.setText("超时关闭");
                            flComments.setVisibility(View.VISIBLE);
                        }
                    }else{
                        flComments.setVisibility(View.GONE);
                    }

                    // The predicted delivery time is in epoch seconds, so it is multiplied by 1000
                    // for Date. For example, 1,700,000,000 becomes 1,700,000,000,000 ms.
                    int offset = getDayOffset(new Date(new Long(orderData.getPredict_delivery_time()) * 1000));
                    String dayLabel = "";
                    // Offsets from -2 to 2 use the relative word from dayLabels. Anything further
                    // away is formatted as a date through ZM_DAY_PATTERN.
                    if (offset <= 2 && offset >= -2){
                        dayLabel = dayLabels.get(offset) ;
                    }else{
                        dayLabel = DatePattern.ZM_DAY_PATTERN.format(new Date(new Long(orderData.getPredict_delivery_time()) * 1000));
                    }

                    StringBuffer timeBufer = new StringBuffer(dayLabel);
                    // With no user-chosen start time, the default window is shown as "day +
                    // start-end". The whole range is highlighted, starting at index 0, and the
                    // button offers to set a time.
                    if (orderData.getDelivery().getUser_delivery_start_time() == null || orderData.getDelivery().getUser_delivery_start_time().equals("")) {
                        String time = timeBufer.append(orderData.getDelivery().getDelivery_start_time()).append("-").append(orderData.getDelivery().getDelivery_end_time()).toString();
                        SpannableStringBuilder ssb = new SpannableStringBuilder(time + "可取餐");
                        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_highlight)), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvTimeDetail.setText(ssb);
                        btnModifyTime.setText("设置时间");

                    } else {
                        // With a user-chosen range, the highlight starts at index 2, because the
                        // two-character prefix comes before the time. It runs for the time's
                        // length. Example: a time of "明天07:30-08:00" (13 characters) gets the span
                        // 2 to 15.
                        String time = timeBufer.append(orderData.getDelivery().getUser_delivery_start_time()).append("-").append(orderData.getDelivery().getUser_delivery_end_time()).toString();
                        SpannableStringBuilder ssb = new SpannableStringBuilder("预计" + time + deliveryWord);
                        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_highlight)), 2, time.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvPredictTime.setText(ssb);

                        // The reward prefix is 14 characters long, so the span starts at 14 and
                        // covers exactly the digits of the points. For example, 20 points gives 14
                        // to 16. Distribution type 2 shows a fixed notice instead and hides the
                        // modify button.
                        if (orderData.getDistribution().getType() != 2) {
                            SpannableStringBuilder aSsb = new SpannableStringBuilder("设置时间内完成取餐,额外奖励" + orderData.getDelivery_time_reward_points() + "M豆");
                            aSsb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_highlight)), 14, String.valueOf(orderData.getDelivery_time_reward_points()).length() + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            btnModifyTime.setText("修改时间");
                            tvTimeDetail.setText(aSsb);
                            btnModifyTime.setVisibility(View.VISIBLE);
                        } else {
                            tvTimeDetail.setText("专人等待，凭手机尾号后4位完成取餐");
                            btnModifyTime.setVisibility(View.GONE);
                        }
                    }

                    // The time block is visible only for status 1 or 2. Distribution types 2 and 3
                    // hide it again further down.
                    if (orderData.getStatus() == 1 || orderData.getStatus() == 2) {
                        rlTimeContainer.setVisibility(View.VISIBLE);
                    } else {
                        rlTimeContainer.setVisibility(View.GONE);
                    }

                    if (orderData.getShare().getStatus() == 0){
                        btnShare.setVisibility(View.GONE);
                    }else{
                        btnShare.setVisibility(View.VISIBLE);
                    }

                    // The secret block is shown only when a secret exists and the order is neither
                    // unpaid (status 0) nor cancelled (status 5). Glide loads its image
                    // centre-cropped and caches it on disk.
                    if (orderData.getSecret_id() != 0 && orderData.getStatus() != 0 && orderData.getStatus() != 5) {
                        rlSecret.setVisibility(View.VISIBLE);
                        tvSecretLabel.setText("取餐密令：" + orderData.getSecret().getName());
                        RequestOptions mRequestOptions = new RequestOptions()
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL);

                        RequestBuilder<Drawable> mRequestBuilder =
                                Glide.with(OrderDetailsActivity.this)
                                        .load(orderData.getSecret().getImage());
                        mRequestBuilder.apply(mRequestOptions);
                        mRequestBuilder.into(ivSecretImage);


                        // Draws the label background as a rounded rectangle with a 4 dp radius.
                        // The fill colour is the secret's colour string, which must be in a format
                        // Color.parseColor accepts.
                        tvSecretLabel.setBackground(ShapeDrawables.createRoundRect((int)DensityUtil.dpToPx(OrderDetailsActivity.this, 4.0f),Color.parseColor(orderData.getSecret().getColor()),true,10));
                    } else {
                        rlSecret.setVisibility(View.GONE);
                    }

                    // This picks the arrays by the distribution's delivery type (1 is take-out),
                    // while deliveryWord uses the order's own delivery type.
                    if (orderData.getDistribution().getDelivery_type() == 1) {
                        tvStatus.setText(statusesTakeOut[orderData.getStatus()]);
                    } else {
                        tvStatus.setText(statusesDelivery[orderData.getStatus()]);
                    }

                    // Statuses 0 to 3 take a hint from the arrays. Status 4 shows refund progress,
                    // depending on whether the pay status is 2 (refunding) or 3 (refunded). Status
                    // 5 shows the cancel reason's title. For status 4 with any other pay status,
                    // the previous text stays.
                    if (orderData.getStatus() < 4) {
                        if (orderData.getDistribution().getDelivery_type() == 1) {
                            tvStatusDesc.setText(tipsTakeOut[orderData.getStatus()]);
                        } else {
                            tvStatusDesc.setText(tipsDelivery[orderData.getStatus()]);
                        }
                    } else if (orderData.getStatus() == 4) {
                        if (orderData.getPay_status() == 2){
                            tvStatusDesc.setText("退款将在48小时内完成，请耐心等待");
                        }else if (orderData.getPay_status() == 3) {
                            tvStatusDesc.setText("退款已完成");
                        }
                    } else if (orderData.getStatus() == 5) {
                        tvStatusDesc.setText("原因：" + orderData.getCancel_reason().getTitle());
                    }


                    tvUserNote.setText(orderData.getUser_note());
                    tvOrderNo.setText(orderNo);
                    tvDistributionName.setText(orderData.getDistribution().getName());

                    // Masks the number as its first 4 characters, three asterisks and its last 4.
                    // For example, 12345678901 becomes 1234***8901. Numbers of 5 characters or
                    // fewer show as empty, which also avoids substring ranges that do not exist.
                    if (orderData.getMobile().length() > 5) {
                        String mobile = orderData.getMobile().substring(0, 4) + "***" + orderData.getMobile().substring(orderData.getMobile().length() - 4);
                        tvMobile.setText(mobile);
                    } else {
                        tvMobile.setText("");
                    }

                    // Add, collect and refund times are epoch seconds and are formatted to the
                    // minute. A collect or refund time of 0 means not set, and the field keeps its
                    // layout text.
                    tvAddTime.setText(DatePattern.MINUTE_PATTERN.format(new Date(new Long(orderData.getAdd_time()) * 1000)));

                    if (orderData.getCollect_time() != 0) {
                        tvCollectTime.setText( DatePattern.MINUTE_PATTERN.format(new Date(new Long(orderData.getCollect_time()) * 1000)));
                    }
                    tvPayment.setText(orderData.getPayment());

                    // The refund section appears only when refund goods exist. It lists them with
                    // OrderGoodsAdapter2 and shows the reason, time and amount.
                    if (orderData.getRefund_detail() != null && orderData.getRefund_detail().getRefund_goods_detail() != null && orderData.getRefund_detail().getRefund_goods_detail().size() > 0) {
                        llRefund.setVisibility(View.VISIBLE);
                        OrderGoodsAdapter2 adapter = new OrderGoodsAdapter2(OrderDetailsActivity.this, orderData.getRefund_detail().getRefund_goods_detail());
                        lvRefundGoods.setAdapter(adapter);
                        tvRefundReason.setText(orderData.getRefund_detail().getRefund_reason());
                        if (orderData.getRefund_detail().getRefund_time() != 0) {
                            tvRefundTime.setText(DatePattern.MINUTE_PATTERN.format(new Date(new Long(orderData.getRefund_detail().getRefund_time()) * 1000)));
                        }
                        tvRefundPrice.setText("￥" + orderData.getRefund_detail().getRefund_price());
                    } else {
                        llRefund.setVisibility(View.GONE);
                    }

                    // Pay shows only for an unpaid order (status 0, pay status 0). Reorder shows
                    // for every status except 0. Contact shows from status 2 up. Cancel shows for
                    // status 0 or 1.
                    if (orderData.getStatus() == 0 && orderData.getPay_status() == 0) {
                        btnPay.setVisibility(View.VISIBLE);
                    }else{
                        btnPay.setVisibility(View.GONE);
                    }

                    if (orderData.getStatus() != 0 ) {
                        btnReorder.setVisibility(View.VISIBLE);
                    }else{
                        btnReorder.setVisibility(View.GONE);
                    }

                    if (orderData.getStatus() >= 2){
                        btnContact.setVisibility(View.VISIBLE);
                    }else{
                        btnContact.setVisibility(View.GONE);
                    }

                    if (orderData.getStatus() == 1 || orderData.getStatus() == 0) {
                        btnCancel.setVisibility(View.VISIBLE);
                    }else{
                        btnCancel.setVisibility(View.GONE);
                    }

                    // Each load installs a new adapter over the order's detail lines.
                    OrderGoodsAdapter adapter = new OrderGoodsAdapter(OrderDetailsActivity.this, orderData.getDetail());
                    lvOrderItems.setAdapter(adapter);

                    // Distribution type 1 is pickup. Types 2 and 3 deliver to an address, so they
                    // hide sharing, the secret and the time block. They also replace the
                    // distribution name with a full address: for type 2, community, building, unit
                    // and address are joined; for type 3, the name, building and room are joined.
                    if (orderData.getDistribution().getType() == 1) {
                        tvTimeLabel.setText("取餐时间");
                        tvAddressLabel.setText("取餐地点");
                    } else if (orderData.getDistribution().getType() == 2) {
                        btnShare.setVisibility(View.GONE);
                        rlSecret.setVisibility(View.GONE);
                        rlTimeContainer.setVisibility(View.GONE);
                        tvTimeLabel.setText("送达时间");
                        tvAddressLabel.setText("收货地址");
                        if (orderData.getCommunity_address() != null && orderData.getCommunity_address().getAddress() != null) {
                            tvDistributionName.setText(orderData.getCommunity_address().getCommunity().getName() + orderData.getCommunity_address().getBuilding().getName() + orderData.getCommunity_address().getUnit().getName()+orderData.getCommunity_address().getAddress());
                        }
                    } else if (orderData.getDistribution().getType() == 3) {
                        btnShare.setVisibility(View.GONE);
                        rlSecret.setVisibility(View.GONE);
                        rlTimeContainer.setVisibility(View.GONE);
                        tvTimeLabel.setText("送达时间");
                        tvAddressLabel.setText("收货地址");
                        if (orderData.getHotel_room() != null) {
                            tvDistributionName.setText(orderData.getDistribution().getName() + orderData.getHotel_room().getBuilding_name() + orderData.getHotel_room().getRoom_name());
                        }
                    }

                    // An order delivery type of 2 overrides the time text set earlier with a fixed
                    // building-delivery notice, and hides the modify button.
                    if (orderData.getDelivery_type() == 2){
                        btnModifyTime.setVisibility(View.GONE);
                        tvTimeDetail.setText("专人统一配送至大楼指定位置");
                    }

                }
            }

            // Failures leave the views as they were; a refresh after an earlier load keeps showing
            // the old data.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onResultNull() {

            }
        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getOrderDetails(orderNo));
    }


    /**
     * Requests the payment page data for the order through a Retrofit callback. On code 200, it
     * opens PaymentPageActivity with the data as a Serializable under "persion" and closes this
     * screen. Any other code shows a timeout toast with the code appended.
     */
    public final void payOrder(String orderNumber)
    {
        MyApplication.getAppInstance().getApiEngine().pay_detail(orderNumber).enqueue(new Callback<PaymenPageData>() {

            @Override
            public void onResponse(Call<PaymenPageData> call, Response<PaymenPageData> response) {
                // handleError gets the HTTP status and the serialized body before the code check.
                // A missing body stops here.
                AppConfig.handleError(response.code(), new Gson().toJson(response.body()));
                if (response.body() == null) {
                    return;
                }
                // 如果返回200直接进入
                if (response.body().getCode() == 200) {
                    PaymenPageData rData = response.body();
                    Intent intent2 = new Intent(OrderDetailsActivity.this, PaymentPageActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("persion", rData);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                    finish();
                } else {
                    ToastUtil.showMsg2(MyApplication.getAppInstance(),"支付超时，请重新下单"+response.body().getCode());
                }
            }

            // A network failure is ignored without a message.
            @Override
            public void onFailure(Call<PaymenPageData> call, Throwable e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnShare:
            case R.id.share:

                // Opens the share dialog with the order's share title, description and url. Its
                // item callback does nothing.
                new ShareDialog(OrderDetailsActivity.this, R.style.CommonDialogStyle,orderData.getShare().getTitle(), orderData.getShare().getDescription(), orderData.getShare().getUrl(), 9).setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                    }
                });

                break;
            case R.id.btnRebuy:

                // Logs the reorder click with "clickSource" set to the detail page before building
                // the checkout input.
                Bundle bundle = new Bundle();
                bundle.putString("clickSource", "详情");
                AnalyticsUtil.trackEventWithParams("clickOrderAgain", bundle);

                Intent intent = null;
                Gson gson = new Gson();
                // Builds the checkout JSON by string concatenation. It embeds the Gson
                // serialisation of the goods and the distribution id, with route_id fixed at 0, in
                // the form {"goods":[...],"distribution":{"distribution_id":id,"route_id":0}}.
                String goodsData = "  {\"goods\":" + gson.toJson(orderData.getGoods_data()) + ",\"distribution\" : {\"distribution_id\":" + orderData.getDistribution().getId() + ",\"route_id\":0}}";
                // Each distribution type (1, 2, 3) has its own checkout screen. Any other type
                // returns without starting anything.
                if (orderData.getDistribution().getType()== 1){
                    intent = new Intent(OrderDetailsActivity.this, CheckOutActivity.class);
                }  else if (orderData.getDistribution().getType()== 2){
                    intent = new Intent(OrderDetailsActivity.this, CheckOutAllianceActivity.class);
                } else if (orderData.getDistribution().getType()== 3){
                    intent = new Intent(OrderDetailsActivity.this, CheckOutHotelBuildingsActivity.class);
                } else{
                    return;
                }

                intent.putExtra("good_data",goodsData);
                // Tells the checkout screen that it was started as a reorder, with goods supplied
                // through "good_data".
                intent.putExtra("type",1);

                startActivity(intent);

                break;
            case R.id.btnContact:
                OpenQiYuService.openServiceWithSource(OrderDetailsActivity.this,"我的页");
                break;
            case R.id.btnPayment:
                payOrder(orderData.getOrder_no());
                break;
            case R.id.btnCancel:
                showCancelReasons();
                break;
            case R.id.btnModifyTime:

                // The window bounds come from the default delivery start and end. If parsing
                // throws, the affected bound stays 0.
                String start = orderData.getDelivery().getDelivery_start_time();
                String end = orderData.getDelivery().getDelivery_end_time();
                long start2 = 0;
                long end2 = 0;

                try {
                    start2 = GpsUtil.parseTime(start).getTime();
                    end2 = GpsUtil.parseTime(end).getTime();
                } catch (Exception ex){
                    ex.printStackTrace();
                }

                long diff = end2 - start2;
                // number of whole 10-minute slots in the delivery window
                int slots = (int)diff / 600000 ;
                // For example, 07:00 to 09:00 gives a diff of 7,200,000 ms, which is 12 slots.
                // diff is cast to int before dividing. If parsing failed, diff is 0 or negative,
                // so slots is at most 0 and the toast is shown instead of the dialog.
                if (slots <= 0){
                    ToastUtil.showMsg2(MyApplication.getAppInstance(),"不在可设置时间范围内");
                    return;
                }

                // Passes the default window, ready time, interval, current user range and delivery
                // date, so the dialog can offer and preselect slots.
                SelTimeDialog selTimeDialog = new SelTimeDialog(this, R.style.CommonDialogStyle, orderData.getDelivery().getDelivery_start_time(), orderData.getDelivery().getDelivery_end_time(),orderData.getDelivery().getDelivery_ready_time(),orderData.getDelivery().getDelivery_interval_time(),orderData.getDelivery().getUser_delivery_start_time(),orderData.getDelivery().getUser_delivery_end_time(),orderData.getDelivery().getDelivery_date());
                selTimeDialog.setOnItemClickListener(new SelTimeDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == -1){

                        } else if (position == -3) {
                            overridePendingTransition(150, 2130771982);
                        }
                    }

                    @Override
                    public void setDate(String start, String end) {

                        RequestObserver<BaseResult<OrderDetailsData>> observer = new RequestObserver<>(new ResultCallback<BaseResult<OrderDetailsData>>() {
                            @Override
                            public void onCancel() {
                                super.onCancel();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(BaseResult<OrderDetailsData> baseResult) {
                                if (baseResult.getCode() == 200) {
                                    ToastUtil.showMsg2(OrderDetailsActivity.this,"修改成功");
                                    OrderDetailsData data = baseResult.getData();
                                    // Same day-offset step as in loadOrderDetails; it needs
                                    // dayLabels to cover offsets -2 to 2.
                                    int offset = getDayOffset(new Date(new Long(data.getPredict_delivery_time()) * 1000));
                                    String dayLabel = "";
                                    if (offset <= 2 && offset >= -2){
                                        dayLabel = dayLabels.get(offset) ;
                                    }else{
                                        dayLabel = DatePattern.ZM_DAY_PATTERN.format(new Date(new Long(data.getPredict_delivery_time()) * 1000));
                                    }

                                    StringBuffer timeBufer = new StringBuffer(dayLabel);
                                    if (data.getDelivery().getUser_delivery_start_time() == null || data.getDelivery().getUser_delivery_start_time().equals("")) {
                                        String timeString = timeBufer.append(data.getDelivery().getDelivery_start_time()).append("-").append(data.getDelivery().getDelivery_end_time()).toString();
                                        SpannableStringBuilder ssb = new SpannableStringBuilder(timeString + "可取餐");
                                        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_highlight)), 0, timeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tvTimeDetail.setText(ssb);
                                        btnModifyTime.setText("设置时间");

                                    } else {
                                        String timeString = timeBufer.append(data.getDelivery().getUser_delivery_start_time()).append("-").append(data.getDelivery().getUser_delivery_end_time()).toString();
                                        SpannableStringBuilder ssb = new SpannableStringBuilder("预计" + timeString + deliveryWord);
                                        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_highlight)), 2, timeString.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tvPredictTime.setText(ssb);

                                        if (orderData.getDistribution().getType() != 2) {
                                            SpannableStringBuilder aSsb = new SpannableStringBuilder("设置时间内完成取餐,额外奖励" + data.getDelivery_time_reward_points() + "M豆");
                                            aSsb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_highlight)), 14, String.valueOf(data.getDelivery_time_reward_points()).length() + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            btnModifyTime.setText("修改时间");
                                            tvTimeDetail.setText(aSsb);
                                            btnModifyTime.setVisibility(View.VISIBLE);
                                        } else {
                                            tvTimeDetail.setText("专人等待，凭手机尾号后4位完成取餐");
                                            btnModifyTime.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onResultNull() {

                            }
                        }, OrderDetailsActivity.this, true, "ssss");
                        io.reactivex.rxjava3.core.Observable<BaseResult<OrderDetailsData>> observable = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).SetUserTime(orderNo,start,end);
                        RxHelper.subscribeWithBody(OrderDetailsActivity.this, observer, observable);
                    }
                });

                break;
            case R.id.flComments:
                // Mirrors the rating branch of the load. An unrated order opens the dialog and,
                // once a rating succeeds (position -1), reloads. A rated order opens the result
                // screen for that order.
                if (orderData.getComments_status() == 0) {
                    new ServiceRatingDialog(this, R.style.RatingDialogStyle, orderData.getOrder_no()).setOnItemClickListener(new ServiceRatingDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (position == -1) {
                                OrderDetailsActivity.refreshOrder(OrderDetailsActivity.this);
                            }
                        }
                    });
                } else if (orderData.getComments_status() == 1) {
                    Intent intent3 = new Intent(this, ServiceRatingResultActivity.class);
                    intent3.putExtra("order_no", orderData.getOrder_no());
                    startActivity(intent3);
                }
                break;
        }
    }

    /**
     * Static entry point the dialog listeners use to reload a given instance. It simply re-runs
     * the full detail request and render.
     */
    public static void refreshOrder(OrderDetailsActivity orderDetailsActivity) {
        orderDetailsActivity.loadOrderDetails();
    }
}
