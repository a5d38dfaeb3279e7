/*
 * Image carousel made of a ViewPager with a row of dot indicators laid over its bottom edge.
 * setViewList stores the pages, records their count in pageCount and wraps them in an
 * ImagePagerAdapter through setAdapter. setAdapter and every page selection call updateIndicator,
 * which brings the dot row to pageCount dots and highlights the current page. Touching the pager
 * removes pending auto-scroll messages from handler, lifting a finger posts a new one after
 * getAutoScrollInterval, and detaching from the window removes them again.
 */
package com.selrador.zaome.view.videoImage.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.activity.view.banner.adapter.ImagePagerAdapter;

import com.selrador.zaome.R;

import java.util.List;

public class BannerView extends FrameLayout {

    public ViewPager viewPager = null;
    public LinearLayout indicatorLayout = null;
    /**
     * Set only by a non-empty setViewList. updateIndicator uses it both as the target dot count
     * and as the modulus for the current item.
     */
    public int pageCount;
    /**
     * PlayHandler adds nothing to Handler. Every touch and detach path checks handler for null
     * before using it.
     */
    public PlayHandler handler;
    public List<View> views;

    public BannerView(Context context) {
        super(context);
        initViews();
    }
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    /**
     * The pager is added first, so the indicator row added after it is drawn on top.
     */
    public final void initViews() {
        initViewPager();
        initIndicator();
        this.addView(viewPager);
        this.addView(indicatorLayout);
    }

    public final void initIndicator() {
        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_30);
        indicatorLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.px_30), 0, 0, 0);
        indicatorLayout.setLayoutParams(params);
    }

    public final void initViewPager() {
        viewPager = new ViewPager(getContext());
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        viewPager.setLayoutParams(params);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // 设置viewpager自动播放的停止和开启

        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // ACTION_DOWN pauses auto-scroll and ACTION_UP restarts it. Other actions, such as
                // ACTION_CANCEL, leave the state as it is.
                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 停止滑动
                        if (handler!=null&&handler.hasMessages(AUTO_SCROLL_WHAT)) {
                            handler.removeMessages(AUTO_SCROLL_WHAT);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (handler!=null) {
                            // Each release posts a single delayed message, 5000 ms unless
                            // autoScrollInterval has been changed.
                            handler.sendEmptyMessageDelayed(AUTO_SCROLL_WHAT, getAutoScrollInterval());
                        }

                        break;
                }

                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // swipe while auto-scroll is paused.
                return false;
            }
        });
    }


    public final void updateIndicator() {
        if (views == null || views.size() == 0) {
            return;
        }
        // The difference gives how many dots to add or remove. For example, 0 children and
        // pageCount 3 gives -3, so three dots are added, while 5 children and pageCount 3 gives 2,
        // so two are removed.
        if (indicatorLayout.getChildCount()!=pageCount){
            int i=indicatorLayout.getChildCount()-pageCount;
            boolean isAdd = i<0;
            i=Math.abs(i);
            for (int j = 0; j < i; j++) {
                if (isAdd) {
                    ImageView img = new ImageView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.px_30);
                    img.setLayoutParams(params);
                    img.setBackgroundResource(R.drawable.test_point2);
                    indicatorLayout.addView(img);
                }else {
                    // Dots are removed from the front. The loop below restyles every remaining
                    // dot, so it does not matter which ones go.
                    indicatorLayout.removeViewAt(0);
                }
            }

        }

        int current =  viewPager.getCurrentItem();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // The modulo maps any pager position onto a dot. For example, current item 4 with
            // pageCount 3 highlights dot 1.
            if (i == current %pageCount) {
                indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.test_point);
            } else {
                indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.test_point2);
            }
        }
    }

    public static class PlayHandler extends Handler {
    }

    /**
     * Static, so a change applies to every BannerView, including messages posted after the change.
     */
    public static long autoScrollInterval = 5000;
    public static long getAutoScrollInterval() {
        return autoScrollInterval;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler!=null){
            handler.removeMessages(AUTO_SCROLL_WHAT);
        }
    }

    /**
     * Posting and removal must use the same what code, or removeMessages would miss the pending
     * auto-scroll.
     */
    private static final int AUTO_SCROLL_WHAT = 1000;



    /**
     * The dots depend on views and pageCount. If an adapter is set here without a prior
     * setViewList, updateIndicator returns at once and no dots appear.
     */
    public void setAdapter(PagerAdapter adapter){
        viewPager.setAdapter(adapter);
        updateIndicator();
    }

    /**
     * A null or empty list is stored but returns before pageCount or the adapter change, so the
     * pager keeps showing its previous pages.
     */
    public void setViewList(List<View> views) {
        this.views = views;
        if (views == null || views.size() == 0) {
            return;
        }

        if (views == null || views.size() == 0) {
            return;
        }

        pageCount = views.size();

        setAdapter(new ImagePagerAdapter(views));
    }
}
