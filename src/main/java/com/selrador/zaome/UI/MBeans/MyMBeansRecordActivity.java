/*
 * Shows a points balance with an expiry notice, and below it a paged list of point records with a
 * header panel that slides up as the list scrolls. initData starts two requests. loadPointsDetail
 * fills the balance and expiry views, and loadPoints fetches page `page`, which either replaces or
 * extends the shared pointsData that PointsAdapter reads directly. Pulling down resets `page` to 1
 * and reloads. Stopping the scroll on the last row shows a footer and loads the next page, unless
 * `total` records are already loaded. Scroll callbacks move headerLayout by the computed scroll
 * distance, clamped at minHeaderOffset, above a spacer row sized to the header.
 */
package com.selrador.zaome.UI.MBeans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsania.sclibrary.view.refreash.PullToRefreshBase;
import cn.galsania.sclibrary.view.refreash.PullToRefreshListView;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.UserPointsData;
import com.selrador.zaome.model.UserPointsDetailData;
import com.selrador.zaome.R;

import app.activity.AppConfig;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import app.util.StatusBarHelper;
import app.util.DatePattern;
import app.util.ScrollUtil;

import java.util.Date;

public class MyMBeansRecordActivity extends BaseActivity {
    /**
     * Next page to request: it is sent by loadPoints, raised by one after each response with code
     * 200, and reset to 1 by pull-down.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * Record count reported by the server, compared with the number of loaded records to decide
     * whether another page exists.
     */
    public int total = 0;
    public UserPointsData pointsData;
    public PullToRefreshListView listView;
    public PointsAdapter adapter;
    /**
     * True while a scroll-triggered load or the completion footer is active; it stops
     * onScrollStateChanged from triggering again until finishLoading clears it.
     */
    public boolean loading = false;
    public TextView footerText;
    public View footerView ;
    /**
     * Holds the totalItemCount from the last onScroll, which counts the spacer header and footer
     * rows, not the visible count.
     */
    public int visibleItemCount;

    public TextView pointsText;
    public TextView expiringText;
    
