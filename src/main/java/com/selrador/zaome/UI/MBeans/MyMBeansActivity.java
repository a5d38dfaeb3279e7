/*
 * Shows a points screen: a balance with an expiring-points notice, a paged history of point
 * changes and up to three goods that can be exchanged for points. Three network loads (history
 * pages, goods, balance detail) each write their own field or views on success, and the two
 * adapters read the activity's fields directly at bind time rather than holding copies. Pulling
 * down resets paging to page one and reloads everything; pulling up asks for the next history
 * page. List scrolling moves the two header layouts so they follow the list up to a limit.
 */
package com.selrador.zaome.UI.MBeans;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galsania.sclibrary.view.MyListView;
import cn.galsania.sclibrary.view.refreash.PullToRefreshBase;
import cn.galsania.sclibrary.view.refreash.PullToRefreshListView;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.WebViewActivity;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.GoodsPointsData;
import com.selrador.zaome.model.UserPointsData;
import com.selrador.zaome.model.UserPointsDetailData;
import com.lihang.ShadowLayout;

import app.util.DatePattern;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import app.activity.AppConfig;
import app.util.StatusBarHelper;
import app.util.ScrollUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.Date;

public class MyMBeansActivity extends BaseActivity {

    /**
     * Null until the first history page arrives; PointsAdapter reads its list on every call, and
     * later pages are appended into it.
     */
    public UserPointsData userPoints;

    /**
     * Starts as an empty instance and is replaced by each goods response; GoodsAdapter reads this
     * field, so a replacement is seen after notifyDataSetChanged.
     */
    public GoodsPointsData goodsData = new GoodsPointsData();

    public GoodsAdapter goodsAdapter;

    public PointsAdapter pointsAdapter;
    /**
     * Pixel height of the refresh header, read in initView; 0 until then, which getHeaderHeight
     * treats as not yet loaded.
     */
    public int headerHeight = 0;
    /**
     * Next history page to request; getUserPoints is sent with its value at call time, and a
     * received page sets it to that page plus one.
     */
    public int pageIndex = 1;
    public Handler mainHandler;
    public PullToRefreshListView refreshListView;
    public TextView emptyView;
    public LinearLayout headerTopLayout;
    public LinearLayout headerBottomLayout;
    /**
     * Last header scroll reported by the refresh list; computeScrollOffset adds it only while the
     * first visible position is 0.
     */
    public int scrollOffset = 0;
    /**
     * Negative limit for the header translation, so the headers can move up at most the logo
     * header height.
     */
    public int minHeaderOffset;
    public View headerView;
    public ListView pointsListView;
    public MyListView goodsListView;

    public TextView pointsTextView;
    public TextView expiringTextView;
    public TextView ruleTextView;

