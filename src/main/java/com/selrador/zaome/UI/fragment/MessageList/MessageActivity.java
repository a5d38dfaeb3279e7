package com.selrador.zaome.UI.fragment.MessageList;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.galsania.sclibrary.view.ToastUtil;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.UI.CouponActivity;
import com.selrador.zaome.UI.Dialog.CouponActivityDialog;
import com.selrador.zaome.UI.LogInActivity;
import com.selrador.zaome.UI.OrderDetailsActivity;
import com.selrador.zaome.UI.WebViewActivity;
import com.selrador.zaome.UI.fragment.ChooseFood.ChooseFoodActivity;
import com.selrador.zaome.model.BasicsData;
import com.selrador.zaome.model.CouponActivityData;
import com.selrador.zaome.model.MessageUnreadData;

import d.e.a.e_2;
import d.h.a.c_2;
import d.h.a.e.b.d_2;
import d.h.a.g.g_2;
import d.h.a.g.h;

import e.b0;
import e.v;

import g.l;

public class MessageActivity extends BaseActivity implements ViewPager.j, d_2, View.OnClickListener {

    public TextView[] tabTexts;
    public ImageView[] tabIndicators;
    public ViewPager viewPager;
    public View unreadDot;
    public d.h.a.e.b.b.c.b_2 pagerAdapter;

    @Override
    public int getLayoutId() {
        return 2131427367;
    }

    @Override
    public void initStatusBar() {
        d.f.a.e_2 statusBar = d.f.a.e_2.a(this);
        statusBar.c(2131034176);
        statusBar.b(true);
        statusBar.a("MessageActivity");
        statusBar.b();

        // Tabs are bound here, so this must run before initListener loops over tabTexts.
        // loadUnreadCount also needs unreadDot from initView.
        tabTexts = new TextView[]{
                findViewById(2131231514),
                findViewById(2131231565),
        };
        // Indicators line up with tabTexts by index, and both indices match the ViewPager pages.
        tabIndicators = new ImageView[]{
                findViewById(2131231021),
                findViewById(2131231040)
        };

        loadUnreadCount();

        initViewPager();
    }

    @Override
    public void initListener() {
        for (TextView tabText : tabTexts){
            tabText.setOnClickListener(this);
        }
        findViewById(2131230811).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.c.b.r.a_2.a(view);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        viewPager = findViewById(2131231236);
        unreadDot=findViewById(2131231592);
        unreadDot.setBackground(c.b.a.a.g_2.a(
                (int)g_2.b(this,6f),
                Color.parseColor("#FF1800"),
                true,1
        ));
        ((LinearLayout) findViewById(2131231145)).setBackgroundResource(2131034182);
        ((TextView) findViewById(2131231573)).setText("消息中心");
    }

