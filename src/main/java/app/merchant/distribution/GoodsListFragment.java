/*
 * Requests pages of goods for the distribution id kept in preferences, reflects each result in the
 * pull-to-refresh list, error, empty and footer views, and adds a picked item to the shared
 * CheckoutData cart. bindView finds the views and calls bindListeners, which wires retry,
 * pull-down, scroll and header-scroll listeners and inserts a spacer row whose height comes from
 * scrollListener. Showing, selecting, retrying, pulling down and resting on the last row all call
 * loadGoods, whose asynchronous callbacks advance page and move the footer. The fields page,
 * loadingMore, totalItemCount and lastClickTime are the state those listeners and callbacks share.
 */
package app.merchant.distribution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.LogUtil;

import app.activity.AppConfig;
import app.core2.PrefsStore;
import app.merchant.distribution.scroll.ScrollableFragment;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.galsania.sclibrary.view.refreash.PullToRefreshBase;
import cn.galsania.sclibrary.view.refreash.PullToRefreshListView;

import com.selrador.zaome.MyApplication;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.model.goods.GoodData;
import com.selrador.zaome.R;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class GoodsListFragment extends ScrollableFragment {

    /**
     * Pull-to-refresh wrapper; the spacer header and loading footer are attached to the ListView
     * returned by getRefreshableView().
     */
    public PullToRefreshListView listView;
    public LinearLayout errorLayout;
    public LinearLayout emptyLayout;
    public Button retryButton;
    /**
     * Last non-null response body; onFailure checks it to decide whether to show the empty layout,
     * and onActivityResult indexes its goods.
     */
    public GoodData goodData;
    public View footerView;
    /**
     * Row count reported by onScroll, headers and footers included, compared with the last visible
     * position to detect the bottom.
     */
    public int totalItemCount;
    /**
     * Time of the previous isDoubleClick call; starting at 0 makes the first call read as not a
     * double click.
     */
    public long lastClickTime = 0;
    public TextView footerText;
    /**
     * Next 1-based page to request; reset to 1 by show, select, retry and pull-down, and advanced
     * only while more pages remain.
     */
    public int page = 1;
    public int pageSize = 5;
    public View headerSpacer;
    /**
     * Blocks the scroll trigger while a load-more is running; cleared by removeLoadingFooter.
     */
    public boolean loadingMore = false;
    /**
     * Cart entry that addGoodsToCart increments; null means nothing to add, and it is cleared
     * after a successful add.
     */
    public CheckoutData.GoodsBean selectedGoods;
    /**
     * Result of the goods_id scan in addGoodsToCart: the matching cart index, or the cart size
     * when there is no match.
     */
    public int cartIndex = 0;
    public Call<GoodData> pendingCall;

    public GoodsListFragment() {
        super();
        // 此 Handler 未保存引用
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Only what 2 is handled: arg1 4 with a non-empty cart passes msg.obj to
                // onImageLoaded as an ImageView, and every what 2 message then calls
                // onRefreshFinish when a scrollListener is set.
                switch (msg.what) {
                    case 2:
                        if (CheckoutData.getInstance().getGoods().size() != 0) {
                            switch (msg.arg1) {
                                case 4:
                                    if (scrollListener != null) {
                                        scrollListener.onImageLoaded((ImageView) msg.obj);
                                    }
                                    break;
                            }
                        }
                        if (scrollListener != null) {
                            scrollListener.onRefreshFinish();
                        }
                        break;
                }
            }

        };
    }

    @Override
    public void onShow() {
        super.onShow();
        LogUtil.e("onFragmentLoad" + getPosition());
        // Show and select both reset to page 1 and reload, unless the previous call came within
        // 300 ms.
        if (!isDoubleClick()) {
            page = 1;
            loadGoods();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        LogUtil.e("onFragmentLoadStop" + getPosition());
    }

    @Override
    public void onSelected() {
        super.onSelected();
        LogUtil.e("upOrderData" + getPosition());
        // Uses the same lastClickTime as onShow, so a select within 300 ms of a show is skipped,
        // and the reverse.
        if (!isDoubleClick()) {
            page = 1;
            loadGoods();
        }
    }


    /**
     * The request is asynchronous; page and the footer are changed only inside the callbacks, so
     * page is read when the call is built.
     */
    public final void loadGoods() {
        if (page == 1) {
            // A first-page load starts without the loading footer and with loadingMore cleared.
            removeLoadingFooter();
        }
        pendingCall = MyApplication.getAppInstance().getApiEngine().getGoodList(page, pageSize, PrefsStore.getInt2(MyApplication.getAppInstance(), "distribution_id"));
        pendingCall.enqueue(new Callback<GoodData>() {
            @Override
            public void onResponse(Call<GoodData> call, Response<GoodData> response) {
                // The refresh indicator stops first so it ends even when the body is null.
                listView.onRefreshComplete();
                GoodData data = response.body();
                AppConfig.handleError(response.code(), new Gson().toJson(response.body()));
                listView.setVisibility(View.VISIBLE);
                // Retrofit leaves body() null for an unsuccessful HTTP status; the error layout is
                // shown and page stays put, so retrying asks for the same page.
                if (data == null) {
                    removeLoadingFooter();
                    errorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                goodData = data;
                // Example with pageSize 5: page 2 and total 10 gives 10 >= 10, so the footer shows
                // the finished text and page stays 2; total 12 moves page to 3 and removes the
                // footer. In the finished case loadingMore stays true, so bottom scrolls stop
                // loading until a page-1 load or pull-down clears it.
                if (page * pageSize >= data.getData().getTotal()) {
                    footerText.setText("加载完成");
                } else {
                    page++;
                    removeLoadingFooter();
                }
                // This is the code field inside the body, separate from the HTTP status; paging
                // has already moved above whatever it holds.
                if (response.body().getCode() == 200) {
                    errorLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    ToastUtil.showMsg2(MyApplication.getAppInstance(), "商品信息获取失败:" + response.body().getCode());
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GoodData> call, Throwable t) {
                // The empty layout replaces the list only when nothing has loaded yet; otherwise
                // the earlier state stays and only the footer and refresh indicator are reset.
                if (goodData == null || goodData.getData().getGoods().size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                removeLoadingFooter();
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_two_list;
    }

    @Override
    public void bindView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        retryButton = (Button) view.findViewById(R.id.retryButton);
        // Listeners and the spacer are bound before the footer is inflated, so footerView is still
        // null there; removeLoadingFooter allows for that.
        bindListeners();
        // Inflated without a parent so it can be added to and removed from the ListView as a
        // footer again and again.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footerview, null);
        footerText = (TextView) footerView.findViewById(R.id.text);

    }

    public final void bindListeners() {
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry always starts over from page 1.
                page = 1;
                loadGoods();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        setListeners();
        addHeaderSpacer();
    }

    /**
     * Every call stores the current time, so each call is compared with the one just before it.
     * Calls at t, t+200 and t+550 give false, true and then false, since 550 - 200 = 350 > 300.
     */
    public boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        lastClickTime = currentTime;
        if (timeD <= 300) {
            return true;
        }
        return false;
    }

    @Override
    public void onRefreshFinish() {

    }

    @Override
    public void updateHeaderHeight() {
        // Does nothing until addHeaderSpacer has created a spacer.
        if (headerSpacer == null) {
            return;
        }
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) headerSpacer.getLayoutParams();
        layoutParams.height = scrollListener.getHeaderHeight();
        headerSpacer.setLayoutParams(layoutParams);
    }

    /**
     * Any earlier spacer is removed first so repeated calls leave a single one, and the new spacer
     * is added as a non-selectable header. Any exception, such as a NullPointerException when
     * scrollListener is not set, is printed and swallowed, and the list is left without a spacer.
     */
    public final void addHeaderSpacer() {
        try {
            if (headerSpacer != null) {
                listView.getRefreshableView().removeHeaderView(headerSpacer);
            }

            headerSpacer = new LinearLayout(getActivity());
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, scrollListener.getHeaderHeight());
            headerSpacer.setLayoutParams(layoutParams);
            listView.getRefreshableView().addHeaderView(headerSpacer, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void setListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down also clears loadingMore, so a load-more that was running cannot block
                // the next bottom scroll.
                page = 1;
                loadingMore = false;
                loadGoods();
            }

            // Pull-up does nothing; further pages come from the idle-at-bottom check in the scroll
            // listener.
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                int lastVisible = view.getLastVisiblePosition();
                // Fires once when scrolling stops on the last row: for example, with
                // totalItemCount 7 and last visible position 6. Any earlier footer is detached and
                // loadingMore is set before the request, and the labelled footer is attached after
                // it is enqueued, while the response arrives later.
                if (!loadingMore
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisible == totalItemCount - 1) {
                    removeLoadingFooter();
                    loadingMore = true;
                    loadGoods();
                    footerText.setText("正在加载...");
                    listView.getRefreshableView().addFooterView(footerView);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Stores the count for the idle check, then forwards the scroll with this
                // fragment's position so scrollListener knows which list moved.
                GoodsListFragment.this.totalItemCount = totalItemCount;
                if (scrollListener != null) {
                    scrollListener.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, getPosition());
                }
            }
        });
        listView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(boolean isExpand, boolean expandedEnough, int scrollValue) {
                // Header drags are passed on only once the header is expanded far enough.
                if (scrollListener != null && expandedEnough) {
                    scrollListener.onHeaderScroll2(isExpand, scrollValue, getPosition());
                }
            }
        });
    }

    public void removeLoadingFooter() {
        // loadingMore is cleared even when the views do not exist yet.
        loadingMore = false;
        if (footerView != null && listView != null) {
            listView.getRefreshableView().removeFooterView(footerView);
        }
    }

    @Override
    public void scrollToPosition(int y) {
        // Puts ListView row 2 y pixels from the top. A request for 0 is ignored when row 2 or a
        // later row is already first, so such a list is not pulled back.
        if (y == 0 && listView.getRefreshableView().getFirstVisiblePosition() >= 2) {
            return;
        }
        listView.getRefreshableView().setSelectionFromTop(2, y);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 7777 with RESULT_OK is handled; "index" defaults to 0 and indexes goodData.
        // Goods with spec categories go to showSpecDialog, the rest to addGoodsToCart, which works
        // on selectedGoods and not on the indexed item.
        if (resultCode == Activity.RESULT_OK && requestCode == 7777) {
            int index = data.getIntExtra("index", 0);
            GoodData.DataBean.GoodsBean goodsBean = goodData.getData().getGoods().get(index);
            if (goodsBean.getGoods_spec_categories().size() > 0) {
                showSpecDialog(index);
            } else {
                addGoodsToCart();
            }
        }
    }

    public final void showSpecDialog(int index) {
    }

    /**
     * Raises selectedGoods by one after checks in this order: the category cap, inventory, then
     * the per-item maximum. Example: with a cap of 10 and 10 cart entries, an item at number 0
     * gets the cap toast while one at number 3 passes. With inventory 4, number 3 passes (4 <= 4)
     * and number 4 gets the stock toast.
     */
    public final void addGoodsToCart() {
        if (selectedGoods == null) {
            return;
        }
        if (selectedGoods.getNumber() == 0 && CheckoutData.getInstance().getGoods().size()
                >= PrefsStore.getInt2(getActivity(), "shopping_cart_max_goods_number")) {
            ToastUtil.showMsg2(getActivity(), "单笔订单最多包含" +
                    PrefsStore.getInt2(getActivity(), "shopping_cart_max_goods_number") + "个品类");
        } else {
            if (selectedGoods.getNumber() + 1 <= selectedGoods.getInventory()) {
                if (selectedGoods.getNumber() + 1 <= selectedGoods.getBuy_max_number()) {
                    if (selectedGoods != null && selectedGoods.getNumber() >= 0) {
                        List<CheckoutData.GoodsBean> goods2 = CheckoutData.getInstance().getGoods();
                        {
                            selectedGoods.setNumber(selectedGoods.getNumber() + 1);
                            cartIndex = 0;
                            // Linear scan by goods_id; without a match, cartIndex ends equal to
                            // the cart size.
                            for (CheckoutData.GoodsBean goodsBean : goods2) {
                                if (goodsBean.getGoods_id() == selectedGoods.getGoods_id()) {
                                    break;
                                }
                                cartIndex++;
                            }
                            // An existing entry is replaced at the same index so cart order is
                            // kept; a new one is appended.
                            if (cartIndex < CheckoutData.getInstance().getGoods().size() &&
                                    CheckoutData.getInstance().getGoods().size() != 0) {
                                goods2.remove(cartIndex);
                                if (selectedGoods.getNumber() != 0) {
                                    goods2.add(cartIndex, selectedGoods);
                                }
                            } else {
                                goods2.add(selectedGoods);
                            }
                            // The edited list is written back to the CheckoutData singleton.
                            CheckoutData.getInstance().setGoods(goods2);
                        }
                    }
                    // Clearing the selection means a second call adds nothing until a new item is
                    // chosen; scrollListener is then told to refresh.
                    selectedGoods = null;
                    scrollListener.onRefreshFinish();
                } else {
                    ToastUtil.showMsg2(MyApplication.getAppInstance(), "超过最大够买数");
                }

            } else {
                ToastUtil.showMsg2(MyApplication.getAppInstance(), "库存不足");
            }

        }
    }

}
