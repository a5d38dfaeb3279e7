/*
 * Shows two story tabs over a ViewPager whose pages come from StoryTabsAdapter, using the same
 * layout as TakeLookActivity. initView looks up the title bar, the two tab labels with their
 * indicators and the pager. initData reads the starting tab from the "order_type" extra and builds
 * the pager, and initListener wires the tab taps and the back button. Taps, swipes and onResume
 * all go through selectTab, which keeps the labels, indicators, orderType and current page in
 * step.
 */
package com.selrador.zaome.UI.fragment.TakeLook;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;

import app.tab.VisibilityAware;
import app.story.tab.StoryTabsAdapter;
import com.gyf.immersionbar.ImmersionBar;

public class TakeLookListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, VisibilityAware, View.OnClickListener {
    public ViewPager viewPager;
    public TextView[] tabTexts;
    public ImageView[] tabIndicators;
    public StoryTabsAdapter pagerAdapter;
    public LinearLayout backButton;
    /**
     * Selected tab index, 0 or 1. It is set from the extra and by every selectTab call, and
     * onResume brings it back.
     */
    public int orderType = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_take_look;
    }

    @Override
    public void initData() {
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarColor(R.color.white);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.addTag("checkOutColor");
        statusBarHelper.init();

        // Without the extra the first tab is used. A value above 1 is stored unchecked and would
        // overflow the two-entry tab arrays when onResume selects it.
        orderType = getIntent().getIntExtra("order_type", 0);
        initViewPager();
    }

    @Override
    public void initListener() {
        for (TextView tab : tabTexts) {
            tab.setOnClickListener(this);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initView() {
        LinearLayout statusBarLayout = findViewById(R.id.statusBarLayout);
        backButton = findViewById(R.id.back_button);
        TextView titleView = (TextView) findViewById(R.id.titleView);
        LinearLayout titleBarLayout = findViewById(R.id.titleBarLayout);
        titleBarLayout.setBackgroundColor(getResources().getColor(R.color.white));
        titleView.setText("\u4056\u4e00\u773c");
        // The label and indicator arrays share order with the pager pages: index 0 is the app
        // story tab and index 1 the story tab.
        tabTexts = new TextView[]{
                findViewById(R.id.app_story_tab),
                findViewById(R.id.story_tab)
        };
        tabIndicators = new ImageView[]{
                findViewById(R.id.app_story_indicator),
                findViewById(R.id.story_indicator)
        };
        viewPager = findViewById(R.id.container);
    }

    public final void initViewPager() {
        pagerAdapter = new StoryTabsAdapter(getSupportFragmentManager(), this, viewPager);
        pagerAdapter.setListener(this);
        viewPager.setOffscreenPageLimit(pagerAdapter.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // The limit in effect after setup is 1, which replaces the tab count set above.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * For example, selectTab(1) shrinks the app story label to 14sp and hides its indicator,
     * enlarges the story label to 18sp and shows its indicator, stores 1 in orderType and moves
     * the pager to page 1.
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
        // Each tab id maps to its pager position, and a click from any other view is ignored.
        switch (v.getId()) {
            case R.id.app_story_tab:
                selectTab(0);
                break;
            case R.id.story_tab:
                selectTab(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes restyle the tabs and update orderType the same way taps do.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored tab is selected again whenever the screen resumes.
        selectTab(orderType);
    }
}
