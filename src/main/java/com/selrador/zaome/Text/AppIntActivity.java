/*
 * Runs an intro banner and, once its enter callback fires, passes a "first" flag and the f_2
 * version value to h.a, starts MainActivity and finishes itself so back does not return here.
 * initView finds the banner and attaches that callback, while initStatusBar styles the status bar
 * through e_2 and gives the banner a size delegate plus three page resources.
 */
package com.selrador.zaome.Text;

import android.content.Intent;
import android.widget.ImageView;

import c.a.a.c_2;
import c.b.a.a.f_2;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.UI.MainActivity;

import d.f.a.e_2;
import d.h.a.g.h;

public class AppIntActivity extends BaseActivity implements BGABanner.b_2<ImageView, String>, BGABanner.d_2<ImageView, String> {
    public BGABanner banner;

    @Override
    public int getLayoutId() {
        return 2131427359;
    }

    @Override
    public void initStatusBar() {
        e_2 statusBar = e_2.a(this);
        statusBar.c(2131034162);
        statusBar.b(true);
        statusBar.a(true);
        statusBar.a("MainAndColor");
        statusBar.b();

        c_2 delegate = new c_2(720, 1280, 320.0F, 640.0F);
        // Uses the banner field assigned in initView, so initView has to run before this method or
        // this call fails on null.
        banner.a(delegate, ImageView.ScaleType.CENTER_CROP, 2131492870, 2131492871, 2131492872);

    }

    @Override
    public void initListener() {


    }
    @Override
    public void initView() {
        banner = (BGABanner) findViewById(2131230800);
        // Enter button: remember that the guide was seen and open the main screen
        banner.a(2131230855, 2131230854, new BGABanner.e_2() {
            @Override
            public void a() {
                h.a(AppIntActivity.this, "first", true);
                h.a(AppIntActivity.this, "versionName", f_2.a(AppIntActivity.this));
                startActivity((new Intent(AppIntActivity.this,MainActivity.class)));
                finish();
            }
        });

    }

    @Override
    public void b(BGABanner banner, ImageView itemView, String s, int i) {
        // Each bound page sets its own scale type to FIT_CENTER, then the item string s is passed
        // through the d.b.a.c_2 chain into itemView.
        itemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        d.b.a.c_2.e(itemView.getContext()).a(s).a(itemView);
    }

    @Override
    public void a(BGABanner banner, ImageView itemView, String s, int i) {

    }
}