    public ArrayAdapter<String> demoAdapter;
    public ArrayList<String> demoItems;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_mypoints;
    }

    @Override
    public void initView() {
        mainHandler = new Handler(Looper.getMainLooper());
        refreshListView = findViewById(R.id.refresh_listview);
        emptyView = findViewById(R.id.emtpy_textview);
        headerTopLayout = findViewById(R.id.header_top_layout);
        pointsListView = findViewById(R.id.mbeans_listview);
        headerBottomLayout = findViewById(R.id.header_bottom_layout);
        ShadowLayout reward_button = findViewById(R.id.reward_button);
        pointsTextView = findViewById(R.id.points_textview);
        expiringTextView = findViewById(R.id.expiring_textview);
        goodsListView = findViewById(R.id.goods_listview);
        ruleTextView = findViewById(R.id.rule_textview);

        // Both dimensions are read here, before initPullToRefresh and addHeaderSpacer, so the
        // spacer and the scroll math use real sizes.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.refresh_header_height);
        minHeaderOffset = -getResources().getDimensionPixelSize(R.dimen.logo_header_height);
        LinearLayout layout = findViewById(R.id.title_layout);
        layout.setBackgroundResource(R.color.color_white);

        TextView titleText = findViewById(R.id.title_text);
        titleText.setText("我的M豆");
        initPullToRefresh();
        addHeaderSpacer();
        initDemoData();

        // The goods list takes no focus, press or click as a whole; each row's exchange button
        // gets its own listener in GoodsAdapter.getView.
        goodsListView.setFocusable(false);
        goodsListView.setClickable(false);
        goodsListView.setPressed(false);
        goodsListView.setEnabled(false);

        findViewById(R.id.back_button).setOnClickListener(view -> finish());
    }

    // Empty header that keeps the first list rows below the floating header layouts
    public final void addHeaderSpacer() {
        // The spacer's height comes from getHeaderHeight, so it matches the refresh header height
        // read in initView.
        headerView = new LinearLayout(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                getHeaderHeight()
        );
        headerView.setLayoutParams(params);
        refreshListView.getRefreshableView().addHeaderView(headerView);
    }

    /**
     * Fills fifty sample strings and an adapter for them, then starts the first full load through
     * reloadAll.
     */
    public void initDemoData() {
        demoItems = new ArrayList<>();
        for (int i = 1; i <= 50; i++) {
            demoItems.add("currnet page:  item --" + i);
        }
        demoAdapter = new ArrayAdapter<>(this, R.layout.item_demo, android.R.id.text1, demoItems);
        reloadAll();
    }

    public final void reloadAll() {
        // Reset before loadUserPoints so page 1 is requested and its response replaces the list
        // instead of being appended.
        pageIndex = 1;
        loadUserPoints();
        loadGoodsPoints();
        loadUserPointsDetail();
        // The refresh indicator is closed 300 ms later on the main thread, on a fixed delay that
        // does not wait for the three requests.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, 300);
    }

    /**
     * Requests the page in pageIndex; only the history list is paged, so goods and balance are not
     * reloaded here.
     */
    public void loadMore() {
        loadUserPoints();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
                notifyDemoAdapter();
            }
        }, 300);
    }

    /**
     * Null check allows this to run even before initDemoData has built the adapter.
     */
    public final void notifyDemoAdapter() {
        if (demoAdapter != null) {
            demoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the reported scroll so computeScrollOffset can include it, and moves both header
     * layouts up by that amount.
     */
    public void applyHeaderScroll(boolean isBottom, int scrollY) {
        scrollOffset = scrollY;
        ScrollUtil.setTranslationY(headerTopLayout, -scrollY);
        ScrollUtil.setTranslationY(headerBottomLayout, -scrollY);
    }

    // Moves the header layouts with the list, but no further up than minHeaderOffset
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int top = computeScrollOffset(view);
        // Example: a list offset of 270 with a logo header height of 200 gives max(-270, -200) =
        // -200, so the headers stop 200 pixels up.
        int targetOffset = Math.max(-top, minHeaderOffset);
        ScrollUtil.setTranslationY(headerTopLayout, targetOffset);
        ScrollUtil.setTranslationY(headerBottomLayout, targetOffset);
    }

    public final void initPullToRefresh() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadAll();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        refreshListView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(boolean isRefreshing, boolean fromListView, int scrollY) {
                // Only scrolls that originate from the list move the headers; the refreshing flag
                // is passed on as the isBottom argument.
                if (fromListView) {
                    applyHeaderScroll(isRefreshing, scrollY);
                }
            }
        });
    }

    // Estimated scroll distance of the list, taking the refresh header and the spacer header into account
    public int computeScrollOffset(AbsListView view) {
        // With no child laid out yet there is nothing to measure, so the offset is 0.
        View firstChild = view.getChildAt(0);
        if (firstChild == null) {
            return 0;
        }
        int firstVisibleTop = firstChild.getTop();
        int position = view.getFirstVisiblePosition();
        if (position == 0) {
            // At the first position the pull-down displacement stored in scrollOffset is added to
            // how far the first child has moved up.
            return -firstVisibleTop + scrollOffset;
        }
        if (position == 1) {
            return -firstVisibleTop;
        }
        // Rows are taken to share the first visible child's height. Example: position 3, row
        // height 100, headerHeight 150 and first top at -20 give (3 - 2) * 100 + 150 = 250,
        // returned as 20 + 250 = 270.
        int itemOffset = (position - 2) * firstChild.getHeight() + headerHeight;
        return -firstVisibleTop + itemOffset;

    }

    public void finishRefresh() {
        refreshListView.onRefreshComplete();
    }

    /**
     * Falls back to reading the dimension when headerHeight is still 0, as when called before
     * initView has set it.
     */
    public int getHeaderHeight() {
        if (headerHeight == 0) {
            return getResources().getDimensionPixelSize(R.dimen.refresh_header_height);
        }
        return headerHeight;
    }

    @Override
    public void initData() {
        // Configures the status bar for dark icons before starting the same three loads as a full
        // reload.
        StatusBarHelper statusBar = StatusBarHelper.with(this);
        statusBar.statusBarDarkFont(true);
        // addTag takes a name string, not a color resource.
        statusBar.addTag("checkOutColor");
        statusBar.init();
        loadUserPoints();
        loadGoodsPoints();
        loadUserPointsDetail();
    }

    @Override
    public void initListener() {
        // Opens the points rules page in WebViewActivity, passing the address under the "url"
        // extra.
        ruleTextView.setOnClickListener(v -> {

            Intent intent = new Intent(MyMBeansActivity.this, WebViewActivity.class);
            intent.putExtra("url", AppConfig.pointsUrl);
            startActivity(intent);
        });
    }

    /**
     * Lists point-change records from userPoints; getCount dereferences userPoints, so it is only
     * attached after the first page response has set that field.
     */
    public class PointsAdapter extends BaseAdapter {

        public Context context;

        public PointsAdapter(Context context) {
            this.context = context;
        }


        @Override
        public int getCount() {
            return userPoints.getPoints().size();
        }

        @Override
        public Object getItem(int i) {
            return userPoints.getPoints().get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; BaseAdapter does not claim stable ids, so the list does not
            // rely on them.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PointViewHolder pointViewHolder;
            // New rows cache their three text views in the tag so recycled rows skip the lookups.
            if (view == null) {
                pointViewHolder = new PointViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_mysign, viewGroup, false);
                pointViewHolder.titleView = (TextView) view.findViewById(R.id.curr_header_text);
                pointViewHolder.timeView = (TextView) view.findViewById(R.id.curr_date_text);
                pointViewHolder.pointsView = (TextView) view.findViewById(R.id.curr_mbean_text);
                view.setTag(pointViewHolder);
            } else {
                pointViewHolder = (PointViewHolder) view.getTag();
            }
            pointViewHolder.titleView.setText(userPoints.getPoints().get(i).getKey_string());
            // add_time is in seconds
            pointViewHolder.timeView.setText(DatePattern.MINUTE_PATTERN.format(new Date(new Long(userPoints.getPoints().get(i).getAdd_time()) * 1000)));
            // Positive amounts get a "+" prefix and one colour; zero and negative amounts are
            // shown as the number itself, with its own minus sign, in the other colour.
            if (userPoints.getPoints().get(i).getPoints() > 0) {
                pointViewHolder.pointsView.setText("+" + userPoints.getPoints().get(i).getPoints());
                pointViewHolder.pointsView.setTextColor(getResources().getColor(R.color.thinks));

            } else {
                pointViewHolder.pointsView.setText(userPoints.getPoints().get(i).getPoints() + "");
                pointViewHolder.pointsView.setTextColor(getResources().getColor(R.color.actionbar_lin));
            }
            return view;
        }

        /**
         * Holds one row's views between binds, stored in the row's tag.
         */
        public class PointViewHolder {
            public TextView titleView;
            public TextView timeView;
            public TextView pointsView;
        }

    }


    /**
     * Binds the first goods of goodsData, with an exchange button per row whose enabled state and
     * look follow the stock.
     */
    public class GoodsAdapter extends BaseAdapter {

        public Context context;

        public GoodsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Shows at most three goods: a response of ten goods (as asked for by
            // getGoodsPoints(1, 10)) still yields three rows.
            return Math.min(goodsData.getGoods().size(), 3);
        }

        @Override
        public Object getItem(int i) {
            return goodsData.getGoods().get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GoodsViewHolder goodsViewHolder;
            if (view == null) {
                goodsViewHolder = new GoodsViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_goods, viewGroup, false);
                goodsViewHolder.exchangeButton = (TextView) view.findViewById(R.id.exchange_button);
                goodsViewHolder.pointsView = (TextView) view.findViewById(R.id.goods_points);
                goodsViewHolder.nameView = (TextView) view.findViewById(R.id.goods_title);
                goodsViewHolder.noteView = (TextView) view.findViewById(R.id.goods_text);
                goodsViewHolder.worthView = (TextView) view.findViewById(R.id.goods_worth);
                goodsViewHolder.inventoryView = (TextView) view.findViewById(R.id.goods_inventory);

                view.setTag(goodsViewHolder);
            } else {
                goodsViewHolder = (GoodsViewHolder) view.getTag();
            }
            goodsViewHolder.nameView.setText(goodsData.getGoods().get(i).getName());
            goodsViewHolder.worthView.setText(goodsData.getGoods().get(i).getWorth());
            goodsViewHolder.noteView.setText(goodsData.getGoods().get(i).getNote());
            goodsViewHolder.pointsView.setText(goodsData.getGoods().get(i).getPoints() + "豆");
            // Inventory type 1 enables exchange whatever the count; otherwise a positive inventory
            // enables it with the remaining count shown, and zero or less disables the button and
            // greys it out.
            if (goodsData.getGoods().get(i).getInventory_type() == 1) {
                goodsViewHolder.inventoryView.setText("库存充足");
                goodsViewHolder.exchangeButton.setEnabled(true);
                goodsViewHolder.exchangeButton.setTextColor(context.getResources().getColor(R.color.thinks));
                goodsViewHolder.exchangeButton.setBackgroundResource(R.drawable.shape_blue_feellike);
            } else {
                if (goodsData.getGoods().get(i).getInventory() > 0) {
                    goodsViewHolder.inventoryView.setText("剩余" + goodsData.getGoods().get(i).getInventory());
                    goodsViewHolder.exchangeButton.setEnabled(true);
                    goodsViewHolder.exchangeButton.setTextColor(context.getResources().getColor(R.color.thinks));
                    goodsViewHolder.exchangeButton.setBackgroundResource(R.drawable.shape_blue_feellike);
                } else {
                    goodsViewHolder.inventoryView.setText("已抢完");
                    goodsViewHolder.exchangeButton.setEnabled(false);
                    goodsViewHolder.exchangeButton.setTextColor(context.getResources().getColor(R.color.actionbar_lin));
                    goodsViewHolder.exchangeButton.setBackgroundResource(R.drawable.shape_grey_f7);
                }
            }
            // Set on every bind so a recycled button opens the dialog for the row it now shows,
            // not the one it was created for.
            goodsViewHolder.exchangeButton.setOnClickListener(view1 -> {
                showExchangeDialog(goodsData.getGoods().get(i));
            });
            return view;
        }

        public class GoodsViewHolder {
            public TextView exchangeButton;
            public TextView pointsView;
            public TextView nameView;
            public TextView noteView;
            public TextView worthView;
            public TextView inventoryView;
        }

    }

    public final void showExchangeDialog(GoodsPointsData.GoodsBean bean) {
        // The dialog is created before the listeners are set so both buttons can capture it and
        // dismiss it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.layout_exchange, null);
        Button cancelButton = dialogView.findViewById(R.id.exchange_cancel_button);
        Button confirmButton = dialogView.findViewById(R.id.exchange_confirm_button);
        TextView pointsView = dialogView.findViewById(R.id.exchange_points);
        TextView titleView = dialogView.findViewById(R.id.exchange_title);
        titleView.setText("是否兑换" + bean.getName());
        pointsView.setText(bean.getPoints() + "M豆");
        dialog.setView(dialogView);
        AlertDialog alertDialog = dialog.create();
        confirmButton.setOnClickListener(view -> {
            // The goods id is sent as a string; the dialog closes right after the request starts,
            // without waiting for the result.
            exchangeGoods("" + bean.getId());
            alertDialog.dismiss();
        });
        cancelButton.setOnClickListener(view -> {
            alertDialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * Posts the goods id as a request body typed multipart/form-data. A code of 200 resets paging
     * and reloads history, goods and balance; any other code or an error changes nothing on
     * screen.
     */
    public final void exchangeGoods(String goodsId) {

        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult>() {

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
            public void onSuccess(BaseResult result) {
                if (result.getCode() == 200) {
                    pageIndex = 1;
                    loadUserPoints();
                    loadGoodsPoints();
                    loadUserPointsDetail();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultNull() {
            }
        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl
        ).ExchangeGoods(RequestBody.create(MediaType.parse("multipart/form-data"), goodsId)));

    }

    /**
     * Fetches the first ten goods. The first success creates the adapter and attaches it; later
     * successes only notify it, since it already reads the replaced goodsData.
     */
    public final void loadGoodsPoints() {
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<GoodsPointsData>>() {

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
            public void onSuccess(BaseResult<GoodsPointsData> result) {
                if (result.getCode() == 200) {
                    goodsData = result.getData();
                    if (goodsAdapter == null) {
                        goodsAdapter = new GoodsAdapter(MyMBeansActivity.this);
                        goodsListView.setAdapter(goodsAdapter);
                    } else {
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultNull() {
            }
        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl
        ).getGoodsPoints(1, 10));

    }

    /**
     * Requests pageIndex with eight records per page. The response's own page number decides
     * whether it replaces or extends userPoints, and the same adapter is attached to both the
     * refresh list and the points list on the first success.
     */
    public final void loadUserPoints() {
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<UserPointsData>>() {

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
            public void onSuccess(BaseResult<UserPointsData> result) {
                if (result.getCode() == 200) {
                    // A later page that was already received is not appended a second time.
                    if (result.getData().getPage() != 1 && result.getData().getPage() < pageIndex) {
                        return;
                    }
                    // Example: receiving page 2 sets pageIndex to 3, so the next pull-up asks for
                    // page 3.
                    pageIndex = result.getData().getPage() + 1;
                    // Later pages are appended, the first page replaces the list
                    if (result.getData().getPage() != 1) {
                        userPoints.getPoints().addAll(result.getData().getPoints());
                    } else {
                        userPoints = result.getData();
                    }
                    // The empty view is only hidden here, when the merged list has at least one
                    // record.
                    if (userPoints.getPoints().size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    }
                    if (pointsAdapter == null) {
                        pointsAdapter = new PointsAdapter(MyMBeansActivity.this);
                        refreshListView.setAdapter(pointsAdapter);
                        pointsListView.setAdapter(pointsAdapter);
                    } else {
                        pointsAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultNull() {
            }
        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl
        ).getUserPoints(pageIndex, 8));

    }

    /**
     * Shows the current balance and, only when some points are expiring, a notice with their count
     * and date; with none expiring the notice text is left as it was.
     */
    public final void loadUserPointsDetail() {
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<UserPointsDetailData>>() {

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
            public void onSuccess(BaseResult<UserPointsDetailData> result) {
                if (result.getCode() == 200) {
                    pointsTextView.setText("" + result.getData().getPoints());
                    if (result.getData().getExpiring_points() > 0) {
                        expiringTextView.setText(result.getData().getExpiring_points() + "M豆将于" + result.getData().getExpiring_date() + "过期，请尽快兑换使用。");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultNull() {
            }
        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl
        ).getUserPointsDetail());

    }
}
