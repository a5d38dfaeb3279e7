/*
 * Runs the order confirmation screen. It builds a CheckoutData, either parsed from JSON in the
 * intent or taken from the shared singleton, posts it to the checkout endpoint, and binds the
 * returned CheckOutPageData (prices, delivery time, coupons, address, goods) into the views.
 * Choosing a coupon or a delivery time changes checkoutData and sends the request again, and so
 * does every onResume, so the displayed prices always come from the latest response. submitOrder
 * sends the same checkoutData, filled with the token, note, address and distribution from the
 * latest pageData, to placeOrders and opens the payment page on success. pageData stays null until
 * a response with a code other than 1000008 arrives, and the click handlers that read it depend on
 * that. onDestroy clears the per-visit fields of checkoutData.
 */
package com.selrador.zaome.UI;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.appcompat.app.AlertDialog;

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

import app.activity.AppConfig;
import app.transition.TransitionUtils;
import app.adapter.CheckOutGoodsAdapter;
import app.adapter.CouponAdapter;
import app.adapter.StringListAdapter;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;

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
import com.selrador.zaome.UI.Dialog.AddressTipsDialog;
import com.selrador.zaome.UI.Dialog.InventoryTipsDialog;
import com.selrador.zaome.UI.Dialog.SelTimeAllianceTips1Dialog;
import com.selrador.zaome.UI.Dialog.SelTimeAllianceTipsDialog;
import com.selrador.zaome.UI.Dialog.UnpaidTipsDialog;
import com.selrador.zaome.UI.fragment.MyOrderList.MyOrderListActivity;
import com.selrador.zaome.UI.fragment.PickupPoints.PickupPointsActivity;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CheckOutPageData;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.model.PaymenPageData;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * The class is registered as a View.OnClickListener, but its own onClick does nothing; each view
 * gets an anonymous listener in initListener instead.
 */
public class CheckOutAllianceActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout deliveryTimeLayout, addressTipsLayout;
    private LinearLayout backLayout, couponPanel, couponLayout;
    private TextView deliveryTimeText, priceTipsText, couponCountText;
    private ListView goodsListView, couponListView;
    private Button confirmBt;
    private Button couponConfirmBt;
    private TextView deliveryPriceText, packingPriceText, addressText;
    private TextView totalText, totalPriceText;
    private LinearLayout addressLayout, noteLayout;
    private String goodsJson;
    private Button noSelAddressBt;
    private TextView noteText;
    private TextView compensationText;
    private MyScrollView scrollView;
    private LinearLayout couponTipsLayout;
    private MyListView deliveryTipsList;
    private CouponAdapter couponAdapter;
    private TextView timeTipsText;
    /**
     * Returned by the scroll view's touch listener. It is true while the address tips layout is
     * shown after a 2000022 submit response, so the page stays at the top. Only noSelAddressBt
     * sets it back to false.
     */
    private boolean scrollBlocked = false;
    private CheckOutPageData pageData;
    private LinearLayout emptyCouponLayout;
    private CheckoutData checkoutData; // 当前结算使用的CheckoutData
    private LinearLayout overlayLayout; //虚拟浮层
    private ImageView backIcon,titleBackIcon,closeCouponPanelImage;
    private TextView titleText,addressTipText,deliveryTipText,originalDeliveryLabel,originalPackingLabel,originalPackingText,originalDeliveryText;
    private LinearLayout titleBar,packingLayout;
    private LinearLayout agreementLayout,pointsLayout;
    private boolean addressPicked;   // 标记是否已打开地址选择页
    private int sourceType = 0;   // 0:使用全局CheckoutData 非0:使用传入的商品数据
    /**
     * Coupon picked in the coupon panel but not yet applied. It is copied into checkoutData only
     * when the panel's confirm button is pressed, so closing the panel discards the pick.
     */
    private String selectedCouponNo = "";
    /**
     * Order note. It is shown shortened in noteText, stored under the "note" preference, and sent
     * as user_note when the order is submitted.
     */
    private String userNote = "";
    private TextView pointsText;
