/*
 * Shows banner images full screen as pages the user swipes through. The launching intent supplies
 * an "images" URL array and a zero-based "index" to open at. setImages builds one page per URL
 * before the pager is moved to that index. A "position/total" counter follows page changes, and
 * the close button or a tap on any image finishes the activity. initData uses the views from
 * initView, so initView must run first.
 */
package com.selrador.zaome.UI.MBeans;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;

import app.activity.view.banner.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MShopDetailsImageActivity extends BaseActivity {
    public ViewPager viewPager;
    public ImageView close;
    public TextView index;
    public List<View> pageViews = new ArrayList<>();
    public String[] images;
    /**
     * Zero-based page index; the counter shows it plus one.
     */
    public int currentIndex = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_shop_detail_images;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("index", 0);
        images = intent.getStringArrayExtra("images");
        setImages(images);
        // Works only because setImages has already set the adapter. An index of 2 with five images
        // opens the third page, and the counter shows "3/5".
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step with swipes, for example "1/4" to "2/4".
                index.setText((position+1)+"/"+images.length);
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set here because the page listener is attached after setCurrentItem, so it does not
        // report the starting page.
        index.setText((currentIndex+1)+"/"+images.length);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        close = (ImageView) findViewById(R.id.close);
        index = (TextView) findViewById(R.id.index);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * Appends one inflated page per URL to pageViews and sets a new adapter over them; a second
     * call would add to the existing pages rather than replace them.
     */
    public void setImages(String [] images) {
        for (int i =0;i<images.length;i++)
        {
            View pageView = LayoutInflater.from(this).inflate(R.layout.item_shop_details_image, null);
            final ImageView image = (ImageView) pageView.findViewById(R.id.image);
            Glide.with(this).load(images[i]).into(image);
            pageViews.add(pageView);
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(pageViews);
        adapter.setItemListener(new ImagePagerAdapter.ImagePagerItemListener() {
            @Override
            public void onItemClick(int position) {
                finish();
            }
        });
        viewPager.setAdapter(adapter);
    }

}
