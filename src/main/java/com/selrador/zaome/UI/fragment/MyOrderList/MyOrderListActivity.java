/*
 * Shows the user's orders in four tabs over a ViewPager, with a title bar whose back control
 * closes the screen and whose right button opens the refund rules page in WebViewActivity.
 * initView looks up the views, initData reads the starting tab from the "order_type" extra and
 * builds the pager, and initListener wires the clicks. Because initData and initListener both use
 * views that initView looks up, initView has to run before them. Tab taps, page swipes and
 * onResume all go through selectTab, which keeps the tab styling, orderType and the pager's
 * current page in step.
 */
package com.selrador.zaome.UI.fragment.MyOrderList;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.WebViewActivity;

import app.activity.AppConfig;
import app.tab.VisibilityAware;
import order.tab.OrderPagerAdapter;
import app.core2.AnalyticsUtil;
import com.gyf.immersionbar.ImmersionBar;

public class MyOrderListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, VisibilityAware, View.OnClickListener {
    public ViewPager viewPager;
    /**
     * Tab labels in the same order as tabIndicators and as the pager's pages, so one index picks
     * the label, its indicator and the page together.
     */
    public TextView[] tabTexts;
    public ImageView[] tabIndicators;
    public OrderPagerAdapter pagerAdapter;
    public LinearLayout backButton;
    public TextView refundRuleView;
    /**
     * Index of the selected tab, 0 to 3. It starts from the intent extra and every selectTab call
     * overwrites it, so onResume brings back the last tab shown.
     */
    public int orderType = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_order_list;
    }

    @Override
    public void initData() {
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.addTag("checkOutColor");
        statusBarHelper.init();

        // A missing extra gives tab 0. Any other value is stored unchecked, and onResume passes it
        // to selectTab, which indexes the four-entry arrays directly.
        orderType = getIntent().getIntExtra("order_type", 0);
        initViewPager();
    }

    @Override
    public void initListener() {
        for (TextView tab : tabTexts) {
            tab.setOnClickListener(this);
        }

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refundRuleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded under "clickRefundRule" before the refund rules address
                // from AppConfig is handed to WebViewActivity in the "url" extra.
                AnalyticsUtil.trackEvent("clickRefundRule");
                Intent intent = new Intent(MyOrderListActivity.this, WebViewActivity.class);
                intent.putExtra("url", AppConfig.refundUrl);
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        for (TextView tab : tabTexts) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void initView() {
        LinearLayout statusBarLayout = findViewById(R.id.statusBarLayout);
        backButton = findViewById(R.id.back_button);
        refundRuleView = findViewById(R.id.rightButton);
        refundRuleView.setText("退款规则");
        ((LinearLayout) findViewById(R.id.titleBarLayout)).setBackgroundResource(R.color.order_top_bar_background);
        tabTexts = new TextView[]{
                findViewById(R.id.order_tab_all),
                findViewById(R.id.order_tab_wait),
                findViewById(R.id.order_tab_process),
                findViewById(R.id.order_tab_done)
        };
        tabIndicators = new ImageView[]{
                findViewById(R.id.order_indicator_all),
                findViewById(R.id.order_indicator_wait),
                findViewById(R.id.order_indicator_process),
                findViewById(R.id.order_indicator_done)
        };
        TextView titleView = findViewById(R.id.titleView);
        titleView.setText("我的订单");
        viewPager = findViewById(R.id.container);
    }

    public final void initViewPager() {
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), this, viewPager);
        pagerAdapter.setData(this);
        // The limit that stays in effect is the 1 set after the adapter and listener are attached,
        // so the pager keeps one page on each side of the current one.
        viewPager.setOffscreenPageLimit(pagerAdapter.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Every tab is first reset to 14sp in the unselected color with its indicator hidden, and then
     * only the tab at index gets 18sp, the selected color and a visible indicator. For example,
     * selectTab(2) styles the third tab, sets orderType to 2 and moves the pager to page 2. The
     * index must be 0 to 3 because both arrays are indexed without a check.
     */
    public final void selectTab(int index) {
        for (TextView tab : tabTexts) {
            tab.setTextSize(14.0f);
            tab.setTextColor(getResources().getColor(R.color.tab_unselected));
        }
        for (ImageView indicator : tabIndicators) {
            indicator.setVisibility(View.GONE);
        }
        tabTexts[index].setTextSize(18.0f);
        tabTexts[index].setTextColor(getResources().getColor(R.color.tab_selected));
        tabIndicators[index].setVisibility(View.VISIBLE);
        orderType = index;
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to its pager position, and a click from a view with any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.order_tab_all:
                selectTab(0);
                break;
            case R.id.order_tab_wait:
                selectTab(1);
                break;
            case R.id.order_tab_process:
                selectTab(2);
                break;
            case R.id.order_tab_done:
                selectTab(3);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored tab is reapplied each time the screen comes back to the foreground, so the
        // first showing also matches the order_type extra.
        selectTab(orderType);
    }
}