private TextView couponUsageText;            // 优惠券使用情况显示
    /**
     * Makes the invalid-goods toast appear at most once per checkout response. It is reset before
     * each request and before each submit.
     */
    boolean invalidGoodsWarnedFlag =false;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_check_out_alliance;
    }

    @Override
    public void initData() {
        // Dark status bar icons for this screen, registered under the tag "checkOutColor".
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarDarkFont(true);
        bar.addTag("checkOutColor");
        bar.init();

        Intent intent = getIntent();
        // An absent "type" extra gives 0, which selects the shared singleton; any other value
        // selects the JSON passed in "good_data".
        sourceType = intent.getIntExtra("type", 0);
        if (sourceType != 0) {
            // 使用传入的商品数据
            goodsJson = intent.getStringExtra("good_data");
            Gson jsonParser = new Gson();
            // Gson builds a new object from the JSON, so later edits to checkoutData on this path
            // do not touch the singleton's fields.
            checkoutData = jsonParser.fromJson(goodsJson, CheckoutData.class);
        } else {
            // 使用全局的CheckoutData
            checkoutData = CheckoutData.getInstance();
            // The singleton's distribution id is refreshed from the "distribution_id" preference
            // before the first request.
            checkoutData.getDistribution().setDistribution_id(PrefsStore.getInt2(this, "distribution_id"));
        }
        // Published globally for other screens; set back to null after a successful order.
        AppConfig.checkout = checkoutData;
        // Note and coupon are reset so each visit to this screen starts with neither.
        PrefsStore.setString(this, "note", "");
        checkoutData.setCoupon_no("");
        StringBuffer strBuf = new StringBuffer();
        String flag = "";
        // With no goods the screen closes, and the return keeps the get(0) below from running on
        // an empty list.
        if (checkoutData.getGoods().size() <= 0){
            finish();
            return;
        }
        // The first item's combo_id sets the starting type: a non-zero value means combo (套餐),
        // zero means single item (单品).
        if (checkoutData.getGoods().get(0).getCombo_id() != 0) {
            flag = "套餐";
        } else {
            flag = "单品";
        }
        // Any later item of the other kind turns the type into mixed (混合). After that the loop
        // only collects names. Example: goods [combo, single, combo] gives 套餐, then 混合 at index 1,
        // and index 2 is skipped.
        for (int i = 0; i < checkoutData.getGoods().size(); i++) {
            // Names are joined with a trailing comma, for example "A,B,".
            strBuf.append(checkoutData.getGoods().get(i).getName()).append(",");
            if (flag.equals("混合")) {
                continue;
            }
            if (i == 0) {
                continue;
            } else if (checkoutData.getGoods().get(i).getCombo_id() != 0) {
                if (flag.equals("单品")) {
                    flag = "混合";
                }
            } else {
                if (flag.equals("套餐")) {
                    flag = "混合";
                }
            }
        }
        // The analytics event carries the joined names, the package type and the "source" extra.
        Bundle bundle = new Bundle();
        bundle.putString("goodName",strBuf.toString());
        bundle.putString("packageType",flag);
        bundle.putString("addSource",intent.getStringExtra("source"));
        AnalyticsUtil.trackEventWithParams("confirmMeal",bundle);

        // Reads back the note that was cleared above.
        userNote = PrefsStore.getString2(this, "note");
        // A note longer than 11 characters is shown as its first 10 plus "..."; a note of exactly
        // 11 characters is shown in full. Example: 12 characters are displayed as 10 characters
        // and "...".
        if (userNote.length() > 11) {
            noteText.setText(userNote.substring(0, 10) + "...");
        } else {
            noteText.setText(userNote);
        }

        int frshStatusValue = PrefsStore.getInt2(this,"check_out_tips");
    }

    @Override
    public void initView() {
        titleBackIcon = findViewById(R.id.titleBackIcon);
        backIcon = findViewById(R.id.backImage);
        deliveryTimeLayout = findViewById(R.id.deliveryTimeLayout);
        compensationText = findViewById(R.id.compensationText);
        agreementLayout = findViewById(R.id.agreementLayout);
        findViewById(R.id.delivery_tips_image);
        pointsLayout = findViewById(R.id.pointsLayout);
        pointsText = findViewById(R.id.pointsText);
        totalPriceText = findViewById(R.id.totalPriceText);
        priceTipsText = findViewById(R.id.priceTipsText);
        couponTipsLayout = findViewById(R.id.couponTipsLayout);
        couponCountText = findViewById(R.id.couponCountText);
        deliveryTipsList = findViewById(R.id.deliveryTipsList);
        scrollView = findViewById(R.id.scrollView);
        noSelAddressBt = findViewById(R.id.noSelAddressBt);
        findViewById(R.id.delivery_tips_cancel_button);
        addressTipsLayout = findViewById(R.id.addressTipsLayout);
        deliveryTipText = findViewById(R.id.deliveryTipText);
        couponUsageText = findViewById(R.id.coupon_value_text);
        couponConfirmBt = findViewById(R.id.confirm_coupon_button);
        couponPanel = findViewById(R.id.coupon_panel);
        emptyCouponLayout = findViewById(R.id.emptyCouponLayout);
        overlayLayout = findViewById(R.id.id_layout_view);
        closeCouponPanelImage = findViewById(R.id.closeCouponPanelImage);
        findViewById(R.id.right_img);
        couponLayout = findViewById(R.id.couponLayout);
        findViewById(R.id.time_label_text);
        noteText = findViewById(R.id.noteText);
        backLayout = findViewById(R.id.left_back);
        addressLayout = findViewById(R.id.addressLayout);
        goodsListView = findViewById(R.id.goodsList);
        couponListView = findViewById(R.id.couponList);
        addressText = findViewById(R.id.addressText);
        deliveryTimeText = findViewById(R.id.deliveryTimeText);
        timeTipsText = findViewById(R.id.timeTipsText);
        addressTipText = findViewById(R.id.addressTipText);
        originalPackingText = findViewById(R.id.originalPackingText);
        packingPriceText = findViewById(R.id.packingPriceText);
        originalDeliveryText = findViewById(R.id.originalDeliveryText);
        deliveryPriceText = findViewById(R.id.deliveryPriceText);
        originalPackingLabel = findViewById(R.id.originalPackingLabel);
        originalDeliveryLabel = findViewById(R.id.originalDeliveryLabel);
        totalText = findViewById(R.id.totalText);
        confirmBt = findViewById(R.id.submit_button);
        noteLayout = findViewById(R.id.noteLayout);
        findViewById(R.id.packing_arrow_icon);
        packingLayout = findViewById(R.id.packingLayout);

        // The original prices get a strike-through so they read as the prices before the discount.
        originalPackingText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalDeliveryText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        titleText = findViewById(R.id.tvTitle);
        titleText.setText("订单确认");
        titleText.setTextColor(getResources().getColor(R.color.text_accent));
        titleBackIcon.setImageResource(R.drawable.white_left);
        titleBar = findViewById(R.id.top_layout);
        // The title bar starts fully transparent; the scroll listener in initListener fades it in.
        titleBar.setBackgroundResource(R.color.trans);
        titleBar.getBackground().setAlpha(0);

        // Characters 25 to 35 of the tip are colored blue; the end index 36 is exclusive in the
        // span.
        SpannableStringBuilder style=new SpannableStringBuilder("点击此处，您可以根据公司地点、地铁/公交线路等方式选择您最便捷的取餐地点");
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_text)), 25, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        addressTipText.setText(style);

        // scrollBlocked为true时拦截触摸，禁止滚动
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so while scrollBlocked is set the scroll
                // view cannot be scrolled by hand.
                return scrollBlocked;
            }
        });
    }

    @Override
    public void initListener() {
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                LogUtil.e(x + "--" + y + "---" + oldx + "----" + oldy + "---" + scrollView.getHeight());
                // For the first 55 px of scroll the bar's alpha follows y and the back icon fades
                // by the same amount. Example: y=30 gives bar alpha 30 and icon alpha 225. Past 55
                // px the bar is opaque, the icon is hidden, and the title switches to dark colors.
                if (y <= 55) {
                    titleBar.getBackground().setAlpha(y);
                    backIcon.setAlpha(255 - y);
                    titleText.setTextColor(getResources().getColor(R.color.text_accent));
                    titleBackIcon.setImageResource(R.drawable.white_left);
                } else {
                    titleBar.getBackground().setAlpha(255);
                    backIcon.setAlpha(0);
                    titleText.setTextColor(getResources().getColor(R.color.text_title));
                    titleBackIcon.setImageResource(R.drawable.black_left_ico);
                }
            }
        });

        deliveryTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Parses the server's delivery window into milliseconds. If parsing throws, the
                // values not yet parsed stay 0.
                String startTimeStr = pageData.getDelivery().getDelivery_start_time();
                String endTimeStr = pageData.getDelivery().getDelivery_end_time();
                long end = 0;
                long start = 0;
                try {
                    start = GpsUtil.parseTime(startTimeStr).getTime(); //获取开始时间的毫秒数
                    end = GpsUtil.parseTime(endTimeStr).getTime(); //获取结束时间的毫秒数
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //结束时间与开始时间相差的分钟数再除以10
                int minus =(int) (end - start)/(10*60*1000);
                // minus is the number of 10-minute slots in the window; the difference is cast to
                // int and then divided by 600000. Example: a window of 3,600,000 ms gives 6, so
                // the dialog opens; a zero or negative span shows the toast instead.
                if (minus <= 0){
                    ToastUtil.showMsg2(MyApplication.getAppInstance(),"不在可设置时间范围内");
                }else {
                    showDeliveryTimeDialog();
                }
            }
        });

        packingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckOutAllianceActivity.this,PackingOptionalListActivity.class);
                // The packing configuration from the latest checkout response is passed on to the
                // packing list screen.
                intent.putExtra("Packing",pageData.getPacking_config());
                startActivity(intent);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckOutAllianceActivity.this.finish();
            }
        });

        noSelAddressBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unblocks scrolling and hides the address tips before opening the pickup points
                // screen with type 2.
                scrollBlocked = false;
                addressTipsLayout.setVisibility(View.GONE);
                Intent intent = new Intent(CheckOutAllianceActivity.this,PickupPointsActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);
            }
        });

        // Tapping the panel background or the close image hides the coupon panel without applying
        // the current pick.
        couponPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponPanel.setVisibility(View.GONE);
            }
        });
        // Setting a listener makes the overlay clickable, so its taps are consumed and do nothing.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeCouponPanelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponPanel.setVisibility(View.GONE);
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
                showCouponPanel();
            }
        });
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only coupons with status 0 can be picked; any other status shows the unavailable
                // toast.
                if (pageData.getCoupons().get(position).getStatus() != 0) {
                    ToastUtil.showMsg2(CheckOutAllianceActivity.this, "当前优惠券不可用");
                    return;
                }
                // Selection works as a toggle: picking a new coupon first clears all the others,
                // so at most one is marked, and tapping the marked one clears the pick.
                if (pageData.getCoupons().get(position).getSelcet() == 1) {
                    // 再次点击已选中的优惠券，取消选择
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
        couponConfirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the pick and asks the server again, which recomputes prices and reports
                // the applied coupon in pageData.getCoupon().
                checkoutData.setCoupon_no(selectedCouponNo); // 确认选择的优惠券
                couponPanel.setVisibility(View.GONE);
                checkoutAndBindPage();
            }
        });

        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address screen gets the current community, unit, building, receiver, mobile
                // and address so it can prefill them.
                addressPicked = true;
                Intent intent = new Intent(CheckOutAllianceActivity.this, SelCommunityAddressActivity.class);
                intent.putExtra("community_id", pageData.getCommunity_address().getCommunity_id());
                intent.putExtra("choose_unit_id", pageData.getCommunity_address().getUnit_id());
                intent.putExtra("choose_building_id", pageData.getCommunity_address().getBuilding_id());
                intent.putExtra("receiver", pageData.getCommunity_address().getReceiver());
                intent.putExtra("mobile", pageData.getCommunity_address().getMobile());
                intent.putExtra("address", pageData.getCommunity_address().getAddress());

                // A shared-element transition is built from pairs that include the system bars.
                Pair<View, String>[] pairs = TransitionUtils.createPairsWithSystemBars(CheckOutAllianceActivity.this, true);
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(CheckOutAllianceActivity.this, pairs);
                startActivity(intent, optionsCompat.toBundle());
            }
        });
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckOutAllianceActivity.this,WebViewActivity.class);
                // Opens the delivery fee page URL from AppConfig in a web view.
                intent.putExtra("url", AppConfig.deliveryFeeUrl);
                startActivity(intent);
            }
        });
    }

    //取餐时间选择
    private void showDeliveryTimeDialog() {
        // Opens the slot picker with the server's slots, the current user time, the delivery date
        // and the compensation ratio. The results -1, -2 and -3 are not slots and are ignored; any
        // other value is an index into delivery_times.
        new SelTimeAllianceTips1Dialog(this, R.style.CommonDialogStyle, pageData.getDelivery_times(), pageData.getDelivery().getUser_delivery_start_time(), pageData.getDelivery().getDelivery_date(),pageData.getCompensation_ratio()).setOnItemClickListener(new SelTimeAllianceTips1Dialog.OnItemClickListener() {
            @Override
            public void onItemClick(int which) {
                if (which == -1 || which == -2 || which == -3) {
                } else {
                    pageData.getDelivery_times().get(which);
                    // Stores the chosen slot's start and end on checkoutData, then requests
                    // checkout again so the page shows the new time.
                    checkoutData.setUser_delivery_start_time(pageData.getDelivery_times().get(which).getStart_time());
                    checkoutData.setUser_delivery_end_time(pageData.getDelivery_times().get(which).getEnd_time());
                    checkoutAndBindPage();
                }
            }
        });
    }

    /**
     * Serializes checkoutData to JSON, posts it to the checkout endpoint, and binds the result. It
     * is called from onResume, from the coupon confirm button and after a time slot is picked, so
     * it must leave the views consistent on every repeat call.
     */
    private void checkoutAndBindPage() {
        if (checkoutData.getGoods().size() <= 0){
            finish();
        }
        // Reset so a fresh response can warn once about invalid goods.
        invalidGoodsWarnedFlag =false;
        String jsonStr = new Gson().toJson(checkoutData);
        RxHelper.subscribeWithBody(this,
                new RequestObserver<>(new ResultCallback<BaseResult<CheckOutPageData>>() {
                    @Override
                    public void onSuccess(BaseResult<CheckOutPageData> result) {
                        // 先禁用下单按钮，结果正常时再启用
                        confirmBt.setEnabled(false);
                        // Code 1000008 means ordering is restricted for this user. Both dialog
                        // results -1 and -3 close the screen, pageData is left unchanged, and the
                        // button stays disabled.
                        if (result.getCode() == 1000008) {
                            //被限制下单
                            new InventoryTipsDialog(CheckOutAllianceActivity.this, R.style.TipsDialogStyle, "您已被限制下单").setOnItemClickListener(new InventoryTipsDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int which) {
                                    if (which == -1) {
                                        CheckOutAllianceActivity.this.finish();
                                    } else if (which == -3) {
                                        CheckOutAllianceActivity.this.finish();
                                        CheckOutAllianceActivity.this.overridePendingTransition(150, 2130771982);
                                    }
                                }
                            });
                        } else {
                            // pageData is replaced for every code except 1000008, but the views
                            // are only bound when the code is 200.
                            pageData = result.getData();
                            if (result.getCode() == 200) {
                                compensationText.setText(pageData.getCompensation_ratio());
                                // Starts with placeholder values that are overwritten as the real
                                // ones are bound. submitOrder sends this bundle with the
                                // confirmOrder event.
                                analyticsBundle = new Bundle();
                                analyticsBundle.putDouble("couponTotal",0);
                                analyticsBundle.putString("noteContent",userNote);
                                analyticsBundle.putString("getPlace","无");
                                analyticsBundle.putString("getTime","无");
                                analyticsBundle.putDouble("packageTotal",0);

                                confirmBt.setEnabled(true);
                                // The checkout token is kept on checkoutData, so the next request
                                // and the order submit both carry it.
                                checkoutData.setCheck_token(pageData.getCheckout_token());
                                String timeTips = pageData.getDelivery().getTime_tips();
                                // When the user has picked a time, the last 3 characters of
                                // time_tips are dropped for the short label. Example: a
                                // 20-character tip shows its first 17 characters. With no picked
                                // time the label reads "去设置".
                                if (pageData.getDelivery().getUser_delivery_start_time() != null && !pageData.getDelivery().getUser_delivery_start_time().equals("")) {
                                    deliveryTimeText.setText(timeTips.substring(0, timeTips.length() - 3));
                                } else {
                                    deliveryTimeText.setText("去设置");
                                }
                                timeTipsText.setText(timeTips);
                                analyticsBundle.putString("getTime",timeTips);

                                // The prefix "此订单的取餐时间是" is 9 characters long, so the span from 9
                                // to 9 plus the tip's length colors only the time.
                                SpannableStringBuilder style=new SpannableStringBuilder("此订单的取餐时间是"+ timeTips+"，请确认后下单");
                                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_text)), 9,9+timeTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                deliveryTipText.setText(style);
                                List<String> deliveryTips = pageData.getDelivery().getDelivery_tips();
                                StringListAdapter stringListAdapter = new StringListAdapter(CheckOutAllianceActivity.this, deliveryTips);
                                deliveryTipsList.setAdapter(stringListAdapter);
                                deliveryPriceText.setText("￥"+pageData.getPrice().getDelivery_price());
                                originalDeliveryText.setText("￥" + pageData.getPrice().getOriginal_delivery_price());
                                packingPriceText.setText("￥"+pageData.getPrice().getPacking_price());
                                originalPackingText.setText("￥"+pageData.getPrice().getOriginal_packing_price());
                                totalText.setText("" + (pageData.getPrice().getTotal_price()));
                                totalPriceText.setText("￥" + pageData.getPrice().getTotal_price());

                                // The points row is shown only when the order earns a non-zero
                                // number of points.
                                if (pageData.getPoints() !=0){
                                    pointsLayout.setVisibility(View.VISIBLE);
                                }else {
                                    pointsLayout.setVisibility(View.GONE);
                                }
                                pointsText.setText("完成订单返 " + pageData.getPoints() + " M豆");
                                analyticsBundle.putDouble("packageTotal", pageData.getPrice().getTotal_price());
                                CheckOutGoodsAdapter goodsAdapter = new CheckOutGoodsAdapter(CheckOutAllianceActivity.this, pageData);

                                // An original price is shown only when it is above the current
                                // one. Example: delivery 3 against original 5 shows a
                                // struck-through 5; delivery 5 against original 5 hides it.
                                if (pageData.getPrice().getDelivery_price() >= pageData.getPrice().getOriginal_delivery_price()) {
                                    originalDeliveryText.setVisibility(View.GONE);
                                    originalDeliveryLabel.setVisibility(View.GONE);
                                } else {
                                    originalDeliveryText.setVisibility(View.VISIBLE);
                                    originalDeliveryLabel.setVisibility(View.VISIBLE);
                                }

                                if (pageData.getPrice().getPacking_price() >= pageData.getPrice().getOriginal_packing_price()) {
                                    originalPackingText.setVisibility(View.GONE);
                                    originalPackingLabel.setVisibility(View.GONE);
                                }else {
                                    originalPackingText.setVisibility(View.VISIBLE);
                                    originalPackingLabel.setVisibility(View.VISIBLE);
                                }

                                //couponTotal
                                couponUsageText.setText("未选用");
                                couponUsageText.setTextColor(getResources().getColor(R.color.hintColor));
                                priceTipsText.setVisibility(View.GONE);
                                // Walks the coupons. If one matches the coupon the server applied,
                                // it is marked, its discount is shown in red, its number is synced
                                // back to checkoutData, and the count is set to -1 with a break.
                                // Otherwise the loop counts coupons with status 0.
                                int availableCouponCount = 0;
                                for (int i = 0; i < pageData.getCoupons().size(); i++) {
                                    if (pageData.getCoupon().getCoupon_no() != null && pageData.getCoupon().getCoupon_no().equals(pageData.getCoupons().get(i).getCoupon_no())) {
                                        pageData.getCoupons().get(i).setSelcet(1);
                                        couponUsageText.setText("- ￥" + pageData.getCoupon().getDetail().getPreferential_price());
                                        analyticsBundle.putDouble("couponTotal", pageData.getCoupon().getDetail().getPreferential_price());

                                        couponUsageText.setTextColor(getResources().getColor(R.color.redCZ));
                                        checkoutData.setCoupon_no(pageData.getCoupon().getCoupon_no());
                                        availableCouponCount = -1;
                                        // The extra price tip appears only when a coupon is
                                        // applied and the server sets show_price_tips to 1.
                                        if(pageData.getPrice().getShow_price_tips()==1){
                                            priceTipsText.setVisibility(View.VISIBLE);
                                        }
                                        couponTipsLayout.setVisibility(View.GONE);
                                        break;
                                    } else if (pageData.getCoupons().get(i).getStatus() == 0) {
                                        availableCouponCount++;
                                    }
                                }
                                // -1 means a coupon is applied, which skips the count message.
                                // Example: statuses [0,1,0] with none applied give 2 and the text
                                // "2张优惠券可用"; a count of 0 gives "无可用优惠券".
                                if (availableCouponCount >= 0) {
                                    if (availableCouponCount > 0) {
                                        couponCountText.setText(availableCouponCount + "张优惠券可用");
                                        couponTipsLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        couponUsageText.setText("无可用优惠券");
                                        couponTipsLayout.setVisibility(View.GONE);
                                    }
                                }
                                // The height is set from the summed row heights so the list shows
                                // every item inside the scroll view.
                                goodsListView.setAdapter(goodsAdapter);
                                setListViewHeight(goodsListView);

                                // An unpaid order blocks checkout. Result -1 opens the order list
                                // with order_type 1, and -3 closes the screen.
                                if (pageData.getHas_waiting_pay_flag() == 1){
                                    confirmBt.setEnabled(false);
                                    new UnpaidTipsDialog(CheckOutAllianceActivity.this, R.style.TipsDialogStyle).setOnItemClickListener(new UnpaidTipsDialog.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int which) {
                                            if (which == -1) {
                                                Intent intent = new Intent(CheckOutAllianceActivity.this, MyOrderListActivity.class);
                                                intent.putExtra("order_type",1);
                                                startActivity(intent);
                                            }else if (which == -3) {
                                                CheckOutAllianceActivity.this.finish();
                                                CheckOutAllianceActivity.this.overridePendingTransition(150, 2130771982);
                                            }
                                        }
                                    });
                                }
                                else if (pageData.getCheckout() == 0) {
                                    // When checkout is 0 the order is blocked and the server's
                                    // tips are shown. The return skips the address binding and the
                                    // goods cleanup below.
                                    confirmBt.setEnabled(false);
                                    //弹出提示框
                                    final InventoryTipsDialog dialog = new InventoryTipsDialog(CheckOutAllianceActivity.this, R.style.TipsDialogStyle, pageData.getCheckout_tips());
                                    dialog.setOnItemClickListener(new InventoryTipsDialog.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int which) {
                                            if (which == -1) {
                                                CheckOutAllianceActivity.this.finish();
                                            } else if (which == -3) {
                                                CheckOutAllianceActivity.this.finish();
                                                CheckOutAllianceActivity.this.overridePendingTransition(150, 2130771982);
                                            }
                                        }
                                    });
                                    return;
                                }

                                // An address counts as set only when it is non-null and its
                                // community_id is non-zero. Without one, the route and
                                // distribution ids on checkoutData are zeroed for the next
                                // request.
                                if (pageData.getCommunity_address() != null && pageData.getCommunity_address().getCommunity_id() != 0) {
                                    addressText.setText(pageData.getCommunity_address().getCommunity().getName() + pageData.getCommunity_address().getBuilding().getName() + pageData.getCommunity_address().getUnit().getName() + pageData.getCommunity_address().getAddress());
                                    addressTipsLayout.setVisibility(View.GONE);
                                    analyticsBundle.putString("getPlace",pageData.getDistribution().getName());
                                } else {
                                    addressText.setText("暂无地址");
                                    if (checkoutData.getDistribution() != null) {
                                        checkoutData.getDistribution().setRoute_id(0);
                                        checkoutData.getDistribution().setDistribution_id(0);
                                    }
                                }

                                // Goods the server marks with checkout 0 trigger the toast once
                                // and are removed from the shared singleton's list, not from
                                // checkoutData.
                                for (CheckOutPageData.GoodsBean goodsBean : pageData.getGoods()) {
                                    if (goodsBean.getCheckout()==0&&!invalidGoodsWarnedFlag) {
                                        invalidGoodsWarnedFlag =true;
                                        ToastUtil.showMsg2(MyApplication.getAppInstance(),"购物车有失效商品，系统已自动删除不计入总价");
                                    }
                                    for(CheckoutData.GoodsBean data : CheckoutData.getInstance().getGoods()){
                                        // A match is found by a non-zero goods_id, or otherwise by
                                        // a non-zero combo_id. The break right after remove stops
                                        // iterating the list that was just changed.
                                        if(goodsBean.getGoods_id()!=0&&data.getGoods_id()==goodsBean.getGoods_id()){
                                            if(goodsBean.getCheckout()==0){
                                                List<CheckoutData.GoodsBean> dataList = CheckoutData.getInstance().getGoods();
                                                dataList.remove(data);
                                                CheckoutData.getInstance().setGoods(dataList);
                                                break;
                                            }
                                        }else if(data.getCombo_id()!=0&&data.getCombo_id()==goodsBean.getCombo_id()){
                                            if(goodsBean.getCheckout()==0){
                                                List<CheckoutData.GoodsBean> dataList = CheckoutData.getInstance().getGoods();
                                                dataList.remove(data);
                                                CheckoutData.getInstance().setGoods(dataList);
                                                break;
                                            }
                                        }

                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both a request error and a null result close the screen, because there
                        // is no page data to show.
                        CheckOutAllianceActivity.this.finish();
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
                    public void onStart() {
                    }

                    @Override
                    public void onResultNull() {
                        CheckOutAllianceActivity.this.finish();
                    }
                }, this, true, "ssss"),
                RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl)
                        .checkout(RequestBody.create(MediaType.parse("application/json"), jsonStr)));
    }
    /**
     * Filled by each code-200 checkout response and sent with the confirmOrder event; it is null
     * before the first such response.
     */
    Bundle analyticsBundle;
    private void submitOrder() {
        // An address with id 0 or no address stops the submit. The dialog's click handler does
        // nothing further.
        if (pageData.getCommunity_address() == null || pageData.getCommunity_address().getId() == 0) {
            new AddressTipsDialog(CheckOutAllianceActivity.this,R.style.CommonDialogStyle).setOnItemClickListener(new AddressTipsDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int which) {

                }
            });
            return;
        }
        invalidGoodsWarnedFlag=false;
        // Copies the latest token, the note and the address id from pageData into checkoutData.
        checkoutData.setCheck_token(pageData.getCheckout_token());
        checkoutData.setUser_note(userNote);
        checkoutData.setCommunity_address_id(pageData.getCommunity_address().getId());
        // The distribution is replaced with a new bean that holds only the id from pageData; the
        // route id is not carried over.
        CheckoutData.DistributionBean disBean = new CheckoutData.DistributionBean();
        disBean.setDistribution_id(pageData.getDistribution().getId());
        checkoutData.setDistribution(disBean);
        // A picked delivery time is required. Without one, SelTimeAllianceTipsDialog is shown, and
        // its -1 result opens the slot picker.
        if (checkoutData.getUser_delivery_start_time() != null && !checkoutData.getUser_delivery_start_time().equals("")) {
            String bodyJson = new Gson().toJson(checkoutData);

            AnalyticsUtil.trackEventWithParams("confirmOrder",analyticsBundle);
            MyApplication.getAppInstance().
                    getApiEngine().
                    placeOrders(RequestBody.create(MediaType.parse("application/json"), bodyJson))
                    .enqueue(new Callback<PaymenPageData>() {
                        @Override
                        public void onResponse(Call<PaymenPageData> call, Response<PaymenPageData> response) {
                            // The HTTP status and the serialized body are passed to
                            // AppConfig.handleError before the null check, so it also runs for
                            // empty bodies.
                            AppConfig.handleError(response.code(), new Gson().toJson(response.body()));
                            if (response.body() == null) {
                                return;
                            }
                            // On 200 the singleton cart is cleared only when it was the source
                            // (sourceType 0). The note and coupon are reset, PaymenPageData is
                            // passed as the serializable "persion" extra, and this screen closes.
                            if (response.body().getCode() == 200) {
                                PaymenPageData orderPersion = response.body();
                                if (sourceType == 0) {
                                    CheckoutData.getInstance().clear();
                                }
                                AppConfig.checkout = null;
                                PrefsStore.setString(CheckOutAllianceActivity.this, "note", "");
                                checkoutData.setCoupon_no("");
                                Intent mIntent = new Intent(CheckOutAllianceActivity.this, PaymentPageActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("persion", orderPersion);
                                mIntent.putExtras(mBundle);
                                startActivity(mIntent);
                                finish();
                            }
                            else if (response.body().getCode() == 2000022) {
                                // Code 2000022 shows the address tips, locks scrolling and jumps
                                // to the top so the tips are visible; noSelAddressBt undoes the
                                // lock.
                                addressTipsLayout.setVisibility(View.VISIBLE);
                                scrollBlocked = true;
                                scrollView.scrollTo(0, 0);
                                return;
                            }
                        }

                        @Override
                        public void onFailure(Call<PaymenPageData> call, Throwable t) {
                        }
                    });
            return;
        } else {
            new SelTimeAllianceTipsDialog(this, R.style.CommonDialogStyle,2).setOnItemClickListener(new SelTimeAllianceTipsDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int which) {
                    if (which == -1) {
                        showDeliveryTimeDialog();
                    } else if (which == -3) {
                        CheckOutAllianceActivity.this.overridePendingTransition(150, 2130771982);
                    }
                }
            });
            return;
        }
    }

    private void showCouponPanel() {
        // A new CouponAdapter is built from the current pageData each time the panel opens. The
        // empty layout replaces it when pageData or its coupon list is null or empty.
        couponPanel.setVisibility(View.VISIBLE);
        couponListView.setVisibility(View.VISIBLE);

        emptyCouponLayout.setVisibility(View.GONE);
        AnalyticsUtil.trackEvent("clickMyCoupon");
        if (pageData == null || pageData.getCoupons() == null || pageData.getCoupons().size() <= 0) {
            //无可用优惠券
            emptyCouponLayout.setVisibility(View.VISIBLE);
        } else {
            couponAdapter = new CouponAdapter(CheckOutAllianceActivity.this, pageData);
            couponListView.setAdapter(couponAdapter);
        }
    }

    public void setSoftInputAdjust() {
        // Keeps the soft keyboard hidden for the window after the note is saved.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    private void showNoteDialog() {
        AnalyticsUtil.trackEvent("clickMyNote");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = View.inflate(this, R.layout.dialog_pay_note, null);
        final EditText editText = (EditText) v.findViewById(R.id.edittext);
        Button submitBt = (Button) v.findViewById(R.id.confirmBt);
        ImageView closeBt = v.findViewById(R.id.cancelImage);
        editText.setText(userNote);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        closeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed note must be shorter than 180 characters, so at most 179 are
                // accepted; longer input leaves the dialog open with a toast.
                if (editText.getText().toString().trim().length() >= 180) {
                    ToastUtil.showMsg2(MyApplication.getAppInstance(), "超过最大字数限制180");
                } else {
                    userNote = editText.getText().toString().trim();
                    if (userNote.length() > 11) {
                        noteText.setText(userNote.substring(0, 10) + "...");
                    } else {
                        noteText.setText(userNote);
                    }
                    // The saved note is used as user_note on the next submit.
                    PrefsStore.setString(CheckOutAllianceActivity.this, "note", userNote);
                    setSoftInputAdjust();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 按全部条目的测量高度设置ListView的高度
     *
     * @param myListView
     */
    public void setListViewHeight(ListView myListView) {
        // 获取ListView关联的适配器
        ListAdapter adapter = myListView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Each row is inflated fresh with a null convertView. measure(0, 0) asks for its natural
        // size, and the heights are summed with one divider between each pair of rows. Example: 3
        // rows of 100 px with 2 px dividers give 300 + 2×2 = 304.
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            View view = adapter.getView(i, null, myListView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        //总高度==各条目高度之和+每个分割条的高度*(条目个数-1)
        params.height = totalHeight + myListView.getDividerHeight() * (adapter.getCount() - 1);

        // The new height is applied by setting the layout params again.
        myListView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the picked time, coupon and token. On the singleton path these fields would
        // otherwise carry over to the next checkout.
        checkoutData.setUser_delivery_start_time("");
        checkoutData.setUser_delivery_end_time("");
        checkoutData.setCoupon_no("");
        checkoutData.setCheck_token("");
        // The title bar's background alpha is put back to fully opaque when the screen is
        // destroyed.
        titleBar.getBackground().setAlpha(255);
    }

    @Override
    public void onResume() {
        // onResume also runs on first display, so the first checkout request is sent here.
        // Returning from the address, packing or pickup screens sends it again.
        super.onResume();
        // 每次回到页面都重新请求结算数据
        checkoutAndBindPage();
    }

}
