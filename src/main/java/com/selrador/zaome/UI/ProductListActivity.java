/*
 * Shows a two-tab list of combos and single goods, pages through both from the API service, and
 * keeps a shared cart in the CheckoutData singleton. initData loads the first combo page. The tab
 * clicks switch listType and swap the list adapter, fetching a list the first time its tab is
 * opened or after its first page failed. Tapping a single good calls loadGoodDetail, which
 * prepares selectedGoods and cartIndex, and addToCart then writes that copy back into the cart.
 * Every cart change ends in a what=2 message to handler, which recomputes totals, saves the cart
 * and refreshes both adapters; what=1 only redraws the detail quantity controls.
 */
package com.selrador.zaome.UI;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsania.sclibrary.view.ConstraintHeightListView;
import cn.galsania.sclibrary.view.LoadMoreListView;
import cn.galsania.sclibrary.view.ToastUtil;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.GoodDetailsDialog;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.model.FavorData;
import com.selrador.zaome.model.GoodData;
import com.selrador.zaome.model.GoodPageData;
import com.selrador.zaome.model.MealData;
import com.shehuan.niv.NiceImageView;

import d.e.a.e_2;
import shared.app.core.LogUtil;
import shared.app.core.ui.adapter.CartListAdapter;
import shared.app.core.ui.adapter.ComboListAdapter;
import shared.app.core.ui.adapter.GoodsListAdapter;
import shared.app.core.util.PrefsUtil;

