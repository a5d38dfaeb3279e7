/*
 * Shows the order confirmation screen: it builds a checkout request, sends it to the checkout
 * endpoint, fills the page from the reply, and places the order. The request object checkoutData
 * comes from the shared cart singleton when the "type" extra is 0, and from the "good_data" JSON
 * extra otherwise. requestCheckout posts it on every resume, after a coupon is confirmed and after
 * a time slot is chosen. Each successful reply replaces pageData, which the click handlers and
 * placeOrder read afterwards. placeOrder posts the same object to placeOrders and opens the
 * payment page on success. Overlay panels set scrollLocked, which the scroll view's touch listener
 * returns so the page cannot scroll while a panel is up.
 */
package com.selrador.zaome.UI;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.util.GpsUtil;
import app.util.LogUtil;

import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import cn.galsania.sclibrary.view.MyListView;
import cn.galsania.sclibrary.view.MyScrollView;
import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.InventoryTipsDialog;
import com.selrador.zaome.UI.Dialog.SelTimeAllianceTips1Dialog;
import com.selrador.zaome.UI.Dialog.SelTimeAllianceTipsDialog;
import com.selrador.zaome.UI.Dialog.SelTimeDialog;
import com.selrador.zaome.UI.Dialog.UnpaidTipsDialog;
import com.selrador.zaome.UI.fragment.MyOrderList.MyOrderListActivity;
import com.selrador.zaome.UI.fragment.PickupPoints.PickupPointsActivity;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CheckOutPageData;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.model.PaymenPageData;

import app.activity.AppConfig;
import app.adapter.CheckOutGoodsAdapter;
import app.adapter.CouponAdapter;
import app.adapter.StringListAdapter;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks are handled by anonymous listeners registered per view in initListener; the interface's
 * onClick has an empty body.
 */
public class CheckOutActivity extends BaseActivity implements View.OnClickListener {

    public TextView packingDiscountLabel;
    /**
     * 提交订单
     */
    public Button submitButton;
    public Button couponConfirmButton;
    public ImageView couponCloseImage;
    public ImageView tipsCloseImage;
    public ImageView packingIcon;
    public ImageView headerShadeImage;
    public LinearLayout timeReminderLayout;
    public LinearLayout noPointLayout;
    public LinearLayout emptyCouponLayout;
    public Button noPointButton;
    public Button timeReminderButton;
    public MyScrollView scrollView;
    public MyListView deliveryTipsListView;
    public LinearLayout couponHintLayout;
    public LinearLayout packingLayout;
    public LinearLayout pointsLayout;
    public LinearLayout checkOutTipsLayout;
    public LinearLayout deliveryFeeLayout;
    /**
     * 时间选择
     */
    public LinearLayout timeLayout;
    public TextView couponCountText;
    public TextView priceTipsText;
    public TextView pointsText;
    public TextView bottomTotalPriceText;
    public TextView rewardPointsText;
    public TextView titleText;
    public LinearLayout headerLayout;
    public LinearLayout pickupHintLayout;
    public TextView deliveryTypeText;
    /**
     * 返回按钮
     */
    public LinearLayout backLayout;
    public TextView pointLabelText;
    public LinearLayout pointLayout;
    public TextView deliveryNoticeText;
    public LinearLayout noteLayout;
    public ImageView pickupHintImage;
    /**
     * 优惠券
     */
    public LinearLayout couponLayout;
    public LinearLayout couponPanelLayout;
    /**
     * Raw JSON from the "good_data" extra, read only when checkoutType is non-zero and parsed into
     * checkoutData.
     */
    public String goodData;
    public LinearLayout couponContentLayout;
    /**
     * Value of the "type" extra. 0 means checkoutData is the shared cart singleton, which
     * placeOrder clears on success; any other value means a private copy parsed from JSON.
     */
    public int checkoutType;
    public ListView goodsListView;
    /**
     * Request body sent by both requestCheckout and placeOrder, serialized whole by Gson. Coupon,
     * time slot, packing ids, token, note and distribution are written into it before each send.
     */
    public CheckoutData checkoutData;
    public ListView couponListView;
    public CouponAdapter couponAdapter;
    public TextView pointNameText;//取餐服务点
    public TextView timeText;//取餐时间
    public TextView timeTipsText;
    public TextView originalPackingPriceText;
    public TextView packingPriceText;
    /**
     * Last checkout reply. It stays null until the first onSuccess and is then read by the time,
     * packing, coupon and tips handlers and by placeOrder.
     */
    public CheckOutPageData pageData;
    public TextView originalDeliveryPriceText;
    public TextView deliveryPriceText;
    /**
     * Analytics parameters rebuilt on each code-200 reply and sent with the "confirmOrder" event
     * when the order is placed.
     */
    public Bundle eventBundle;
    public TextView totalPriceText;
    public TextView noteText;
    public TextView timeLabelText;
    /**
     * 选用优惠券
     */
    public TextView couponText;
    public TextView timeConfirmText;
    public TextView deliveryDiscountLabel;
    public TextView pointHintText;
    /**
     * Returned by the scroll view's touch listener, so true swallows touches. It is set while the
     * no-point, time-reminder or tips overlays are shown and cleared by their buttons.
     */
    public boolean scrollLocked = false;
    /**
     * Pending choice inside the coupon panel. It is copied into checkoutData only when the confirm
     * button is tapped; empty means no coupon.
     */
    public String selectedCouponNo = "";
    public String note = "";
    /**
     * Keeps the invalid-goods toast to at most one per request; reset at the start of
     * requestCheckout and placeOrder.
     */
    public boolean invalidGoodsToastShown = false;
    /**
     * Set only when pointLayout opens the pickup point picker. It makes requestCheckout compare
     * the stored distribution id with the request's id.
     */
    public boolean pointSelectionOpened = false;
    /**
     * 0 until the not-today reminder or first-time tips have been triggered. Once 1, a reply no
     * longer auto-shows the reminder.
     */
    public int timeReminderShown = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void initData() {
        // Dark status bar icons over the light page; the tag names this configuration for
        // ImmersionBar.
        ImmersionBar statusBarHelper = ImmersionBar.with(this);

        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.addTag("checkOutColor");
        statusBarHelper.init();

        Intent intent = getIntent();
        // A missing extra yields 0, so the cart path is the default.
        checkoutType = intent.getIntExtra("type", 0);
        if (checkoutType == 0) {
            checkoutData = CheckoutData.getInstance();
            // On the cart path, the distribution id saved in preferences overrides whatever the
            // singleton held.
            checkoutData.getDistribution().setDistribution_id(PrefsStore.getInt2(this, "distribution_id"));
        } else {
            goodData = intent.getStringExtra("good_data");
            checkoutData = new Gson().fromJson(goodData, CheckoutData.class);
        }
        // Published through AppConfig so other screens can reach the same request object;
        // placeOrder sets it back to null on success.
        AppConfig.checkout = checkoutData;

        // The stored note and the coupon are reset on each entry, so a fresh visit starts without
        // either; the note is read back below to fill noteText.
        PrefsStore.setString(this, "note", "");
        checkoutData.setCoupon_no("");


        StringBuffer stringBuffer = new StringBuffer();
        // Stops before get(0) below when the cart is empty; finish alone would not end this
        // method, hence the return.
        if (checkoutData.getGoods().size() <= 0) {
            finish();
            return;
        }

        String packageType;
        //0商品，非0套餐
        if (checkoutData.getGoods().get(0).getCombo_id() != 0) {
            packageType = "套餐";
        } else {
            packageType = "单品";
        }
        // Builds a comma-joined name list and refines the label. Example: goods [single, combo]
        // keep "单品" at i=0, and at i=1 the combo flips it to "混合". Goods [single, single] stay
        // "单品". Once "混合" is reached, the checks are skipped.
        for (int i = 0; i < checkoutData.getGoods().size(); i++) {
            stringBuffer.append(checkoutData.getGoods().get(i).getName());
            stringBuffer.append(",");
            if (!packageType.equals("混合")) {
                if (i != 0 && checkoutData.getGoods().get(i).getCombo_id() != 0) {
                    if (packageType.equals("单品")) {
                        packageType = "混合";
                    }
                } else {
                    if (packageType.equals("套餐")) {
                        packageType = "混合";
                    }
                }

            }
        }
        //打点统计
        Bundle bundle = new Bundle();
        // Names keep a trailing comma, e.g. "A,B,".
        bundle.putString("goodName", stringBuffer.toString());
        bundle.putString("packageType", packageType);
        // getStringExtra gives null when the caller set no "source", and that null is stored in
        // the bundle as is.
        String addSource = intent.getStringExtra("source");
        bundle.putString("addSource", addSource);
        AnalyticsUtil.trackEventWithParams("confirmMeal", bundle);

        note = PrefsStore.getString2(this, "note");
        // Notes longer than 11 characters are cut to their first 10 plus "...". A 12-character
        // note shows 10 characters and the dots; an 11-character note shows in full.
        if (note.length() > 11) {
            noteText.setText(note.substring(0, 10) + "...");
        } else {
            noteText.setText(note);
        }


    }

