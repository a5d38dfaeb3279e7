/*
 * Measures with the width spec in place of the height spec, so an EXACTLY 1080px width also gives
 * the pager an EXACTLY 1080px height spec.
 */
package com.selrador.zaome.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SquareViewPager extends ViewPager {

    public SquareViewPager(Context context) {
        super(context);
    }

    public SquareViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度的测量规格同时用作高度的测量规格
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
