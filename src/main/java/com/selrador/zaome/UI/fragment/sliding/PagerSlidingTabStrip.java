/*
 * Keeps two pieces of state apart. currentPosition and currentPositionOffset follow the drag and
 * decide where the indicator is drawn, while selectedPosition follows the settled page and decides
 * title colours. setViewPager must be called first, because until then notifyDataSetChanged leaves
 * the strip empty. setShouldExpand and setIndicatorColorResource rebuild every tab view from
 * scratch, so tab views from an earlier build are not reused.
 */
package com.selrador.zaome.UI.fragment.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of tabs, one per page title of a ViewPager, with an indicator line under the current tab
 * and an underline across the strip. A tap on a tab opens its page. The strip does not listen to
 * the pager itself: its owner passes the pager's events on to the three ViewPager callbacks.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * The scroll view's only child; its children are the tab TextViews, indexed by page position.
     */
    public final LinearLayout tabsContainer;
    public ViewPager pager;
    /**
     * When true, each tab gets zero width and weight 1, so the tabs share the width equally; when
     * false, tabs wrap their titles and the strip can scroll.
     */
    public boolean shouldExpand = false;
    public int indicatorColor = Color.rgb(0x66, 0x66, 0x66);
    public int underlineColor = Color.rgb(0xDD, 0xDD, 0xDD);
    /**
     * setIndicatorColorResource overwrites this with the indicator colour, so the selected title
     * and the indicator match.
     */
    public int selectedTextColor = Color.rgb(0x33, 0x33, 0x33);
    /**
     * Colour of every tab except the one at selectedPosition.
     */
    public int textColor = Color.rgb(0x99, 0x99, 0x99);
    /**
     * Sizes are in pixels, converted in the constructor from 2, 1 and 12 dp.
     */
    public final int indicatorHeight;
    public final int underlineHeight;
    public final int tabPadding;
    /**
     * Shared by both rectangles in onDraw; its colour is set again before each one is drawn.
     */
    public final Paint paint = new Paint();
    /**
     * The page a drag starts from, as reported by onPageScrolled; the indicator is anchored to
     * this tab.
     */
    public int currentPosition = 0;
    /**
     * How far, from 0 to 1, the pager has moved toward the next page; at 0 the indicator sits
     * exactly under currentPosition.
     */
    public float currentPositionOffset = 0f;
    /**
     * The settled page, changed only by setViewPager and onPageSelected and used only to colour
     * titles.
     */
    public int selectedPosition = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets the container take the full width, so weighted tabs have space
        // to share. setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default,
        // and onDraw paints both lines.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        tabPadding = dp(12);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Converts dp to pixels and truncates the result; 12 dp at density 2.0 gives 24 px.
     */
    public final int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        // The rebuild below restyles the new tabs with this colour.
        selectedTextColor = indicatorColor;
        notifyDataSetChanged();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
        // Only the underline changes, so a redraw is enough and the tabs are not rebuilt.
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Both indices start at the pager's current page, so the indicator and the highlighted
        // title agree before any scroll event.
        currentPosition = selectedPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Builds one tab per page title of the pager's adapter. */
    public void notifyDataSetChanged() {
        // Views are cleared before the check, so a call with no pager or adapter leaves an empty
        // strip.
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Copied to a final local so that each click listener captures its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only moves the pager; the strip's own state changes when the owner forwards
                    // the resulting page events.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // If selectedPosition is past the new tab count, no tab is highlighted.
        updateTabStyles();
    }

    public final void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selectedPosition ? selectedTextColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the container width rather than the view width, so it scrolls with
        // the tabs.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        View current = tabsContainer.getChildAt(currentPosition);
        // No tab at currentPosition, for example before any tabs are built: only the underline is
        // drawn.
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        // While the pager moves on, the indicator slides toward the next tab.
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // On the last tab, next is null and the indicator stays put.
        if (currentPositionOffset > 0f && next != null) {
            // Linear interpolation: with the current tab at 0..100, the next at 100..180 and an
            // offset of 0.5, the indicator spans 50..140.
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentPositionOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the point offset across the current tab: a tab at left 300, width 100, in a
            // 400 px view at offset 0 gives 300 - 150 = 150, so the tab shows at 150..250 around
            // the centre 200. HorizontalScrollView clamps out-of-range values at the edges.
            scrollTo(tab.getLeft() + (int) (tab.getWidth() * positionOffset) - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once the drag settles, the indicator snaps to the pager's item and any leftover
        // fractional offset is cleared.
        if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
            currentPosition = pager.getCurrentItem();
            currentPositionOffset = 0f;
            invalidate();
        }
    }
}
