/*
 * Shows a paged list of orders for one tab, filtered by the status string that the fragment's
 * position selects. Each time the fragment is shown or becomes visible to the user, except within
 * 300 ms of the previous trigger, it resets to page 1 and requests orders from the API engine. A
 * page-1 response replaces orderData and the adapter, and later pages are appended into orderData
 * and handed back to the adapter. The load-more listener uses the server total to decide whether
 * to advance pageNo, retry re-requests the current page, and item clicks open details by order
 * number. Appending, clicks and load-more all read orderData, so they depend on a page-1 response
 * having arrived first.
 */
package order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import app.activity.AppConfig;
import app.adapter.OrderListAdapter;
import app.core2.AnalyticsUtil;
import app.tab.LazyFragment;

import app.util.LogUtil;

import cn.galsania.sclibrary.view.LoadMoreListView;
import cn.galsania.sclibrary.view.ToastUtil;

import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.OrderDetailsActivity;
import com.selrador.zaome.model.MyOrderData;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListFragment  extends LazyFragment  {

public OrderListAdapter adapter;
public LoadMoreListView listView;
   public  LinearLayout emptyView, errorView;
    public Button retryButton;

    /**
     * pageNo is reset to 1 on every show; pageSize is sent with each request and is also the
     * divisor used to find the last page.
     */
    public int pageNo = 1, pageSize = 20;
    /**
     * Holds the orders of page 1 plus every page appended since; item positions in the list index
     * into this object.
     */
    public MyOrderData orderData;

    /**
     * Time of the previous show or visible trigger, overwritten by isRapidRepeat on every call.
     */
    public long lastClickTime;
    /**
     * Indexed by getPosition() in loadOrders, so the tab position must be 0 to 3; position 0 sends
     * an empty status.
     */
    public String[] statusNames = {"", "waiting", "process", "refund"};



@Override
    public int getLayoutId() {
        return R.layout.p5_fragment_order_list;
    }

@Override
    public void initViews(View root) {
    emptyView = (LinearLayout) root.findViewById(R.id.empty_view);
    errorView = (LinearLayout) root.findViewById(R.id.error_layout);
    retryButton = (Button)root. findViewById(R.id.retry_button);
    listView = (LoadMoreListView) root.findViewById(R.id.primary_recycler_view);
    listView.setVerticalScrollBarEnabled(false);
    // Runs after all views are found, because bindListeners dereferences retryButton and listView.
    setupViews();

}

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        // 300ms 内重复触发时不重复加载
        if(!isRapidRepeat()){
            pageNo = 1;
            loadOrders();
        }

        LogUtil.e("onFragmentLoad"+getPosition());
    }

    @Override
    public void onFragmentHide() {
        super.onFragmentHide();
        LogUtil.e("onFragmentLoadStop"+getPosition());
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // onFragmentShow and onUserVisible share lastClickTime, so when both fire within 300 ms
        // only the first one reloads.
        if (!isRapidRepeat()) {

            pageNo = 1;
            loadOrders();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Requests page pageNo with pageSize and the tab's status; the reply, not pageNo, decides
     * whether to replace or append.
     */
    public final void loadOrders() {
        MyApplication.getAppInstance().getApiEngine().getOrder(pageNo,pageSize,statusNames[getPosition()]).enqueue(new Callback<MyOrderData>() {
            @Override
            public void onResponse(Call<MyOrderData> call, Response<MyOrderData> response) {
                MyOrderData mData = response.body();

                // Runs for every response before the code check. It reads response.body() without a
                // null check.
                AppConfig.handleError(response.code(),new Gson().toJson(response.body()));


                // Success needs a non-null body with code 200; any other code or a null body shows
                // the error view instead.
                if(mData != null && mData.getCode()==200){
                    System.currentTimeMillis();

                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    // The page number reported in the body picks the branch: page 1 builds a fresh
                    // adapter on mData, any other page appends.
                    if(mData.getData().getPage()==1){
                        orderData = mData;
                        adapter = new OrderListAdapter(getActivity(), mData);
                        listView.setAdapter(adapter);
                        listView.setVisibility(View.VISIBLE);

                        // An empty first page hides the list and shows the empty view.
                        if (mData.getData().getOrders().size() <= 0) {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Appends into the list held by orderData, which a previous page-1
                        // response must have set.
                        orderData.getData().getOrders().addAll(mData.getData().getOrders());
                        adapter.setOrderData(orderData);
                    }


                }else{
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }

                // Runs on both the success and the error branch so the list's loading footer
                // stops.
                listView.setLoadCompleted();
            }

            @Override
            public void onFailure(Call<MyOrderData> call, Throwable t) {

                // A transport failure shows a network toast and the error view, hiding both list
                // and empty view.
                ToastUtil.showMsg2(MyApplication.getAppInstance(), "使用本应用必须联网，请检查网络");

                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);

            }
        });
    }

    public final void setupViews() {
        bindListeners();
    }

    /**
     * Returns true when called within 300 ms of the previous call: last call at 1000 ms, this one
     * at 1250 ms, gap 250 ≤ 300, so true. lastClickTime is updated even when true, so calls 200 ms
     * apart keep returning true; with lastClickTime starting at 0 the first call returns false.
     */
    public boolean isRapidRepeat() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 300) {
            return true;
        }
        return false;
    }


    public final void bindListeners() {

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads whatever pageNo the last request used, not necessarily page 1.
                loadOrders();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle properties = new Bundle();
                // Position i indexes orderData's order list, the same object the adapter was last
                // given.
                properties.putString("orderNo", orderData.getData().getOrders().get(i).getOrder_no());
                AnalyticsUtil.trackEventWithParams("clickOrderDetail", properties);

                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("order_no", orderData.getData().getOrders().get(i).getOrder_no());
                startActivity(intent);
            }
        });

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With total 45 and pageSize 20, the bound is 45/20+1 = 3, so pages 1 and 2 load
                // more and pageNo 3 falls to the else branch. With total 40 the bound is also 3,
                // but at pageNo 2 the check below sees 40%20 == 0 and 40/20 = 2 ≤ 2, so it stops
                // with a toast.
                if (orderData.getData().getTotal() / pageSize + 1 > pageNo) {
                    // 总数正好整除且已到最后一页：提示已加载完
                    if (orderData.getData().getTotal() % pageSize == 0 && orderData.getData().getTotal() / pageSize <= pageNo) {
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.setLoadCompleted();
                                ToastUtil.showMsg2(getActivity(), "亲，数据加载完了噢!！");
                            }
                        }, 500);
                        return;
                    }
                    // pageNo is advanced before the request so the response is appended as the
                    // next page.
                    pageNo++;
                    loadOrders();
                } else {
                    // No further pages: only the loading footer is cleared, after 500 ms, with no
                    // toast.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setLoadCompleted();
                        }
                    }, 500);
                }
            }
        });
    }
}
