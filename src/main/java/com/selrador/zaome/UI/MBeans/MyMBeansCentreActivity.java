/*
 * Shows the user's M豆 balance and any soon-to-expire M豆 in a list header, above a two-column
 * staggered grid of goods that loads page by page. On each resume the balance is fetched again. If
 * the device is online and no page has loaded yet, the footer is set to Loading and
 * checkNetworkAsync runs. That background check posts to MessageHandler, which calls
 * fetchGoodsPoints on the main thread. Each successful page bumps page, updates total and appends
 * goods. The scroll listener then requests further pages while loadedCount is below total, using
 * the footer state to block overlapping requests.
 */
package com.selrador.zaome.UI.MBeans;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.ShapeDrawables;

import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.WebViewActivity;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.GoodsPointsData;
import com.selrador.zaome.model.UserPointsDetailData;
import com.selrador.zaome.view.recyclerview.ExStaggeredGridLayoutManager;
import com.selrador.zaome.view.recyclerview.weight.LoadingFooter;
import com.selrador.zaome.view.recyclerview.weight.SampleHeader;

import app.activity.AppConfig;
import app.core2.CornerTransform;
import app.core2.DensityUtil;
import app.common.core.widget.recycler.EndlessScrollListener;
import app.common.core.widget.recycler.HeaderSpanSizeLookup;
import app.common.core.widget.recycler.WrapperAdapter;
import app.common.core.widget.recycler.utils.HeaderScrollHelper;
import app.common.core.widget.recycler.utils.LoadingFooterHelper;
import app.common.core.widget.recycler.utils.NetworkHelper;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so one onClick serves the record row, the record text and the rules
 * link in the title bar.
 */
public class MyMBeansCentreActivity extends BaseActivity implements View.OnClickListener {

    private TextView pointsText;
    private LinearLayout expiringLayout;
    private TextView expiringText;
    private TextView recordText;
    private LinearLayout recordLayout;

