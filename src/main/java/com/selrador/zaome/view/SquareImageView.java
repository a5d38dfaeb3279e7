/*
 * Passes the width measure spec as the height spec as well, so an EXACTLY 240px width also gives
 * an EXACTLY 240px height spec and a square view.
 */
package com.selrador.zaome.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度的测量规格同时用作高度的测量规格
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
