/*
 * Shows one merchant's licence and inspection details as the single row of a pull-to-refresh list,
 * below a blank header spacer, inside a page that scrolls under a shared header. bindView finds
 * the list and starts a Retrofit request using the id of the MapBean stored under "distribution".
 * A response with code 200 is kept in merchantData, and the one-row adapter is created or redrawn.
 * onActivityCreated then creates the main-thread handler, the list listeners and the spacer, whose
 * height comes from the shared scrollListener. Scroll and header-scroll events go to
 * scrollListener with this page's pager position, and a pull-down refresh just closes after 300
 * ms.
 */
package app.merchant.distribution;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.activity.AppConfig;
import app.adapter.CheckRecordAdapter;
import app.adapter.ImagePathAdapter;
import app.adapter.ImageSlideAdapter;
import app.core2.PrefsStore;
import app.merchant.distribution.scroll.ScrollableFragment;

import cn.galsania.sclibrary.view.HorizontalListView;
import cn.galsania.sclibrary.view.MyListView;
import cn.galsania.sclibrary.view.refreash.PullToRefreshBase;
import cn.galsania.sclibrary.view.refreash.PullToRefreshListView;

import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.DistributionMerchantData;
import com.selrador.zaome.model.MapBean;

import com.google.gson.Gson;

/**
 * 配送模式下商户信息
 */
public class DistributionMerchantFragment extends ScrollableFragment {

    /**
     * Blank LinearLayout spacer added as a list header by addHeaderPlaceholder; it is null until
     * onActivityCreated, and updateHeaderHeight checks for that before resizing it.
     */
    private View headerView;
    private PullToRefreshListView listView;
    /**
     * Last response whose code was 200; getView reads it on every call, and it stays null until
     * the first such response arrives.
     */
    private DistributionMerchantData merchantData;
    /**
     * Main-looper handler created in onActivityCreated; it is used only to delay closing a
     * pull-down refresh.
     */
    private Handler handler;
    private MerchantInfoAdapter adapter;

    @Override
    public void onHeaderScroll2(boolean headerVisible, int scrollY, int position) {
    }

    /**
     * Moves list position 2, counted with header views, so its top sits y pixels below the list
     * top; for example, y = 120 puts it 120 px down. When y is 0 and position 2 or later is
     * already first visible, the list is left alone, so a page already scrolled into its content
     * is not pulled back to the header.
     */
    @Override
    public void scrollToPosition(int y) {
        if (y == 0 && listView.getRefreshableView().getFirstVisiblePosition() >= 2) {
            return;
        }
        listView.getRefreshableView().setSelectionFromTop(2, y);
    }

    /**
     * Copies scrollListener.getHeaderHeight() into the spacer's layout params so the list content
     * starts just below the shared header after its height changes.
     */
    @Override
    public void updateHeaderHeight() {
        if (headerView == null) {
            return;
        }
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();
        params.height = scrollListener.getHeaderHeight();
        headerView.setLayoutParams(params);
    }