    public RelativeLayout headerLayout;  // 顶部视图引用
    public LinearLayout expiringLayout;  // 即将过期提示区域
    public View headerSpacer;      // ListView的头部占位View
    public int headerHeight = 0;   // 顶部视图总高度
    public int headerOffset = 0;   // 顶部视图当前偏移量
    /**
     * Stored as a negative number, so that Math.max in onListScrolled caps how far the header
     * moves up.
     */
    public int minHeaderOffset; // 顶部视图最小偏移量

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_mbeans_record;
    }

    @Override
    public void initData() {
       StatusBarHelper status= StatusBarHelper.with(this);
       status.statusBarDarkFont(true);
       status.addTag("checkOutColor");
       status.init();

        loadPoints();
        loadPointsDetail();
    }

    @Override
    public void initListener() {
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read before addHeaderSpacer runs, so the spacer gets the real height and getHeaderHeight
        // needs no fallback.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.header_total_height);
        minHeaderOffset = -getResources().getDimensionPixelSize(R.dimen.min_header_height);
        // Both calls use listView, which initView assigns.
        setupPullToRefresh();
        addHeaderSpacer();

    }

    @Override
    public void initView() {
        pointsText = (TextView) findViewById(R.id.text_mbeans);
        expiringText = (TextView) findViewById(R.id.text_expiring);
        listView =  (PullToRefreshListView) findViewById(R.id.listview);
        headerLayout = (RelativeLayout) findViewById(R.id.list_header);
        expiringLayout = (LinearLayout) findViewById(R.id.expiring_layout);
        LinearLayout topBar = (LinearLayout) findViewById(R.id.top_bar);
        topBar.setBackgroundResource(R.color.account_bg);
        TextView titleText = (TextView)findViewById(R.id.title);
        titleText.setText("M豆明细");
        // Inflated once and then added or removed as the list needs it.
        footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
        footerText = (TextView) footerView.findViewById(com.selrador.zaome.R.id.text);
    }

    public final void loadPointsDetail(){
        RxHelper.subscribeWithBody(this, new RequestObserver<BaseResult<UserPointsDetailData>>(new ResultCallback<BaseResult<UserPointsDetailData>>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {
                super.onCancel();

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(BaseResult<UserPointsDetailData> response) {
                // Only code 200 updates the views; any other code leaves the previous balance on
                // screen.
                if (response.getCode()!= 200){
                    // 请求失败时不做处理
                }else{
                    // 请求成功
                    pointsText.setText(response.getData().getPoints()+"");
                    // The notice shows only for a positive count; for example, 50 fills the text
                    // as "50M豆将于" followed by the date and the rest of the message.
                    if (response.getData().getExpiring_points()>0) {
                        expiringLayout.setVisibility(View.VISIBLE);
                        expiringText.setText(response.getData().getExpiring_points() + "M豆将于" + response.getData().getExpiring_date() + "过期，请尽快兑换使用。");
                    }else{
                        expiringLayout.setVisibility(View.GONE);
                    }

                }
            }
        }, this,true,"ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getUserPointsDetail());


    }
    public final void loadPoints(){
        RxHelper.subscribeWithBody(this, new RequestObserver<BaseResult<UserPointsData>>(new ResultCallback<BaseResult<UserPointsData>>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {
                super.onCancel();

            }

            @Override
            public void onError(Throwable e) {
                finishLoading();

            }

            @Override
            public void onResultNull() {
                finishLoading();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-down refresh indicator when the request finishes.
                listView.onRefreshComplete();

            }

            @Override
            public void onSuccess(BaseResult<UserPointsData> response) {
                if (response.getCode()!= 200){
                    finishLoading();
                    return;
                }
                total = response.getData().getTotal();
                // Raised only after code 200, so a failed request asks for the same page again
                // next time.
                page++;
                // 请求成功
                finishLoading();
                // A server page of 1 replaces the list, as after pull-down; any other page appends
                // to it, which needs pointsData from an earlier page-1 response.
                if (response.getData().getPage()!=1){
                    pointsData.getPoints().addAll(response.getData().getPoints());
                }else {
                    pointsData = response.getData();
                }
                // Created on the first response with code 200, because getCount reads pointsData,
                // which is null before that.
                if (adapter == null) {
                    adapter = new PointsAdapter(MyMBeansRecordActivity.this);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }


            }
        }, this,false,"ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getUserPoints(page,pageSize));

    }
    public class PointsAdapter extends BaseAdapter {
        public Context context;

        public PointsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the activity's shared pointsData, so any appended records show up after
            // notifyDataSetChanged.
            return pointsData.getPoints().size();
        }

        @Override
        public Object getItem(int position) {
            return pointsData.getPoints().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the three TextViews only for new rows; recycled rows reuse the
            // holder kept in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_point_item, parent, false);
                holder.titleText = (TextView) convertView.findViewById(R.id.point_title);
                holder.timeText = (TextView) convertView.findViewById(R.id.time);

                holder.pointsValue = (TextView) convertView.findViewById(R.id.value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleText.setText(pointsData.getPoints().get(position).getKey_string());
            // add_time is in seconds and is multiplied by 1000 for Date; for example, 1500 becomes
            // 1500000 ms.
            holder.timeText.setText(DatePattern.MINUTE_PATTERN.format(new Date(new Long(pointsData.getPoints().get(position).getAdd_time()) * 1000)));


            // A positive value gets a "+" and green; zero or a negative value is shown as is in
            // dark gray, so 20 shows "+20", -5 shows "-5" and 0 shows "0".
            if (pointsData.getPoints().get(position).getPoints()>0) {
                holder.pointsValue.setText("+" + pointsData.getPoints().get(position).getPoints());
                holder.pointsValue.setTextColor(getResources().getColor(R.color.point_green));
            }else{
                holder.pointsValue.setText("" + pointsData.getPoints().get(position).getPoints());
                holder.pointsValue.setTextColor(getResources().getColor(R.color.gray_dark));
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView titleText;
            public TextView timeText;
            public TextView pointsValue;
        }
    }

    /**
     * Called when a load starts or ends, so the footer is never added twice and the scroll trigger
     * is re-armed.
     */
    public void finishLoading() {
        loading = false;
        if (footerView != null && listView != null) {
            listView.getRefreshableView().removeFooterView(footerView);
        }
    }

    public final void setupPullToRefresh() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before loading, so the request asks for page 1 and the response replaces
                // the list.
                page = 1;
                loadPoints();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Saves the total row count for the end-of-list check in onScrollStateChanged.
                MyMBeansRecordActivity.this.visibleItemCount = totalItemCount;
                onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int itemLastIndex = view.getLastVisiblePosition();
                if (loading)
                    return;
                // Fires when scrolling stops with the final row visible; for example, with 12 rows
                // counted, the last visible position must be 11.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && itemLastIndex == visibleItemCount - 1 && pointsData != null) {
                    // Removes any footer already present before it is added again below.
                    finishLoading();
                    loading = true;
                    // With everything loaded, only the completion footer is shown and loading
                    // stays true, so more scrolling does nothing until a later loadPoints response
                    // calls finishLoading.
                    if (pointsData.getPoints().size() >= total){
                        footerText.setText("加载完成");

                    }else{
                        loadPoints();
                        footerText.setText("正在加载...");

                    }
                    listView.getRefreshableView().addFooterView(footerView);

                }
            }
        });
        listView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(boolean headerVisible, boolean canScrollUp, int headerOffsetX) {
                // Header movement from the pull-to-refresh view is applied only while canScrollUp
                // is true.
                if(canScrollUp){
                    onHeaderScrolled(headerVisible, headerOffsetX);
                }
            }
        });
    }

    /**
     * 添加ListView头部占位View
     */
    public final void addHeaderSpacer() {
        // A plain row with the header's height added as the list's header, so the first record
        // begins below the space the header panel occupies.
        headerSpacer = new LinearLayout(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, getHeaderHeight());
        headerSpacer.setLayoutParams(layoutParams);
        listView.getRefreshableView().addHeaderView(headerSpacer);
    }
    /**
     * 计算ListView当前滚动位置
     */
    public int computeScrollY(AbsListView absListView) {
        // With no rows laid out yet, there is no scroll distance, so the result is 0.
        View firstChild = absListView.getChildAt(0);
        if (firstChild == null) return 0;

        int firstVisiblePosition = absListView.getFirstVisiblePosition();
        int top = firstChild.getTop();

        if (firstVisiblePosition == 0) { // 第0项
            // At position 0 the distance is how far the first row is scrolled past the top, plus
            // the header offset from onHeaderScrolled.
            return -top + headerOffset;
        } else if (firstVisiblePosition == 1) { // 第1项
            return -top;
        } else {
            // Assumes rows from position 2 on all have the first visible row's height; for
            // example, position 3, top -20, headerHeight 300 and row height 100 give 20 + 300 +
            // 100 = 420.
            return -top + headerHeight + (firstVisiblePosition - 2) * firstChild.getHeight();
        }
    }

    /**
     * 头部滚动回调
     */
    public void onHeaderScrolled(boolean headerVisible, int headerMovedY) {
        // Saved so that computeScrollY includes it while position 0 is at the top.
        this.headerOffset = headerMovedY;
        // 移动顶部视图
        ScrollUtil.setTranslationY(headerLayout,-headerMovedY);

    }

    /**
     * 列表滚动监听回调
     */
    public void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 实时计算滚动位置
        int scrollY = computeScrollY(view);
        // Moves the header up as far as the list has scrolled, but no further than the minimum;
        // for example, scrollY 100 gives -100, while scrollY 400 with a minimum of -150 gives
        // -150.
        int offset = Math.max(-scrollY, minHeaderOffset);
        ScrollUtil.setTranslationY(headerLayout,offset);
    }
    /**
     * 获取头部视图总高度
     */
    public int getHeaderHeight() {
        int height = headerHeight;
        // Falls back to the dimension resource while headerHeight is still 0, meaning it has not
        // been read yet.
        return height == 0 ? getResources().getDimensionPixelSize(R.dimen.header_total_height) : height;
    }

}