    /**
     * Forces the keyboard hidden for this window; called after the note dialog saves.
     */
    public void hideSoftInput() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @Override
    public void initListener() {

        // Fades the title bar in as the content scrolls, starting from the zero alpha set in
        // initView.
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView view, int x, int y, int oldx, int oldy) {
                LogUtil.e(x + "--" + y + "---" + oldx + "----" + oldy + "---" + view.getHeight());

                // For y from 0 to 55 the bar's alpha is y and the shade image's is 255 - y; e.g.
                // y=30 gives 30 and 225. Past 55 the bar snaps to fully opaque (255) and the shade
                // to 0.
                if (y <= 55) {
                    headerLayout.getBackground().setAlpha(y);
                    headerShadeImage.setAlpha(255 - y);
                } else {
                    headerLayout.getBackground().setAlpha(255);
                    headerShadeImage.setAlpha(0);
                }
            }
        });


        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2, building delivery, opens the slot-list dialog; type 1, pickup, opens the
                // start/end time dialog. Other values do nothing.
                if (pageData.getDistribution_delivery_type() == 2) {
                    showDeliveryTimeDialog();
                } else if (pageData.getDistribution_delivery_type() == 1) {
                    showPickupTimeDialog();
                }
            }
        });
        packingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckOutActivity.this, PackingOptionalListActivity.class);
                // Hands the packing config from the last reply to the packing screen. On return,
                // onResume re-requests checkout and packing ids are rebuilt from the server's
                // reply.
                intent.putExtra("Packing", pageData.getPacking_config());
                startActivity(intent);
            }
        });
