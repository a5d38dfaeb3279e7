/*
 * Shows one points-redeemable product and lets the user redeem it, contact service or page through
 * its banners. The product id comes from the launching intent, and the details are fetched again
 * on every resume. A successful reply fills a list header with the name, points, sales count, tag
 * row and a banner pager (an optional video page first, then images), and the list rows with
 * detail images. initView must run before initListener, since the listener setup uses buy and
 * service. Tapping a banner opens MShopDetailsImageActivity with only the image URLs. Video
 * players are released on pause and destroy, and resumed or paused as banner pages change.
 */
package com.selrador.zaome.UI.MBeans;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.viewpager.widget.ViewPager;

import app.util.ShapeDrawables;
import cn.jzvd.Jzvd;
import cn.galsania.sclibrary.view.HorizontalListView;
import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import app.activity.AppConfig;
import app.core2.DensityUtil;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.ShareDialog;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.point.GoodsPointsDetailsData;
import com.selrador.zaome.util.OpenQiYuService;
import com.selrador.zaome.view.JzvdStdVolumeAfterFullscreen;

import com.gyf.immersionbar.ImmersionBar;
import app.activity.view.banner.DotIndicator;
import app.activity.view.banner.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MShopDetailsActivity extends BaseActivity implements View.OnClickListener {

    public ImageView service;
    public TextView buy;
    public View headerView;
    public HorizontalListView horizontalListView;
    public ListView listView;
    public TextView goodsName;
    public TextView goodsPoint;
    public TextView sale;
    public DetailImageAdapter detailImageAdapter;
    /**
     * Stays 0 until initData reads the "id" extra, and is also 0 when that extra is absent.
     */
    public int goodsId = 0;
    /**
     * Null until the first reply with code 200; goExchange and the service click do nothing while
     * it is null.
     */
    public GoodsPointsDetailsData data;
    public TagAdapter tagAdapter;

    public ViewPager viewPager;
    public DotIndicator indicator;
    public LinearLayout indicatorContainer;
    public List<View> pageViews = new ArrayList<>();
    /**
     * Banner entries in page order: tag "1" marks the video cover and is only ever added first,
     * tag "2" marks a plain image.
     */
    public List<Lunbo> str = new ArrayList<>();
    /**
     * The playable URL for the video page; setupBanners reads it here because the Lunbo entry only
     * holds the cover.
     */
    public String videoUrl = "";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_shop_detail2;
    }

    @Override
    public void initData() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("MShopDetailsActivity");
        statusBar.init();
        goodsId = getIntent().getIntExtra("id", 0);
    }

    @Override
    public void initListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buy.setOnClickListener(this);
        service.setOnClickListener(this);
    }

    @Override
    public void initView() {

        // The header holds the pager, tag row, name, points and sales views, and becomes the
        // list's header at the end of initView.
        headerView = getLayoutInflater().inflate(R.layout.activity_shop_detail2_header, null);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        indicatorContainer = (LinearLayout) headerView.findViewById(R.id.indicator_container);
        // Runs only after viewPager and indicatorContainer are found, since initViewPager builds
        // the indicator inside that container and attaches a listener to the pager.
        initViewPager();

        service = (ImageView) findViewById(R.id.im);
        buy = (TextView) findViewById(R.id.buy);
        horizontalListView = (HorizontalListView) headerView.findViewById(R.id.horizontalListView);
        goodsName = (TextView) headerView.findViewById(R.id.goods_name);

        listView = (ListView) findViewById(R.id.listView);
        goodsPoint = (TextView) headerView.findViewById(R.id.goods_point);
        sale = (TextView) headerView.findViewById(R.id.sale);

        LinearLayout back = (LinearLayout) findViewById(R.id.title_layout);
        back.setBackgroundResource(R.color.shop_details_bg);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("商品详情");
        ImageView collect = (ImageView) findViewById(R.id.collect);
        collect.setImageResource(R.mipmap.details_share_ico);
        collect.setOnClickListener(this);
        // Added before any adapter is set in requestGoodsDetails, because older ListView versions
        // reject headers added after setAdapter.
        listView.addHeaderView(headerView);
    }

    /**
     * Requests the details for goodsId from a newly created ApiEngine service. Only a reply with
     * code 200 changes the screen; other codes, errors and null results leave the current content
     * as it is.
     */
    public final void requestGoodsDetails() {
        RxHelper.subscribeWithBody(this, new RequestObserver<BaseResult<GoodsPointsDetailsData>>(new ResultCallback<BaseResult<GoodsPointsDetailsData>>() {


            //请求成功
            @Override
            public void onSuccess(BaseResult<GoodsPointsDetailsData> result) {
                switch (result.getCode()) {

                    case 200:
                        data = result.getData();

                        goodsName.setText(data.getName());
                        goodsPoint.setText(String.valueOf(data.getPoints()));
                        sale.setText("已售" + data.getSales_count() + "件");
                        // A new adapter on every load. It reads the data field directly, so each
                        // row shows the latest reply.
                        detailImageAdapter = new DetailImageAdapter();
                        listView.setAdapter(detailImageAdapter);
                        tagAdapter = new TagAdapter(MShopDetailsActivity.this, data.getTags());
                        horizontalListView.setAdapter(tagAdapter);
                        // the details are reloaded on every resume, so the banners are rebuilt
                        str.clear();
                        // getVideo() must return an object; a null or empty URL means no video
                        // page. For example, a video plus three banners gives str = [cover "1",
                        // b1, b2, b3], which makes four pages.
                        if (data.getVideo().getUrl()!=null&&!data.getVideo().getUrl().isEmpty())
                        {
                            Lunbo lunbo = new Lunbo(data.getVideo().getCover(),"1");
                            videoUrl = data.getVideo().getUrl();
                            str.add(lunbo);
                        }

                        for (int i=0;i<data.getBanners().size();i++)
                        {
                            Lunbo lunbo = new Lunbo(data.getBanners().get(i),"2");
                            str.add(lunbo);
                        }
                        setupBanners(str);

                        break;
                }
            }


            //请求失败
            @Override
            public void onError(Throwable e) {
            }

            //请求开始
            @Override
            public void onStart() {
            }

            //请求结束
            @Override
            public void onFinish() {
                super.onFinish();
            }

            //请求取消
            @Override
            public void onCancel() {
                super.onCancel();
            }

            //请求数据为null
            @Override
            public void onResultNull() {
            }


        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig
                .apiBaseUrl).getGoodsPointsDetails(goodsId));
    }


    /**
     * Feeds the tag strings of the current product to the horizontal tag row, one TextView per
     * tag.
     */
    public class TagAdapter extends BaseAdapter {

        public Context context;
        public List<String> tags ;

        public TagAdapter(Context context, List<String> tags) {
            this.context = context;
            this.tags = tags;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TagViewHolder viewHolder ;
            // Colour and background are set only when a row is inflated; recycled rows keep that
            // styling and only their text changes.
            if (convertView == null) {
                viewHolder = new TagViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_tag, parent, false);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.gridview_item_text);
                viewHolder.textView.setTextColor(0xFFff8400);
                // Color.parseColor reads "#1Eff8400" as ARGB, giving the text's orange at alpha
                // 0x1E (30 of 255) as the fill. The first argument is 4 dp turned into pixels.
                viewHolder.textView.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(context, 4), Color.parseColor("#1Eff8400"), true, 10));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TagViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText((String) getItem(position));
            return convertView;
        }

        public class TagViewHolder {
            public TextView textView;
        }
    }




    /**
     * One row per detail image URL in data; it must only be created after data is set, since
     * getCount reads it.
     */
    public class DetailImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.getDetail_images().size();
        }

        @Override
        public Object getItem(int position) {
            String s = data.getDetail_images().get(position);
            return s + 1;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DetailImageViewHolder detailImageViewHolder;
            if (convertView == null) {
                detailImageViewHolder = new DetailImageViewHolder();
                convertView = LayoutInflater.from(MShopDetailsActivity.this).inflate(R.layout.item_shop_detail2_list_item, parent, false);
                detailImageViewHolder.image = (ImageView) convertView.findViewById(R.id.item_image);
                detailImageViewHolder.container = (LinearLayout) convertView.findViewById(R.id.goods_detail_layout);
                convertView.setTag(detailImageViewHolder);
            } else {
                detailImageViewHolder = (DetailImageViewHolder) convertView.getTag();
            }
            // Both branches set background and padding, because a recycled view that showed row 0
            // may be bound to another row. Row 0 gets its drawable and 10 dp top padding; every
            // other row gets white and no top padding.
            if (position == 0)  {
                detailImageViewHolder.container.setBackground(getResources().getDrawable(R.drawable.order_info_bg_top));
                detailImageViewHolder.container.setPadding((int) DensityUtil.dpToPx(MShopDetailsActivity.this, 8),(int)DensityUtil.dpToPx(MShopDetailsActivity.this, 10), (int) DensityUtil.dpToPx(MShopDetailsActivity.this, 8), (int)DensityUtil.dpToPx(MShopDetailsActivity.this, 0));
            } else
            {
                detailImageViewHolder.container.setBackgroundColor(getResources().getColor(R.color.white));
                detailImageViewHolder.container.setPadding((int) DensityUtil.dpToPx(MShopDetailsActivity.this, 8),(int)DensityUtil.dpToPx(MShopDetailsActivity.this, 0), (int) DensityUtil.dpToPx(MShopDetailsActivity.this, 8), (int)DensityUtil.dpToPx(MShopDetailsActivity.this, 0));
            }

            // With skipMemoryCache, each bind reloads from Glide's disk cache or the network
            // rather than from its memory cache, while the placeholder shows.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.shop_details_cf).skipMemoryCache(true);

            if (position<data.getDetail_images().size())
            {
                RequestBuilder<Bitmap> requestBitmap = Glide.with(MShopDetailsActivity.this).asBitmap();
                // Each bind adds a listener for this holder, which resizes the image to the
                // bitmap's pixel size about 500 ms after the load.
                requestBitmap.listener(new ImageLoadListener(DetailImageAdapter.this,detailImageViewHolder));
                requestBitmap.load(data.getDetail_images().get(position));
                requestBitmap.apply(options);
                requestBitmap.into(detailImageViewHolder.image);
            }

            return convertView;
        }

        public class DetailImageViewHolder {
            public ImageView image;
            public LinearLayout container;
        }
    }

    //立即兑换
    private void goExchange() {
        if (data == null) {
            return;
        }
        if (data.getInventory() <= 0 && data.getInventory_type() != 1) {
            ToastUtil.showMsg2(this, "已售罄");
        } else {
            Intent intent = new Intent(this, CheckFictitiousBeanOrderActivity.class);
            // id, point and cover are sent as strings through "" + concatenation, so the receiver
            // has to read them as string extras.
            intent.putExtra("id", "" + data.getId());
            intent.putExtra("point", "" + data.getPoints());
            intent.putExtra("cover", "" + data.getCover());
            intent.putExtra("name", data.getName());
            startActivity(intent);

        }
    }

    /**
     * Links the dot indicator to page changes. Selecting page 0 resumes the video player and any
     * other page pauses it. With image-only banners, page 0 is an image but still triggers the
     * resume call.
     */
    public final void initViewPager() {
        Drawable selected = getResources().getDrawable(R.mipmap.dot_indicator_selected);
        Drawable unselected = getResources().getDrawable(R.mipmap.dot_indicator_unselected);
        indicator = new DotIndicator(this, indicatorContainer, selected, unselected);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.setSelected(position);
                if (position==0)
                {
                    Jzvd.goOnPlayOnResume();
                }
                else
                {
                    Jzvd.goOnPlayOnPause();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the banner image URLs without a leading video entry, so their indexes match the
     * pages of the image viewer. For example, [video, a, b] gives an array of 2: i starts at 1 and
     * j at 0, which yields {a, b}. Only the first entry is checked as a video.
     */
    public final String[] getImageUrls(List<Lunbo> list) {
        String str[];
        if (list.get(0).getTag().equals("1"))
            str = new String[list.size()-1];
        else
            str = new String[list.size()];
        int i =0;

        if (list.get(0).getTag().equals("1"))
            i=1;

        for (int j=0;i<list.size();j++,i++)
        {
           if (!list.get(i).getTag().equals("1"))
           {
               str[j]=list.get(i).getUrl2();
           }
        }
        return str;
    }

    /**
     * Rebuilds every banner page from the given list: a video player with its cover for tag "1", a
     * Glide-loaded image with a placeholder for all others. It then sets a new pager adapter and
     * resets the indicator to the page count, with page 0 selected.
     */
    public void setupBanners(List<Lunbo> str) {
        // a fresh list, so pages of an earlier load are not shown again
        pageViews = new ArrayList<>();
        View pageView;
        for (int i = 0;i<str.size();i++)
        {
            if (str.get(i).getTag().equals("1"))
            {
                pageView = LayoutInflater.from(this).inflate(R.layout.item_page_video, null);
                JzvdStdVolumeAfterFullscreen video = (JzvdStdVolumeAfterFullscreen) pageView.findViewById(R.id.video);
                // The player gets the stored videoUrl, not the entry's URL, which is only used as
                // the poster image.
                video.setUp(videoUrl,"",0);
            Glide.with(this).load(str.get(i).getUrl2()).into(video.posterImageView);
            pageViews.add(pageView);
            }
            else
            {
                pageView = LayoutInflater.from(this).inflate(R.layout.item_page_image, null);
                final ImageView image = (ImageView) pageView.findViewById(R.id.image);
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.cross_default_image).skipMemoryCache(true);
                RequestBuilder<Drawable> requestBitmap = Glide.with(this).load(str.get(i).getUrl2());
                requestBitmap.apply(options);
                requestBitmap.into(image);
                pageViews.add(pageView);
            }

        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(pageViews);
        adapter.setItemListener(new ImagePagerAdapter.ImagePagerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(MShopDetailsActivity.this, MShopDetailsImageActivity.class);
                // Tapped pager positions are shifted past the video page to match getImageUrls.
                // With a video first, tapping pager page 2 opens image index 1.
                intent.putExtra("images",getImageUrls(str));
                int i = 0;
                if (str.get(0).getTag().equals("1"))
                    i=1;
                intent.putExtra("index",position-i);
                startActivity(intent);
            }
        });
        viewPager.setAdapter(adapter);
        indicator.init(pageViews.size(), 0);
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.im://点击客服

                // Service chat opens only after the details are loaded, and passes the product
                // name.
                if (data != null) {
                    OpenQiYuService.openServiceChat(this,"商品详情","",data.getName());
                }
                break;
            case R.id.buy:
                goExchange();
                break;
            case R.id.collect:
                final ShareDialog dialog;

                dialog = new ShareDialog(this,R.style.ActionSheetDialogStyle,"","","","",11);
                dialog.setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {

                    }
                });
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every player on pause. The next onResume reloads the details and builds the
        // video page again.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.NORMAL_ORIENTATION = 1;
        // Runs on the first resume as well, so details load at startup and refresh whenever the
        // user returns, for example from the order screen.
        requestGoodsDetails();
    }

    public class Lunbo {
        @Keep
        public String url;

        @Keep
        public String tag;

        public Lunbo(String url,String tag) {
            this.url = url;
            this.tag = tag;
        }

        public String getUrl2() {
            return url;
        }
        public String getTag() {
            return tag;
        }


    }
}
