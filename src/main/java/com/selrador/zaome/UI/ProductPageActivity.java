/*
 * Shows one combo meal loaded from the server, lets the user build a cart entry from it, toggles
 * the combo's favourite state and opens a checkout screen. onResume requests the page data and
 * posts a cart refresh. The success callback fills the views, seeds the static currentGoods with
 * the first goods of every category and attaches the category adapter. updateHandler is handed to
 * both adapters: its price branch re-derives the combo price from currentGoods, and its cart
 * branch redraws the cart bar and saves the CheckoutData singleton to preferences. A tap on the
 * cart button merges the current selection into a matching cart entry or appends a copy.
 */
package com.selrador.zaome.UI;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.LogUtil;

import app.activity.AppConfig;
import app.adapter.CartGoodsAdapter;
import app.adapter.MealCategoryAdapter;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import cn.galsania.sclibrary.view.ConstraintHeightListView;
import cn.galsania.sclibrary.view.MyListView;
import cn.galsania.sclibrary.view.MyScrollView;
import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.model.FavorData;
import com.selrador.zaome.model.MapBean;
import com.selrador.zaome.model.goods.MealPageData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every click listener registered in initListener is this activity, so all taps are dispatched
 * through the single switch in onClick.
 */
public class ProductPageActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout toolbar, topBar, stickyBar, cartLayout, emptyCartLayout, cartListLayout, backLayout, favorLayoutTop, favorLayoutBottom;
    public TextView titleText, nameText, describeText, priceTop, priceBottom, originalPriceTop, originalPriceBottom, commentCount, favoriteCountTop, favoriteCountBottom, cartCount, cartTotalPrice, cartCloseText;
    public MyListView mealListView;
    public ConstraintHeightListView cartListView;
    public MyScrollView scrollView;
    public Button checkoutButton, cartButton;
    public RelativeLayout animationLayer, cartEntry;
    /**
     * Read from the "category_id" intent extra and sent to loadMealPage as the combo id; it stays
     * 0 when the extra is absent.
     */
    public int categoryId = 0;
    /**
     * topPriceVisible is kept by the scroll listener and chooses which price view the add-to-cart
     * animation starts from; cartHidden is set only when a cart refresh message carries arg1 == 1.
     */
    public boolean cartHidden, topPriceVisible = true;
    /**
     * Scroll distance past which the header counts as collapsed; it is recomputed on every scroll
     * event because view heights are known only after layout.
     */
    public int collapseOffset = 0;
    public ImageView bannerImage, cartIcon, cartTarget, favorIconTop, favorIconBottom;
    /**
     * Selected combo price: the base combo price plus the extra price of each chosen goods. A
     * newly added cart entry takes this value, rounded to cents, as its unit price.
     */
    public double comboPrice = 0;
    public View cartMask;
    public MealPageData mealPage;
    public MealCategoryAdapter mealAdapter;
    public CartGoodsAdapter cartAdapter;
    /**
     * Static, so it is shared by every instance of this screen; initData replaces it and each
     * successful page load overwrites its fields and its combo_goods list.
     */
    public static CheckoutData.GoodsBean currentGoods;
    public CheckoutData checkoutData;
    /**
     * Result of the last add-to-cart search: true when an existing cart entry matched the current
     * combo and every selected goods.
     */
    public boolean inCart = false;
    /**
     * Starts from the server's is_favor flag and flips on each favourite tap.
     */
    public boolean isFavor = false;


    // what == 10：重新计算套餐价格；what == 2：刷新购物车
    @SuppressLint("HandlerLeak")
    public Handler updateHandler = new Handler() {


        @Override

        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Starts from the server's base prices and adds, for each category, the extras of
                // the goods currently selected in currentGoods. Example: base 30.00 and original
                // 36.00, with selected extras 2.50 and 0 in two categories, gives 32.50 and 38.50
                // (plus the original extras).
                case 10: {

                    comboPrice = mealPage.getCombo_price();
                    double comboOriginalPrice = mealPage.getCombo_original_price();
                    for (MealPageData.ComboGoodsBean comboGoodsBean : mealPage.getCombo_goods()) {
                        CheckoutData.GoodsBean.ComboGoodsBean comboGoodsBean1 = new CheckoutData.GoodsBean.ComboGoodsBean();
                        comboGoodsBean1.setGoods_id(comboGoodsBean.getCategory_goods().get(0).getGoods_id());
                        comboGoodsBean1.setNumber(comboGoodsBean.getCategory_goods().get(0).getGoods_specification());
                        comboGoodsBean1.setGoods_inventory(comboGoodsBean.getCategory_goods().get(0).getGoods_inventory());
                        comboGoodsBean1.setGoods_name(comboGoodsBean.getCategory_goods().get(0).getGoods_name());
                        comboGoodsBean1.setCategory_id(comboGoodsBean.getCategory_id());
                        // Finds the currentGoods entry for this category by category id, then the
                        // goods with the selected goods id among the category's goods. Only that
                        // goods' extra and original extra are added.
                        for (int i = 0; i < currentGoods.getCombo_goods().size(); i++) {
                            if (comboGoodsBean.getCategory_id() == currentGoods.getCombo_goods().get(i).getCategory_id()) {
                                for (int j = 0; j < comboGoodsBean.getCategory_goods().size(); j++) {
                                    if (comboGoodsBean.getCategory_goods().get(j).getGoods_id() == currentGoods.getCombo_goods().get(i).getGoods_id()) {
                                        comboPrice = comboPrice + comboGoodsBean.getCategory_goods().get(j).getExtra_price();
                                        comboOriginalPrice = comboOriginalPrice + comboGoodsBean.getCategory_goods().get(j).getExtra_original_price();
                                    }
                                }
                            }
                        }

                    }
                    msg.getData();
                    //更新折扣价
                    DecimalFormat df = new DecimalFormat("#0.00");
                    priceTop.setText(df.format(comboPrice) + "");
                    originalPriceTop.setText("￥" + df.format(comboOriginalPrice));
                    priceBottom.setText(df.format(comboPrice) + "");
                    originalPriceBottom.setText("￥" + df.format(comboOriginalPrice));

                    // fillAfter holds the animation's last frame until onAnimationEnd clears it,
                    // which returns both price views to their normal state.
                    Animation animation = AnimationUtils.loadAnimation(ProductPageActivity.this, R.anim.price_animation);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            priceTop.clearAnimation();
                            priceBottom.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    // The exact comparison means a selection whose extras are all zero changes the
                    // text without running the animation.
                    if (comboPrice != mealPage.getCombo_price()) {
                        priceTop.startAnimation(animation);
                        priceBottom.startAnimation(animation);
                    }
                    break;
                }

                case 2:
                    // arg1 == 1 also collapses the expanded cart list and its mask; a plain
                    // refresh leaves them as they are.
                    if (msg.arg1 == 1) {
                        cartListLayout.setVisibility(View.GONE);
                        cartMask.setVisibility(View.GONE);
                        cartHidden = true;
                    }

                    // An empty cart swaps the whole cart bar, list, mask and icon for the
                    // empty-cart layout.
                    if (CheckoutData.getInstance().getGoods().size() == 0) {
                        cartLayout.setVisibility(View.GONE);
                        cartListLayout.setVisibility(View.GONE);
                        cartMask.setVisibility(View.GONE);
                        cartIcon.setVisibility(View.GONE);
                        emptyCartLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyCartLayout.setVisibility(View.GONE);
                        cartLayout.setVisibility(View.VISIBLE);
                        cartIcon.setVisibility(View.VISIBLE);
                    }

                    double totalPrice = 0;
                    int goodsCount = 0;
                    for (CheckoutData.GoodsBean good : CheckoutData.getInstance().getGoods()) {
                        // Each line is rounded to cents before summing. Example: price 12.35 with
                        // number 3 gives 3705 and then 37.05, so the total adds up the rounded
                        // line amounts.
                        totalPrice += (double) (Math.round(good.getPrice() * 100 * good.getNumber())) / 100;
                        goodsCount += good.getNumber();
                    }

                    cartCount.setText(goodsCount + "");
                    DecimalFormat df = new DecimalFormat("#0.00");
                    cartTotalPrice.setText(df.format(totalPrice));
                    // The adapter exists only after the cart list has been opened or something has
                    // been added on this screen.
                    if (cartAdapter != null)
                        cartAdapter.notifyDataSetChanged();
                    // The cart singleton is saved under "checkoutData" on every refresh, so
                    // additions from this screen persist.
                    PrefsStore.setObject(ProductPageActivity.this, "checkoutData", CheckoutData.getInstance());
                    break;
            }
        }
    };


    @Override

    public int getLayoutResId() {
        // Layout inflated by BaseActivity for this screen.
        return R.layout.activity_product_page;
    }

    @Override
    public void initView() {
        // Binds every view field; initData, initListener and the callbacks all rely on these
        // references.
        cartTarget = (ImageView) findViewById(R.id.cart_target);
        toolbar = (LinearLayout) findViewById(R.id.toolbar);
        animationLayer = (RelativeLayout) findViewById(R.id.animation_layer);
        topBar = (LinearLayout) findViewById(R.id.top_bar);
        stickyBar = (LinearLayout) findViewById(R.id.sticky_bar);
        favorIconTop = (ImageView) findViewById(R.id.favor_icon_top);
        favorIconBottom = (ImageView) findViewById(R.id.favor_icon_bottom);
        originalPriceTop = (TextView) findViewById(R.id.original_price_top);
        priceTop = (TextView) findViewById(R.id.price_top);
        originalPriceBottom = (TextView) findViewById(R.id.original_price_bottom);
        priceBottom = (TextView) findViewById(R.id.price_bottom);
        cartCount = (TextView) findViewById(R.id.cart_count);
        bannerImage = (ImageView) findViewById(R.id.banner_image);
        nameText = (TextView) findViewById(R.id.name_text);
        describeText = (TextView) findViewById(R.id.describe_text);
        commentCount = (TextView) findViewById(R.id.comment_count);
        favoriteCountTop = (TextView) findViewById(R.id.favorite_count_top);
        favoriteCountBottom = (TextView) findViewById(R.id.favorite_count_bottom);
        mealListView = (MyListView) findViewById(R.id.meal_list_view);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        checkoutButton = (Button) findViewById(R.id.confirm_button);
        cartLayout = (LinearLayout) findViewById(R.id.cart_layout);
        emptyCartLayout = (LinearLayout) findViewById(R.id.empty_cart_layout);
        cartListLayout = (LinearLayout) findViewById(R.id.cart_list_layout);
        cartMask = findViewById(R.id.cart_mask);
        cartListView = (ConstraintHeightListView) findViewById(R.id.cart_list_view);
        cartCloseText = (TextView) findViewById(R.id.cart_close_text);
        cartEntry = (RelativeLayout) findViewById(R.id.cart_entry);
        cartTotalPrice = (TextView) findViewById(R.id.cart_total_price);
        cartIcon = (ImageView) findViewById(R.id.cart_icon);
        cartButton = (Button) findViewById(R.id.cart_button);
        favorLayoutTop = (LinearLayout) findViewById(R.id.favor_layout_top);
        favorLayoutBottom = (LinearLayout) findViewById(R.id.favor_layout_bottom);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        titleText = (TextView) findViewById(R.id.title_text);

        // The toolbar begins with a white but fully transparent background and a transparent
        // title; the scroll listener fades both in as the page scrolls.
        toolbar.setBackgroundResource(R.color.whiteColor);
        toolbar.getBackground().setAlpha(0);
        titleText.setTextColor(Color.argb(0, 13, 13, 13));
    }


    @Override
    public void initData() {
        // A fresh GoodsBean replaces whatever a previous instance left in the static field before
        // any page data arrives.
        currentGoods = new CheckoutData.GoodsBean();
        // Dark status bar icons are used because the bar sits over a light page.
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.addTag("ProductpaeColor");
        statusBarHelper.init();

        categoryId = getIntent().getIntExtra("category_id", 0);


        // Keeps the cart list from taking focus.
        cartListView.setFocusable(false);

        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                LogUtil.e(x + "--" + y + "---" + oldx + "----" + oldy + "---" + scrollView.getHeight());
                // Example: banner 600 px, top bar 120 px and toolbar 150 px give 330 px, so the
                // header counts as collapsed once the scroll passes 330.
                collapseOffset = bannerImage.getHeight() - topBar.getHeight() - toolbar.getHeight();

                // Scroll y is used directly as alpha, so y = 100 gives alpha 100. Past 255 the
                // last value stays, and the title fades in as pure black.
                if (y <= 255) {
                    toolbar.getBackground().setAlpha(y);
                    titleText.setTextColor(Color.argb(y, 0, 0, 0));
                }

                // Past the collapse point the sticky price bar appears, the toolbar turns fully
                // opaque with a dark grey title, and the bottom price becomes the animation
                // source.
                if (y > collapseOffset) {
                    stickyBar.setVisibility(View.VISIBLE);
                    topPriceVisible = false;

                    toolbar.getBackground().setAlpha(255);
                    titleText.setTextColor(Color.argb(255, 13, 13, 13));
                } else {
                    topPriceVisible = true;
                    stickyBar.setVisibility(View.GONE);

                }

            }
        });

    }


    @Override
    public void initListener() {
        // Cart, checkout, favourite, back and cart-list views all report to onClick.
        backLayout.setOnClickListener(this);
        checkoutButton.setOnClickListener(this);
        cartMask.setOnClickListener(this);
        cartEntry.setOnClickListener(this);
        cartCloseText.setOnClickListener(this);
        cartButton.setOnClickListener(this);
        cartIcon.setOnClickListener(this);
        cartListLayout.setOnClickListener(this);
        favorLayoutTop.setOnClickListener(this);
        favorLayoutBottom.setOnClickListener(this);
    }


    /**
     * Copies the tapped price into a temporary red TextView and flies it along a curve to the cart
     * target. Window coordinates are made relative to animationLayer by subtracting the layer's
     * own window position. Example: source at (200, 500), 100 by 40 px, with the layer at (0, 50),
     * starts from (250, 470).
     */
    public void animateToCart(final TextView v) {
        final TextView tv = new TextView(this);
        tv.setText(v.getText());
        tv.setTextColor(getResources().getColor(R.color.redColor));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
        // The copy is laid out at the layer's top-left, so its translation values equal its
        // position inside the layer.
        animationLayer.addView(tv, layoutParams);

        int animationLayerPosition[] = new int[2];
        animationLayer.getLocationInWindow(animationLayerPosition);

        int startPosition[] = new int[2];
        v.getLocationInWindow(startPosition);

        int cartEndPosition[] = new int[2];
        cartTarget.getLocationInWindow(cartEndPosition);

        float startX = startPosition[0] - animationLayerPosition[0] + v.getWidth() / 2;

        float startY = startPosition[1] - animationLayerPosition[1] + v.getHeight() / 2;

        // The end point is a fifth of the way across the cart target, at its top edge.
        float endX = cartEndPosition[0] - animationLayerPosition[0] + cartTarget.getWidth() / 5;
        float endY = cartEndPosition[1] - animationLayerPosition[1];

        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point sits at the midpoint x at start height, so the path leaves
        // horizontally and bends down toward the cart.
        path.quadTo((startX + endX) / 2, startY, endX, endY);
        // Stored in a field so the update listener can read it on every frame.
        pathMeasure = new PathMeasure(path, false);

        // Animates the distance travelled along the path from 0 to its full length over 300 ms at
        // constant speed.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();

                // Writes the x and y position at that distance into posTanBuffer. The tangent
                // output is not needed.
                pathMeasure.getPosTan(value, posTanBuffer, null);

                tv.setTranslationX(posTanBuffer[0]);

                tv.setTranslationY(posTanBuffer[1]);

            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The temporary text view is removed once the flight ends, so copies do not pile
                // up in the layer.
                animationLayer.removeView(tv);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public PathMeasure pathMeasure;
    /**
     * Reused two-element buffer receiving the x and y of the current point on the flight path.
     */
    public float[] posTanBuffer = new float[2];


    /**
     * Fetches the combo page for comboId and the saved "distribution_id" through Retrofit. The
     * success callback fills the header, prices and favourite state, resets currentGoods to the
     * default selection and attaches a fresh category adapter.
     */
    public final void loadMealPage(final int comboId) {
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<MealPageData>>() {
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

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(BaseResult<MealPageData> response) {

                // mealPage is assigned even when the code is not 200, though the views are filled
                // only on 200.
                mealPage = response.getData();

                // Any other result code closes the screen.
                if (response.getCode() == 200) {
                    if (bannerImage == null) return;
                    //加载banner
                    RequestBuilder<Drawable> requestBuilder = Glide.with(ProductPageActivity.this)
                            .load(mealPage.getCombo_banner());
                    requestBuilder.apply(MyApplication.imageOptions);
                    requestBuilder.into(bannerImage);

                    // A non-zero is_favor counts as favourited and chooses the icon for both
                    // favourite views.
                    isFavor = mealPage.getIs_favor() != 0;
                    if (isFavor) {
                        favorIconTop.setImageResource(R.drawable.favoration_is_favor);
                        favorIconBottom.setImageResource(R.drawable.favoration_is_favor);
                    } else {
                        favorIconTop.setImageResource(R.drawable.favoration_not_favor);
                        favorIconBottom.setImageResource(R.drawable.favoration_not_favor);
                    }

                    //初始价格为套餐价格
                    comboPrice = mealPage.getCombo_price();

                    titleText.setText(mealPage.getCombo_name());
                    nameText.setText(mealPage.getCombo_name());
                    describeText.setText(mealPage.getCombo_describe());
                    // Prices appear here as raw doubles, e.g. 30.0 shows as "30.0". The price
                    // branch of updateHandler is what formats them to two decimals.
                    priceTop.setText(mealPage.getCombo_price() + "");
                    originalPriceTop.setText("￥" + mealPage.getCombo_original_price());
                    priceBottom.setText(mealPage.getCombo_price() + "");
                    originalPriceBottom.setText("￥" + mealPage.getCombo_original_price());
                    favoriteCountTop.setText(mealPage.getCombo_favorite() + "");
                    favoriteCountBottom.setText(mealPage.getCombo_favorite() + "");
                    commentCount.setText(mealPage.getCombo_comment() + "");
                    //如果原价小于折扣价，不现实原价。

                    if (mealPage.getCombo_original_price() > mealPage.getCombo_price()) {
                        originalPriceTop.setVisibility(View.VISIBLE);
                        originalPriceBottom.setVisibility(View.VISIBLE);
                    } else {
                        originalPriceTop.setVisibility(View.GONE);
                        originalPriceBottom.setVisibility(View.GONE);
                    }

                    //横线处理
                    originalPriceTop.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceBottom.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    // currentGoods becomes the template for a cart entry: one unit at the base
                    // combo price.
                    currentGoods.setImg(mealPage.getCombo_picture());
                    currentGoods.setName(mealPage.getCombo_name());
                    currentGoods.setBuy_max_number(mealPage.getCombo_buy_max_number());
                    currentGoods.setInventory(mealPage.getCombo_inventory());
                    currentGoods.setPrice(mealPage.getCombo_price());
                    currentGoods.setCombo_id(mealPage.getCombo_id());
                    currentGoods.setNumber(1);

                    List<CheckoutData.GoodsBean.ComboGoodsBean> comboGoods = new ArrayList<>();
                    // The default selection is the first goods of each category, whose
                    // goods_specification becomes the per-combo quantity. Every category therefore
                    // needs at least one goods.
                    for (MealPageData.ComboGoodsBean comboGoodsBean : mealPage.getCombo_goods()) {
                        CheckoutData.GoodsBean.ComboGoodsBean comboGoodsBean1 = new CheckoutData.GoodsBean.ComboGoodsBean();
                        comboGoodsBean1.setGoods_id(comboGoodsBean.getCategory_goods().get(0).getGoods_id());
                        comboGoodsBean1.setNumber(comboGoodsBean.getCategory_goods().get(0).getGoods_specification());
                        comboGoodsBean1.setGoods_inventory(comboGoodsBean.getCategory_goods().get(0).getGoods_inventory());
                        comboGoodsBean1.setGoods_name(comboGoodsBean.getCategory_goods().get(0).getGoods_name());
                        comboGoodsBean1.setCategory_id(comboGoodsBean.getCategory_id());
                        comboGoods.add(comboGoodsBean1);
                    }
                    currentGoods.setCombo_goods(comboGoods);

                    // The adapter receives the page data and updateHandler.
                    mealAdapter = new MealCategoryAdapter(ProductPageActivity.this, mealPage, updateHandler);

                    mealListView.setAdapter(mealAdapter);
                    //滑动到顶部
                    scrollView.scrollTo(0,0);
                } else {
                    finish();
                }

            }

            @Override
            public void onResultNull() {

            }
        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .getMealPageData(comboId, PrefsStore.getInt2(this, "distribution_id")));

    }


    @Override
    public void onResume() {
        super.onResume();
        // The page is reloaded on every resume, so a returning user sees the default selection
        // again and fresh prices and stock.
        loadMealPage(categoryId);
        checkoutData = CheckoutData.getInstance();
        // Posts a refresh without arg1, so only the cart bar, count and total are redrawn and
        // saved.
        Message message = updateHandler.obtainMessage();
        message.what = 2;
        updateHandler.sendMessage(message);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Logs an analytics event, then either bumps the quantity of a matching cart entry or
            // appends a copy of the current selection, and finally rebinds the cart list, plays
            // the fly animation and refreshes the cart bar.
            case R.id.cart_button:
            case R.id.cart_icon:
                // Nothing can be added before the page data has arrived.
                if (mealPage == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("goodName", mealPage.getCombo_name());
                bundle.putString("packageType", "套餐");
                bundle.putDouble("goodPrice", mealPage.getCombo_original_price());
                bundle.putString("addSource", "套餐详情页");
                AnalyticsUtil.trackEventWithParams("addShoppingCart", bundle);

                List<CheckoutData.GoodsBean> goodsList = CheckoutData.getInstance().getGoods();
                int position = 0;
                inCart = false;

                // Checks each cart entry with the same combo id. For each selected goods it tests
                // whether one more unit exceeds stock. Example: 2 in cart, per-combo quantity 2,
                // stock 5 gives 3 × 2 = 6 > 5, so the add stops. Positions are compared by index,
                // so both combo_goods lists must share category order and length.
                for (int i = 0; i < goodsList.size(); i++) {

                    CheckoutData.GoodsBean goods = goodsList.get(i);

                    if (goods.getCombo_id() == currentGoods.getCombo_id()) {
                        //判断是否在购物车中
                        inCart = false;
                        position = i;
                        for (int j = 0; j < currentGoods.getCombo_goods().size(); j++) {
                            if (goods.getCombo_goods().get(j).getGoods_id() == currentGoods.getCombo_goods().get(j).getGoods_id()) {
                                if (((goods.getNumber() + 1) * goods.getCombo_goods().get(j).getNumber()) > currentGoods.getCombo_goods().get(j).getGoods_inventory()) {
                                    ToastUtil.showMsg2(MyApplication.getAppInstance(), "库存不足");
                                    return;
                                } else {
                                    if (goods.getCombo_goods().get(j).getGoods_id() == currentGoods.getCombo_goods().get(j).getGoods_id()) {
                                        // The cart entry's stored stock is refreshed from the
                                        // latest page data.
                                        goods.getCombo_goods().get(j).setGoods_inventory(currentGoods.getCombo_goods().get(j).getGoods_inventory());
                                    }
                                }
                            }

                        }

                        // The entry matches only when every position has the same category id and
                        // goods id. Reaching the end of the list means a full match, which records
                        // the position and stops the search.
                        int j;
                        for (j = 0; j < goods.getCombo_goods().size(); j++) {

                            if (goods.getCombo_goods().get(j).getCategory_id() == currentGoods.getCombo_goods().get(j).getCategory_id() &&
                                    goods.getCombo_goods().get(j).getGoods_id() == currentGoods.getCombo_goods().get(j).getGoods_id()) {

                            } else {
                                break;
                            }

                        }
                        if (j >= goods.getCombo_goods().size()) {
                            inCart = true;
                            break;
                        }


                    }

                }

                if (inCart && goodsList.size() > 0) {


                    // A buy_max_number of 0 means no limit. Example: a limit of 3 with 3 already
                    // in the cart gives 4, which is refused.
                    int number = goodsList.get(position).getNumber() + 1;
                    if (number > goodsList.get(position).getBuy_max_number()
                            && goodsList.get(position).getBuy_max_number() != 0) {
                        ToastUtil.showMsg2(MyApplication.getAppInstance(), "超过最大够买数");
                        return;
                    } else {
                        goodsList.get(position).setNumber(number);
                    }

                } else {

                    // A new entry is refused once the number of distinct cart entries reaches the
                    // "shopping_cart_max_goods_number" preference.
                    if (checkoutData.getGoods().size() >= PrefsStore.getInt2(ProductPageActivity.this, "shopping_cart_max_goods_number")) {
                        ToastUtil.showMsg2(ProductPageActivity.this, "单笔订单最多包含" + PrefsStore.getInt2(ProductPageActivity.this, "shopping_cart_max_goods_number") + "个品类");
                        return;
                    } else {

                        // Locale.US forces a '.' separator, so Double.valueOf can parse the
                        // formatted text, which rounds the price to cents: 32.456 becomes "32.46"
                        // and then 32.46.
                        DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
                        CheckoutData.GoodsBean goods = new CheckoutData.GoodsBean();
                        goods.setImg(currentGoods.getImg());
                        goods.setName(currentGoods.getName());
                        goods.setBuy_max_number(currentGoods.getBuy_max_number());
                        goods.setInventory(currentGoods.getInventory());
                        goods.setPrice(Double.valueOf(df.format(comboPrice)));
                        goods.setCombo_id(currentGoods.getCombo_id());
                        goods.setNumber(1);

                        List<CheckoutData.GoodsBean.ComboGoodsBean> comboGoods = new ArrayList<>();
                        // Each selected goods is copied into new objects, so later changes to
                        // currentGoods leave the cart entry alone. A goods whose per-combo
                        // quantity exceeds its stock blocks the add.
                        for (CheckoutData.GoodsBean.ComboGoodsBean comboGoodsBean : currentGoods.getCombo_goods()) {
                            if (comboGoodsBean.getNumber() > comboGoodsBean.getGoods_inventory()) {
                                ToastUtil.showMsg2(MyApplication.getAppInstance(), "库存不足");
                                return;
                            }

                            CheckoutData.GoodsBean.ComboGoodsBean comboGoodsBean1 = new CheckoutData.GoodsBean.ComboGoodsBean();
                            comboGoodsBean1.setCategory_id(comboGoodsBean.getCategory_id());
                            comboGoodsBean1.setGoods_id(comboGoodsBean.getGoods_id());
                            comboGoodsBean1.setNumber(comboGoodsBean.getNumber());
                            comboGoodsBean1.setGoods_inventory(comboGoodsBean.getGoods_inventory());
                            comboGoodsBean1.setGoods_name(comboGoodsBean.getGoods_name());
                            comboGoods.add(comboGoodsBean1);
                        }


                        goods.setCombo_goods(comboGoods);
                        goodsList.add(goods);

                    }

                }

                CheckoutData.getInstance().setGoods(goodsList);

                // A new adapter is bound so the list shows the updated goods.
                cartAdapter = new CartGoodsAdapter(this, updateHandler);
                cartListView.setAdapter(cartAdapter);

                // The flight starts from whichever price view is on screen: the header price
                // before collapse, the sticky bar price after.
                if (topPriceVisible) {
                    animateToCart(priceTop);
                } else {
                    animateToCart(priceBottom);
                }
                Message message = updateHandler.obtainMessage();
                message.what = 2;
                updateHandler.sendMessage(message);

                break;

            case R.id.back_layout:
                finish();
                break;
            // Opens the cart list over a mask with a freshly bound adapter.
            case R.id.cart_entry:
                cartMask.setVisibility(View.VISIBLE);
                cartListLayout.setVisibility(View.VISIBLE);
                cartAdapter = new CartGoodsAdapter(this, updateHandler);
                cartListView.setAdapter(cartAdapter);
                break;
            case R.id.confirm_button:
                // A logged-out user is sent to login. Otherwise the saved delivery type picks one
                // of three checkout screens, and any other type does nothing.
                if (!PrefsStore.getBoolean2(ProductPageActivity.this, PrefsStore.logInStatusKey)) {
                    Intent intent = new Intent(this, LogInGyActivity.class);
                    startActivity(intent);
                } else {
                    MapBean distributionMap = (MapBean) PrefsStore.getObject(this, "distribution");
                    Intent intent;
                    if (distributionMap.getType() == 1) {
                        intent = new Intent(this, CheckOutActivity.class);
                    } else if (distributionMap.getType() == 2) {
                        intent = new Intent(this, CheckOutAllianceActivity.class);
                    } else if (distributionMap.getType() == 3) {
                        intent = new Intent(this, CheckOutHotelBuildingsActivity.class);
                    } else {
                        return;
                    }
                    intent.putExtra("type", 0);
                    intent.putExtra("source", "套餐详情页");

                    // This page closes after the checkout screen starts.
                    startActivity(intent);
                    finish();

                }
                break;
            case R.id.favor_layout_top:
            case R.id.favor_layout_bottom:
                // Favouriting requires login, like checkout.
                if (!PrefsStore.getBoolean2(ProductPageActivity.this, PrefsStore.logInStatusKey)) {
                    Intent intent = new Intent(this, LogInGyActivity.class);
                    startActivity(intent);
                } else {
                    if (isFavor) {
                        // Removes the favourite; a success response updates both count views and
                        // switches both icons to not-favoured.
                        MyApplication.getAppInstance().getApiEngine().CancelFavor("combo", currentGoods.getCombo_id()).enqueue(new Callback<FavorData>() {
                            @Override

                            public void onResponse(Call<FavorData> call, Response<FavorData> response) {
                                // Every cancel response, whatever its code, is passed to
                                // AppConfig.handleError before the success check.
                                AppConfig.handleError(response.code(), new Gson().toJson(response.body()));
                                if (response.code() == 200 && response.body().getCode() == 200) {
                                    favoriteCountTop.setText(response.body().getData().getFavor_count() + "");
                                    favoriteCountBottom.setText(response.body().getData().getFavor_count() + "");
                                    favorIconTop.setImageResource(R.drawable.favoration_not_favor);
                                    favorIconBottom.setImageResource(R.drawable.favoration_not_favor);
                                }
                            }

                            @Override
                            public void onFailure(Call<FavorData> call, Throwable t) {

                            }
                        });
                    } else {
                        // Adds the favourite. The view update requires HTTP 200, a non-null body
                        // and a body code of 200.
                        MyApplication.getAppInstance().getApiEngine().Favor("combo", currentGoods.getCombo_id()).enqueue(new Callback<FavorData>() {
                                    @Override
                                    public void onResponse(Call<FavorData> call, Response<FavorData> response) {
                                        if (response.code() == 200 && response.body() != null && response.body().getCode() == 200) {
                                            favoriteCountTop.setText(response.body().getData().getFavor_count() + "");
                                            favoriteCountBottom.setText(response.body().getData().getFavor_count() + "");
                                            favorIconTop.setImageResource(R.drawable.favoration_is_favor);
                                            favorIconBottom.setImageResource(R.drawable.favoration_is_favor);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<FavorData> call, Throwable t) {
                                    }
                                }
                        );

                    }
                    // Flipped as soon as the request is queued, so the next tap sends the opposite
                    // call whatever this response turns out to be.
                    isFavor = !isFavor;


                }
                break;
            // The close text and the mask both hide the cart list and mask.
            case R.id.cart_close_text:
            case R.id.cart_mask:
                cartMask.setVisibility(View.GONE);
                cartListLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores full opacity on the toolbar background that the scroll listener changed.
        toolbar.getBackground().setAlpha(255);
    }


}