    public final void loadUnreadCount() {
        MyApplication.j().d().MessageUnread().a(new g.d_2<MessageUnreadData>() {
            @Override
            public void onResponse(g.b_2<MessageUnreadData> call, l<MessageUnreadData> response) {
                c_2.b(new e_2().a(response.a()));
                // Only a 200 reply changes the dot. Other codes and failures keep its current
                // state.
                if (response.a().getCode() == 200){
                    if (response.a().getData().getSystem_number() > 0){
                        unreadDot.setVisibility(View.VISIBLE);
                    }else {
                        unreadDot.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(g.b_2<MessageUnreadData> call, Throwable throwable) {

            }
        });

    }

    public final void initViewPager(){
        pagerAdapter =new d.h.a.e.b.b.c.b_2(getSupportFragmentManager(),this, viewPager);
        pagerAdapter.a(this);
        viewPager.setOffscreenPageLimit(pagerAdapter.a());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        d.c.b.r.a_2.a(view);
        switch (view.getId()){
            case 2131231514:
                selectTab(0);
                break;
            case 2131231565:
                selectTab(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // selectTab calls setCurrentItem on the page already shown, which ViewPager ignores, so
        // this does not loop.
        selectTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Routes a message by its type. Types not listed do nothing.
     */
    @Override
    public void onMessage(String type, d.e.a.w.g_2<String, String> params) {
        c.b.a.a.h.c(type);
        switch (type){
            case "coupons_received":
                // The id may arrive as a number such as 12.0. Going through Double accepts "12" or
                // "12.0" and truncates to 12.
                requestActivityData(new Double(String.valueOf(params.get("activity_id"))).intValue());
                break;
            case "go_order":
                startActivity(new Intent(MessageActivity.this, ChooseFoodActivity.class));
                break;
            case "order_ready":
            case "order_expired":
            case "order_refund_complete":
                Intent intent = new Intent(MessageActivity.this, OrderDetailsActivity.class);
                // order_no is cast to String, so it must arrive as text.
                intent.putExtra("order_no", (String) params.get("order_no"));
                startActivity(intent);
                break;
            case "coupons_expired":
            case "coupons_reminder":
                startActivity(new Intent(MessageActivity.this, CouponActivity.class));
                break;
            case "open_url":
                Intent intent1 = new Intent(MessageActivity.this, WebViewActivity.class);
                intent1.putExtra("url", (String) params.get("url"));
                startActivity(intent1);
                break;
            case "open_webview":
                Intent intent2 = new Intent(MessageActivity.this, WebViewActivity.class);
                intent2.putExtra("content", (String) params.get("content"));
                intent2.putExtra("title", " ");
                startActivity(intent2);
                break;
        }
    }

    public final void requestActivityData(int activity_id) {
        MyApplication.j().d().getActivityData(activity_id).a(new g.d_2<CouponActivityData>() {
            @Override
            public void onResponse(g.b_2<CouponActivityData> call, final l<CouponActivityData> response) {
                c_2.b(new e_2().a(response.a()));
                if (response.a().getCode() == 200){
                    CouponActivityDialog couponActivityDialog = new CouponActivityDialog(MessageActivity.this, 2131755009, response.a());
                    couponActivityDialog.setOnItemClickListener(new CouponActivityDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int btnType) {
                            if (btnType == 1){
                                // Button 1 claims the coupon using the id from this reply, not the
                                // id that was requested.
                                receiveCoupon(response.a().getData().getId());
                            }else if (btnType == 0){
                                // Declining writes -1 to activity_id. A non-200 reply and a claim
                                // by a logged-in user do the same.
                                h.a(MessageActivity.this,"activity_id",-1);
                                overridePendingTransition(150,2130771982);
                            }
                        }
                    });
                }else {
                    h.a(MessageActivity.this,"activity_id",-1);
                }
            }

            @Override
            public void onFailure(g.b_2<CouponActivityData> call, Throwable throwable) {

            }
        });
    }

    public final void receiveCoupon(int id) {
        // Without login the user is sent to log in, and activity_id is not reset.
        if (!h.a(MessageActivity.this, "log_in_status")){
            startActivity(new Intent(MessageActivity.this, LogInActivity.class));
        }else {
            h.a(MessageActivity.this, "activity_id", -1);
            // The lon and lat values are turned into strings and sent as multipart/form-data
            // parts.
            MyApplication.j().d().getCoupon(id, b0.a(v.a("multipart/form-data"), h.b(MessageActivity.this, "lon") + ""), b0.a(v.a("multipart/form-data"), h.b(MessageActivity.this, "lat") + "")).a(new g.d_2<BasicsData>() {
                @Override
                public void onResponse(g.b_2<BasicsData> call, l<BasicsData> response) {
                    c_2.b(new e_2().a(response.a()));
                    // The coupon list opens only after a 200 reply.
                    if (response.a().getCode() == 200){
                        ToastUtil.showMsg2(MessageActivity.this, "领取成功");
                        startActivity(new Intent(MessageActivity.this, CouponActivity.class));
                    }
                }

                @Override
                public void onFailure(g.b_2<BasicsData> call, Throwable throwable) {

                }
            });
        }
    }

    /**
     * index must be 0 or 1, the length of both tab arrays. Any other value throws.
     */
    public final void selectTab(int index){
        if (index == 1){
            unreadDot.setVisibility(View.GONE);
        }
        for (TextView tab : tabTexts){
            // All tabs are reset to 16sp first, so only the chosen one ends at 20sp with its
            // indicator.
            tab.setTextSize(16);
            tab.setTextColor(getResources().getColor(2131034171));
        }
        for (ImageView indicator : tabIndicators){
            indicator.setVisibility(View.GONE);
        }
        tabTexts[index].setTextSize(20);
        tabTexts[index].setTextColor(getResources().getColor(2131034170));
        tabIndicators[index].setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onImage(ImageView icon) {

    }
}