    /**
     * Stays false until the first successful goods page, then true, so the header is attached to
     * the list only once.
     */
    private boolean refresh = false;
    private SampleHeader header;
    /**
     * Next page number to request; it starts at 1 and only rises after a code-200 goods response,
     * so onResume can read page == 1 as "nothing loaded yet".
     */
    private int page = 1;
    /**
     * Running count of goods appended so far, compared with total to decide whether another page
     * exists.
     */
    private int loadedCount = 0;
    private RecyclerView recyclerView = null;
    /**
     * Item count reported by the server on the latest successful page; it stays 0 before any page
     * arrives, so a scroll to the end then shows TheEnd instead of requesting.
     */
    private static int total;
    private LinearLayout networkErrorLayout;
    private GoodsPointsData goodsData;
    private GoodsAdapter goodsAdapter = null;
    /**
     * Built while the activity is constructed, so it is bound to the main thread's looper;
     * background threads use it to get work back onto the UI thread.
     */
    private MessageHandler messageHandler = new MessageHandler(this);
    private WrapperAdapter loadMoreAdapter = null;
    /**
     * Fires when the list is scrolled to its end and decides whether to request another page or
     * show the end state.
     */
    private EndlessScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(View v) {
            super.onLoadMore(v);
            // A Loading footer means a request is already in flight; returning here stops repeated
            // scroll callbacks from requesting the same page twice.
            LoadingFooter.State state = LoadingFooterHelper.getState(recyclerView);
            if (state == LoadingFooter.State.Loading) {
                return;
            }

            // Example: with total 20 and pages of 8, 8 and 4, the counts 0, 8 and 16 each trigger
            // a request, and at 20 the footer switches to TheEnd.
            if (loadedCount < total) {
                LoadingFooterHelper.setState(MyMBeansCentreActivity.this, recyclerView, 8, LoadingFooter.State.Loading, null);
                checkNetworkAsync();
            } else {
                LoadingFooterHelper.setState(MyMBeansCentreActivity.this, recyclerView, 8, LoadingFooter.State.TheEnd, null);
            }
        }
    };
    private View badgeView;
    /**
     * Handed to the footer only in its error state; tapping it sets Loading again and repeats the
     * connectivity check, which requests the same page because page was not advanced.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoadingFooterHelper.setState(MyMBeansCentreActivity.this, recyclerView, 8, LoadingFooter.State.Loading, null);
            checkNetworkAsync();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_mbeans_centre;
    }

    @Override
    public void initData() {
        // Dark status-bar text suits the white title bar set in initView.
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.addTag("checkOutColor");
        statusBarHelper.init();
    }

    @Override
    public void initListener() {
        findViewById(R.id.imageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These fields are assigned in initView, so this needs initView to have run first.
        recordLayout.setOnClickListener(this);
        recordText.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // The header views are looked up inside SampleHeader, not in the activity layout; the
        // header is attached to the list later, after the first goods page succeeds.
        header = new SampleHeader(this);
        recordText = header.findViewById(R.id.record_text);
        expiringLayout = header.findViewById(R.id.expiring_layout);
        pointsText = header.findViewById(R.id.text_points);
        badgeView = header.findViewById(R.id.view_red_badge);
        expiringText = header.findViewById(R.id.text_expiring);
        recordLayout = header.findViewById(R.id.record_layout);
        // Rounded-rectangle badge background whose 2dp corner radius is converted to pixels for
        // the screen density.
        Drawable redViewBackground = ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(this, 2), Color.parseColor("#FFFF9C05"), true, 1);
        badgeView.setBackground(redViewBackground);
        recyclerView = findViewById(R.id.recycler_view);
        networkErrorLayout = findViewById(R.id.linearLayout_network_error);
        Button refreshButton = findViewById(R.id.refresh_button);
        LinearLayout titleLinearLayout = findViewById(R.id.linearLayout_title);
        titleLinearLayout.setBackgroundResource(R.color.white);
        TextView titleText = findViewById(R.id.textView_title);
        titleText.setText("M豆中心");
        TextView rightText = findViewById(R.id.text_right);
        rightText.setText("M豆规则");
        rightText.setOnClickListener(this);
        rightText.setVisibility(View.VISIBLE);
        goodsAdapter = new GoodsAdapter(this);
        // The RecyclerView's adapter is the wrapper, and goodsAdapter is reached only through it.
        loadMoreAdapter = new WrapperAdapter(goodsAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
        ExStaggeredGridLayoutManager staggeredGridLayoutManager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // The lookup reads the adapter back from the list, so it must come after setAdapter; the
        // cast holds because a WrapperAdapter was set just above.
        staggeredGridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((WrapperAdapter) recyclerView.getAdapter(), staggeredGridLayoutManager.getSpanCount()));
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Starting in Normal matters because onLoadMore and onResume both refuse to request while
        // the footer shows Loading.
        LoadingFooterHelper.setState(this, recyclerView, 8, LoadingFooter.State.Normal, null);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.scrollToPosition(0);
    }


    /**
     * Keeps loadedCount in step with the adapter so the loadedCount < total check stays accurate.
     */
    private void appendGoods(List<GoodsPointsData.GoodsBean> list) {
        goodsAdapter.appendItems(list);
        loadedCount += list.size();
    }

    private void fetchGoodsPoints() {
        RequestObserver observer = new RequestObserver<BaseResult<GoodsPointsData>>(new ResultCallback<BaseResult<GoodsPointsData>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseResult<GoodsPointsData> data) {
                // Only code 200 counts as success; any other code shows the retry footer and
                // leaves page unchanged.
                if (data.getCode() == 200) {
                    // Advanced before anything else so the next request, from scrolling or retry,
                    // asks for the following page.
                    page++;
                    // The header is attached after a 500 ms delay, and only on the first success
                    // because refresh is then set to true.
                    if (!refresh) {
                        refresh = true;
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        HeaderScrollHelper.attachHeader(recyclerView, header);
                                    }
                                }
                                , 500);
                    }
                    goodsData = data.getData();
                    // Overwritten on every successful page, so the end-of-list check always uses
                    // the latest count from the server.
                    total = goodsData.getTotal();
                    appendGoods(goodsData.getGoods());
                    // Going back to Normal releases the Loading guard in onLoadMore; left in
                    // Loading, no further page could be requested.
                    LoadingFooterHelper.showState(recyclerView, LoadingFooter.State.Normal);
                } else {
                    LoadingFooterHelper.setState(MyMBeansCentreActivity.this, recyclerView, 8, LoadingFooter.State.NetWorkError, retryListener);
                }

            }

            @Override
            public void onError(Throwable t) {
                // Request failures also show the retry footer; page is not advanced, so a retry
                // requests the same page again.
                LoadingFooterHelper.setState(MyMBeansCentreActivity.this, recyclerView, 8, LoadingFooter.State.NetWorkError, retryListener);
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
        }, this, true, "ssss");
        ApiEngine apiService = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl);
        RxHelper.subscribeWithBody(this, observer
                , apiService.getGoodsPoints(page, 8));
    }

    private void fetchUserPoints() {
        RequestObserver observer = new RequestObserver<BaseResult<UserPointsDetailData>>(new ResultCallback<BaseResult<UserPointsDetailData>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseResult<UserPointsDetailData> data) {
                if (data.getCode() == 200) {
                    // Example: with 50 expiring points the row becomes visible and reads "50M豆将于"
                    // followed by the date and the rest of the notice; with 0 it is hidden.
                    pointsText.setText(data.getData().getPoints() + "");
                    if (data.getData().getExpiring_points() > 0) {
                        expiringLayout.setVisibility(View.VISIBLE);
                        expiringText.setText(data.getData().getExpiring_points() + "M豆将于" + data.getData().getExpiring_date() + "过期，请尽快兑换使用。");
                    } else {
                        expiringLayout.setVisibility(View.GONE);
                    }
                }

            }

            // On failure the header keeps whatever balance it showed before.
            @Override
            public void onError(Throwable t) {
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
        }, this, true, "ssss");
        ApiEngine apiService = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl);
        RxHelper.subscribeWithBody(this, observer
                , apiService.getUserPointsDetail());
    }

    private void refreshAdapter() {
        // Reached only through the WHAT_NOTIFY_DATA message; it notifies the wrapper adapter, not
        // goodsAdapter directly.
        loadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * 监测网络状态
     */
    private void checkNetworkAsync() {
        // Connectivity is checked off the main thread, and the result goes through messageHandler,
        // so fetchGoodsPoints and footer changes run on the UI thread.
        Thread t = new Thread() {
            public void run() {
                super.run();
                if (NetworkHelper.isConnected(MyMBeansCentreActivity.this)) {
                    messageHandler.sendEmptyMessage(MessageHandler.WHAT_LOAD_DATA);
                } else {
                    messageHandler.sendEmptyMessage(MessageHandler.WHAT_NETWORK_ERROR);

                }
            }
        };
        t.start();
    }

    @Override
    public void onClick(View v) {
        // Both the record row and its text open the record screen; the title-bar rules link opens
        // WebViewActivity with the points URL under the "url" extra.
        switch (v.getId()) {
            case R.id.record_layout:
            case R.id.record_text:
                startActivity(new Intent(this, MyMBeansRecordActivity.class));
                break;
            case R.id.text_right:
                Intent intentWeb = new Intent(this, WebViewActivity.class);
                intentWeb.putExtra("url", AppConfig.pointsUrl);
                startActivity(intentWeb);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so the balance is refreshed after returning from the record or
        // detail screens.
        fetchUserPoints();
        // When offline, only the error layout is shown and no goods load starts. When online, the
        // error layout is hidden and the first page is requested until one has loaded; later
        // pages come from scrolling.
        if (!NetworkHelper.isConnected(this)) {
            networkErrorLayout.setVisibility(View.VISIBLE);
        } else {
            networkErrorLayout.setVisibility(View.GONE);
            // The Loading check keeps a resume that happens during the first request from starting
            // a second one.
            if (page == 1 && LoadingFooterHelper.getState(recyclerView) != LoadingFooter.State.Loading) {
                LoadingFooterHelper.setState(this, recyclerView, 8, LoadingFooter.State.Loading, null);
                checkNetworkAsync();
            }
        }
    }

    /**
     * 处理后台线程发送的消息
     */
    private static class MessageHandler extends Handler {
        /**
         * 载入数据
         */
        private static final int WHAT_LOAD_DATA = -1;
        /**
         * 刷新适配器
         */
        private static final int WHAT_NOTIFY_DATA = -2;

        /**
         * Sent when the background check finds no connection; it shows the footer error state with
         * the retry listener.
         */
        private static final int WHAT_NETWORK_ERROR = -3;

        /**
         * Held weakly so queued messages do not keep a finished activity reachable.
         */
        private WeakReference<MyMBeansCentreActivity> activityRef;

        private MessageHandler(MyMBeansCentreActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyMBeansCentreActivity activity = activityRef.get();
            // Messages that arrive after the activity is gone or finishing are dropped, so no
            // request or footer change touches a closed screen.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case WHAT_LOAD_DATA:
                    activity.fetchGoodsPoints();
                    break;
                case WHAT_NOTIFY_DATA:
                    activity.refreshAdapter();
                    break;
                case WHAT_NETWORK_ERROR:
                    LoadingFooterHelper.setState(activity, activity.recyclerView, 8, LoadingFooter.State.NetWorkError, activity.retryListener);
                    break;
            }
        }
    }

    private class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

        private Context context;
        /**
         * Backing list that only grows, through appendItems; positions here are goods-only
         * indexes.
         */
        private ArrayList<GoodsPointsData.GoodsBean> goods = new ArrayList<>();

        public GoodsAdapter(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            this.context = context;
            float density = context.getResources().getDisplayMetrics().density;//屏幕密度
            float densityDpi = context.getResources().getDisplayMetrics().density;
        }

        protected class GoodsViewHolder extends RecyclerView.ViewHolder {
            private ImageView coverImage;
            private TextView nameText;
            private TextView pointsText;
            private LinearLayout itemLayout;
            private ImageView statusImage, altCoverImage;

            public GoodsViewHolder(View view) {
                super(view);
                statusImage = view.findViewById(R.id.status_image);
                coverImage = view.findViewById(R.id.cover_image);
                altCoverImage = view.findViewById(R.id.alt_cover_image);
                nameText = view.findViewById(R.id.name_text);
                pointsText = view.findViewById(R.id.points_text);
                itemLayout = view.findViewById(R.id.item_layout);

            }

            public TextView getNameText() {
                return nameText;
            }

            public TextView getPointsText() {
                return pointsText;
            }

            public ImageView getCoverImage() {
                return coverImage;
            }

            public ImageView getAltCoverImage() {
                return altCoverImage;
            }

            public ImageView getStatusImage() {
                return statusImage;
            }

            public LinearLayout getItemLayout() {
                return itemLayout;
            }
        }

        /**
         * Notifies just the new range, starting at the old size. Example: 8 goods present and 8
         * appended notifies positions 8 to 15. addAll returns false for an empty list, so nothing
         * is notified then.
         */
        public void appendItems(List<GoodsPointsData.GoodsBean> items) {
            int size = goods.size();
            if (goods.addAll(items)) {
                notifyItemRangeInserted(size, items.size());
            }
        }

        @Override
        public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mshop_goods, parent, false);
            return new GoodsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GoodsViewHolder viewHolder, int position) {
            final GoodsPointsData.GoodsBean goodsBean = goods.get(position);
            viewHolder.getNameText().setText(goodsBean.getName());
            viewHolder.getPointsText().setText(goodsBean.getPoints() + "");
            // Rounds only the top corners by 8dp. The options skip the memory cache but cache all
            // variants on disk, so repeat loads come from disk.
            CornerTransform corner = new CornerTransform(context, (int) DensityUtil.dpToPx(context, 8), CornerTransform.CornerType.TOP);
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .transform(corner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // A cover_type of 2 shows the main cover view, and any other value shows the alternate
            // one. Both visibilities are set each time because recycled holders may carry the
            // other state.
            if (goodsBean.getCover_type() == 2) {
                viewHolder.getCoverImage().setVisibility(View.VISIBLE);
                viewHolder.getAltCoverImage().setVisibility(View.GONE);
                RequestBuilder<Drawable> request = Glide.with(context).load(goodsBean.getCover());
                request.apply(options);
                request.into(viewHolder.getCoverImage());
            } else {
                viewHolder.getAltCoverImage().setVisibility(View.VISIBLE);
                viewHolder.getCoverImage().setVisibility(View.GONE);
                RequestBuilder<Drawable> request = Glide.with(context).load(goodsBean.getCover());
                request.apply(options);
                request.into(viewHolder.getAltCoverImage());
            }

            // Shows the can-buy image when stock is positive or inventory_type is 1 regardless of
            // stock, so inventory 0 with type 1 still shows can-buy; otherwise it shows sold out.
            if (goodsBean.getInventory() > 0 || goodsBean.getInventory_type() == 1) {
                viewHolder.getStatusImage().setImageResource(R.mipmap.canbuy);
            } else {
                viewHolder.getStatusImage().setImageResource(R.mipmap.sellout);
            }
            // A new listener on every bind captures this position's goodsBean, so a recycled view
            // opens the item it currently shows, passing its id as "id".
            viewHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyMBeansCentreActivity.this, MShopDetailsActivity.class);
                    intent.putExtra("id", goodsBean.getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts goods only; the list's header and footer are not included here.
            return goods.size();
        }
    }

}
