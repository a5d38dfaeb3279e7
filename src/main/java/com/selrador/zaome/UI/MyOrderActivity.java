/*
 * Shows the signed-in user's orders in a pull-to-refresh list with four status tabs, fetching them
 * page by page. Selecting a tab restyles the tabs, resets currentPage to 1, sets orderStatus and
 * calls loadOrders; this happens on every resume and on tab clicks. loadOrders sends the stored
 * access token with currentPage, pageSize and orderStatus. A first-page response replaces
 * orderData and the adapter, and later pages are appended into orderData. Pull-down restarts from
 * page 1, while pull-up uses orderData's total to decide whether another page exists, so
 * orderData, currentPage and orderStatus are the state these paths share.
 */
package com.selrador.zaome.UI;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.core.base.ResponseCodeHandler;
import app.core.base.ui.adapter.OrderListAdapter;
import app.core.base.util.PreferenceUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.MyOrderData;

import d.f.a.e_2;

import g.b_2;
import g.d_2;
import g.l;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 空布局
     */
    public LinearLayout emptyLayout;
    /**
     * 数据列表panle
     */
    public LinearLayout resultLayout;
    /**
     * 订单列表
     */
    public PullToRefreshListView orderList;
    /**
     * 订单列表的Adapter
     */
    public OrderListAdapter orderAdapter;
    /**
     * 返回按钮
     */
    public LinearLayout backButton;

    /**
     * Status sent with each request, taken from statusValues by selectTab; the empty string
     * belongs to tab 0.
     */
    public String orderStatus = "";

    /**
     * Tab index to open on resume, read from the launching intent; it must be 0 to 3, since
     * statusValues, tabViews and tabIndicators each hold four entries.
     */
    public int orderType = 0;

    /**
     * One-based page to request next; reset to 1 on tab change and pull-down, and raised by one on
     * each pull-up that finds more data.
     */
    public int currentPage = 1;
    /**
     * Used both in the request and in the pull-up end-of-data arithmetic, so the two always agree.
     */
    public int pageSize = 8;

    /**
     * 当前页面的数据
     */
    public MyOrderData orderData;

    /**
     * Indexed by tab: 0 all, 1 waiting, 2 process, 3 refund, matching the order of tabViews built
     * in initViews.
     */
    public String[] statusValues = {"", "waiting", "process", "refund"};

    /**
     * Static entry point the refresh listener uses to start a load on the given activity.
     */
    public static void refresh(MyOrderActivity activity) {
        activity.loadOrders();
    }

    /**
     * Resets every tab to the gray size-14 style and hides all indicators before highlighting the
     * chosen one, so exactly one tab looks selected. It then restarts paging at page 1 with the
     * matching status and reloads.
     */
    public final void selectTab(int index) {
        for (TextView view: tabViews) {
            view.setTextSize(14);
            view.setTextColor(getResources().getColor(R.color.orderTabGray));;
        }
        for (ImageView view: tabIndicators) {
            view.setVisibility(View.GONE);;
        }
        tabViews[index].setTextSize(18);
        tabViews[index].setTextColor(getResources().getColor(R.color.checkOutColor));;
        tabIndicators[index].setVisibility(View.VISIBLE);
        currentPage = 1;
        orderStatus = statusValues[index];
        loadOrders();
    }

    public TextView[] tabViews;
    public ImageView[] tabIndicators;
    @Override
    public void onClick(View v) {
        d.b.b.r.a_2.a(v);
        // Clicks are matched by view id rather than array position; the refund view is index 3 in
        // tabViews, so it selects tab 3.
        switch (v.getId()) {
            case R.id.layout_all:
                selectTab(0);
                break;
            case R.id.layout_refund:
                selectTab(3);
                break;
            case R.id.layout_waiting_payment:
                selectTab(1);
                break;
            case R.id.layout_processing:
                selectTab(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the chosen tab from page 1 each time the activity resumes, which also drops any
        // pages appended earlier.
        selectTab(orderType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myorder;
    }

    @Override
    public void initData() {
        e_2 ImmersionBar = e_2.a(this);
        ImmersionBar.b(true);
        ImmersionBar.a("checkOutColor");
        ImmersionBar.b();
        // Defaults to 0 (all orders) when the extra is absent.
        orderType = getIntent().getIntExtra("order_type", 0);
    }

    @Override
    public void bindListeners() {
        // Relies on initViews having filled backButton, tabViews and orderList; a null array or
        // view here would throw.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                d.b.b.r.a_2.a(v);
                finish();
            }
        });
        for (TextView view: tabViews) {
            view.setOnClickListener(this);
        }
        orderList.setOnRefreshListener(new PullToRefreshBase.h<ListView>() {
            // 加载下一页，已无更多数据时提示
            public void a(PullToRefreshBase<ListView> refreshView) {
                if (orderData == null) {
                    // Nothing loaded yet, so start again from the first page.
                    currentPage = 1;
                    refresh(MyOrderActivity.this);
                    return;
                }
                // With a total of 20 and pageSize 8, 20/8+1 = 3, so once currentPage reaches 3 no
                // further page is requested.
                if (orderData.getData().getTotal() / pageSize + 1 <= currentPage) {
                    orderList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            orderList.j();
                            c.a.a.b.a_2.a(MyOrderActivity.this, "亲，数据加载完了噢！");
                        }
                    }, 500);
                }
                else {
                    // The first check overcounts by one when total is an exact multiple: with
                    // total 16, 16/8+1 = 3, yet page 2 is already the last, so this check stops at
                    // currentPage 2 because 16%8 == 0 and 16/8 = 2.
                    if (orderData.getData().getTotal() % pageSize == 0 && orderData.getData().getTotal() / pageSize <= currentPage) {
                        orderList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                orderList.j();
                                c.a.a.b.a_2.a(MyOrderActivity.this, "亲，数据加载完了噢!！");
                            }
                        }, 500);
                    } else {
                        // Another page exists here: with total 20 and currentPage 2, 3 <= 2 is
                        // false and 20%8 = 4, so page 3 is requested.
                        currentPage = currentPage + 1;
                        refresh(MyOrderActivity.this);
                    }
                }
            }

            // 刷新，从第一页重新加载
            public void b(PullToRefreshBase<ListView> refreshView) {
                // Only the page counter is reset; orderData is replaced when the page-1 response
                // arrives.
                currentPage = 1;
                refresh(MyOrderActivity.this);
            }
        });
    }

    @Override
    public void initViews() {
        orderList = (PullToRefreshListView)this.findViewById(R.id.mylistview);
        emptyLayout = (LinearLayout)this.findViewById(R.id.null_cart_lin);
        resultLayout = (LinearLayout)this.findViewById(R.id.recodeding_lv);
        backButton = (LinearLayout)findViewById(R.id.back_layout);
        // Enables pulling from both ends, which makes both listener methods reachable.
        orderList.setMode(PullToRefreshBase.e_2.BOTH);
        orderList.setVerticalScrollBarEnabled(false);

        // Array order must match statusValues and the indices used in onClick: all, waiting
        // payment, processing, refund.
        tabViews = new TextView[] {(TextView)findViewById(R.id.layout_all), (TextView)findViewById(R.id.layout_waiting_payment),
                (TextView)findViewById(R.id.layout_processing), (TextView)findViewById(R.id.layout_refund)};
        tabIndicators = new ImageView[] {(ImageView)findViewById(R.id.layout_all_icon), (ImageView)findViewById(R.id.layout_waiting_payment_icon),
                (ImageView)findViewById(R.id.layout_processing_icon), (ImageView)findViewById(R.id.layout_refund_icon)};

        ((TextView)findViewById(R.id.title_name)).setText("我的订单");
    }

    public final void loadOrders() {
        // The access token comes from stored preferences and is sent as stored, with no check
        // here.
        b_2<MyOrderData> call = MyApplication.getInstance().getApiService().getOrder(PreferenceUtils.getString(this, "access_token"), currentPage, pageSize, orderStatus);
        call.a(new d_2<MyOrderData>() {
            @Override
            public void a(b_2<MyOrderData> call, l<MyOrderData> response) {
                MyOrderData data = response.a();
                // A missing body calls j on the list and returns, leaving orderData and the views
                // as they were.
                if (data == null) {
                    orderList.j();
                    return;
                }
                // Every non-null code goes to ResponseCodeHandler first; only code 200 updates the
                // list.
                ResponseCodeHandler.handle(response.a().getCode());
                if (response.a().getCode() == 200) {
                    long start = System.currentTimeMillis();
                    orderList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // The page number reported in the response, not currentPage, decides between
                    // replacing and appending.
                    if (data.getData().getPage() == 1) {
                        orderData = data;
                        orderAdapter = new OrderListAdapter(MyOrderActivity.this, data);
                        orderList.setAdapter(orderAdapter);
                        resultLayout.setVisibility(View.VISIBLE);
                        orderList.setVisibility(View.VISIBLE);
                        // An empty first page swaps the list for the empty layout.
                        if (data.getData().getOrders().size() <= 0) {
                            orderList.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Later pages are merged into the first page's order list, so orderData
                        // must already hold a page-1 response; the adapter is then given the grown
                        // data.
                        orderData.getData().getOrders().addAll(data.getData().getOrders());
                        orderAdapter.updateData(orderData);
                    }
                    orderList.j();
                }
                else {
                    // Any non-200 code hides the list and shows the empty layout, leaving
                    // orderData unchanged.
                    orderList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void a(b_2<MyOrderData> call, Throwable t) {
                // On failure, only a connection-check message is passed, using the application
                // context.
                c.a.a.b.a_2.a(MyApplication.getInstance(), "使用本应用必须联网，请检查网络");
            }
        });
    }
}