//返回
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocks scrolling and opens the pickup point picker. Unlike pointLayout, it does
                // not set pointSelectionOpened, so the next requestCheckout skips the distribution
                // id comparison.
                scrollLocked = false;
                noPointLayout.setVisibility(View.GONE);
                Intent intent = new Intent(CheckOutActivity.this, PickupPointsActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        timeReminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeReminderLayout.setVisibility(View.GONE);
                scrollLocked = false;
            }
        });
        // Tapping the dimmed area around the coupon panel closes it.
        couponPanelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponPanelLayout.setVisibility(View.GONE);
            }
        });

        // The clickable content consumes its own taps, so taps inside the panel never reach the
        // dim layer's close listener.
        couponContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不需要处理
            }
        });
        couponCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponPanelLayout.setVisibility(View.GONE);
            }
        });
        noteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoteDialog();
            }
        });
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showCoupons();
            }
        });
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only coupons with status 0 can be chosen; any other status just shows an
                // unavailable toast.
                if (pageData.getCoupons().get(position).getStatus() != 0) {
                    ToastUtil.showMsg2(CheckOutActivity.this, "当前优惠券不可用");
                    return;
                }

                // Toggles with at most one selection. Tapping the selected coupon clears it;
                // tapping another first clears every flag, then marks that one. The flags live on
                // pageData's list, so the adapter repaints from them.
                if (pageData.getCoupons().get(position).getSelcet() == 1) {
                    pageData.getCoupons().get(position).setSelcet(0);
                    selectedCouponNo = "";
                } else {
                    for (int i = 0; i < pageData.getCoupons().size(); i++) {
                        pageData.getCoupons().get(i).setSelcet(0);
                    }
                    pageData.getCoupons().get(position).setSelcet(1);
                    selectedCouponNo = pageData.getCoupons().get(position).getCoupon_no();
                }
                couponAdapter.notifyDataSetChanged();


            }
        });

        couponConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only now does the choice reach the request. Re-requesting lets the server apply
                // the coupon and return recalculated prices.
                checkoutData.setCoupon_no(selectedCouponNo);
                couponPanelLayout.setVisibility(View.GONE);
                requestCheckout();
            }
        });

        //提交订单
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });
        pointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks that a point change may follow, so requestCheckout can detect it on
                // resume.
                pointSelectionOpened = true;
                Intent intent = new Intent(CheckOutActivity.this, PickupPointsActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        checkOutTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing 2 under "check_out_tips" stops requestCheckout from showing the
                // first-time tips again, since it shows them only while the value is 0. If the
                // delivery is not for today, the time reminder then opens with scrolling locked at
                // the top.
                PrefsStore.setInt(CheckOutActivity.this, "check_out_tips", 2);
                checkOutTipsLayout.setVisibility(View.GONE);
                if (pageData.getDelivery().getIs_today() == 0) {
                    timeReminderShown = 1;
                    scrollLocked = true;
                    timeReminderLayout.setVisibility(View.VISIBLE);
                    scrollView.scrollTo(0, 0);
                }
            }
        });
        deliveryFeeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the delivery fee explanation page at the URL held in AppConfig.
                Intent i = new Intent(CheckOutActivity.this, WebViewActivity.class);
                i.putExtra("url", AppConfig.deliveryFeeUrl);
                startActivity(i);

            }
        });
        tipsCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handling as tapping the tips panel itself: remember the dismissal, then
                // show the not-today reminder if it applies.
                PrefsStore.setInt(CheckOutActivity.this, "check_out_tips", 2);
                checkOutTipsLayout.setVisibility(View.GONE);
                if (pageData.getDelivery().getIs_today() == 0) {
                    timeReminderShown = 1;
                    scrollLocked = true;
                    timeReminderLayout.setVisibility(View.VISIBLE);
                    scrollView.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    public void initView() {
        pickupHintImage = (ImageView) findViewById(R.id.pickup_hint_image);
        pickupHintLayout = (LinearLayout) findViewById(R.id.pickup_hint_layout);
        deliveryTypeText = (TextView) findViewById(R.id.delivery_type_text);
        deliveryNoticeText = (TextView) findViewById(R.id.delivery_notice_text);
        pointLabelText = (TextView) findViewById(R.id.point_label_text);
        // Bound to the back icon view; the scroll listener animates its alpha opposite to the
        // title bar.
        headerShadeImage = (ImageView) findViewById(R.id.back_icon);
        rewardPointsText = (TextView) findViewById(R.id.reward_points_text);
        timeLayout = (LinearLayout) findViewById(R.id.delivery_time_layout);
        checkOutTipsLayout = (LinearLayout) findViewById(R.id.delivery_tips_layout);
        deliveryFeeLayout = (LinearLayout) findViewById(R.id.agreement_layout);
        tipsCloseImage = (ImageView) findViewById(R.id.delivery_tips_image);
        pointsLayout = (LinearLayout) findViewById(R.id.points_layout);
        pointsText = (TextView) findViewById(R.id.points_text);
        bottomTotalPriceText = (TextView) findViewById(R.id.total_price_text);
        priceTipsText = (TextView) findViewById(R.id.price_tips_text);
        couponHintLayout = (LinearLayout) findViewById(R.id.coupon_tips_layout);
        couponCountText = (TextView) findViewById(R.id.coupon_count_text);
        deliveryTipsListView = (MyListView) findViewById(R.id.delivery_tips_list);
        scrollView = (MyScrollView) findViewById(R.id.content_scroll_view);
        noPointButton = (Button) findViewById(R.id.cancel_button);
        timeReminderButton = (Button) findViewById(R.id.delivery_tips_cancel_button);
        timeReminderLayout = (LinearLayout) findViewById(R.id.time_required_panel);
        noPointLayout = (LinearLayout) findViewById(R.id.distribution_empty_layout);
        timeConfirmText = (TextView) findViewById(R.id.delivery_time_hint_text);
        couponText = (TextView) findViewById(R.id.coupon_value_text);
        couponConfirmButton = (Button) findViewById(R.id.confirm_coupon_button);
        couponPanelLayout = (LinearLayout) findViewById(R.id.coupon_panel);
        emptyCouponLayout = (LinearLayout) findViewById(R.id.no_coupon_layout);
        couponContentLayout = (LinearLayout) findViewById(R.id.coupon_panel_content);
        couponCloseImage = (ImageView) findViewById(R.id.close_coupon_image);
        ImageView noteArrowImage = (ImageView) findViewById(R.id.right_img);
        couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
        timeLabelText = (TextView) findViewById(R.id.time_label_text);
        noteText = (TextView) findViewById(R.id.note_text);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        pointLayout = (LinearLayout) findViewById(R.id.point_layout);
        goodsListView = (ListView) findViewById(R.id.price_list_view);
        couponListView = (ListView) findViewById(R.id.coupon_list_view);
        pointNameText = (TextView) findViewById(R.id.distribution_name_text);
        timeText = (TextView) findViewById(R.id.delivery_time_text);
        timeTipsText = (TextView) findViewById(R.id.delivery_time_tips_text);
        pointHintText = (TextView) findViewById(R.id.pickup_tip_text);
        originalPackingPriceText = (TextView) findViewById(R.id.original_packing_price_text);
        packingPriceText = (TextView) findViewById(R.id.packing_price_text);
        originalDeliveryPriceText = (TextView) findViewById(R.id.original_delivery_price_text);
        deliveryPriceText = (TextView) findViewById(R.id.delivery_price_text);
        packingDiscountLabel = (TextView) findViewById(R.id.packing_discount_text);
        deliveryDiscountLabel = (TextView) findViewById(R.id.delivery_discount_text);
        totalPriceText = (TextView) findViewById(R.id.pay_total_text);
        submitButton = (Button) findViewById(R.id.submit_button);
        noteLayout = (LinearLayout) findViewById(R.id.note_layout);
        packingIcon = (ImageView) findViewById(R.id.packing_arrow_image);
        packingLayout = (LinearLayout) findViewById(R.id.packing_layout);

        headerLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        // The title bar starts fully transparent; the scroll listener raises its alpha.
        headerLayout.setBackgroundResource(R.color.check_out_top_bg);
        headerLayout.getBackground().setAlpha(0);

        // Strike-through marks the original packing and delivery prices shown next to discounted
        // ones.
        originalPackingPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalDeliveryPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        titleText = (TextView) findViewById(R.id.order_confirm_title);
        titleText.setText("订单确认");
        SpannableStringBuilder style = new SpannableStringBuilder();
        String msg = "点击此处，您可以根据公司地点、地铁/公交线路等方式选择您最便捷的取餐地点";
        // The span covers characters 25 up to the end of the 36-character message, the final 11
        // characters. If the message text changes, these indices must change with it, or setSpan
        // will fail when the end exceeds the length.
        int start_index = 25;
        int end_index = 36;
        style.append(msg);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_highlight));
        style.setSpan(colorSpan, start_index, end_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pointHintText.setText(style);

        // 锁定时拦截滚动
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return scrollLocked;
            }
        });

    }

    public final void showDeliveryTimeDialog() {

        // The dialog receives the slot list, the currently chosen start time, the delivery date
        // and the compensation ratio from the last reply.
        SelTimeAllianceTips1Dialog selTimeAllianceTipsDialog = new SelTimeAllianceTips1Dialog(this, R.style.CommonDialogStyle, pageData.getDelivery_times(), pageData.getDelivery().getUser_delivery_start_time(), pageData.getDelivery().getDelivery_date(), pageData.getCompensation_ratio());
        selTimeAllianceTipsDialog.setType(3);
        selTimeAllianceTipsDialog.setOnItemClickListener(new SelTimeAllianceTips1Dialog.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                // Negative ids are dialog control codes and need no action here. A non-negative id
                // indexes delivery_times; that slot's start and end go into the request, and the
                // page is re-requested so the server prices and validates the slot.
                if (id == -1) {

                } else if (id == -2) {

                } else if (id == -3) {

                } else {
                    pageData.getDelivery_times().get(id);

                    checkoutData.setUser_delivery_start_time(pageData.getDelivery_times().get(id).getStart_time());
                    checkoutData.setUser_delivery_end_time(pageData.getDelivery_times().get(id).getEnd_time());
                    //重新请求页面
                    requestCheckout();
                }

            }
        });
    }

    public final void showPickupTimeDialog() {
        // diff stays 0 if either time fails to parse, which leads to the out-of-range toast below.
        long diff = 0;
        String start_time = pageData.getDelivery().getDelivery_start_time();
        String end_time = pageData.getDelivery().getDelivery_end_time();
        try {
            long mill = GpsUtil.parseTime(start_time).getTime();
            long etimemill = GpsUtil.parseTime(end_time).getTime();
            diff = etimemill - mill;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Measures the pickup window in whole 10-minute units. Example: a 5-minute window is
        // 300000 ms, and 300000 / 600000 = 0, so it is rejected. A 30-minute window gives 3 and
        // the dialog opens.
        if ((int) diff / (1000 * 60 * 10) <= 0) {
            ToastUtil.showMsg2(MyApplication.getAppInstance(), "不在可设置时间范围内");
            return;
        }

        SelTimeDialog selTimeDialog = new SelTimeDialog(this, R.style.CommonDialogStyle, pageData);
        selTimeDialog.setOnItemClickListener(new SelTimeDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {

                } else if (id == -2) {

                } else if (id == -3) {
                    // Code -3 only overrides the transition animation; the activity stays open.
                    overridePendingTransition(150, 2130771982);
                }

            }

            @Override
            public void setDate(String starttime, String endtime) {
                // The chosen start and end strings are written into the request, then the page is
                // re-requested for the new time.
                checkoutData.setUser_delivery_start_time(starttime);
                checkoutData.setUser_delivery_end_time(endtime);
                //重新请求页面
                requestCheckout();

            }
        });

    }

    /**
     * 去结算接口请求
     */
    public final void requestCheckout() {
        // An emptied cart, for instance after invalid goods were pruned, closes the screen.
        if (checkoutData.getGoods().size() <= 0) {
            finish();
        }

        invalidGoodsToastShown = false;
        //这里对选点做判断
        if (pointSelectionOpened) {
            if (checkoutData.getDistribution().getDistribution_id() != PrefsStore.getInt2(this, "distribution_id")) {
                finish();
                return;
            }
        }
        // The whole request object is sent as a JSON body to the checkout endpoint, built with
        // AppConfig.apiBaseUrl, and the reply is delivered to the callback below.
        String strEntity = new Gson().toJson(checkoutData);
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<CheckOutPageData>>() {
            @Override
            public void onSuccess(BaseResult<CheckOutPageData> result) {
                // Submit stays disabled unless the code-200 path re-enables it; the dialogs
                // further down may disable it again.
                submitButton.setEnabled(false);
                // Code 1000008 shows an ordering-restricted dialog whose buttons both finish the
                // screen. It returns before pageData is replaced.
                if (result.getCode() == 1000008) {
                    InventoryTipsDialog dialog = new InventoryTipsDialog(CheckOutActivity.this, R.style.TipsDialogStyle, "您已被限制下单");
                    dialog.setOnItemClickListener(new InventoryTipsDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (position == -1) {
                                //确认
                                finish();
                            } else if (position == -3) {
                                finish();
                                overridePendingTransition(150, 2130771982);
                            }
                        }
                    });
                    return;
                }

                // pageData is replaced for every code that reaches here, but views, token and
                // packing ids are refreshed only for code 200.
                pageData = result.getData();
                if (result.getCode() == 200) {

                    //根据 distribution_delivery_type 的值显示另一个样式
                    if (pageData.getDistribution_delivery_type() == 2) {
                        deliveryTypeText.setText("统一配送至大楼指定位置");
                        timeLabelText.setText("选择送达时间");
                        pointLabelText.setText("配送地点");
                        deliveryNoticeText.setVisibility(View.VISIBLE);

                        pickupHintLayout.setVisibility(View.GONE);
                        pickupHintImage.setVisibility(View.GONE);
                    } else if (pageData.getDistribution_delivery_type() == 1) {
                        deliveryTypeText.setText("支持地铁出入口/公交站台取餐");

                        timeLabelText.setText("取餐时间");
                        pointLabelText.setText("取餐地点");
                        deliveryNoticeText.setVisibility(View.GONE);

                        pickupHintLayout.setVisibility(View.VISIBLE);
                        pickupHintImage.setVisibility(View.VISIBLE);

                        // Shows the first-time tips until they are dismissed, which stores 2.
                        // Setting timeReminderShown keeps the not-today reminder from also opening
                        // below; the tips' close handlers show it instead.
                        if (PrefsStore.getInt2(CheckOutActivity.this, "check_out_tips") == 0) {
                            checkOutTipsLayout.setVisibility(View.VISIBLE);
                            timeReminderShown = 1;
                        } else {
                            checkOutTipsLayout.setVisibility(View.GONE);
                        }
                    }

                    //初始化当前选用的餐具
                    List<Integer> packing_ids = new ArrayList<>();
                    for (int i = 0; i < pageData.getPacking_config().getOptional().size(); i++) {
                        if (pageData.getPacking_config().getOptional().get(i).getIs_selected() == 1) {
                            packing_ids.add(pageData.getPacking_config().getOptional().get(i).getId());
                        }
                    }

                    checkoutData.setPacking_ids(packing_ids);

                    // Starts with placeholder values, "无" and 0, that later steps overwrite as
                    // each value becomes known.
                    eventBundle = new Bundle();

                    eventBundle.putDouble("couponTotal", 0);
                    eventBundle.putString("noteContent", note);
                    eventBundle.putString("getPlace", "无");
                    eventBundle.putString("getTime", "无");
                    eventBundle.putDouble("packageTotal", 0);

                    submitButton.setEnabled(true);
                    // The token from this reply must accompany the order; placeOrder copies it
                    // again just before sending.
                    checkoutData.setCheck_token(pageData.getCheckout_token());
                    String tips = pageData.getDelivery().getTime_tips();
                    // With no chosen start time, the row shows a grey "去设置" prompt. Otherwise it
                    // shows time_tips minus its last 3 characters, so tips must be at least 3
                    // characters long; e.g. 14 characters display as the first 11.
                    if (null == pageData.getDelivery().getUser_delivery_start_time() || pageData.getDelivery().getUser_delivery_start_time().equals("")) {
                        timeText.setText("去设置");
                        timeText.setTextColor(getResources().getColor(R.color.text_secondary));
                    } else {
                        timeText.setText(tips.substring(0, tips.length() - 3));
                        timeText.setTextColor(getResources().getColor(R.color.text_highlight));
                    }
                    timeTipsText.setText(tips);
                    eventBundle.putString("getTime", tips);
                    SpannableStringBuilder style7 = new SpannableStringBuilder();
                    String msg7 = "此订单的取餐时间是" + tips + "，请确认后下单";
                    int start_index7 = 9;
                    // The prefix "此订单的取餐时间是" is 9 characters, so the span covers exactly the tips
                    // text. Example: an 11-character tips string is highlighted over 9 to 20.
                    int end_index7 = tips.length() + 9;
                    style7.append(msg7);
                    ForegroundColorSpan colorSpan7 = new ForegroundColorSpan(getResources().getColor(R.color.text_highlight));

                    style7.setSpan(colorSpan7, start_index7, end_index7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeConfirmText.setText(style7);


                    List<String> data = pageData.getDelivery().getDelivery_tips();
                    StringListAdapter stringListAdapter = new StringListAdapter(CheckOutActivity.this, data);

                    deliveryTipsListView.setAdapter(stringListAdapter);
                    // Delivery and packing prices get a "￥" prefix; the total shows bare in
                    // totalPriceText and with "￥" in the bottom bar.
                    deliveryPriceText.setText("￥" + pageData.getPrice().getDelivery_price());
                    originalDeliveryPriceText.setText("￥" + pageData.getPrice().getOriginal_delivery_price());
                    packingPriceText.setText("￥" + pageData.getPrice().getPacking_price());
                    originalPackingPriceText.setText("￥" + pageData.getPrice().getOriginal_packing_price());
                    totalPriceText.setText(pageData.getPrice().getTotal_price() + "");
                    bottomTotalPriceText.setText("￥" + pageData.getPrice().getTotal_price());

                    // The points row is visible only for a non-zero amount; its text is filled
                    // either way.
                    if (pageData.getPoints() != 0) {
                        pointsLayout.setVisibility(View.VISIBLE);
                    } else {
                        pointsLayout.setVisibility(View.GONE);
                    }

                    pointsText.setText("完成订单返 " + pageData.getPoints() + " M豆");
                    eventBundle.putDouble("packageTotal", pageData.getPrice().getTotal_price());
                    CheckOutGoodsAdapter checkOutGoodsAdapter = new CheckOutGoodsAdapter(CheckOutActivity.this, pageData);


                    // The struck-through original price and discount label appear only when the
                    // current price is lower. Example: delivery 3 against original 5 shows both; 5
                    // against 5 hides them. packingIcon is hidden in the discounted packing
                    // branch, and the other branch leaves its visibility unchanged.
                    if (pageData.getPrice().getDelivery_price() >= pageData.getPrice().getOriginal_delivery_price()) {
                        originalDeliveryPriceText.setVisibility(View.GONE);
                        deliveryDiscountLabel.setVisibility(View.GONE);
                    } else {
                        originalDeliveryPriceText.setVisibility(View.VISIBLE);
                        deliveryDiscountLabel.setVisibility(View.VISIBLE);
                    }
                    if (pageData.getPrice().getPacking_price() >= pageData.getPrice().getOriginal_packing_price()) {
                        originalPackingPriceText.setVisibility(View.GONE);
                        packingDiscountLabel.setVisibility(View.GONE);
                    } else {
                        originalPackingPriceText.setVisibility(View.VISIBLE);
                        packingDiscountLabel.setVisibility(View.VISIBLE);
                        packingIcon.setVisibility(View.GONE);
                    }

                    // Resets the coupon row to "未选用" before the loop decides whether a coupon is
                    // applied.
                    couponText.setText("未选用");
                    couponText.setTextColor(getResources().getColor(R.color.text_secondary));
                    priceTipsText.setVisibility(View.GONE);
                    // 已选中的优惠券记为 -1，否则统计可用张数
                    int nousecoupon = 0;
                    // If the server's applied coupon matches an entry, that entry is flagged
                    // selected, its discount is shown, its number goes into the request, and the
                    // loop stops with -1. Otherwise status-0 coupons are counted. Example:
                    // statuses [0,1,0] with no match give 2.
                    for (int i = 0; i < pageData.getCoupons().size(); i++) {
                        if (pageData.getCoupon().getCoupon_no() != null && pageData.getCoupon().getCoupon_no().equals(pageData.getCoupons().get(i).getCoupon_no())) {
                            pageData.getCoupons().get(i).setSelcet(1);
                            couponText.setText("- ￥" + pageData.getCoupon().getDetail().getPreferential_price());
                            eventBundle.putDouble("couponTotal", pageData.getCoupon().getDetail().getPreferential_price());
                            couponText.setTextColor(getResources().getColor(R.color.price_red));
                            checkoutData.setCoupon_no(pageData.getCoupon().getCoupon_no());
                            nousecoupon = -1;
                            if (pageData.getPrice().getShow_price_tips() == 1) {
                                priceTipsText.setVisibility(View.VISIBLE);
                            }
                            couponHintLayout.setVisibility(View.GONE);
                            break;
                        } else {
                            if (pageData.getCoupons().get(i).getStatus() == 0) {
                                nousecoupon = nousecoupon + 1;
                            }
                        }
                    }
                    // -1 means a coupon is applied, so neither hint runs. A positive count shows
                    // "N张优惠券可用"; zero shows "无可用优惠券".
                    if (nousecoupon >= 0) {
                        if (nousecoupon > 0) {
                            couponCountText.setText(nousecoupon + "张优惠券可用");
                            couponHintLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponText.setText("无可用优惠券");
                            couponHintLayout.setVisibility(View.GONE);
                        }
                    }

                    // The adapter must be set before sizing, because setListViewHeight measures
                    // the adapter's rows.
                    goodsListView.setAdapter(checkOutGoodsAdapter);
                    setListViewHeight(goodsListView);

                    SpannableStringBuilder style = new SpannableStringBuilder();
                    String msg = "设置时间内完成取餐,额外奖励" + pageData.getDelivery_time_reward_points() + "M豆";
                    int start_index7a = 14;
                    // The prefix "设置时间内完成取餐,额外奖励" is 14 characters, so the span covers the points
                    // digits. Example: 20 points are highlighted over 14 to 16.
                    int end_index7a = String.valueOf(pageData.getDelivery_time_reward_points()).length() + 14;
                    style.append(msg);
                    ForegroundColorSpan colorSpan7a = new ForegroundColorSpan(getResources().getColor(R.color.text_highlight));

                    style.setSpan(colorSpan7a, start_index7a, end_index7a, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rewardPointsText.setText(style);

                    // A pending unpaid order disables submit and offers two choices: -1 opens the
                    // order list with order_type 1, and -3 leaves. This branch does not return, so
                    // the distribution and pruning steps below still run.
                    if (pageData.getHas_waiting_pay_flag() == 1) {
                        submitButton.setEnabled(false);
                        UnpaidTipsDialog dialog = new UnpaidTipsDialog(CheckOutActivity.this, R.style.TipsDialogStyle);
                        dialog.setOnItemClickListener(new UnpaidTipsDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (position == -1) {
                                    Intent intent = new Intent(CheckOutActivity.this, MyOrderListActivity.class);
                                    intent.putExtra("order_type", 1);
                                    startActivity(intent);
                                } else if (position == -3) {
                                    //返回繼續購物
                                    finish();
                                    overridePendingTransition(150, 2130771982);

                                }
                            }
                        });
                    } else if (pageData.getCheckout() == 0) {
                        submitButton.setEnabled(false);
                        InventoryTipsDialog dialog = new InventoryTipsDialog(CheckOutActivity.this, R.style.TipsDialogStyle, pageData.getCheckout_tips());
                        dialog.setOnItemClickListener(new InventoryTipsDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (position == -1) {
                                    //确认
                                    finish();
                                } else if (position == -3) {
                                    finish();
                                    overridePendingTransition(150, 2130771982);
                                }
                            }
                        });
                        return;
                    }
                    //配送点
                    if (pageData.getDistribution().getName() != null) {
                        pointNameText.setText(pageData.getDistribution().getName());
                        noPointLayout.setVisibility(View.GONE);
                        eventBundle.putString("getPlace", pageData.getDistribution().getName());
                        if (timeReminderShown == 0) {
                            if (pageData.getDelivery().getIs_today() == 0) {
                                timeReminderShown = 1;
                                scrollLocked = true;
                                timeReminderLayout.setVisibility(View.VISIBLE);
                                scrollView.scrollTo(0, 0);
                            }
                        }

                    } else {
                        // With no point, the route and distribution ids in the request are zeroed
                        // so a stale point is not sent again. The no-point overlay then opens with
                        // scrolling locked at the top.
                        pointNameText.setText("前往设置服务点");
                        if (checkoutData.getDistribution() != null) {
                            checkoutData.getDistribution().setRoute_id(0);
                            checkoutData.getDistribution().setDistribution_id(0);
                        }
                        noPointLayout.setVisibility(View.VISIBLE);

                        scrollLocked = true;
                        scrollView.scrollTo(0, 0);
                    }


                    // Goods the server marks with checkout 0 trigger one toast and are removed
                    // from the cart singleton. Goods with a non-zero goods_id match by that id,
                    // and combos match by combo_id. This always edits CheckoutData.getInstance(),
                    // not checkoutData.
                    for (CheckOutPageData.GoodsBean good : pageData.getGoods()) {
                        if (good.getCheckout() == 0) {
                            if (!invalidGoodsToastShown) {
                                invalidGoodsToastShown = true;
                                ToastUtil.showMsg2(MyApplication.getAppInstance(), "购物车有失效商品，系统已自动删除不计入总价");
                            }
                        }
                        for (CheckoutData.GoodsBean caritem : CheckoutData.getInstance().getGoods()) {
                            if (good.getGoods_id() != 0) {
                                if (caritem.getGoods_id() == good.getGoods_id() && good.getCheckout() == 0) {
                                    List<CheckoutData.GoodsBean> list = CheckoutData.getInstance().getGoods();
                                    // Each removal is followed directly by break, so the for-each
                                    // over the cart goods does not continue after the change.
                                    list.remove(caritem);
                                    CheckoutData.getInstance().setGoods(list);
                                    break;
                                }
                            }
                            if (caritem.getCombo_id() != 0) {
                                // Example: a reply entry with combo_id 12 and checkout 0 removes
                                // the cart entry whose combo_id is 12.
                                if (caritem.getCombo_id() == good.getCombo_id() && good.getCheckout() == 0) {
                                    List<CheckoutData.GoodsBean> list = CheckoutData.getInstance().getGoods();
                                    list.remove(caritem);
                                    CheckoutData.getInstance().setGoods(list);
                                    break;
                                }
                            }

                        }
                    }

                }
            }
            // An empty result or a request error closes the screen rather than leaving stale
            // prices on show.
            @Override
            public void onResultNull() {
                finish();
            }

            @Override
            public void onError(Throwable e) {
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).checkout(
                RequestBody.create(MediaType.parse("application/json"), strEntity)));
    }


    /**
     * 下订单接口请求
     */
    public final void placeOrder() {
        invalidGoodsToastShown = false;
        // Token and note from the latest checkout reply and the note dialog must accompany the
        // order.
        checkoutData.setCheck_token(pageData.getCheckout_token());
        checkoutData.setUser_note(note);

        // The request's distribution is replaced by a new bean that carries only the id from the
        // last reply; other fields of the previous bean are not sent.
        CheckoutData.DistributionBean distributionBean = new CheckoutData.DistributionBean();
        distributionBean.setDistribution_id(pageData.getDistribution().getId());
        checkoutData.setDistribution(distributionBean);
        // Building delivery (type 2) cannot be ordered without a chosen slot. A prompt is shown,
        // and its -1 button opens the slot dialog; nothing is posted until a slot is set.
        if (pageData.getDistribution_delivery_type() == 2) {
            if (null == checkoutData.getUser_delivery_start_time() || checkoutData.getUser_delivery_start_time().equals("")) {
                SelTimeAllianceTipsDialog dialog = new SelTimeAllianceTipsDialog(this, R.style.CommonDialogStyle, 1);
                dialog.setOnItemClickListener(new SelTimeAllianceTipsDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int id) {
                        if (id == -1) {
                            showDeliveryTimeDialog();


                        } else if (id == -3) {
                            overridePendingTransition(150, 2130771982);
                        }

                    }
                });
                return;

            }
        }
        String strEntity = new Gson().toJson(checkoutData);
        // Sends the analytics bundle built by the last code-200 checkout reply.
        AnalyticsUtil.trackEventWithParams("confirmOrder", eventBundle);
        // Posts through the app's own ApiEngine with a Retrofit enqueue rather than RxHelper; the
        // callbacks run on Android's main thread.
        MyApplication.getAppInstance().getApiEngine().placeOrders(RequestBody.create(MediaType.parse("application/json"),
                strEntity)).enqueue(new Callback<PaymenPageData>() {

            @Override
            public void onResponse(Call<PaymenPageData> call, Response<PaymenPageData> response) {
                // The body is re-serialized for AppConfig.handleError together with the HTTP
                // status; Gson turns a null body into "null" before the null check below returns.
                String errorStr = new Gson().toJson(response.body());
                AppConfig.handleError(response.code(), errorStr);
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == 200) {
                    PaymenPageData paymenPageData = response.body();

                    /* 非详情下单监测渠道清空checkout数据集 */
                    if (checkoutType == 0) {
                        CheckoutData.getInstance().clear();
                    }
                    AppConfig.checkout = null;
                    PrefsStore.setString(CheckOutActivity.this, "note", "");
                    checkoutData.setCoupon_no("");
                    Intent intent = new Intent(CheckOutActivity.this, PaymentPageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("persion", paymenPageData);
                    intent.putExtras(bundle);

                    startActivity(intent);
                    finish();


                } else if (response.body().getCode() == 2000022) {
                    noPointLayout.setVisibility(View.VISIBLE);
                    scrollLocked = true;
                    scrollView.scrollTo(0, 0);

                }
            }

            // Network failures are ignored here; submit stays as it was and no message is shown.
            @Override
            public void onFailure(Call<PaymenPageData> call, Throwable throwable) {

            }
        });
    }

    /**
     * 优惠券
     */
    public final void showCoupons() {
        // The list is shown and the empty view hidden first; the branches below reveal the empty
        // view when there is nothing to list.
        couponPanelLayout.setVisibility(View.VISIBLE);
        couponListView.setVisibility(View.VISIBLE);
        emptyCouponLayout.setVisibility(View.GONE);


        AnalyticsUtil.trackEvent("clickMyCoupon");
        if (pageData != null) {
            if (pageData.getCoupons() != null && pageData.getCoupons().size() > 0) {
                // A new adapter is built from the current pageData each time, so the panel
                // reflects the coupons and selection flags of the latest reply.
                couponAdapter = new CouponAdapter(this, pageData);
                couponListView.setAdapter(couponAdapter);
            } else {
                emptyCouponLayout.setVisibility(View.VISIBLE);
            }

        } else {
            emptyCouponLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 备注
     */
    public final void showNoteDialog() {
        AnalyticsUtil.trackEvent("clickMyNote");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.note_aletr_dialog_layout, null);
        final EditText instruction = (EditText) dialogView.findViewById(R.id.note_edit);
        Button confirm = (Button) dialogView.findViewById(R.id.confirm_button);
        ImageView close = (ImageView) dialogView.findViewById(R.id.close_image);
        // The dialog opens pre-filled with the current note.
        instruction.setText(note);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed input of 180 characters or more is rejected, so saved notes hold at most
                // 179 characters.
                if (instruction.getText().toString().trim().length() >= 180) {
                    ToastUtil.showMsg2(MyApplication.getAppInstance(), "超过最大字数限制180");
                } else {

                    // The trimmed note is kept in the field and in preferences. The row shows the
                    // same 10-characters-plus-"..." cut as initData for notes longer than 11.
                    note = instruction.getText().toString().trim();
                    if (note.length() > 11) {
                        noteText.setText(note.substring(0, 10) + "...");
                    } else {
                        noteText.setText(note);
                    }
                    PrefsStore.setString(CheckOutActivity.this, "note", note);

                    hideSoftInput();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * Fixes a list's height to the sum of its rows so it shows every row at full size inside the
     * scroll view.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an unspecified spec with size 0, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. Example: 3 rows of 120 px with a 2 px
        // divider give 360 + 2 × 2 = 364 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The time slot, coupon and token are wiped from the request. On the cart path this object
        // is the shared singleton, so the next checkout starts without them.
        checkoutData.setUser_delivery_start_time("");
        checkoutData.setUser_delivery_end_time("");
        checkoutData.setCoupon_no("");
        checkoutData.setCheck_token("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requesting on every resume, including the first showing and returns from the point or
        // packing screens, keeps prices, packing and point in step with the server.
        requestCheckout();
    }
}
