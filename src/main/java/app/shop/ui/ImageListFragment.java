/*
 * Shows a list of image strings, one image per row, under a blank spacer header, with
 * pull-to-refresh turned off. initViews wires the listeners and a header sized by
 * listener.getPageType(), then loadData stores the strings and sets the adapter. Each row loads
 * its string through Glide as a bitmap. ImageLoadListener then resizes the row's image view to the
 * bitmap's pixel size. Scroll events reach listener with getIndex(), and onIndexChanged resizes
 * the header.
 */
package app.shop.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.LogUtil;

import cn.galsania.sclibrary.view.refreash.PullToRefreshBase;
import cn.galsania.sclibrary.view.refreash.PullToRefreshListView;

import com.selrador.zaome.R;

import app.core2.DensityUtil;
import app.tab.base.BaseTabFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ImageListFragment extends BaseTabFragment {
    public PullToRefreshListView listView;
    public ImageAdapter adapter;
    public View headerView;
    public List<String> items;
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
     * Assigns the raw list unchecked to items and needs listView from initViews.
     */
    @Override
    public void loadData(List items, Handler handler, int cost, int index) {
        this.items = items;
        adapter = new ImageAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Same rule as the other tab lists: index 0 leaves the list alone once position 2 or later is
     * first visible. Otherwise position 2 is set index pixels from the top.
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
        addHeaderView2();
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Returns early without a listener, leaving headerView null. Otherwise the header is added
     * before any adapter exists.
     */
    public final void addHeaderView2() {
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

            // The count forwarded here includes the spacer header row.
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
                // Only free-scroll header movements are forwarded, using the callback's own
                // scrollY parameter.
                if (listener != null && freeScroll) {
                    listener.onStateChanged(
                            changed, scrollY, getIndex());
                }
            }
        });


    }
    public class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates only when no recycled row is offered. Both padding branches below always
            // run so that a reused row drops the first row's rounded top and 16 dp top padding.
            ImageViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ImageViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(com.selrador.zaome.R.layout.image_detail_item, viewGroup, false);
                viewHolder.image = view.findViewById(com.selrador.zaome.R.id.image);
                viewHolder.container = view.findViewById(com.selrador.zaome.R.id.container_image);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ImageViewHolder) view.getTag();
            }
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



            // Because of skipMemoryCache(true), a rebind of the same string does not come from
            // Glide's memory cache.
            RequestOptions options = new RequestOptions()
                    .placeholder(com.selrador.zaome.R.drawable.default_image)
                    .skipMemoryCache(true);
            // asBitmap makes the request produce a Bitmap, which the RequestListener<Bitmap> in
            // ImageLoadListener needs to read width and height. The listener is given this row's
            // holder so it can resize the same image view.
            RequestBuilder<Bitmap> builder = Glide.with(getActivity())
                    .asBitmap();
            builder.listener(new ImageLoadListener(viewHolder));
            builder.load(items.get(i));
            builder.apply(options);
            builder.into(viewHolder.image);
            return view;
        }

        public class ImageViewHolder{
            public ImageView image;
            public LinearLayout container;
        }
    }

}
