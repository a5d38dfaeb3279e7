/*
 * Shows a three-page first-run guide built from local images. Pressing either the enter or the
 * skip button saves a "first" flag and the current version name through PrefsStore, opens
 * MainActivity and closes this screen.
 */
package com.selrador.zaome.UI;

import android.content.Intent;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.bumptech.glide.Glide;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;

import app.util.DeviceInfoUtil;

import com.gyf.immersionbar.ImmersionBar;

import app.core2.PrefsStore;

public class AppIntActivity extends BaseActivity implements BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {
    public BGABanner banner;

    @Override
    public int getLayoutResId() {
        return R.layout.ac_guide;
    }

    @Override
    public void initData() {
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarColor(R.color.OrangeBackground);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.fitsSystemWindows(true);
        statusBarHelper.addTag("MainAndColor");
        statusBarHelper.init();

        // Sets the size bounds the banner uses when decoding the three local guide images.
        BGALocalImageSize displayImageSize = new BGALocalImageSize(720, 1280, 320, 640);
        banner.setData(displayImageSize, ImageView.ScaleType.CENTER_CROP, R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3);
    }

    @Override
    public void initView() {
        banner = findViewById(R.id.ac_guide_banner);
        // The enter button and the skip button share this one callback, so both lead to
        // MainActivity.
        banner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.btn_guide_jump, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                // Both preferences are written before MainActivity starts, so they are already
                // stored when it opens.
                PrefsStore.setBoolean(AppIntActivity.this, "first", true);
                PrefsStore.setString(AppIntActivity.this, "versionName", DeviceInfoUtil.getVersionName(AppIntActivity.this));

                startActivity(new Intent(AppIntActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
    }

    /**
     * Loads a string model into the page through Glide, scaled with FIT_CENTER.
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        itemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(itemView.getContext())
                .load(model)
                .into(itemView);
    }

}