import g.d_2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** 商品列表页 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Selects which list, adapter and page counter the paging, retry and item-click code use; combos
   * are shown first.
   */
  public ListType listType = ListType.COMBO;
  /**
   * EMPTY means the goods list was never requested, and that is what makes the goods tab trigger
   * its first fetch.
   */
  public LoadState goodsLoadState = LoadState.EMPTY;
  public LoadState mealLoadState = LoadState.EMPTY;
  /**
   * Favor state of the good in detail. It starts false and changes only through favorLayout
   * clicks, which flip it each time.
   */
  public boolean favored = false;

  /**
   * Next page to request for each list, counted from 1; load-more increments the counter of the
   * visible list before it fetches.
   */
  public int mealPage = 1;
  public int goodsPage = 1;
  /**
   * Items per request, and also the divisor in the load-more end-of-data check.
   */
  public int pageSize = 8;
  /**
   * Position of selectedGoods in the cart list, set by loadGoodDetail. It holds the index of the
   * matching entry, or the cart size when the good is not in the cart, which tells addToCart to
   * append.
   */
  public int cartIndex = 0;
  /**
   * Last good opened in detail, passed to the store info and specs pages; 0 until a detail is
   * loaded.
   */
  public int goodId = 0;

  public RelativeLayout rootLayout;
  public RelativeLayout cartLayout;
  public View maskView;
  public LinearLayout backLayout;
  public LinearLayout errorLayout;
  public LinearLayout cartSummaryLayout;
  public LinearLayout emptyLayout;
  public LinearLayout cartPanel;
  public LinearLayout cartBar;
  public LinearLayout popupPanel;
  public LinearLayout favorLayout;
  public LinearLayout storeInfoLayout;
  public LinearLayout goodSpecsLayout;
  public ConstraintHeightListView cartListView;
  public TextView numberText;
  public TextView cartCountText;
  public TextView favorCountText;
  public TextView totalPriceText;
  public TextView closePopupText;
  public LoadMoreListView listView;
  public CartListAdapter cartAdapter;

  public TextView goodsTab;
  public TextView comboTab;
  public ImageView goodsIndicator;
  public ImageView comboIndicator;
  public ImageView cartIcon;
  public ImageView addIcon;
  public ImageView removeIcon;
  public ImageView favorIcon;
  public ImageView closeIcon;

  public Button retryButton;
  public Button addToCartButton;
  public Button checkoutButton;

  public GoodData goodData; // 单品数据
  public MealData mealData; // 套餐数据
  public CheckoutData checkoutData;

  public GoodsListAdapter goodsAdapter; // 单品列表适配器
  public ComboListAdapter comboAdapter; // 套餐列表适配器
  public PathMeasure pathMeasure;
  /**
   * Kept so fetchMeals can cancel a goods request that is still pending.
   */
  public g.b_2<GoodData> goodsCall;
  public g.b_2<MealData> mealCall;

  /**
   * Working copy of the good shown in the detail popup. It is null when no detail is open, and
   * addToCart and the close actions set it back to null.
   */
  public CheckoutData.GoodsBean selectedGoods;

  /**
   * Reused buffer that getPosTan fills with the x,y of the current point on the fly-to-cart curve.
   */
  public float[] position = new float[2];

  /**
   * All quantity and cart UI updates go through this handler, which is also handed to the goods
   * and cart adapters.
   */
  @SuppressLint("HandlerLeak")
  public Handler handler =
      new Handler() {
        @Override
        public void handleMessage(Message msg) {

          // what=1 redraws only the quantity controls of the detail popup from selectedGoods.
          if (msg.what == 1) {
            if (selectedGoods.getNumber() <= 0) {// 用于处理单品详情的购物车显示效果，如果数量最终为0的情况
              removeIcon.setVisibility(View.GONE);
              numberText.setVisibility(View.GONE);
            } else {
              removeIcon.setVisibility(View.VISIBLE);
              numberText.setVisibility(View.VISIBLE);
              numberText.setText(selectedGoods.getNumber() + "");
            }
          }
          // what=2 is the full cart refresh sent after any change to CheckoutData.
          if (msg.what == 2) {
            // 当购物车里的数据量为0的时候，下部分的面板全数要一起隐藏
            if (CheckoutData.getInstance().getGoods().size() == 0) {
              cartBar.setVisibility(View.INVISIBLE);
              cartPanel.setVisibility(View.GONE);
              maskView.setVisibility(View.GONE);
              cartSummaryLayout.setVisibility(View.GONE);
            } else {
              // arg1 == 4 asks for the fly-to-cart animation, with msg.obj carrying the source
              // ImageView. It runs only when the cart is not empty.
              if (msg.arg1 == 4) {
                flyToCart((ImageView) msg.obj);
              }
              cartBar.setVisibility(View.VISIBLE);
              cartSummaryLayout.setVisibility(View.VISIBLE);
            }
            // Saves the whole cart under "checkoutData" on every refresh, so the stored copy
            // follows each change.
            PrefsUtil.saveObject(ProductListActivity.this, "checkoutData", CheckoutData.getInstance());

            // Each line total is rounded to cents before it is added. Price 3.333 times 3 gives
            // 999.9 cents, which rounds to 1000, so 10.00 is added; the sum is then shown with two
            // decimals.
            double totalPrice = 0f;
            int cartCount = 0; // 商品总数量
            for (CheckoutData.GoodsBean good : CheckoutData.getInstance().getGoods()) {
              //              抹掉两位小数点之后的刺刺数字
              totalPrice += (double) Math.round(good.getPrice() * 100.0 * good.getNumber()) / 100;
              // The badge counts units, not lines: entries with numbers 2 and 3 show 5.
              cartCount += good.getNumber();
            }
            // 设置购物车上的小红点
            cartCountText.setText(cartCount + "");
            DecimalFormat df = new DecimalFormat("#0.00");
            totalPriceText.setText(df.format(totalPrice));
            // Each adapter is null until its list first loads or the cart adapter is built, hence
            // the checks.
            if (goodsAdapter != null) {
              goodsAdapter.notifyDataSetChanged();
            }
            if (cartAdapter != null) {
              cartAdapter.notifyDataSetChanged();
            }
          }
        }
      };

  @Override
  public int getLayoutId() {
    return R.layout.activity_generic_list;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-reads the singleton and posts a full refresh, so cart changes made while this screen was
    // paused show when it returns.
    checkoutData = CheckoutData.getInstance();
    Message message = handler.obtainMessage();
    message.what = 2;
    handler.sendMessage(message);
  }

  @Override
  public void initData() {
    d.f.a.e_2 statusBar = d.f.a.e_2.a(this);
    statusBar.b(true);
    statusBar.a("ProductListColor");
    statusBar.b();

    // Both counters restart at 1, but only the combo list is requested here; goods wait for their
    // tab.
    mealPage = 1;
    goodsPage = 1;
    fetchMeals();
    checkoutData = CheckoutData.getInstance();
    if (checkoutData.getGoods() != null || checkoutData.getGoods().size() > 0) {
      // The cart adapter receives the same handler, so cart rows and this screen share one refresh
      // path.
      cartAdapter = new CartListAdapter(this, handler);
      cartListView.setAdapter(cartAdapter);
    }
  }

  @Override
  public void bindListeners() {
    // Retry repeats the fetch for the visible list at its current page counter.
    retryButton.setOnClickListener(
        v -> {
          d.c.b.r.a_2.a(v);
          if (listType == ListType.COMBO) {
            fetchMeals();
          } else {
            fetchGoods();
          }
        });

    // Load-more uses the server total to decide whether another page exists.
    listView.setOnLoadMoreListener(
        () -> {
          String logMessage = "onPullUpToRefresh: " + mealPage;
          int total, page;
          if (listType == ListType.COMBO) {
            // Needs mealData or goodData from a successful first page of the visible list.
            total = mealData.getData().getTotal();
            page = mealPage;
          } else {
            total = goodData.getData().getTotal();
            page = goodsPage;
          }
          // Example with pageSize 8: total 17 gives 17/8+1 = 3, so pages 2 and 3 follow page 1; at
          // page 3 this check fails and the footer just closes. Total 16 also gives 3, but once
          // page 2 is loaded, 16%8 == 0 and 2 <= 2, so the inner branch shows the all-loaded toast
          // instead of asking for an empty page 3.
          if (total / pageSize + 1 > page) {
            if (total % pageSize == 0 && total / pageSize <= page) {
              // Closes the footer after 500 ms without sending a request.
              listView.postDelayed(
                  new Runnable() {
                    @Override
                    public void run() {
                      listView.setLoadCompleted();
                      ToastUtil.showMsg2(MyApplication.getInstance(), "亲，数据加载完了噢!！");
                    }
                  },
                  500);
            } else {
              // Only the visible list's counter advances, so switching tabs keeps each list's own
              // position.
              if (listType == ListType.COMBO) {
                mealPage++;
                fetchMeals();
              } else {
                goodsPage++;
                fetchGoods();
              }
            }
          } else {
            listView.postDelayed(
                new Runnable() {
                  @Override
                  public void run() {

                    listView.setLoadCompleted();
                  }
                },
                500);
          }
        });
    comboTab.setOnClickListener(this);
    goodsTab.setOnClickListener(this);
    backLayout.setOnClickListener(this);
    closeIcon.setOnClickListener(this);
    maskView.setOnClickListener(this);
    cartLayout.setOnClickListener(this);
    closePopupText.setOnClickListener(this);
    checkoutButton.setOnClickListener(this);
    addIcon.setOnClickListener(this);
    removeIcon.setOnClickListener(this);
    addToCartButton.setOnClickListener(this);
    cartPanel.setOnClickListener(this);
    favorLayout.setOnClickListener(this);
    popupPanel.setOnClickListener(this);
    storeInfoLayout.setOnClickListener(this);
    goodSpecsLayout.setOnClickListener(this);
    // Goods rows open the detail through loadGoodDetail. Combo rows open ProductPageActivity with
    // the combo id passed as "category_id", using the position directly as an index into the
    // loaded combos.
    listView.setOnItemClickListener(
        (parent, view, position, id) -> {
          d.c.b.r.a_2.a(parent, view, position, id);
          if (listType == ListType.GOODS) {
            loadGoodDetail(goodData.getData().getGoods().get(position).getGoods_id());
          } else {
            Bundle param = new Bundle();
            param.putString("goodName", mealData.getData().getCombos().get(position).getCombo_name());
            param.putDouble(
                "goodPrice", mealData.getData().getCombos().get(position).getCombo_original_price());
            d.c.b.a_2.a("toPurchase", param);
            Intent intent = new Intent();
            intent.setClass(ProductListActivity.this, ProductPageActivity.class);
            intent.putExtra("category_id", mealData.getData().getCombos().get(position).getCombo_id());
            startActivity(intent);
          }
        });
  }

  @Override
  public void bindViews() {
    // Several detail-popup views are looked up only as locals here and are not kept as fields.
    errorLayout = findViewById(R.id.nonNetWorkLayout);
    retryButton = findViewById(R.id.retryButton);
    emptyLayout = findViewById(R.id.layout_empty);
    storeInfoLayout = findViewById(R.id.storeInfoLayout);
    goodSpecsLayout = findViewById(R.id.goodSpecsLayout);
    cartIcon = findViewById(R.id.cartIcon);
    rootLayout = findViewById(R.id.rootLayout);
    comboIndicator = findViewById(R.id.comboIndicator);
    goodsIndicator = findViewById(R.id.goodsIndicator);
    favorIcon = findViewById(R.id.favorIcon);
    favorLayout = findViewById(R.id.favorLayout);
    cartCountText = findViewById(R.id.cartCountText);
    cartSummaryLayout = findViewById(R.id.cartSummaryLayout);

    comboTab = findViewById(R.id.comboTab);
    goodsTab = findViewById(R.id.goodsTab);
    listView = findViewById(R.id.listContent);
    backLayout = findViewById(R.id.backLayout);
    maskView = findViewById(R.id.maskView);
    cartLayout = findViewById(R.id.cartLayout);
    cartListView = findViewById(R.id.cartListView);
    cartPanel = findViewById(R.id.cartPanel);
    cartBar = findViewById(R.id.cartBar);
    closePopupText = findViewById(R.id.closePopupText);
    totalPriceText = findViewById(R.id.totalPriceText);
    TextView addCartText = findViewById(R.id.addCartText);
    checkoutButton = findViewById(R.id.checkoutButton);

    listView.setVerticalScrollBarEnabled(false);
    NiceImageView goodImg = findViewById(R.id.goodImg);
    closeIcon = findViewById(R.id.closeIcon);
    addIcon = findViewById(R.id.addIcon);
    removeIcon = findViewById(R.id.removeIcon);
    TextView goodNameText = findViewById(R.id.goodNameText);
    TextView priceText = findViewById(R.id.priceText);
    TextView countText = findViewById(R.id.countText);
    TextView goodUnitText = findViewById(R.id.goodUnitText);
    numberText = findViewById(R.id.numberText);
    TextView goodsSpecsText = findViewById(R.id.goodsSpecsText);
    favorCountText = findViewById(R.id.favorCountText);
    popupPanel = findViewById(R.id.popupPanel);
    addToCartButton = findViewById(R.id.addToCartButton);
    TextView titleView = findViewById(R.id.title_text_view);

    // The title is fixed to the combo wording whichever tab is active.
    titleView.setText("选择套餐");
  }

  /** 加载单品列表数据 */
  public final void fetchGoods() {
    // Marks the goods list as loading, then requests goodsPage; the callback either starts a new
    // list or appends to the existing one.
    goodsLoadState = LoadState.INITIALIZING;
    goodsCall = MyApplication.getInstance().getApiService().getGoodList(goodsPage, pageSize, 0);
    goodsCall.a(
        new d_2<GoodData>() {
          @Override
          public void onResponse(g.b_2<GoodData> call, g.l<GoodData> response) {
            GoodData data = response.a();
            LogUtil.logJson(new e_2().a(response.a()));
            if (response.a().getCode() == 200) {

              listView.setVisibility(View.VISIBLE);
              emptyLayout.setVisibility(View.GONE);
              errorLayout.setVisibility(View.GONE);
              goodsLoadState = LoadState.SUCCEED;
              // Page 1 replaces goodData and builds a new adapter. The adapter is attached only
              // while the goods tab is visible; otherwise the goods tab click attaches it later.
              if (data.getData().getPage() == 1) {
                goodData = data;
                goodsAdapter =
                    new GoodsListAdapter(
                        ProductListActivity.this,
                        goodData,
                        handler);
                // 第一页，设置新的Adapter
                if (listType == ListType.GOODS) {
                  listView.setAdapter(goodsAdapter);
                }
              } else {
                // Later pages are appended to the same goodData, so item-click positions keep
                // indexing the full list.
                goodData.getData().getGoods().addAll(data.getData().getGoods());
                //              将提到这个数据添加到原来Adapter的列表上
                goodsAdapter.setData(goodData);
                //                            执行数据刷新
                goodsAdapter.notifyDataSetChanged();
              }

            } else {
              // A non-200 code hides the list and shows the empty layout, while onFailure shows
              // the error layout instead.
              ToastUtil.showMsg2(
                  MyApplication.getInstance(), "商品信息获取失败" + ":" + response.a().getCode());
              goodsLoadState = LoadState.FAILED;
              listView.setVisibility(View.GONE);
              emptyLayout.setVisibility(View.VISIBLE);
            }
            listView.setLoadCompleted();
          }

          @Override
          public void onFailure(g.b_2<GoodData> call, Throwable t) {

            // A failed first page leaves the state FAILED with goodsPage 1, so the next goods tab
            // click requests it again.
            goodsLoadState = LoadState.FAILED;
            errorLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
          }
        });
  }

  /** 加载套餐列表数据 */
  public final void fetchMeals() {
    // Cancels any pending goods request before the combo request is sent.
    mealLoadState = LoadState.INITIALIZING;
    if (goodsCall != null) {
      goodsCall.cancel();
    }
    mealCall = MyApplication.getInstance().getApiService().getMealList(mealPage, pageSize, 0);
    mealCall.a(
        new d_2<MealData>() {
          @Override
          public void onResponse(g.b_2<MealData> call, g.l<MealData> response) {
            MealData data = response.a();
            LogUtil.logJson(new e_2().a(response.a()));
            if (response.a().getCode() == 200) {

              listView.setVisibility(View.VISIBLE);
              emptyLayout.setVisibility(View.GONE);
              errorLayout.setVisibility(View.GONE);
              mealLoadState = LoadState.SUCCEED;
              // As for goods, page 1 replaces the data and adapter, and notifyDataSetInvalidated
              // makes the list redraw from the new adapter.
              if (data.getData().getPage() == 1) {
                mealData = data;
                comboAdapter = new ComboListAdapter(ProductListActivity.this, mealData);
                // 第一页，设置新的MealAdapter
                if (listType == ListType.COMBO) {
                  listView.setAdapter(comboAdapter);
                }
                comboAdapter.notifyDataSetInvalidated();
              } else {
                mealData.getData().getCombos().addAll(data.getData().getCombos());
                //              将提到这个数据添加到原来Adapter的列表上
                comboAdapter.setData(mealData);
                //                            执行数据刷新
                comboAdapter.notifyDataSetChanged();
              }
            } else {
              // A non-200 combo response shows the error layout, not the empty one, and leaves the
              // list visible.
              mealLoadState = LoadState.FAILED;
              emptyLayout.setVisibility(View.GONE);
              errorLayout.setVisibility(View.VISIBLE);
            }
            listView.setLoadCompleted();
          }

          @Override
          public void onFailure(g.b_2<MealData> call, Throwable t) {

            // Unlike the goods failure path, this one also closes the load-more footer.
            mealLoadState = LoadState.FAILED;
            listView.setLoadCompleted();
            errorLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
          }
        });
  }

  @Override
  public void onClick(View v) {

    d.c.b.r.a_2.a(v);
    Message message;
    Bundle param;

    // Most cases return; the tab and favor cases break out of the switch.
    switch (v.getId()) {
        // 选择详情框中的商品数量
      case R.id.removeIcon:
        // The what=1 message hides the minus icon and number once the count reaches 0, which stops
        // further taps.
        selectedGoods.setNumber(selectedGoods.getNumber() - 1);
        message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);
        return;
      case R.id.addIcon:
        // An increment that would exceed inventory is refused: with inventory 3 and number 3, 4 >
        // 3, so a toast is shown and nothing changes.
        if (selectedGoods.getNumber() + 1 > selectedGoods.getInventory()) {
          ToastUtil.showMsg2(MyApplication.getInstance(), "库存不足");
          return;
        }
        selectedGoods.setNumber(selectedGoods.getNumber() + 1);
        // 发送消息 给handler更新数量
        message = handler.obtainMessage();

        message.what = 1;
        handler.sendMessage(message);
        // The bundle carries the good's name and price plus fixed type and source labels for the
        // "addShoppingCart" call.
        param = new Bundle();
        param.putString("goodName", selectedGoods.getName());
        param.putString("packageType", "单品");
        param.putDouble("goodPrice", selectedGoods.getPrice());
        param.putString("addSource", "单品详情页");
        d.c.b.a_2.a("addShoppingCart", param);
        return;
      case R.id.addToCartButton:
        // Same inventory check as addIcon; addToCart repeats it before it changes anything.
        if (selectedGoods.getNumber() + 1 > selectedGoods.getInventory()) {
          ToastUtil.showMsg2(MyApplication.getInstance(), "库存不足");
          return;
        }
        addToCart();

        return;

      case R.id.backLayout:
        finish();
        return;
      // closeIcon and maskView fall through into the closePopupText case, so closing the popup
      // also hides the cart panel and clears selectedGoods.
      case R.id.closeIcon:
      case R.id.maskView:
        popupPanel.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        selectedGoods = null;
      case R.id.closePopupText:
        maskView.setVisibility(View.GONE);
        cartPanel.setVisibility(View.GONE);
        return;
      case R.id.checkoutButton:
        // Checkout needs the "log_in_status" flag; without it the login page opens instead.
        if (!PrefsUtil.getBoolean(this, "log_in_status")) {
          Intent intent = new Intent(this, LogInActivity.class);
          startActivity(intent);
        } else {
          Intent intent = new Intent(this, CheckOutActivity.class);
          intent.putExtra("type", 0);
          intent.putExtra("source", "列表页");
          startActivity(intent);
        }
        return;

        // 单品详情页中，点击购物车，直接显示购物车内容
      case R.id.cartLayout:
        // A fresh CartListAdapter is built on each open so the panel lists the current
        // CheckoutData contents.
        maskView.setVisibility(View.VISIBLE);
        cartPanel.setVisibility(View.VISIBLE);
        cartAdapter = new CartListAdapter(this, handler);
        cartListView.setAdapter(cartAdapter);
        return;

        // 套餐or单品Tab
      case R.id.comboTab:
        {
          // Fetches only when combos were never requested or their first page failed; a failed
          // later page is left to load-more.
          if (mealLoadState == LoadState.EMPTY
              || (mealLoadState == LoadState.FAILED && mealPage == 1)) {
            mealPage = 1;
            fetchMeals();
          }
          if (listType != ListType.COMBO) {
            listType = ListType.COMBO;
            comboTab.setTextSize(20);
            goodsTab.setTextSize(18);
            comboIndicator.setVisibility(View.VISIBLE);
            goodsIndicator.setVisibility(View.GONE);
            comboTab.setTextColor(getResources().getColor(R.color.Secondary));
            goodsTab.setTextColor(getResources().getColor(R.color.IconColorDeactivate));
            // comboAdapter is still null if the first fetch has not returned. The fetch callback
            // attaches it then because listType is already COMBO.
            listView.setAdapter(comboAdapter);
          }
        }

        break;
      case R.id.goodsTab:
        {
          // Same rule as the combo tab, using the goods state and counter.
          if (goodsLoadState == LoadState.EMPTY
              || (goodsLoadState == LoadState.FAILED && goodsPage == 1)) {
            goodsPage = 1;
            fetchGoods();
          }
          if (listType != ListType.GOODS) {
            listType = ListType.GOODS;
            comboTab.setTextSize(18);
            goodsTab.setTextSize(20);

            goodsIndicator.setVisibility(View.VISIBLE);
            comboIndicator.setVisibility(View.GONE);
            comboTab.setTextColor(getResources().getColor(R.color.IconColorDeactivate));
            goodsTab.setTextColor(getResources().getColor(R.color.Secondary));
            // goodsAdapter may be null here on the first open; fetchGoods attaches it when page 1
            // arrives because listType is already GOODS.
            listView.setAdapter(goodsAdapter);
          }
        }

        break;

        // 跳转门店管理页
      case R.id.storeInfoLayout:
        {
          // Both pages receive goodId, the last good opened with loadGoodDetail.
          Intent intent = new Intent(ProductListActivity.this, StoreInfoActivity.class);
          intent.putExtra("good_id", goodId);
          startActivity(intent);
        }
        return;
        // 跳转规格管理页
      case R.id.goodSpecsLayout:
        {
          Intent intent = new Intent(ProductListActivity.this, GoodSpecsActivity.class);
          intent.putExtra("good_id", goodId);
          startActivity(intent);
        }
        return;
      case R.id.favorLayout:
        // Login is checked first; favoring also needs selectedGoods, which is set only while a
        // detail is loaded.
        if (!PrefsUtil.getBoolean(this, "log_in_status")) {
          Intent intent = new Intent(this, LogInActivity.class);
          startActivity(intent);
        } else {
          // favored flips as soon as the request is sent, not when it succeeds. The responses only
          // update the count text and icon, and failures are ignored.
          if (favored) {
            MyApplication.getInstance()
                .getApiService()
                .CancelFavor("goods", selectedGoods.getGoods_id())
                .a(
                    new d_2<FavorData>() {
                      @Override
                      public void onResponse(
                          g.b_2<FavorData> call, g.l<FavorData> response) {
                        favorCountText.setText(response.a().getData().getFavor_count() + "");
                        favorIcon.setImageResource(R.mipmap.collection);
                      }

                      @Override
                      public void onFailure(g.b_2<FavorData> call, Throwable t) {}
                    });
          } else {
            MyApplication.getInstance()
                .getApiService()
                .Favor("goods", selectedGoods.getGoods_id())
                .a(
                    new d_2<FavorData>() {

                      @Override
                      public void onResponse(
                          g.b_2<FavorData> call, g.l<FavorData> response) {
                        favorCountText.setText(response.a().getData().getFavor_count() + "");
                        favorIcon.setImageResource(R.mipmap.collection_active);
                      }

                      @Override
                      public void onFailure(g.b_2<FavorData> call, Throwable t) {}
                    });
          }
          favored = !favored;
        }
        break;
      default:
        break;
    }
  }

  /** 将商品装车 */
  public final void addToCart() {
    // Guard at entry: when the number already equals inventory, nothing is added and the toast is
    // shown.
    if (selectedGoods.getNumber() + 1 > selectedGoods.getInventory()) {
      ToastUtil.showMsg2(MyApplication.getInstance(), "库存不足");
      return;
    }
    if (selectedGoods != null && selectedGoods.getNumber() >= 0) {
      List<CheckoutData.GoodsBean> updateGoods = CheckoutData.getInstance().getGoods();

      // Each call raises the count by exactly one.
      selectedGoods.setNumber(selectedGoods.getNumber() + 1);
      // 这里加入选购数量后的逻辑
      if (cartIndex >= CheckoutData.getInstance().getGoods().size()
          || CheckoutData.getInstance().getGoods().size() == 0) {
        updateGoods.add(selectedGoods);
      } else {
        // 也会包含数量归零的情况
        updateGoods.remove(cartIndex);
        // A zero count drops the entry instead of re-inserting it.
        if (selectedGoods.getNumber() != 0) {
          updateGoods.add(cartIndex, selectedGoods);
        }
      }
      CheckoutData.getInstance().setGoods(updateGoods);
    }

    // Clears the detail state and closes the popup; the what=2 message then recomputes totals and
    // saves the cart.
    selectedGoods = null;
    maskView.setVisibility(View.GONE);
    popupPanel.setVisibility(View.GONE);

    Message message = handler.obtainMessage();
    message.what = 2;

    handler.sendMessage(message);
  }

  /** 商品图片沿贝塞尔曲线飞入购物车的动画 */
  public void flyToCart(ImageView startImage) {
    // 用需要移动的图片，生成对应imageView
    final ImageView fly = new ImageView(ProductListActivity.this);
    // Builds a 100x100 copy of the tapped image in rootLayout and moves it along a quadratic curve
    // to cartIcon over 300 ms, removing it when the animation ends.
    fly.setImageDrawable(startImage.getDrawable());
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);

    rootLayout.addView(fly, params);

    //                        得到父布局的起始点坐标（用于辅助计算动画开始/结束时的点坐标）
    int[] parentLocation = new int[2];
    rootLayout.getLocationInWindow(parentLocation);

    //                        得到商品图片的坐标（用于计算动画开始的坐标）
    int[] startLoc = new int[2];

    startImage.getLocationInWindow(startLoc);

    //                        得到购物车图片的坐标(用于计算动画结束后的坐标)
    int[] endLoc = new int[2];
    cartIcon.getLocationInWindow(endLoc);

    // 开始掉落的商品的起始点：商品起始点-父布局起始点+该商品图片的一半
    float startX = startLoc[0] - parentLocation[0] + startImage.getWidth() / 2;
    // Example: an image at window (200, 900), 120 px square, with rootLayout at (0, 100) gives a
    // start of (260, 860). Integer division means an odd width of 121 still adds 60.
    float startY = startLoc[1] - parentLocation[1] + startImage.getHeight() / 2;

    // 商品掉落后的终点坐标：购物车起始点-父布局起始点+购物车图片的1/5
    float toX = endLoc[0] - parentLocation[0] + cartIcon.getWidth() / 5;
    // Example: cartIcon at (40, 1700), 50 px wide, gives an end of (50, 1600), the icon's top
    // edge. The control point is then (155, 860), halfway across at the start height, so the image
    // moves sideways first and then drops.
    float toY = endLoc[1] - parentLocation[1];
    // 开始绘制贝塞尔曲线
    Path path = new Path();

    // 移动到起始点（贝塞尔曲线的起点）
    path.moveTo(startX, startY);
    // 使用二阶贝塞尔曲线：注意第一个起始坐标越大，贝塞尔曲线的横向距离就会越大，一般按照下面的式子取即可
    path.quadTo((startX + toX) / 2, startY, toX, toY);
    // pathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标，
    // 如果是true，path会形成一个闭环
    pathMeasure = new PathMeasure(path, false);

    // 属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
    valueAnimator.setDuration(300);
    // 匀速线性插值器
    valueAnimator.setInterpolator(new LinearInterpolator());
    valueAnimator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            // 当插值计算进行时，获取中间的每个值，
            // 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）
            float value = (Float) animation.getAnimatedValue();
            // 获取当前点坐标封装到position
            // boolean getPosTan(float distance, float[] pos, float[] tan) ：
            // 传入一个距离distance(0<=distance<=getLength)，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
            // position此时就是中间距离点的坐标值
            pathMeasure.getPosTan(value, position, null);
            // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
            fly.setTranslationX(position[0]);
            // The view is added without layout rules, so translating it by these
            // rootLayout-relative coordinates moves it along the curve.
            fly.setTranslationY(position[1]);
          }
        });
    valueAnimator.start();

    // 动画结束后的处理
    valueAnimator.addListener(
        new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {}

          @Override
          public void onAnimationEnd(Animator animation) {
            // 把移动的图片imageview从父布局里移除
            rootLayout.removeView(fly);
          }

          @Override
          public void onAnimationCancel(Animator animation) {}

          @Override
          public void onAnimationRepeat(Animator animation) {}
        });
  }

  /**
   * Fetches the good's page data, wires a GoodDetailsDialog whose index 1 adds to the cart, and
   * prepares selectedGoods and cartIndex for the add and remove controls.
   */
  public final void loadGoodDetail(int goodId) {
    this.goodId = goodId;

    MyApplication.getInstance()
        .getApiService()
        .getGoodPageData(goodId, 0)
        .a(
            new d_2<GoodPageData>() {
              @Override
              public void onResponse(
                  g.b_2<GoodPageData> call, g.l<GoodPageData> response) {
                LogUtil.logJson(new e_2().a(response.a()));
                // Everything below runs only for code 200; otherwise selectedGoods and cartIndex
                // keep their previous values.
                if (response.a().getCode() == 200) {
                  // 自定义Dialog，用于装商品添加进场，点击对应其他事件
                  GoodDetailsDialog goodDetailsDialog =
                      new GoodDetailsDialog(ProductListActivity.this, R.style.Dialog, response.a());
                  goodDetailsDialog.setOnItemClickListener(
                      new GoodDetailsDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                          switch (index) {
                            case 0:
                              overridePendingTransition(0, R.anim.slide_out_left_half);
                              break;
                            case 1:
                              addToCart();
                              break;
                            case 2:
                              break;
                            default:
                              break;
                          }
                        }
                      });
                  // Scans the cart for this good. cartIndex counts the entries passed, so it stops
                  // at the match or ends at the cart size.
                  cartIndex = 0;
                  // A new bean is filled from the cart entry instead of using that entry, so
                  // quantity taps change only the copy until addToCart replaces the entry.
                  selectedGoods = new CheckoutData.GoodsBean();
                  for (CheckoutData.GoodsBean good :
                      CheckoutData.getInstance().getGoods()) {
                    if (good.getGoods_id() == goodId) {
                      numberText.setText(good.getNumber() + "");
                      removeIcon.setVisibility(View.VISIBLE);
                      numberText.setVisibility(View.VISIBLE);
                      selectedGoods.setNumber(good.getNumber());
                      selectedGoods.setGoods_id(good.getGoods_id());
                      selectedGoods.setSpecification_str(good.getSpecification_str());
                      selectedGoods.setName(good.getName());
                      selectedGoods.setBuy_max_number(good.getBuy_max_number());
                      selectedGoods.setInventory(good.getInventory());
                      selectedGoods.setImg(good.getImg());
                      selectedGoods.setPrice(good.getPrice());
                      break;
                    } else {
                      // Each non-matching entry before the match hides the quantity controls; an
                      // empty cart leaves their visibility unchanged.
                      removeIcon.setVisibility(View.GONE);
                      numberText.setVisibility(View.GONE);
                    }
                    cartIndex += 1;
                  }
                  // For a good not in the cart, the copy is filled from the response with number 0
                  // and an empty combo goods list, so addToCart appends it.
                  if (cartIndex >= CheckoutData.getInstance().getGoods().size()) {
                    selectedGoods.setNumber(0);
                    selectedGoods.setGoods_id(response.a().getData().getGoods_id());
                    selectedGoods.setSpecification_str(
                        response.a().getData().getGoods_specification_text());
                    selectedGoods.setName(response.a().getData().getGoods_name());
                    selectedGoods.setBuy_max_number(
                        response.a().getData().getGoods_buy_max_number());
                    selectedGoods.setInventory(response.a().getData().getGoods_inventory());
                    selectedGoods.setImg(response.a().getData().getGoods_banner());
                    selectedGoods.setPrice(response.a().getData().getGoods_price());
                    selectedGoods.setCombo_goods(new ArrayList<>());
                  }
                }
              }

              @Override
              public void onFailure(g.b_2<GoodPageData> call, Throwable t) {}
            });
  }

  /**
   * Which list the shared ListView shows, and so which data, adapter and page counter apply.
   */
  public enum ListType {
    GOODS,
    COMBO,
  }

  /**
   * Request state of each list: EMPTY until the first fetch, INITIALIZING while a request is out,
   * then SUCCEED or FAILED.
   */
  public enum LoadState {
    EMPTY,
    INITIALIZING,
    SUCCEED,
    FAILED,
  }
}
