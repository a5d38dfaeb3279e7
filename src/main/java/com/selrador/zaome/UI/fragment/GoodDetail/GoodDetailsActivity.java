/*
 * Shows the detail page of one good whose id arrives as the "g_id" intent extra. The good is
 * fetched once and its fields fill the header. Its optional video and its banner images fill a
 * paged banner with dot indicators. Half a second later the header is measured, and tabs are built
 * for each nonempty detail list. The tab fragments report their list scrolling back through
 * PageListener, and the activity then slides the shared header up, within a clamped limit. The
 * favourite control toggles through the API and sends users who are not logged in to the login
 * screen.
 */
package com.selrador.zaome.UI.fragment.GoodDetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.transition.Slide;
import android.transition.Visibility;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.viewpager.widget.ViewPager;

import app.util.LogUtil;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.LogInGyActivity;
import com.selrador.zaome.UI.MBeans.MShopDetailsImageActivity;
import com.selrador.zaome.UI.fragment.sliding.PagerSlidingTabStrip;
import com.selrador.zaome.model.FavorData;
import com.selrador.zaome.model.goods.GoodPageData;
import com.selrador.zaome.view.JzvdStdVolumeAfterFullscreen;

import com.gyf.immersionbar.ImmersionBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.activity.AppConfig;
import app.shop.ui.GoodsVersionListFragment;
import app.shop.ui.ImageListFragment;
import app.shop.ui.MerchantListFragment;
import app.tab.base.PageListener;
import app.tab.pager.TabInfo;
import app.tab.pager.TabPagerAdapter;
import app.core2.PrefsStore;
import app.core2.RoundedCornersTransform;
import app.activity.view.banner.DotIndicator;
import app.activity.view.banner.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodDetailsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, PageListener {
    public ViewPager bannerPager;
    public LinearLayout dotContainer;
    public DotIndicator dotIndicator;
    /**
     * Inflated pages for the banner, kept in the same order as bannerItems, so a pager position
     * indexes both lists.
     */
    public List<View> bannerViews = new ArrayList<>();
    /**
     * Items are only ever appended: a video cover first if there is one, then every banner image.
     */
    public List<Lunbo> bannerItems = new ArrayList<>();
    /**
     * Set only when the good has a video; setupBanner reads it when it builds the video page.
     */
    public String videoUrl = "";

    public ImageView backButton;
    public ImageView closeButton;
    public TextView nameText;
    public TextView describeText;
    public TextView priceText;
    public TextView originalPriceText;
    public TextView commentCountText;
    public TextView favoriteCountText;
    public ImageView favoriteIcon;
    public TextView specText;
    public TextView cartButton;
    public LinearLayout favorLayout;

    /**
     * Seeded from the server's is_favor flag and then flipped on every favourite tap, so it
     * decides whether the next tap favours or cancels.
     */
    public boolean isFavored = false;

    public LinearLayout bottomBar;

    public PagerSlidingTabStrip tabStrip;
    public ViewPager detailPager;
    public LinearLayout headerLayout;

    public TabPagerAdapter detailPagerAdapter;

    // Scroll synchronization fields
    public int headerOffset = 0;
    /**
     * When it is set and headerOffset is 0, the next onScroll2 call is swallowed once; every
     * onScroll2 call that gets past the page check clears it.
     */
    public boolean pendingScroll = false;
    /**
     * Measured header height, or 0 until measureHeaders runs; getPageType and onPageSelected use
     * it as the header's full height.
     */
    public int headerHeight;
    /**
     * Negative lower bound for the header's translationY, so the header can slide up at most this
     * many pixels.
     */
    public int minHeaderScroll;
    public GoodPageData goodPageData;

    /**
     * Stays 0 when the intent has no "g_id"; the same value is used for the fetch and for the
     * favour calls.
     */
    public int goodId=0;
    public Intent intent;
    public int itemType;


    @Override public int getLayoutResId() { return R.layout.a_view_good_details;}

    @Override public void initView() {
        bannerPager=this.findViewById(R.id.good_details_lunbo_view_pager);
        dotContainer=this.findViewById(R.id.good_details_dots_linear_layout);
        initDotIndicator();
        tabStrip=this.findViewById(R.id.good_details_lunbo_tab_strip);
        detailPager=this.findViewById(R.id.good_details_view_pager);
        headerLayout=this.findViewById(R.id.good_details_info_linear_layout);
        backButton=this.findViewById(R.id.good_details_arrow_back_image_view);
        closeButton=this.findViewById(R.id.good_details_close_image_view);
        nameText=this.findViewById(R.id.good_details_good_name_text_view);
        describeText=this.findViewById(R.id.good_details_describe_text_view);
        priceText=this.findViewById(R.id.good_details_price_text_view);
        originalPriceText=this.findViewById(R.id.good_details_original_price_text_view);
        TextView specText1=this.findViewById(R.id.good_details_good_spec_text_view);
        TextView specText2=this.findViewById(R.id.good_details_good_size_text_view);
        commentCountText=this.findViewById(R.id.good_details_num_of_comment_text_view);
        favoriteCountText=this.findViewById(R.id.good_details_num_of_collection_text_view);
        favoriteIcon=this.findViewById(R.id.good_details_collection_image_view);
        specText=this.findViewById(R.id.good_details_good_spec_detail_text_view);
        cartButton=this.findViewById(R.id.good_deails_bottom_cart_button);
        favorLayout=this.findViewById(R.id.good_details_favortite_linear_layout);
        bottomBar=this.findViewById(R.id.good_details_bottom_linear_layout);
    }

    @Override public void initData() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("GoodDetailsActivity");
        statusBar.init();
        intent = getIntent();
        // The fetch starts before the views are adjusted for itemType; this is harmless because
        // the response arrives asynchronously on a later callback.
        goodId = intent.getIntExtra("g_id",0);
        loadGoodDetail(goodId);
        itemType=intent.getIntExtra("type",0);
        // Any nonzero "type" extra hides the favourite control, the bottom bar and the cart
        // button.
        if (itemType!=0){
            favorLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            cartButton.setVisibility(View.GONE);
        }
        //Set enter transition
        Slide slide = new Slide();
        slide.setDuration(500);
        slide.setSlideEdge(Gravity.BOTTOM);
        getWindow().setEnterTransition(slide);

        // Exit transition
        Visibility exitSlide = createExitTransition();
        getWindow().setExitTransition(exitSlide);
    }

    public final Visibility createExitTransition() {
        Visibility exitSlide = new Slide();
        exitSlide.setDuration(500);
        return exitSlide;
    }

    @Override public void initListener() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the incoming intent unchanged, g_id included, so the caller learns which
                // good was chosen.
                setResult(RESULT_OK,intent);
                finishAfterTransition();
            }
        });
        favorLayout.setOnClickListener(this);
    }

    public final void loadGoodDetail(int goodId){
        MyApplication.getAppInstance().getApiEngine().getGoodPageData1(goodId,PrefsStore.getInt2(this,"distribution_id")).enqueue(new Callback<GoodPageData>() {
            @Override
            public void onResponse(Call<GoodPageData> call, Response<GoodPageData> response) {
                // The status code and the body as JSON are passed to the shared error handler
                // before the body is checked, so this also runs for failed responses.
                AppConfig.handleError(response.code(),new Gson().toJson(response.body()));
                if (response.body()!=null&&response.body().getCode()==200){
                    goodPageData=response.body();
                    // Any nonzero is_favor counts as favoured, and the icon then shows the remove
                    // state.
                    isFavored=goodPageData.getData().getIs_favor()!=0;
                    if (isFavored) favoriteIcon.setImageResource(R.drawable.custom_collection_del_icon);
                    else favoriteIcon.setImageResource(R.drawable.custom_collection_add_icon);
                    nameText.setText(goodPageData.getData().getGoods_name());
                    specText.setText(goodPageData.getData().getGoods_specification_text());
                    describeText.setText(goodPageData.getData().getGoods_describe());
                    // The numbers are turned into strings by concatenating them with an empty
                    // string, because passing a bare int to setText would be read as a resource
                    // id.
                    priceText.setText(""+goodPageData.getData().getGoods_price());
                    originalPriceText.setText(""+goodPageData.getData().getGoods_original_price());
                    favoriteCountText.setText(""+goodPageData.getData().getGoods_favorite());
                    commentCountText.setText(""+goodPageData.getData().getGoods_comment());

                    // With inventory 0 or below, the cart button is disabled and greyed, and reads
                    // "已售罄" instead of "加入购物车".
                    if (goodPageData.getData().getGoods_inventory()>0){
                        cartButton.setEnabled(true);
                        cartButton.setText("加入购物车");
                        cartButton.setTextColor(getResources().getColor(R.color.colorWhite));
                    }else{
                        cartButton.setEnabled(false);
                        cartButton.setTextColor(getResources().getColor(R.color.color_439999));
                        cartButton.setText("已售罄");
                    }

                    // A video counts only when its URL is non-null and nonempty. Its cover is
                    // added before any banner image, so the video is always banner position 0.
                    if (goodPageData.getData().getGoods_video().getUrl()!=null&&!goodPageData.getData().getGoods_video().getUrl().isEmpty()) {
                        Lunbo videoImage = new Lunbo(goodPageData.getData().getGoods_video().getCover(),"1");
                        videoUrl=goodPageData.getData().getGoods_video().getUrl();
                        bannerItems.add(videoImage);
                    }
                    for (int i=0;i<goodPageData.getData().getGoods_banners().size();i++){
                        Lunbo item = new Lunbo(goodPageData.getData().getGoods_banners().get(i),"2");
                        bannerItems.add(item);
                    }
                    setupBanner(bannerItems);
                    // Measure the header and build the detail tabs after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            LogUtil.e(""+headerLayout.getHeight());
                            measureHeaders();
                            setupDetailTabs();
                        }
                    }, 500);
                }
            }

            // A failed request leaves the screen with its layout defaults, and no banner or tabs
            // are built.
            @Override
            public void onFailure(Call<GoodPageData> call, Throwable t) {

            }
        });
    }

    /**
     * Must run after bannerPager and dotContainer are looked up, because it uses both.
     */
    public final void initDotIndicator() {
        dotIndicator = new DotIndicator(this, dotContainer, getResources().getDrawable(R.drawable.dot_on), getResources().getDrawable(R.drawable.dot_off));
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                dotIndicator.setSelected(position);
                // Video playback resumes only on page 0, where any video sits, and is paused when
                // any other page is selected.
                if (position == 0) Jzvd.goOnPlayOnResume();
                else Jzvd.goOnPlayOnPause();
            }
            @Override public void onPageScrollStateChanged(int state) {}
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
    }

    /**
     * Builds the array of image URLs for the full-screen viewer, leaving out a leading video
     * cover. For example, with [video, a, b] the length drops to 2 and j starts at 1, giving [a,
     * b], while [a, b] gives [a, b]. items must not be empty, or get(0) throws.
     */
    public final String[] collectImageUrls(List<Lunbo> items) {
        int i = 0;
        int j = 0;
        int length = items.size();
        if (items.get(0).getTag().equals("1")) { length--; j=1; }
        String[] urls = new String[length];
        for (; j < items.size(); j++) {
            if (!items.get(j).getTag().equals("1")) urls[i] = items.get(j).getUrl3();
            i++;
        }
        return urls;
    }

    /**
     * Builds one page per item, in order. Tag "1" becomes a video player that plays videoUrl with
     * the item's URL as its poster; every other tag becomes an image with a placeholder. The dot
     * indicator gets one dot per page, starting at 0.
     */
    public void setupBanner(List<Lunbo> items) {
        for (int i=0; i<items.size(); i++) {
            if (items.get(i).getTag().equals("1")) {
                View videoView = LayoutInflater.from(this).inflate(R.layout.p_custom_banner_video, null);
                JzvdStdVolumeAfterFullscreen customView = videoView.findViewById(R.id.custom_banner_video);
                customView.setUp(videoUrl, "", 0);
                RequestOptions options = new RequestOptions().skipMemoryCache(true)
                        .transform(new RoundedCornersTransform(this,8))
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this).load(items.get(i).getUrl3()).into(customView.posterImageView);
                bannerViews.add(videoView);
            } else {
                View itemImageView = LayoutInflater.from(this).inflate(R.layout.p_custom_lunbo_item,null);
                ImageView imageView = itemImageView.findViewById(R.id.item_image);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.default_image_1).skipMemoryCache(true);
                RequestBuilder<Drawable> servers = Glide.with(this).load(items.get(i).getUrl3());
                servers.apply(options);
                servers.into(imageView);
                bannerViews.add(itemImageView);
            }
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(bannerViews);
        adapter.setItemListener(new ImagePagerAdapter.ImagePagerItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent=new Intent(GoodDetailsActivity.this, MShopDetailsImageActivity.class);
                intent.putExtra("images",collectImageUrls(items));
                position=items.get(0).getTag().equals("1")? position-1:position;
                intent.putExtra("index",position);
                startActivity(intent);
            }
        });
        bannerPager.setAdapter(adapter);
        dotIndicator.init(bannerViews.size(), 0);
    }

    /**
     * Adds a tab only for each nonempty list, in a fixed order: detail images, then merchants,
     * then version logs. Indexes are given out consecutively, so tab positions have no gaps. When
     * all three lists are empty, no pager or strip is set up, and the delayed block touches
     * nothing.
     */
    public final void setupDetailTabs() {
        List<TabInfo> tabModels=new ArrayList<>();
        int index=0;
        if(goodPageData.getData().getGoods_detail_images().size()>0){
            tabModels.add(new TabInfo(index++,ImageListFragment.class,"餐品详情"));
        }
        if(goodPageData.getData().getGoods_merchants().size()>0){
            tabModels.add(new TabInfo(index++,MerchantListFragment.class,"商家信息"));
        }
        if(goodPageData.getData().getGoods_version_logs().size()>0) {
            tabModels.add(new TabInfo(index++, GoodsVersionListFragment.class, "餐品改进版本"));
        }
        if(tabModels.size()>0) {
            TabInfo.setTabs(tabModels);
            setupDetailPager();
            setupTabStrip();
        }

        try {
            // Push the data to the tab fragments after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    int i=0;
                    if(goodPageData.getData().getGoods_detail_images().size()>0)
                        detailPagerAdapter.getFragmentCache().get(i++).loadData(goodPageData.getData().getGoods_detail_images(), null, 0, 0);
                    if(goodPageData.getData().getGoods_merchants().size()>0)
                        detailPagerAdapter.getFragmentCache().get(i++).loadData(goodPageData.getData().getGoods_merchants(), null, 0, 0);
                    if(goodPageData.getData().getGoods_version_logs().size()>0)
                        detailPagerAdapter.getFragmentCache().get(i++).loadData(goodPageData.getData().getGoods_version_logs(), null, 0, 0);
                }
            }, 200);
        }catch (Exception e){}
    }

    public final void setupDetailPager() {
        detailPagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), this, detailPager);
        detailPagerAdapter.setListener(this);
        // The offscreen limit equals the tab count, so the pager keeps every tab's page alive
        // rather than destroying those out of view.
        detailPager.setOffscreenPageLimit(detailPagerAdapter.getTabCount());
        // Any adapter already set is cleared before the new one is installed.
        if (detailPager.getAdapter() != null) detailPager.setAdapter(null);
        detailPager.setAdapter(detailPagerAdapter);
        // The activity is the page listener, and it forwards each event to the tab strip so the
        // indicator follows swipes.
        detailPager.setOnPageChangeListener(this);
    }

    public final void setupTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setIndicatorColorResource(R.color.red_FF1C1D);
        tabStrip.setUnderlineColorResource(R.color.bg_939393);
        tabStrip.setViewPager(detailPager);
    }

    public final void measureHeaders() {
        headerHeight = headerLayout.getHeight();
        // The dimension is negated, so minHeaderScroll is how far up the header may move,
        // expressed as a translationY.
        minHeaderScroll = -getResources().getDimensionPixelSize(R.dimen.dis_119x3);
    }

    // Scroll distance of the list, counting the two header rows
    public int computeScrollOffset(AbsListView view) {
        View firstView = view.getChildAt(0);
        if (firstView == null) return 0;
        int firstTop = firstView.getTop();
        int headerCount = view.getFirstVisiblePosition();
        if(headerCount==0) return -firstTop+headerOffset;
        else if(headerCount==1) return -firstTop;
        else return -firstTop+(headerCount-2)*firstView.getHeight()+headerHeight;
    }

    @Override public void onStateChanged(boolean changed, int scrollY, int pageType) {
        // Only the visible tab may move the header, because off-screen tabs still report
        // scrolling.
        if (detailPager.getCurrentItem() != pageType) return;
        headerOffset = scrollY;
        ViewHelper.setTranslationY(headerLayout, -scrollY);
    }

    @Override public int getPageType() {
        // Before measureHeaders has run, this falls back to the header's current laid-out height.
        if(headerHeight==0) return headerLayout.getHeight();
        return headerHeight;
    }

    @Override public void onScroll2(AbsListView view, int pendingHeader, int visibleItemCount, int totalItemCount, int pageType) {
        if (detailPager.getCurrentItem() != pageType) return;
        // Swallows exactly one callback while a scroll is pending and the header is still unmoved.
        if (headerOffset == 0 && pendingScroll) { pendingScroll = false; return; }
        pendingScroll = false;
        int scrollOffset = -computeScrollOffset(view);
        // The header never rises past minHeaderScroll. For example, with a distance of 830 and a
        // bound of -300, the translation is -300 rather than -830.
        if (scrollOffset < minHeaderScroll) scrollOffset = minHeaderScroll;
        ViewHelper.setTranslationY(headerLayout, scrollOffset);
    }

    @Override public void onBackPressed() {
        // When Jzvd.backPress() returns true the back press is consumed and the screen stays open.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.good_details_arrow_back_image_view || view.getId() == R.id.good_details_close_image_view) {
            finishAfterTransition();
        } else if (view.getId() == R.id.good_details_favortite_linear_layout) {
            if (!PrefsStore.getBoolean2(this,PrefsStore.logInStatusKey)) {
                Intent intent=new Intent(this, LogInGyActivity.class);
                startActivity(intent);
            } else {
                // isFavored is flipped straight away, before the request answers, so a failed or
                // empty response leaves the flag and the icon out of step.
                if(isFavored){
                    MyApplication.getAppInstance().getApiEngine().CancelFavor("goods",goodId).enqueue(new Callback<FavorData>() {
                        @Override public void onResponse(Call<FavorData> call, Response<FavorData> response) {
                            // A null body leaves the count and the icon untouched.
                            if (response.body()==null) return;
                            favoriteCountText.setText(""+response.body().getData().getFavor_count());
                            favoriteIcon.setImageResource(R.drawable.custom_collection_add_icon);
                        }
                        @Override public void onFailure(Call<FavorData> call, Throwable t) {}
                    });
                }else{
                    MyApplication.getAppInstance().getApiEngine().Favor("goods",goodId).enqueue(new Callback<FavorData>() {
                        @Override public void onResponse(Call<FavorData> call, Response<FavorData> response) {
                            if (response.body()==null) return;
                            favoriteCountText.setText(""+response.body().getData().getFavor_count());
                            favoriteIcon.setImageResource(R.drawable.custom_collection_del_icon);
                        }
                        @Override public void onFailure(Call<FavorData> call, Throwable t) {}
                    });
                }
                isFavored = !isFavored;
            }
        }
    }

    @Override public void onDestroy() { super.onDestroy(); Jzvd.releaseAllVideos(); }

    @Override public void onPageScrollStateChanged(int mPos) { tabStrip.onPageScrollStateChanged(mPos); }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { tabStrip.onPageScrolled(position, positionOffset, positionOffsetPixels); }

    @Override
    public void onPageSelected(int i) {
        tabStrip.onPageSelected(i);
        // The fragment cache is indexed by pager position, which matches tab order.
        PageListener pageListener = detailPagerAdapter.getFragmentCache().get(i);
        pageListener.onPageSelected2((int) (this.headerHeight + ViewHelper.getTranslationY(this.headerLayout)));
    }

    /**
     * Always reports the press as handled, even when the video player consumes it and the screen
     * stays open.
     */
    public boolean handleBackPress() { onBackPressed(); return true;}

    /**
     * Videos are released on every pause as well as on destroy, so leaving the screen stops
     * playback.
     */
    @Override public void onPause() { super.onPause(); Jzvd.releaseAllVideos(); }

    @Override public void onResume() { super.onResume(); Jzvd.NORMAL_ORIENTATION = 1; }

    /**
     * The activity implements PageListener only to receive the fragments' scroll callbacks; the
     * fragment-side methods here do nothing.
     */
    @Override public void onPageSelected2(int pendingPadding) {}

    @Override public void loadData(List models, Handler handler, int loadingType, int extra) {}


    /**
     * A banner entry: a URL plus a tag, where "1" marks the video cover and "2" marks a plain
     * banner image. Code here only ever tests for "1".
     */
    public class Lunbo{
        @Keep public String url;
        @Keep public String tag;

        public Lunbo(String urlKey,String tagKey){
            this.url=urlKey;
            this.tag=tagKey;
        }
        public String getUrl3(){
            return url;
        }
        public String getTag(){
            return tag;
        }
    }
}