    /**
     * Called from the base onCreateView, which runs before onActivityCreated, so the request
     * starts before the list has its listeners and spacer.
     */
    @Override
    public void bindView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        //获取最新商户信息
        loadMerchantInfo();
    }

    /**
     * Only a non-null body with code 200 replaces merchantData; the first such response attaches
     * the adapter, and later ones only redraw its single row.
     */
    private void loadMerchantInfo() {
        MapBean mapBean = (MapBean) PrefsStore.getObject(getActivity(), "distribution");
        MyApplication.getAppInstance().getApiEngine().DistributionMerchantInfo(mapBean.getId()).enqueue(new retrofit2.Callback<DistributionMerchantData>() {
            @Override
            public void onResponse(retrofit2.Call<DistributionMerchantData> call, retrofit2.Response<DistributionMerchantData> response) {
                // Every response, including error codes, is first passed to AppConfig.handleError
                // with its HTTP code and its body serialised to JSON by Gson.
                AppConfig.handleError(response.code(), new Gson().toJson(response.body()));
                if (response.body() != null && response.body().getCode() == 200) {
                    merchantData = response.body();
                    if (adapter == null) {
                        adapter = new MerchantInfoAdapter();
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    onHeaderReady();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DistributionMerchantData> call, Throwable t) {

            }
        });
    }

    private void onHeaderReady() {
    }

    private void setupList() {
        setListeners();
        addHeaderPlaceholder();
    }

    /**
     * The spacer height is read from scrollListener, so setScrollListener must be called before
     * onActivityCreated; otherwise the exception is caught and logged, and no spacer is added.
     */
    private void addHeaderPlaceholder() {
        try {
            headerView = new LinearLayout(getActivity());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, scrollListener.getHeaderHeight());
            headerView.setLayoutParams(params);
            listView.getRefreshableView().addHeaderView(headerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A pull-down refresh loads nothing; the indicator is closed 300 ms later on the main thread.
     */
    private void finishRefreshDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, 300);
    }

    @SuppressLint("InflateParams")
    private void initHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    private void setListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                finishRefreshDelayed();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // List scrolls are passed on with this page's pager position so the listener can tell
        // which page moved.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, getPosition());
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        // Header scroll is passed on only while uiVisible is true.
        listView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {

            @Override
            public void onHeaderScroll(boolean headerVisible, boolean uiVisible, int scrollY) {
                if (scrollListener != null && uiVisible) {
                    scrollListener.onHeaderScroll2(headerVisible, scrollY, getPosition());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.distribution_info_layout;
    }

    public void finishRefresh() {
        listView.onRefreshComplete();
    }

    /**
     * This page reports no header height of its own; the spacer uses the listener's value instead.
     */
    @Override
    public int getHeaderHeight() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initHandler();
        setupList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int position) {

    }
    /**
     * Adapter with exactly one row, which shows the whole merchant record.
     */
    private class MerchantInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are looked up once per inflated row and reused later through the row's tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.stall_info_item, parent, false);
                holder.checkResultIcon = convertView.findViewById(R.id.stall_check_result_icon);
                holder.checkResultView = convertView.findViewById(R.id.stall_check_result);
                holder.legalRepView = convertView.findViewById(R.id.stall_legal_rep);
                holder.licenseView = convertView.findViewById(R.id.stall_license);
                holder.scopeView = convertView.findViewById(R.id.stall_scope);
                holder.effectiveDateView = convertView.findViewById(R.id.stall_effective_date);
                holder.qualificationList = convertView.findViewById(R.id.quali_list);
                holder.checkImageList = convertView.findViewById(R.id.check_list);
                holder.checkRecordList = convertView.findViewById(R.id.record_list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Until the first successful response, the row keeps the layout's default texts.
            if (merchantData != null) {
                holder.legalRepView.setText(merchantData.getData().getLegal_rep());
                holder.licenseView.setText(merchantData.getData().getLicense());
                holder.scopeView.setText(merchantData.getData().getScope());
                holder.effectiveDateView.setText(merchantData.getData().getEffective_date());
                // check_result values 1, 2 and 3 each set a label and an icon; any other value
                // shows "--" and leaves the icon as it was.
                switch (merchantData.getData().getCheck_result()) {
                    case 1:
                        holder.checkResultView.setText("检查结果:优秀");
                        holder.checkResultIcon.setImageResource(R.mipmap.zhengjiantuijian_icon);
                        break;
                    case 2:
                        holder.checkResultView.setText("检查结果:良好");
                        holder.checkResultIcon.setImageResource(R.mipmap.nengban_icon);
                        break;
                    case 3:
                        holder.checkResultView.setText("检查结果:一般");
                        holder.checkResultIcon.setImageResource(R.mipmap.manyi2_icon);
                        break;
                    default:
                        holder.checkResultView.setText("检查结果:--");
                        break;
                }
                // New image and record adapters are built on every getView call from the current
                // lists.
                ImageSlideAdapter qualificationAdapter = new ImageSlideAdapter(getActivity(), merchantData.getData().getQualification_images());
                holder.qualificationList.setAdapter(qualificationAdapter);
                ImagePathAdapter checkImageAdapter = new ImagePathAdapter(getActivity(), merchantData.getData().getCheck_images());
                holder.checkImageList.setAdapter(checkImageAdapter);
                CheckRecordAdapter checkRecordAdapter = new CheckRecordAdapter(getActivity(), merchantData.getData().getCheck_records());
                holder.checkRecordList.setAdapter(checkRecordAdapter);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView checkResultIcon;
            TextView checkResultView, legalRepView, licenseView, scopeView, effectiveDateView;
            HorizontalListView qualificationList, checkImageList;
            MyListView checkRecordList;
        }
    }
}
