/*
 * Shows the goods catalogue for the distribution point stored in preferences under "distribution".
 * It has a category list on the left, a grouped goods RecyclerView on the right, a header that
 * collapses as the list scrolls, and a bottom cart bar fed by the shared CheckoutData singleton.
 * onResume re-reads the stored point, and when its id changes it fetches the order tips and then
 * the goods list, which builds both adapters. The main-thread handler connects the parts: message
 * 1 syncs the highlighted category and the header after scrolling, 2 recomputes and saves the
 * cart, 3 loads a goods detail, and 8 refreshes the goods adapter. Opening a detail screen and
 * getting an OK result back either adds one unit to the cart or opens the spec dialog.
 */
package com.selrador.zaome.UI.BuyFood;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.activity.AppConfig;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import app.transition.TransitionUtils;
import app.adapter.CartGoodsAdapter;
import app.merchant.distribution.GoodsListFragment;
import app.merchant.distribution.MealListFragment;
import app.merchant.distribution.tab.TabInfo;
import cart.goods.ui.StickyHeaderDecoration;
import app.core2.DensityUtil;
import app.core2.PrefsStore;
import app.core2.RoundedCornersTransform;
import app.util.LogUtil;
import app.util.ShapeDrawables;
import app.common.core.widget.recycler.WrapperAdapter;
import app.common.core.widget.recycler.utils.HeaderScrollHelper;

import cn.galsania.sclibrary.view.ConstraintHeightListView;
import cn.galsania.sclibrary.view.HorizontalListView;
import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nineoldandroids.view.ViewHelper;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.CheckOutActivity;
import com.selrador.zaome.UI.CheckOutAllianceActivity;
import com.selrador.zaome.UI.CheckOutHotelBuildingsActivity;
import com.selrador.zaome.UI.Dialog.GoodsAddSpecDialog;
import com.selrador.zaome.UI.Dialog.ShopCarListDialog;
import com.selrador.zaome.UI.Dialog.SitePicDialog;
import com.selrador.zaome.UI.LogInGyActivity;
import com.selrador.zaome.UI.fragment.GoodDetail.GoodDetailsActivity;
import com.selrador.zaome.UI.fragment.PickupPoints.PickupPointsActivity;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.model.MapBean;
import com.selrador.zaome.model.OrderTipsData;
import com.selrador.zaome.model.goods.GoodsAllData;
import com.selrador.zaome.model.goods.GoodsFoodData;
import com.selrador.zaome.view.recyclerview.weight.SampleHeader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品列表页：左侧分类、右侧商品列表与底部购物车
 */
