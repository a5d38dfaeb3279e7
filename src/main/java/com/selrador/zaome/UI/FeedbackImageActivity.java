/*
 * Shows the feedback screen's selected images full screen in a swipeable banner, starting at the
 * index passed in the "position" extra, and lets the user delete the image on screen. The image
 * list is not owned here: it reads and removes from the static
 * FeedbackActivity.selectedImagePaths, so a deletion changes the list the feedback screens show.
 * initView registers this class as both the banner's adapter and its delegate. initData needs
 * those views already found before it loads the list. currentPosition is kept in step with the
 * page the banner shows.
 */
package com.selrador.zaome.UI;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;

public class FeedbackImageActivity extends BaseActivity implements BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {
    public BGABanner banner;
    public TextView pageIndicator;
    public ImageView backButton;
    public ImageView deleteButton;
    /**
     * The delete button removes this index, so both onPageSelected and the delete handler keep it
     * in step with the page on screen.
     */
    public int currentPosition = 0; // 当前显示的图片位置
    @Override
    public int getLayoutResId() {
        return R.layout.activity_feedback_image;
    }

    @Override
    public void initView() {
        backButton=(ImageView) findViewById(R.id.back_button);
        deleteButton=(ImageView) findViewById(R.id.delete_button);
        pageIndicator=(TextView) findViewById(R.id.page_indicator);
        banner = (BGABanner) findViewById(R.id.content_view);
        banner.setAdapter(this);
        banner.setDelegate(this);
    }

    @Override
    public void initData() {
        // 获取传递的位置
        currentPosition = getIntent().getIntExtra("position", 0);
        // 设置图片数据
        banner.setData(FeedbackActivity.selectedImagePaths,null);
        banner.setCurrentItem(currentPosition);

        // 添加页面切换监听
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The indicator is 1-based, so page index 0 of 3 reads "1/3".
                pageIndicator.setText((i + 1) + "/" + FeedbackActivity.selectedImagePaths.size());
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 删除
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FeedbackActivity.selectedImagePaths.size()>0){
                    FeedbackActivity.removeImageAt(currentPosition);//移除
                    if(FeedbackActivity.selectedImagePaths.size()<=0){
                        finish();
                    }
                    // The banner is reloaded from the shrunk list so that its pages match the list
                    // before the current item is set.
                    banner.setData(FeedbackActivity.selectedImagePaths,null);
                    // When the last image is removed, the position steps back one. With 3 images
                    // at index 2, the list drops to 2, currentPosition becomes 1 and the indicator
                    // reads "2/2". Removing index 0 keeps index 0, which now holds the next image.
                    if(currentPosition >= FeedbackActivity.selectedImagePaths.size()){
                        currentPosition=FeedbackActivity.selectedImagePaths.size()-1;
                    }
                    pageIndicator.setText((currentPosition + 1) + "/" + FeedbackActivity.selectedImagePaths.size());
                    banner.setCurrentItem(currentPosition);
                }else{
                    finish();
                }
            }
        });
        // 初始化页码显示
        pageIndicator.setText((currentPosition + 1) + "/" + FeedbackActivity.selectedImagePaths.size());
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onBannerItemClick(BGABanner bgaBanner, ImageView imageView, String s, int i) {

    }

    @Override
    public void fillBannerItem(BGABanner bgaBanner, ImageView imageView, String s, int i) {
        // The banner calls this for each page. FIT_CENTER shows the whole image, and Glide loads
        // the local path string passed as the item.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(this).load(s).into(imageView);
    }
}
