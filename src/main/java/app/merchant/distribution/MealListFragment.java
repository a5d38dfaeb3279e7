/*
 * Requests pages of meal combos for the distribution id kept in preferences and builds them into
 * one MealData that feeds a MealComboAdapter. A tapped row sends an analytics event and opens
 * ProductPageActivity. Loads start from show, select, retry, pull-down and resting on the last
 * row, and share page, loadingMore, totalItemCount and lastClickTime with the scroll and refresh
 * listeners. bindView must run before any load, because the callbacks use the list, layouts and
 * footer text it finds.
 */
package app.merchant.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.LogUtil;

import app.activity.AppConfig;
import app.adapter.MealComboAdapter;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;
import app.merchant.distribution.scroll.ScrollableFragment;

import cn.galsania.sclibrary.view.refreash.PullToRefreshBase;
import cn.galsania.sclibrary.view.refreash.PullToRefreshListView;

import com.selrador.zaome.MyApplication;
import com.selrador.zaome.UI.ProductPageActivity;
import com.selrador.zaome.model.goods.MealData;
import com.selrador.zaome.R;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MealListFragment extends ScrollableFragment {


    public PullToRefreshListView listView;
    public LinearLayout errorLayout;
    public LinearLayout emptyLayout;
    public Button retryButton;
    public View footerView;
    public int totalItemCount;
    public long lastClickTime = 0;
    public TextView footerText;
    /**
     * page is the next 1-based page to request, and pageSize is the number of combos asked for per
     * request.
     */
    public int page = 1, pageSize = 5;
    public boolean loadingMore = false;
    /**
     * Created on the first page-1 response and reused afterward, with the data replaced and
     * notifyDataSetChanged called.
     */
    public MealComboAdapter adapter;
    /**
     * All combos received so far: replaced by each page-1 response and extended by later pages.
     */
    public MealData mealData;
    public View headerSpacer;
    public Call<MealData> pendingCall;


    public final void loadMeals() {
        if (page == 1) {
            removeLoadingFooter();
        }
        pendingCall = MyApplication.getAppInstance().getApiEngine().getMealList(page, pageSize, PrefsStore.getInt2(MyApplication.getAppInstance(), "distribution_id"));
        pendingCall.enqueue(new Callback<MealData>() {
            @Override
            public void onResponse(Call<MealData> call, Response<MealData> response) {

                MealData d = response.body();
                // The refresh indicator stops before the body is examined, so it ends on every
                // response.
                listView.onRefreshComplete();
                AppConfig.handleError(response.code(), new Gson().toJson(response.body()));
                // page advances on every 200 response; the footer shows 加载完成 once the pages received
                // cover the total.
                if (d != null && d.getCode() == 200) {
                    page += 1;
                    // Example with pageSize 5 and total 12: after page 1 arrives page is 2 and 5 <
                    // 12; after page 2, 10 < 12 and the footer is removed; after page 3, page is 4
                    // and 15 >= 12, so loading is finished.
                    if ((page - 1) * pageSize >= d.getData().getTotal()) {
                        footerText.setText("加载完成");
                    } else {
                        removeLoadingFooter();
                    }
                    errorLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The branch follows the page number the server reports, not the local
                    // counter; a later page is appended to mealData, so a page-1 response must
                    // have arrived first.
                    if (d.getData().getPage() == 1) {
                        mealData = d;
                        if (adapter == null) {
                            adapter = new MealComboAdapter(getActivity(), d);
                            adapter.setMealData(mealData);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setMealData(mealData);
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        mealData.getData().getCombos().addAll(d.getData().getCombos());
                        adapter.setMealData(mealData);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A null body or a code other than 200 shows the empty layout, hides the error
                    // layout and leaves page unchanged.
                    removeLoadingFooter();
                    errorLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onFailure(Call<MealData> call, Throwable t) {
                // The empty layout replaces the list only when no combos have loaded; otherwise
                // the loaded list stays.
                if (mealData == null || mealData.getData().getCombos().size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                removeLoadingFooter();
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        if (!isDoubleClick()) {
            page = 1;
            loadMeals();
        }
        LogUtil.e("onFragmentLoad" + getPosition());
    }

    @Override
    public void onHide() {
        super.onHide();
        LogUtil.e("onFragmentLoadStop" + getPosition());
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Shares lastClickTime with onShow, so a show and a select within 300 ms trigger a single
        // load.
        if (!isDoubleClick()) {
            page = 1;
            loadMeals();
        }
    }

    public final void bindListeners() {
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry keeps the current page and asks for the next page not yet received.
                loadMeals();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mealData != null && mealData.getData().getCombos() != null) {
                    // Rows map to combos with an offset of 2, so position 2 opens combo 0 and
                    // position 6 opens combo 4, as long as the list holds more than position minus
                    // 2 combos.
                    if (mealData.getData().getCombos().size() > position - 2) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("goodName", mealData.getData().getCombos().get(position - 2).getCombo_name());
                        bundle.putDouble("goodPrice", mealData.getData().getCombos().get(position - 2).getCombo_original_price());
                        // The analytics event carries the combo name and original price and is
                        // sent before the product page opens.
                        AnalyticsUtil.trackEventWithParams("toPurchase", bundle);
                        intent.setClass(getActivity(), ProductPageActivity.class);
                        // The combo id is passed under the key category_id.
                        intent.putExtra("category_id", mealData.getData().getCombos().get(position - 2).getCombo_id());
                        startActivity(intent);
                    }
                }


            }
        });
        setListeners();
        addHeaderSpacer();
    }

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
    public int getLayoutId() {
        return R.layout.fragment_two_list;
    }

    @Override
    public void bindView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        retryButton = (Button) view.findViewById(R.id.retryButton);
        // Listeners are bound before the footer is inflated, so footerView is still null then;
        // removeLoadingFooter checks for that.
        bindListeners();
        footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.footerview, null);
        footerText = (TextView) footerView.findViewById(R.id.text);
    }

    @Override
    public void updateHeaderHeight() {
        if (headerSpacer == null) {
            return;
        }
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) headerSpacer.getLayoutParams();
        layoutParams.height = scrollListener.getHeaderHeight();
        headerSpacer.setLayoutParams(layoutParams);
    }

    /**
     * Any old spacer is removed first. When scrollListener is null the method returns without
     * adding one, and headerSpacer still refers to the removed view.
     */
    public final void addHeaderSpacer() {
        if (headerSpacer != null) {
            listView.getRefreshableView().removeHeaderView(headerSpacer);
        }
        if (scrollListener == null) {
            return;
        }

        headerSpacer = new LinearLayout(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, scrollListener.getHeaderHeight());
        headerSpacer.setLayoutParams(layoutParams);
        listView.getRefreshableView().addHeaderView(headerSpacer, null, false);
    }

    public final void setListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // loadingMore is not cleared here directly; loadMeals clears it through
                // removeLoadingFooter because page is 1.
                page = 1;
                loadMeals();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastVisible = view.getLastVisiblePosition();
                // Same trigger as pull-down but for the next page: when scrolling stops on the
                // last row, the footer is reset, loadingMore set, the request enqueued, and the
                // labelled footer attached.
                if (!loadingMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisible == totalItemCount - 1) {

                    removeLoadingFooter();
                    loadingMore = true;
                    loadMeals();
                    footerText.setText("正在加载...");
                    listView.getRefreshableView().addFooterView(footerView);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Keeps the count for the idle check and forwards the scroll with this fragment's
                // position.
                MealListFragment.this.totalItemCount = totalItemCount;
                if (scrollListener != null) {
                    scrollListener.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, getPosition());
                }
            }
        });
        listView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(boolean isExpand, boolean expandedEnough, int scrollValue) {
                // Forwarded only once the header is expanded far enough.
                if (scrollListener != null && expandedEnough) {
                    scrollListener.onHeaderScroll2(isExpand, scrollValue, getPosition());
                }
            }
        });
    }

    public void removeLoadingFooter() {
        loadingMore = false;
        if (footerView != null && listView != null) {
            listView.getRefreshableView().removeFooterView(footerView);
        }
    }

    @Override
    public void scrollToPosition(int y) {
        // Puts row 2 at y pixels from the top, except that a request for 0 is ignored while row 2
        // or a later row is already first.
        if (y == 0 && listView.getRefreshableView().getFirstVisiblePosition() >= 2) {
            return;
        }
        listView.getRefreshableView().setSelectionFromTop(2, y);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