public class BuyFoodActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts at 20 and is overwritten in initData with the tips_h dimension. setTipsVisible adds
     * it to or subtracts it from both mHeaderHeight and mTranslationLimit. It is static, so every
     * instance of the activity shares the same value.
     */
    public static int mTipsHeight = 20;

    public LinearLayout shop_cart_bar;//底部购物车
    public LinearLayout popup_layout;
    public LinearLayout cart_summary_layout;
    public TextView clear_cart_txt, cart_num;//购物车数量
    public Button checkout_btn;//去结算
    public TextView total_price_txt;//购物车总价
    public RelativeLayout root_layout;//根布局，购物车小球使用
    public ImageView cart_icon;
    public RecyclerView goods_recycleview;
    public cart.goods.ui.GoodsCategoryAdapter goods_adapter;
    public ListView category_listView;
    public HorizontalListView tabListView;
    public ConstraintHeightListView cart_listView;
    public RelativeLayout cartBar;

    public GoodsCategoryAdapter categoryAdapter;//左侧栏适配
    public LinearLayoutManager layoutManager;
    public CartGoodsAdapter cartAdapter;//购物车listview适配
    public ImageView toolbackground, bannerImg;
    public TextView nameText, addressText;
    public ImageView typeImg;

    public TextView typeText;
    public ImageView typeIcon;

    /**
     * Id of the distribution point whose tips and goods are loaded. It starts at 0, so the first
     * onResume with any other stored id triggers a load. Later resumes reload only when the stored
     * id differs from this one.
     */
    public int distribution_id = 0;
    public View cart_shade_view;//购物车阴影
    /**
     * Set by loadGoodDetail to the index of the tapped goods in the cart, or to the cart size when
     * it is absent. addGoodsToCart replaces the entry at this index, or appends when the index is
     * at or past the end.
     */
    public int cartIndex = 0;//购物车中的位置
    public GoodsFoodData goodsFoodData;
    public FrameLayout header, bar_title;
    public LinearLayout topbar;
    public LinearLayout toolbarLayout;
    public ImageView typeIcon_small;
    public TabAdapter mTablayoutAdapter;
    public PathMeasure mPathMeasure;
    /**
     * Two-element buffer that PathMeasure.getPosTan fills with the x and y of the current point on
     * every frame of the fly-to-cart animation.
     */
    public float[] mCurrentPos = new float[2];

    /**
     * When true and mScrollY is 0, the next updateHeaderAlpha call skips all header work once.
     * Every call resets it to false.
     */
    public boolean isJumpFirst = false;
    public int mScrollY = 0;
    /**
     * Height in pixels of the spacer header that setTipsVisible attaches to the goods list. It is
     * the top-layout dimension, plus mTipsHeight while the tips bar is shown.
     */
    public int mHeaderHeight = 0;
    public List<GoodsAllData> datas = new ArrayList<>();
    /**
     * Keys are category positions as strings. A true value marks the category drawn as selected in
     * the left list. Handler message 1 and category clicks set every key to false and then set one
     * key to true, so at most one category is selected after either runs.
     */
    public HashMap<String, Boolean> map = new HashMap<>();
    public OrderTipsData orderTips;
    public MapBean mapBean;
    public SwipeRefreshLayout swipeLayout;
    public LinearLayout mTipsLayout;
    public TextView mTipsContent;
    /**
     * Negative floor for the translationY shared by the header and the category list, so they can
     * move up by at most this many pixels. It starts at minus tips_distance and becomes more
     * negative by mTipsHeight while tips are shown.
     */
    public int mTranslationLimit;

    /**
     * Brings adapter position n to the top of the list. If n is at or above the first visible
     * item, scrollToPosition aligns it to the top. If n is visible, the list scrolls by the top of
     * its child, found at child index n - firstItem; for example, with first 3, last 8 and n 5,
     * child 2 is used. Otherwise scrollToPosition only brings n into view, usually at the bottom.
     * For that reason, callers repeat the call after 50 ms, so the second call takes the visible
     * branch and lifts n to the top.
     */
    public static void scrollToItem(final LinearLayoutManager layoutManager, RecyclerView recyclerView, final int n) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();

        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(n);
        }
    }

    @Override
    public void initListener() {
        bannerImg.setOnClickListener(this);
        cart_shade_view.setOnClickListener(this);
        cartBar.setOnClickListener(this);
        clear_cart_txt.setOnClickListener(this);
        checkout_btn.setOnClickListener(this);
        popup_layout.setOnClickListener(this);
        category_listView.setOnItemClickListener((parent, view, position, id) -> {
            // Category position p maps to list position p + 1. This is the same one-item shift
            // that handler message 1 undoes when it turns the first visible position back into a
            // category.
            scrollToItem(layoutManager, goods_recycleview, position + 1);
            // The first call may only scroll the target into view. After 50 ms the list has been
            // laid out again, so this call finds the target visible and scrolls it to the top.
            new Handler().postDelayed(() -> scrollToItem(layoutManager, goods_recycleview, position + 1), 50);
        });
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This view, the collapsed title and the expanded tab bar all open the pickup-point screen
        // with type 1. When it returns, onResume reads the possibly changed distribution and
        // reloads if its id differs.
        findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyFoodActivity.this, PickupPointsActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);

            }
        });
        findViewById(R.id.ll_bar_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyFoodActivity.this, PickupPointsActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyFoodActivity.this, PickupPointsActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the tips for the current point. The tips callback then
                // reloads the goods list, and that step clears the spinner.
                loadOrderTips(distribution_id);
            }
        });
    }

    @Override
    public void initView() {
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.out_swipe);
        mTipsLayout = (LinearLayout) findViewById(R.id.icon_tips);
        mTipsContent = (TextView) findViewById(R.id.tv_tips);
        category_listView = (ListView) findViewById(R.id.lv_title);
        goods_recycleview = (RecyclerView) findViewById(R.id.goods_recycleview);//列表
        tabListView = (HorizontalListView) findViewById(R.id.mTabHLv);//头部的tab
        typeText = (TextView) findViewById(R.id.title_distribution_txt_top);
        typeIcon = (ImageView) findViewById(R.id.distribution_type_icon);
        typeIcon_small = (ImageView) findViewById(R.id.distribution_type_small_icon);
        bannerImg = (ImageView) findViewById(R.id.head_bg);
        toolbackground = (ImageView) findViewById(R.id.sight_bg_search_title_toolbar);
        typeImg = (ImageView) findViewById(R.id.scroll_top_bg);
        topbar = (LinearLayout) findViewById(R.id.ll_tab);
        header = (FrameLayout) findViewById(R.id.header);
        bar_title = (FrameLayout) findViewById(R.id.ll_bar_title);
        nameText = (TextView) findViewById(R.id.distribution_name_txt_bottom);
        addressText = (TextView) findViewById(R.id.distribution_address_txt_bottom);
        ImageView scrollShade = (ImageView) findViewById(R.id.tv_change);
        root_layout = (RelativeLayout) findViewById(R.id.root_layout);
        shop_cart_bar = (LinearLayout) findViewById(R.id.shop_cart_bar);
        popup_layout = (LinearLayout) findViewById(R.id.product_detial);
        cart_summary_layout = (LinearLayout) findViewById(R.id.cart_summary_layout);
        cart_num = (TextView) findViewById(R.id.cart_num_txt);//购物车数量
        cart_icon = (ImageView) findViewById(R.id.start_location_img);//购物车图标
        total_price_txt = (TextView) findViewById(R.id.price_txt);//购物车总价
        cart_shade_view = findViewById(R.id.cart_shade_view);//购物车阴影
        cartBar = (RelativeLayout) findViewById(R.id.ll_shopping_bar);
        clear_cart_txt = (TextView) findViewById(R.id.tv_shopping_clear);
        checkout_btn = (Button) findViewById(R.id.btn_total_checkout);//去结算
        cart_listView = (ConstraintHeightListView) findViewById(R.id.shopping_list);//购物车中商品列表
        toolbarLayout = (LinearLayout) findViewById(R.id.rl);
        // Starts the toolbar background fully transparent. updateHeaderAlpha raises its alpha as
        // the list scrolls and makes it opaque once the header collapses.
        toolbarLayout.setBackgroundResource(R.color.transparent);
        toolbarLayout.getBackground().setAlpha(0);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Message 2 refreshes the cart UI from CheckoutData. arg2 equal to 10 also redraws the
            // goods list. An empty cart hides the bar, popup, shade and summary. Otherwise arg1 4
            // opens the popup, and arg1 5 animates the ImageView passed in obj toward the cart
            // icon.
            if (message.what == 2) {//改变购物车信息
                if (message.arg2 == 10) {
                    goods_adapter.notifyDataSetChanged();
                }
                if (CheckoutData.getInstance().getGoods().size() == 0) {
                    getShopCartBar(BuyFoodActivity.this).setVisibility(View.INVISIBLE);
                    getPopupLayout(BuyFoodActivity.this).setVisibility(View.GONE);
                    cart_shade_view.setVisibility(View.GONE);
                    getCartSummaryLayout(BuyFoodActivity.this).setVisibility(View.GONE);
                } else {
                    if (message.arg1 == 4) {
                        getPopupLayout(BuyFoodActivity.this).setVisibility(View.VISIBLE);
                    }
                    if (message.arg1 == 5) {//购物车小球动画
                        flyToCart((ImageView) message.obj);
                    }
                    getShopCartBar(BuyFoodActivity.this).setVisibility(View.VISIBLE);
                    getCartSummaryLayout(BuyFoodActivity.this).setVisibility(View.VISIBLE);
                }
                //保存购物车
                PrefsStore.setObject(BuyFoodActivity.this, "checkoutData", CheckoutData.getInstance());
                //改变全局数量展示
                double cartPrice = 0;
                int cartNumber = 0;
                for (CheckoutData.GoodsBean goodsBean : CheckoutData.getInstance().getGoods()) {
                    // Each line total is rounded to cents before it is summed. For example, price
                    // 3.35 times 100 times 3 is close to 1005, Math.round gives 1005, and dividing
                    // by 100 adds 10.05. The count adds every line's number.
                    cartPrice += (double) Math.round(goodsBean.getPrice() * 100 * goodsBean.getNumber()) / 100;
                    cartNumber += goodsBean.getNumber();
                }
                getCartCountText(BuyFoodActivity.this).setText(cartNumber + "");
                // The "#0.00" pattern always prints two decimals and at least one integer digit,
                // so an empty sum shows 0.00.
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");//保留小数点后两位
                getTotalPriceText(BuyFoodActivity.this).setText(decimalFormat.format(cartPrice));
                // cartAdapter stays null until the cart bar is tapped for the first time.
                if (cartAdapter != null) cartAdapter.notifyDataSetChanged();
            }
            // Message 8 only redraws the goods list. The null check covers the time before the
            // goods request has returned.
            if (message.what == 8) {
                if (goods_adapter != null) goods_adapter.notifyDataSetChanged();
            }
            // Message 1 derives the selected category from the first visible list item. Position 0
            // maps to category 0, and any later position p maps to p - 1; for example, first
            // visible 4 selects key "3". It then redraws the left list and updates the header from
            // the estimated scroll offset.
            if (message.what == 1) {
                LogUtil.e("首可见位置：" + layoutManager.findFirstVisibleItemPosition());
                for (String key : map.keySet()) {
                    map.put(key, false);
                }
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    map.put(String.valueOf(layoutManager.findFirstVisibleItemPosition()), true);
                } else {
                    map.put(String.valueOf(layoutManager.findFirstVisibleItemPosition() - 1), true);
                }
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }
                updateHeaderAlpha(getScrollOffset());
            }
            // Message 3 carries a goods id in arg1 and starts the detail request for it.
            if (message.what == 3) {//加载商品详情并跳转
                loadGoodDetailFor(BuyFoodActivity.this, message.arg1);
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_goodlist;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void initData() {
        // Base header height and the tips sizes come from dimension resources. setTipsVisible
        // later adjusts the first two when the tips bar is shown or hidden.
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.distribution_top_layout_height);
        mTranslationLimit = -getResources().getDimensionPixelSize(R.dimen.tips_distance);
        mTipsHeight = getResources().getDimensionPixelSize(R.dimen.tips_h);
        // The stored distribution is dereferenced right away, so this screen needs one saved under
        // "distribution" before it opens.
        mapBean = (MapBean) PrefsStore.getObject(BuyFoodActivity.this, "distribution");
        List<TabInfo> tabs = new ArrayList<>();
        // Types 1 and 3 give the tabs ids 0 and 1 in order. Type 2 puts id 1 first under a
        // different label. Any other type gets a fresh empty list, which is handed to TabInfo as
        // is.
        if (mapBean.getType() == 1) {
            typeImg.setImageResource(R.mipmap.distribution_type_buy);
            toolbackground.setBackgroundResource(R.mipmap.color_rectangle_green);
            tabs = new ArrayList<>();
            tabs.add(new TabInfo(0, MealListFragment.class, "套餐"));
            tabs.add(new TabInfo(1, GoodsListFragment.class, "单品"));
        } else if (mapBean.getType() == 2) {
            typeImg.setImageResource(R.mipmap.distribution_bg_pink);
            toolbackground.setBackgroundResource(R.mipmap.color_rectangle_orange);
            tabs = new ArrayList<>();
            tabs.add(new TabInfo(1, MealListFragment.class, "商家"));
            tabs.add(new TabInfo(0, GoodsListFragment.class, "单品"));
        } else if (mapBean.getType() == 3) {
            typeImg.setImageResource(R.mipmap.scroll_bg_yellow);
            toolbackground.setBackgroundResource(R.mipmap.color_rectangle_yellow);
            tabs = new ArrayList<>();
            tabs.add(new TabInfo(0, MealListFragment.class, "套餐"));
            tabs.add(new TabInfo(1, GoodsListFragment.class, "单品"));
        }
        TabInfo.setAll(tabs);

        // Dark status-bar text, tagged with this activity's name, applied through ImmersionBar.
        ImmersionBar statusBarUtil = ImmersionBar.with(this);
        statusBarUtil.statusBarDarkFont(true);
        statusBarUtil.addTag("BuyFoodActivity");
        statusBarUtil.init();
        // Starts in the expanded state: the tab bar is shown and the collapsed title is hidden
        // until scrolling calls updateHeaderAlpha.
        topbar.setVisibility(View.VISIBLE);
        bar_title.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(BuyFoodActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局
        goods_recycleview.setLayoutManager(layoutManager);
        // Initial header. setTipsVisible later removes it and attaches a spacer sized to
        // mHeaderHeight.
        HeaderScrollHelper.attachHeader(goods_recycleview, new SampleHeader(this));
        LinearLayout header = new LinearLayout(this);
        AbsListView.LayoutParams lp_header = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 800);
        header.setLayoutParams(lp_header);
        LinearLayout tail = new LinearLayout(this);
        AbsListView.LayoutParams lp_tail = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 5000);
        tail.setLayoutParams(lp_tail);
        //滑动时刷新左侧选中项和头部
        goods_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event only posts message 1. The category highlight and header
                // updates then run from the handler rather than inside the scroll callback.
                getHandler(BuyFoodActivity.this).sendEmptyMessage(1);
            }
        });
    }


    /**
     * 实现购物车小球丢进购物车的效果
     */
    public void flyToCart(final ImageView setImg) {
        // A temporary 100 by 100 pixel copy of the tapped image is added to root_layout. Its
        // translation, not its layout position, moves it along the path.
        final ImageView goods = new ImageView(this);
        goods.setImageDrawable(setImg.getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        root_layout.addView(goods, params);

        // 存放动画的商品的坐标
        int[] parentLocation = new int[2];
        // Window coordinates of the root, the source image and the cart icon are subtracted so
        // that every point is relative to root_layout, the parent of the flying copy.
        root_layout.getLocationInWindow(parentLocation);

        int startLoc[] = new int[2];
        setImg.getLocationInWindow(startLoc);

        int endLoc[] = new int[2];
        cart_icon.getLocationInWindow(endLoc);

        // The path starts at the centre of the source image. For example, an image at window
        // position (300, 900), 80 pixels square, inside a root at (0, 0) starts at (340, 940).
        float startX = startLoc[0] - parentLocation[0] + setImg.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + setImg.getHeight() / 2;

        // The path ends a fifth of the way across the cart icon, at its top edge.
        float toX = endLoc[0] - parentLocation[0] + cart_icon.getWidth() / 5;
        float toY = endLoc[1] - parentLocation[1];
        // 开始绘制贝塞尔曲线
        Path path = new Path();
        // 移动到起始点（贝塞尔曲线的起点）
        path.moveTo(startX, startY);
        // 使用二次贝塞尔曲线
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        // mPathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标，
        // 如果是true，path会形成一个闭环
        mPathMeasure = new PathMeasure(path, false);

        // 属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // The path length is covered at a constant speed over 300 ms.
        valueAnimator.setDuration(300);
        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        // Each frame turns the animated distance into a point on the curve. The frame writes that
        // point into mCurrentPos and moves the copy's top-left corner there.
        valueAnimator.addUpdateListener(animation -> {
            // 当插值计算进行时，获取中间的每个值，
            // 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）
            float value = (Float) animation.getAnimatedValue();
            // 获取当前点坐标封装到mCurrentPos
            getPathMeasure(BuyFoodActivity.this).getPosTan(value, getPosTan3(BuyFoodActivity.this), null);
            // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
            goods.setTranslationX(getPosTan3(BuyFoodActivity.this)[0]);
            goods.setTranslationY(getPosTan3(BuyFoodActivity.this)[1]);

        });
        valueAnimator.start();
        // 动画监听
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The temporary copy is removed from the root once the animation ends, so repeated
                // adds do not leave views behind.
                getRootLayout(BuyFoodActivity.this).removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Cart entry being edited. loadGoodDetail fills it from the cart or from the detail response,
     * and addGoodsToCart consumes it and sets it back to null.
     */
    public CheckoutData.GoodsBean currentGoods;

    /**
     * Adds one unit of currentGoods to the cart. Only goods whose number is still 0 count against
     * the category limit stored in preferences. The next unit must not exceed the inventory or the
     * per-order maximum; for example, with number 2 and inventory 3 the add passes, and with
     * number 3 it is refused. Each refusal shows a toast and leaves the cart unchanged.
     */
    public final void addGoodsToCart() {
        if (currentGoods.getNumber() == 0 && CheckoutData.getInstance().getGoods().size() >= PrefsStore.getInt2(BuyFoodActivity.this, "shopping_cart_max_goods_number")) {
            ToastUtil.showMsg2(BuyFoodActivity.this, "单笔订单最多包含" + PrefsStore.getInt2(BuyFoodActivity.this, "shopping_cart_max_goods_number") + "个品类");
            return;
        }
        if (currentGoods.getNumber() + 1 > currentGoods.getInventory()) {//不能超库存
            ToastUtil.showMsg2(MyApplication.getAppInstance(), "库存不足");
            return;
        }
        if (currentGoods.getNumber() + 1 > currentGoods.getBuy_max_number()) {
            ToastUtil.showMsg2(MyApplication.getAppInstance(), "超过最大够买数");
            return;
        }
        if (currentGoods != null && currentGoods.getNumber() >= 0) {
            List<CheckoutData.GoodsBean> goods = CheckoutData.getInstance().getGoods();
            // After the increment the number is at least 1, so the replaced entry is always put
            // back at cartIndex and the entry keeps its place in the cart.
            currentGoods.setNumber(currentGoods.getNumber() + 1);
            if (cartIndex >= CheckoutData.getInstance().getGoods().size() || CheckoutData.getInstance().getGoods().size() == 0) {
                goods.add(currentGoods);
            } else {
                //购物车中已有该商品时，替换原位置的商品
                goods.remove(cartIndex);
                if (currentGoods.getNumber() != 0)
                    goods.add(cartIndex, currentGoods);
            }

            CheckoutData.getInstance().setGoods(goods);
        }
        // Clearing the entry means another add needs a fresh loadGoodDetail. Message 2 then
        // redraws the bar, recomputes the totals and saves the cart.
        currentGoods = null;
        Message message = handler.obtainMessage();
        message.what = 2;
        handler.sendMessage(message);
    }

    /**
     * 弹出规格选择框
     */
    public final void showSpecDialog() {
        // The dialog is built from goodsFoodData, the detail fetched most recently. A click
        // reported as position -1 sends message 2 so the cart bar reflects whatever the dialog
        // changed.
        GoodsAddSpecDialog dialog = new GoodsAddSpecDialog(BuyFoodActivity.this, R.style.dialog, goodsFoodData);
        dialog.setOnItemClickListener(new GoodsAddSpecDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == -1) {
                    Message message = getHandler(BuyFoodActivity.this).obtainMessage();
                    message.what = 2;
                    getHandler(BuyFoodActivity.this).sendMessage(message);
                }
            }
        });
    }

    /**
     * Fetches the categorised goods for a distribution id. On code 200 it builds the goods
     * adapter, which is given the handler, and the category adapter over the same list. It then
     * shows or hides the tips bar and adds the sticky category headers.
     */
    public final void loadGoodsList(int id) {
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseListResult<GoodsAllData>>() {
            @Override
            public void onSuccess(BaseListResult<GoodsAllData> result) {
                // datas is replaced with whatever data came back, even when the code is not 200.
                datas = result.getData();
                if (result.getCode() == 200) {
                    goods_adapter = new cart.goods.ui.GoodsCategoryAdapter(BuyFoodActivity.this, getHandler(BuyFoodActivity.this), datas);
                    goods_recycleview.setAdapter(new WrapperAdapter(goods_adapter));
                    // Building the category adapter marks category 0 as selected in map.
                    categoryAdapter = new GoodsCategoryAdapter(BuyFoodActivity.this, datas);
                    category_listView.setAdapter(categoryAdapter);
                    // The tips bar is shown only when the tips request returned non-empty content.
                    // setTipsVisible then resizes the list's spacer header to match.
                    if (orderTips != null && orderTips.getContent().length() > 0) {
                        updateTipsVisible(BuyFoodActivity.this, true);
                    } else {
                        updateTipsVisible(BuyFoodActivity.this, false);
                    }
                    goods_recycleview.addItemDecoration(new StickyHeaderDecoration(BuyFoodActivity.this, datas));
                    // The refresh spinner is cleared on a 200 result or an error. Other codes leave
                    // it as it was.
                    swipeLayout.setRefreshing(false);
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
            public void onResultNull() {

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
                swipeLayout.setRefreshing(false);
            }
        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getAllGoodList(id));

    }

    /**
     * 点击列表，获取商品数据，再跳转
     */
    public final void loadGoodDetail(int goods_id1) {
        // The distribution id is read from preferences under "distribution_id", not from the
        // distribution_id field.
        int distributionId = PrefsStore.getInt2(BuyFoodActivity.this, "distribution_id");
        Call<BaseResult<GoodsFoodData>> call = MyApplication.getAppInstance().getApiEngine().getGoodPageData(goods_id1, distributionId);
        call.enqueue(new Callback<BaseResult<GoodsFoodData>>() {

            @Override
            public void onFailure(Call<BaseResult<GoodsFoodData>> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<BaseResult<GoodsFoodData>> call, Response<BaseResult<GoodsFoodData>> response) {
                // Every response's HTTP code and body, serialised with Gson, go to
                // AppConfig.handleError before the body is checked.
                AppConfig.handleError(response.code(), new Gson().toJson(response.body()));
                if (response.body() != null && response.body().getCode() == 200) {
                    // Kept for onActivityResult, which uses its spec categories to decide between
                    // a direct add and the spec dialog.
                    goodsFoodData = response.body().getData();

                    Intent intent = new Intent(BuyFoodActivity.this, GoodDetailsActivity.class);
                    intent.putExtra("g_id", goods_id1);

                    // The scene transition carries the system-bar views as shared elements.
                    // Request code 7777 is the one onActivityResult waits for.
                    Pair<View, String>[] pairs = TransitionUtils.createPairsWithSystemBars(BuyFoodActivity.this, true);
                    ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(BuyFoodActivity.this, pairs);

                    Intent detailIntent = new Intent(BuyFoodActivity.this, GoodDetailsActivity.class);
                    detailIntent.putExtra("g_id", goods_id1);
                    startActivityForResult(detailIntent, 7777, transitionActivityOptions.toBundle());
                    // cartIndex counts the entries before the first one with this goods id. For
                    // example, with cart ids [5, 9, 12], id 9 gives 1 and its fields are copied.
                    // Id 7 runs to 3, the cart size, which means the goods is absent.
                    cartIndex = 0;
                    currentGoods = new CheckoutData.GoodsBean();
                    for (CheckoutData.GoodsBean goodsBean : CheckoutData.getInstance().getGoods()) {
                        if (goodsBean.getGoods_id() != goods_id1) {
                            cartIndex++;
                        } else {
                            currentGoods.setNumber(goodsBean.getNumber());
                            currentGoods.setGoods_id(goodsBean.getGoods_id());
                            currentGoods.setSpecification_str(goodsBean.getSpecification_str());
                            currentGoods.setName(goodsBean.getName());
                            currentGoods.setBuy_max_number(goodsBean.getBuy_max_number());
                            currentGoods.setInventory(goodsBean.getInventory());
                            currentGoods.setImg(goodsBean.getImg());
                            currentGoods.setPrice(goodsBean.getPrice());
                            // The combo list is always reset to empty, both when copying from the
                            // cart and when building from the response.
                            currentGoods.setCombo_goods(new ArrayList<>());
                            break;
                        }
                    }
                    // For goods not in the cart, a new entry with number 0 is built from the
                    // detail response. addGoodsToCart will then append it and count it as a new
                    // category.
                    if (cartIndex >= CheckoutData.getInstance().getGoods().size()) {
                        currentGoods.setNumber(0);
                        currentGoods.setGoods_id(response.body().getData().getGoods_id());
                        currentGoods.setSpecification_str(response.body().getData().getGoods_specification_text());
                        currentGoods.setName(response.body().getData().getGoods_name());
                        currentGoods.setBuy_max_number(response.body().getData().getGoods_buy_max_number());
                        currentGoods.setInventory(response.body().getData().getGoods_inventory());
                        currentGoods.setImg(response.body().getData().getGoods_banner());
                        currentGoods.setPrice(response.body().getData().getGoods_price());
                        currentGoods.setCombo_goods(new ArrayList<>());
                    }
                }

            }
        });
    }

    /**
     * 左侧分类列表适配
     */
    public class GoodsCategoryAdapter extends BaseAdapter {

        public Context context;
        public List<GoodsAllData> goods;

        /**
         * The adapter keeps the caller's list without copying it, so it shows later changes to
         * that list after a redraw.
         */
        public GoodsCategoryAdapter(Context context, List<GoodsAllData> goods) {
            this.context = context;
            this.goods = goods;
            map.put(String.valueOf(0), true);
        }

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder holder;
            if (convertView == null) {
                holder = new CategoryViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.distribution_goods_left_adapter, parent, false);
                holder.name = (TextView) convertView.findViewById(R.id.tv_title);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_content);
                holder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }
            holder.name.setText(goods.get(position).getTitle());
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.placeholder);
            RequestBuilder<Drawable> load = Glide
                    .with(context)
                    .load(goods.get(position).getIcon());
            load.apply(options);
            load.into(holder.icon);

            holder.ll_title.setOnClickListener(new CategoryClickListener(GoodsCategoryAdapter.this, position));

            // A key may be missing for positions never selected, so it is null-checked before
            // unboxing. A missing key is then recorded as false.
            if (map.get(String.valueOf(position)) != null && map.get(String.valueOf(position))) {
                holder.ll_title.setBackgroundColor(Color.WHITE);
                holder.name.setTextColor(getResources().getColor(R.color.color_group));
            } else {
                map.put(String.valueOf(position), false);
                holder.ll_title.setBackgroundColor(0xfff8f8f8);
                holder.name.setTextColor(getResources().getColor(R.color.gray2));
            }
            return convertView;
        }

        public class CategoryViewHolder {
            public LinearLayout ll_title;
            public TextView name;
            public ImageView icon;
        }

        /**
         * Row click that selects category p and scrolls the goods list to it.
         */
        public class CategoryClickListener implements View.OnClickListener {
            public final int p;
            public final GoodsCategoryAdapter adapter;

            public CategoryClickListener(GoodsCategoryAdapter adapter, int position) {
                this.adapter = adapter;
                p = position;
            }

            @Override
            public void onClick(View view) {
                // Clears every selection, marks p, then scrolls twice: once now and once after 50
                // ms, the same way scrollToItem needs for items below the visible range.
                for (String key : map.keySet()) {
                    map.put(key, false);
                }
                map.put(String.valueOf(p), true);
                final CategoryScrollTask task = new CategoryScrollTask(CategoryClickListener.this);
                scrollToItem(layoutManager, goods_recycleview, p + 1);
                Handler handler = new Handler();
                handler.postDelayed(task, 50);
                adapter.notifyDataSetChanged();
            }

            /**
             * Deferred second scroll, posted 50 ms after the click, for the listener's position p
             * plus one.
             */
            public class CategoryScrollTask implements Runnable {
                public final CategoryClickListener listener;

                public CategoryScrollTask(CategoryClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void run() {
                    scrollToItem(layoutManager, goods_recycleview, listener.p + 1);
                }
            }
        }
    }

    /**
     * Static accessors like this one give the callbacks and lambdas in this class access to
     * instance fields through an explicit activity reference.
     */
    public static Handler getHandler(BuyFoodActivity activity) {
        return activity.handler;
    }

    /**
     * Fetches the order tips for a distribution id. Both the success and error paths then call
     * loadGoodsList, so a tips request always leads to a goods request, even when the tips fail.
     */
    public final void loadOrderTips(int id) {
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<OrderTipsData>>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResult<OrderTipsData> result) {
                // The goods request is started first, and orderTips is assigned right after in the
                // same callback. The goods callback checks orderTips only later, when the goods
                // response is handled.
                loadGoodsList(id);
                orderTips = result.getData();
                if (result.getCode() == 200) {

                    // The tips bar is styled only when content is non-empty. Its background is a
                    // rounded shape built from two 16 dp values and two 0 dp values, filled with
                    // the colour string from the response, and its text is set to that content.
                    if (orderTips.getContent().length() > 0) {
                        getTipsLayout(BuyFoodActivity.this).setBackground(ShapeDrawables.createRoundedDrawable(
                                (int) DensityUtil.dpToPx(BuyFoodActivity.this, 16),
                                (int) DensityUtil.dpToPx(BuyFoodActivity.this, 16),
                                (int) DensityUtil.dpToPx(BuyFoodActivity.this, 0),
                                (int) DensityUtil.dpToPx(BuyFoodActivity.this, 0),
                                Color.parseColor(result.getData().getColor()),
                                true,
                                10));
                        getTipsText(BuyFoodActivity.this).setText(result.getData().getContent());
                    }
                }
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
                loadGoodsList(id);
            }
        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getOrderTips(id));
    }

    public int scrollOffset;

    /**
     * Estimates how far the list has scrolled as if every item had the height of the first visible
     * one. For example, first visible 2, height 300 and top -50 give 650. The result is also kept
     * in scrollOffset.
     */
    public int getScrollOffset() {
        int firstVisiableSubscript = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(firstVisiableSubscript);
        scrollOffset = firstVisiableSubscript * view.getHeight() - view.getTop();
        return scrollOffset;
    }

    public boolean tipsVisible = false;//Tips是否显示

    /**
     * The header height and translation limit change only when the visibility actually flips, so
     * repeated calls with the same value do not add mTipsHeight twice. For example, 200 and -100
     * become 220 and -120 when tips of 20 appear. The spacer header is rebuilt at the current
     * height on every call.
     */
    public final void setTipsVisible(boolean visibility) {

        getHeaderHeight();
        if (tipsVisible != visibility) {
            if (visibility) {
                mHeaderHeight = mHeaderHeight + mTipsHeight;
                mTranslationLimit -= mTipsHeight;
                mTipsLayout.setVisibility(View.VISIBLE);
            } else {
                mHeaderHeight = mHeaderHeight - mTipsHeight;
                mTranslationLimit += mTipsHeight;
                mTipsLayout.setVisibility(View.GONE);
            }
            tipsVisible = visibility;
        }
        HeaderScrollHelper.removeHeaderView(goods_recycleview);
        View header = new RelativeLayout(this);
        header.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        mHeaderHeight));
        HeaderScrollHelper.attachHeader(goods_recycleview, header);

    }

    /**
     * 根据列表滑动距离切换头部的透明度、图标并平移头部
     */
    public void updateHeaderAlpha(int offset) {
        // One-time skip: with the flag set and no recorded scroll, the call returns before
        // changing alpha or translation.
        if (mScrollY == 0 && isJumpFirst) {
            header.getHeight();
            isJumpFirst = false;
            return;
        }
        isJumpFirst = false;
        if (offset > 0) {
            if (offset * 3 <= 255) {
                toolbackground.getBackground().setAlpha(255);
                toolbarLayout.getBackground().setAlpha(offset * 2);
                topbar.setVisibility(View.VISIBLE);
                bar_title.setVisibility(View.INVISIBLE);
                if (mapBean.getType() == 1) {
                    typeImg.setImageResource(R.mipmap.distribution_type_buy);
                    typeIcon_small.setImageResource(R.drawable.black_left_ico);
                } else if (mapBean.getType() == 2) {
                    typeImg.setImageResource(R.mipmap.distribution_bg_pink);
                    typeIcon_small.setImageResource(R.drawable.white_left);
                } else {
                    mapBean.getType();
                }
            } else {
                toolbackground.getBackground().setAlpha(0);
                topbar.setVisibility(View.INVISIBLE);
                bar_title.setVisibility(View.VISIBLE);
                toolbarLayout.getBackground().setAlpha(255);
                if (mapBean.getType() == 1) {
                    typeImg.setImageResource(R.mipmap.distribution_type_buy);
                } else if (mapBean.getType() == 2) {
                    typeImg.setImageResource(R.mipmap.distribution_bg_pink_small);
                }
                typeIcon_small.setImageResource(R.drawable.black_left_ico);
            }
        } else {
            toolbarLayout.getBackground().setAlpha(0);
            toolbackground.getBackground().setAlpha(255);
            topbar.setVisibility(View.VISIBLE);
            bar_title.setVisibility(View.INVISIBLE);
            if (mapBean.getType() == 1) {
                typeImg.setImageResource(R.mipmap.distribution_type_buy);
            } else if (mapBean.getType() == 2) {
                typeImg.setImageResource(R.mipmap.distribution_bg_pink);
                typeIcon_small.setImageResource(R.drawable.white_left);
            }
        }
        // The header and category list move up with the list but stop at mTranslationLimit. With a
        // limit of -100, offset 30 gives -30 and offset 250 gives -100.
        int max = Math.max(-offset, mTranslationLimit);
        float translationY = max;
        ViewHelper.setTranslationY(header, translationY);
        ViewHelper.setTranslationY(category_listView, translationY);
    }

    /**
     * Falls back to the top-layout dimension while mHeaderHeight is still 0.
     */
    public int getHeaderHeight() {
        int height = mHeaderHeight;
        return height == 0 ? getResources().getDimensionPixelSize(R.dimen.distribution_top_layout_height) : height;
    }

    /**
     * Static forwarders used by the network callbacks to reach instance methods.
     */
    public static void updateTipsVisible(BuyFoodActivity activity, boolean visibility) {
        activity.setTipsVisible(visibility);
    }

    public static void loadGoodsListFor(BuyFoodActivity activity, int id) {
        activity.loadGoodsList(id);
    }

    public static LinearLayout getTipsLayout(BuyFoodActivity activity) {
        return activity.mTipsLayout;
    }

    public static TextView getTipsText(BuyFoodActivity activity) {
        return activity.mTipsContent;
    }

    public static LinearLayout getPopupLayout(BuyFoodActivity activity) {
        return activity.popup_layout;
    }

    public static LinearLayout getShopCartBar(BuyFoodActivity activity) {
        return activity.shop_cart_bar;
    }

    public static LinearLayout getCartSummaryLayout(BuyFoodActivity activity) {
        return activity.cart_summary_layout;
    }

    public static RelativeLayout getRootLayout(BuyFoodActivity activity) {
        return activity.root_layout;
    }

    public static TextView getCartCountText(BuyFoodActivity activity) {
        return activity.cart_num;
    }

    public static TextView getTotalPriceText(BuyFoodActivity activity) {
        return activity.total_price_txt;
    }

    public static void loadGoodDetailFor(BuyFoodActivity activity, int id) {
        activity.loadGoodDetail(id);
    }

    public static void loadOrderTipsFor(BuyFoodActivity activity, int id) {
        activity.loadOrderTips(id);
    }

    /**
     * Read on every animation frame in flyToCart together with getPosTan3. They return the shared
     * PathMeasure and position buffer.
     */
    public static PathMeasure getPathMeasure(BuyFoodActivity activity) {
        return activity.mPathMeasure;
    }

    public static float[] getPosTan3(BuyFoodActivity activity) {
        return activity.mCurrentPos;
    }

    /**
     * Only an OK result for request 7777, the detail screen, is handled here. It relies on
     * goodsFoodData set by loadGoodDetail: with no spec categories one unit is added directly, and
     * otherwise the spec dialog takes over.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 7777) {
            if (goodsFoodData.getGoods_spec_categories().size() <= 0) {
                addGoodsToCart();
            } else {
                showSpecDialog();
            }
        }
    }

    /**
     * 点击实现
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
            case R.id.sight_back_title_img_bottom:
                finish();
                break;
            // Checkout first checks the stored login flag and sends logged-out users to the login
            // screen. Otherwise the stored distribution type picks one of three checkout screens,
            // and any other type does nothing.
            case R.id.btn_total_checkout://checkout
                if (!PrefsStore.getBoolean2(BuyFoodActivity.this, PrefsStore.logInStatusKey)) {
                    startActivity(new Intent(BuyFoodActivity.this, LogInGyActivity.class));
                } else {
                    MapBean distributionInfo = (MapBean) PrefsStore.getObject(BuyFoodActivity.this, "distribution");
                    Intent intent1 = null;
                    if (distributionInfo.getType() == 1) {
                        intent1 = new Intent(BuyFoodActivity.this, CheckOutActivity.class);
                    } else if (distributionInfo.getType() == 2) {
                        intent1 = new Intent(BuyFoodActivity.this, CheckOutAllianceActivity.class);
                    } else if (distributionInfo.getType() == 3) {
                        intent1 = new Intent(BuyFoodActivity.this, CheckOutHotelBuildingsActivity.class);
                    } else {
                        return;
                    }
                    intent1.putExtra("type", 0);
                    intent1.putExtra("source", "列表页");
                    startActivity(intent1);
                }
                break;
            // Tapping the cart bar creates the cart dialog with the handler. It also creates a new
            // cart adapter for the inline cart list, which message 2 redraws from then on.
            case R.id.ll_shopping_bar://弹出购物车dialog
                ShopCarListDialog dialog = new ShopCarListDialog(BuyFoodActivity.this, R.style.TipsDialogStyle, handler);
                dialog.setOnItemClickListener(new ShopCarListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
                LogUtil.e("" + cartBar.getHeight());
                cartAdapter = new CartGoodsAdapter(BuyFoodActivity.this, handler);
                cart_listView.setAdapter(cartAdapter);
                break;
            // Both the clear text and the shade only hide the popup and the shade. The cart
            // contents are left as they are.
            case R.id.tv_shopping_clear:
            case R.id.cart_shade_view:
                cart_shade_view.setVisibility(View.GONE);
                popup_layout.setVisibility(View.GONE);
                break;
            case R.id.head_bg://弹出商家图片dialog
                // Without merchant images the picture dialog is not created. Position 0 from the
                // dialog only sets an exit transition.
                if (mapBean.getImages().size() <= 0) return;
                SitePicDialog dialog1 = new SitePicDialog(BuyFoodActivity.this, R.style.dialog, mapBean.getImages(), 0);
                dialog1.setOnItemClickListener(new SitePicDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 1) {
                        } else if (position == 2) {
                        } else if (position == 0) {
                            overridePendingTransition(0, R.anim.exit_to_right);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the toolbar background back to fully opaque after the scroll-driven alpha changes
        // this screen made.
        toolbarLayout.getBackground().setAlpha(255);
    }

    @Override
    public void onResume() {
        super.onResume();
        CheckoutData.getInstance();
        // Message 8 then message 2 are queued, so the goods list and the cart bar pick up cart
        // changes made on other screens, such as the detail page.
        Message message = handler.obtainMessage();
        message.what = 8;
        handler.sendMessage(message);
        Message message2 = handler.obtainMessage();
        message2.what = 2;
        handler.sendMessage(message2);
        // The distribution is re-read on every resume, because the pickup-point screen can replace
        // it while this one is paused.
        mapBean = (MapBean) PrefsStore.getObject(BuyFoodActivity.this, "distribution");
        nameText.setText(mapBean.getName());
        addressText.setText(mapBean.getName());
        if (mapBean.getType() == 1) {
            typeImg.setImageResource(R.mipmap.distribution_type_buy);
            toolbackground.setBackgroundResource(R.mipmap.color_rectangle_green);
            typeIcon.setImageResource(R.mipmap.buy_food_type_icon);
            typeText.setTextColor(getResources().getColor(R.color.distribution_toolbar_green_text));
            typeIcon_small.setImageResource(R.drawable.black_left_ico);
        } else if (mapBean.getType() == 2) {
            typeImg.setImageResource(R.mipmap.distribution_bg_pink);
            toolbackground.setBackgroundResource(R.mipmap.color_rectangle_orange);
            typeText.setTextColor(getResources().getColor(R.color.distribution_toolbar_pink_text));
            typeIcon.setImageResource(R.mipmap.buy_food_type_icon2);
            typeIcon_small.setImageResource(R.drawable.white_left);
        } else if (mapBean.getType() == 3) {
            typeImg.setImageResource(R.mipmap.scroll_bg_yellow);
            toolbackground.setBackgroundResource(R.mipmap.color_rectangle_yellow);
            typeIcon.setImageResource(R.mipmap.buy_food_type_icon);
            typeText.setTextColor(getResources().getColor(R.color.distribution_toolbar_green_text));
            typeIcon_small.setImageResource(R.drawable.black_left_ico);
        }
        // Tabs, tips and goods are reloaded only when the stored id differs from the one already
        // loaded.
        if (distribution_id != mapBean.getId()) {
            distribution_id = mapBean.getId();
            mTablayoutAdapter = new TabAdapter(BuyFoodActivity.this, mapBean.getTab());
            tabListView.setAdapter(mTablayoutAdapter);
            loadOrderTips(distribution_id);
        }
        // The banner shows the first merchant image, or the placeholder when the list is empty.
        // Both cases use a centre crop, rounded corners, all disk caching and no memory cache.
        if (mapBean.getImages().size() > 0) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .transform(new RoundedCornersTransform(BuyFoodActivity.this, 4))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder<Drawable> load = Glide
                    .with(BuyFoodActivity.this)
                    .load(mapBean.getImages().get(0));
            load.apply(options);
            load.into(bannerImg);
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .transform(new RoundedCornersTransform(BuyFoodActivity.this, 4))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder<Drawable> load = Glide
                    .with(BuyFoodActivity.this)
                    .load(R.drawable.placeholder);
            load.apply(options);
            load.into(bannerImg);
        }
        // Resets the header to the expanded look. If goods are already loaded, message 1 then
        // re-applies the state matching the current scroll position.
        toolbarLayout.getBackground().setAlpha(0);

        toolbackground.getBackground().setAlpha(255);
        if (datas != null && datas.size() > 0) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Adapter for the horizontal tab strip. Each row shows one label string from the
     * distribution's tab list, and rows are reused through a holder.
     */
    public class TabAdapter extends BaseAdapter {

        public Context context;
        public List<String> options;

        public TabAdapter(Context context, List<String> options) {
            this.context = context;
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DishViewHolder holder;
            if (convertView == null) {
                holder = new DishViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.tab_layout_item, parent, false);
                holder.name = (TextView) convertView.findViewById(R.id.tv_tabname);
                convertView.setTag(holder);
            } else {
                holder = (DishViewHolder) convertView.getTag();
            }
            holder.name.setText(options.get(position));
            return convertView;
        }

        public class DishViewHolder {
            public TextView name;
        }
    }

}
