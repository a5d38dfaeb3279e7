/*
 * Shows a goods item's version log entries as a list of cards under a blank spacer header, with
 * pull-to-refresh turned off. initViews finds the list and calls setupListView, which attaches the
 * scroll listeners and the spacer header. loadData later stores the entries and sets the adapter,
 * so it depends on initViews having run first. The spacer's height comes from
 * listener.getPageType() and is reapplied in onIndexChanged. Scroll events go back to listener
 * with getIndex(), and tapping a cover opens MShopDetailsImageActivity for that image.
 */
package app.shop.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.LogUtil;

import cn.galsania.sclibrary.view.refreash.PullToRefreshBase;
import cn.galsania.sclibrary.view.refreash.PullToRefreshListView;

import com.selrador.zaome.R;
import com.selrador.zaome.UI.MBeans.MShopDetailsImageActivity;
import com.selrador.zaome.model.goods.GoodPageData;

import app.core2.DensityUtil;
import app.tab.base.BaseTabFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class GoodsVersionListFragment extends BaseTabFragment {
    public PullToRefreshListView listView;
    public GoodsVersionAdapter adapter;
    public View headerView;
    /**
     * The adapter reads this field on every call, so it must be set before the list asks for its
     * count.
     */
    public List<GoodPageData.DataBean.GoodsVersionLogsBean> logs;
    public int scrollY;
    @Override
    public int getLayoutId() {
        return R.layout.layout_pull_list;
    }

    @Override
    public void initViews(View view) {
        listView = view.findViewById(R.id.list);
        setupListView();
    }


    /**
     * Assigns the raw list unchecked to logs and sets a fresh adapter, which needs listView from
     * initViews.
     */
    @Override
    public void loadData(List items, Handler handler, int cost, int index) {
        logs = items;
        adapter = new GoodsVersionAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * With index 0 and position 2 or later already first on screen, the list stays put. Otherwise
     * position 2, counted with header rows, is placed index pixels below the top. Example: index 0
     * with row 0 on top scrolls position 2 to the top edge, and index 120 puts it at 120 px.
     */
    @Override
    public void onPageSelected2(int index) {
        if(index == 0){//当前的listView滑动到Top的时候
            if(listView.getRefreshableView().getFirstVisiblePosition() >= 2){
                return;
            }
        }
        listView.getRefreshableView().setSelectionFromTop(2, index);
    }

    /**
     * Reapplies the current listener.getPageType() value as the spacer height and rebinds the
     * rows. It relies on headerView and listener having been set when the header was added.
     */
    @Override
    public void onIndexChanged(int index) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
        lp.height = listener.getPageType();
        headerView.setLayoutParams(lp);
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onVisible() {
        LogUtil.e("upOrderData");
    }

    public final void setupListView() {

        setListeners();
        addHeaderView3();
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * With no listener this returns before anything is created, leaving headerView null. Running
     * during initViews puts the header in before loadData sets an adapter, which ListView requires
     * on older Android versions.
     */
    public final void addHeaderView3() {
        if (listener == null) {
            return;
        }

        headerView = new LinearLayout(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, listener.getPageType());
        headerView.setLayoutParams(params);

        listView.getRefreshableView().addHeaderView(headerView);
    }

    public final void setListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // AbsListView calls this on scroll steps and after layout passes, and its counts
            // include header rows.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollY = totalItemCount;
                if (listener != null) {
                    listener.onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount, getIndex());
                }
            }
        });
        listView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(boolean changed, boolean freeScroll, int scrollY) {
                if (listener != null && freeScroll) {
                    listener.onStateChanged(
                            changed, scrollY, getIndex());
                }
            }
        });


    }
    public class GoodsVersionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return logs.size();
        }

        @Override
        public Object getItem(int i) {
            return logs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The row layout is inflated only when no recycled view is offered, and its children
            // are cached in the tag. Because rows are reused, both branches below must set
            // background and padding, or a reused first row would keep its rounded top.
            GoodsVersionViewHolder viewHolder;
            if (view == null) {
                viewHolder = new GoodsVersionViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(com.selrador.zaome.R.layout.goods_version_item, viewGroup, false);
                viewHolder.cover = view.findViewById(com.selrador.zaome.R.id.cover);
                viewHolder.title = view.findViewById(com.selrador.zaome.R.id.title);
                viewHolder.description = view.findViewById(com.selrador.zaome.R.id.description);
                viewHolder.date = view.findViewById(com.selrador.zaome.R.id.date);
                viewHolder.container = view.findViewById(com.selrador.zaome.R.id.container_version);
                view.setTag(viewHolder);
            } else {
                viewHolder = (GoodsVersionViewHolder) view.getTag();
            }
            // Position 0 excludes the header, which ListView wraps around this adapter. At density
            // 3.0 the first row's paddings come to 36, 48, 36 and 0 px after the int cast.
            if(i == 0){//第一张
                viewHolder.container.setBackground(getResources().getDrawable(R.drawable.background_white_corner_top_12));
                viewHolder.container.setPadding((int) DensityUtil.dpToPx(getActivity(), 12),
                        (int) DensityUtil.dpToPx(getActivity(), 16),
                        (int) DensityUtil.dpToPx(getActivity(), 12),
                        (int) DensityUtil.dpToPx(getActivity(), 0));
            }
            else{
                viewHolder.container.setBackgroundColor(getResources().getColor(com.selrador.zaome.R.color.white));
                viewHolder.container.setPadding((int) DensityUtil.dpToPx(getActivity(), 12),
                        (int) DensityUtil.dpToPx(getActivity(), 0),
                        (int) DensityUtil.dpToPx(getActivity(), 12),
                        (int) DensityUtil.dpToPx(getActivity(), 0));
            }
            // skipMemoryCache(true) keeps covers out of Glide's memory cache, so each rebind loads
            // again from a lower cache or the source.
            RequestOptions options = new RequestOptions()
                    .placeholder(com.selrador.zaome.R.drawable.default_image)
                    .skipMemoryCache(true);
            RequestBuilder<Drawable> builder = Glide.with(getActivity())
                    .load(logs.get(i).getCover());
            builder.apply(options);
            builder.into(viewHolder.cover);
            viewHolder.title.setText(logs.get(i).getTitle());
            viewHolder.description.setText(logs.get(i).getDescription());
            viewHolder.date.setText(logs.get(i).getDate());
            // The new listener replaces the recycled row's listener and captures this call's i, so
            // a tap opens the cover now shown as a one-element images array with index 0.
            viewHolder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), MShopDetailsImageActivity.class);
                    intent.putExtra("images", new String[]{logs.get(i).getCover()});
                    intent.putExtra("index", 0);
                    startActivity(intent);
                }
            });
            return view;
        }

        public class GoodsVersionViewHolder {
            public LinearLayout container;
            public ImageView cover;
            public TextView title;
            public TextView description;
            public TextView date;
        }
    }

}
