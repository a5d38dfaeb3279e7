/*
 * Builds the height spec from the width spec's size times 1.5 while keeping the width's mode, so
 * an EXACTLY 200px width gives an EXACTLY 300px height spec.
 */
package com.selrador.zaome.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyImageViewa extends AppCompatImageView {
    public MyImageViewa(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyImageViewa(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageViewa(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度为宽度的1.5倍
        int width2 = MeasureSpec.getSize(widthMeasureSpec);
        // The int cast truncates, so a 201px width gives 301 rather than 302, and a width spec of
        // size 0 gives a height of 0.
        int height = MeasureSpec.makeMeasureSpec((int) (width2*1.5),
                MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, height);
    }
}
