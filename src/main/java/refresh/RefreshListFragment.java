/*
 * Shows a list of pickup points under a blank header whose height comes from
 * listener.getPageType(), so the list can start below an outer header. Pull-to-refresh is disabled
 * in setupPullToRefresh, and any refresh callback only ends the indicator after 300 ms. Scroll
 * events reach listener while the last row is visible, and header-scroll events reach it only when
 * sliding up, both tagged with getIndex(). loadData replaces the adapter, while onPageSelected2
 * and onIndexChanged adjust scroll position, header height and the adapter's select mode.
 */
package refresh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.adapter.PickupPointAdapter;
import app.tab.base.BaseTabFragment;

import app.util.LogUtil;

import cn.galsania.sclibrary.view.refreash.PullToRefreshBase;
import cn.galsania.sclibrary.view.refreash.PullToRefreshListView;

import com.selrador.zaome.R;

import java.util.List;

public class RefreshListFragment extends BaseTabFragment {
    public PullToRefreshListView listView;
    public Handler handler;
    /**
     * Set when scrolling stops with the last row visible and cleared when the header slides up; it
     * is read only by that stop check.
     */
    public boolean loadingMore = false;
    /**
     * Set once scrolling stops with position 1 as the last visible row; nothing here clears it.
     */
    public boolean topReached = false;
    public PickupPointAdapter adapter;
    public LinearLayout emptyView;
    /**
     * Latest totalItemCount from onScroll, used by onScrollStateChanged to recognise the last row.
     */
    public int totalCount;
    public View headerView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pick_up_point;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(View root) {
        // Bound to the main looper so the delayed finishRefresh runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        listView = (PullToRefreshListView) root.findViewById(R.id.primary_recycler_view);
        emptyView = (LinearLayout) root.findViewById(R.id.no_data_layout);
        setupPullToRefresh();
    }

    @Override
    public void onVisible() {
        LogUtil.e("ddddd");
    }

    public final void setupPullToRefresh() {
        setListeners();
        addPlaceholder();
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    public final void addPlaceholder() {
        // Without a listener no header is added, since its height comes from listener.
        if(listener == null){
            return;
        }
        // initViews runs again on the reused root view, so the old placeholder goes first.
        if (headerView != null) {
            listView.getRefreshableView().removeHeaderView(headerView);
        }
        headerView = new LinearLayout(getActivity());
        // The second argument is the height in pixels, so getPageType() sets how far the list is
        // pushed down.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listener.getPageType());
        headerView.setLayoutParams(params);
        // Added as not selectable so taps on the blank header are not treated as item selections.
        listView.getRefreshableView().addHeaderView(headerView, null, false);
    }

    public final void setListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No data is fetched; both pull directions just end the refresh indicator after
                // 300 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishRefresh();
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishRefresh();
                    }
                }, 300);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stored before the listener check so onScrollStateChanged has the count even
                // without a listener.
                totalCount = totalItemCount;
                if(listener == null){
                    return;
                }
                // Fires on every scroll callback while the last row shows: with totalItemCount 10
                // it fires whenever the last visible position is 9.
                if(view.getLastVisiblePosition()==totalItemCount-1){
                    listener.onScroll2(view,firstVisibleItem,visibleItemCount,totalItemCount,getIndex());
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastIndex = view.getLastVisiblePosition();
                if (!loadingMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastIndex == (totalCount - 1)) {
                    loadingMore = true;
                }
                if (!topReached && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastIndex == (1)) {
                    topReached = true;
                }
            }
        });

        listView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(boolean showed, boolean slidingUp, int scrollRange) {
                if(listener == null){
                    return;
                }
                // Only upward slides are reported, and each one clears loadingMore so the next
                // stop at the end sets it again.
                if (slidingUp){
                    listener.onStateChanged(showed, scrollRange,getIndex());
                    loadingMore = false;
                }
            }
        });
    }

    public void finishRefresh() {
        listView.onRefreshComplete();
    }

    @Override
    public void loadData(List viewData,Handler handler, int selectedPosition , int userId) {
        // An empty list shows the empty view, but the adapter is still replaced.
        if(viewData.size()>0){
            emptyView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter = new PickupPointAdapter(getActivity(),viewData,handler, selectedPosition,userId);
        listView.setAdapter(adapter);
    }

    @Override
    public void onPageSelected2(int selectedPosition) {
        // 偏移为 0 且已滚过前两项时保持当前位置
        if(selectedPosition == 0&&listView.getRefreshableView().getFirstVisiblePosition()>=2){
            return;
        }
        // Puts position 2 selectedPosition pixels below the top: with offset 0 and first visible
        // position 1, item 2 jumps to the top edge.
        listView.getRefreshableView().setSelectionFromTop(2,selectedPosition);
    }

    @Override
    public void onIndexChanged(int index) {
        // No header exists when addPlaceholder returned early, so there is nothing to resize.
        if(headerView == null){
            return;
        }
        try {
            // Any exception in this block, including from the cast, is caught and only printed.
            AbsListView.LayoutParams para = (AbsListView.LayoutParams) headerView.getLayoutParams();
            para.height = listener.getPageType();
            headerView.setLayoutParams(para);
            if (adapter != null) {
                // The new tab index becomes the adapter's select mode, then the rows redraw.
                adapter.setSelectMode(index);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
