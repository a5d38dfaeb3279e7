/*
 * Measures the list at the full height of its content whenever the height spec is not EXACTLY,
 * rather than at a height limited by the parent. When the width spec is not EXACTLY, the width
 * falls back to the display width.
 */
package com.selrador.zaome.util.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView extends RecyclerView {


    public NestedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(Context context) {
        super(context);
    }

    @Override public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Needs a LinearLayoutManager, because another type fails this cast.
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        int width;
        int height;
        int wSpecMode = View.MeasureSpec.getMode(widthSpec);
        int wSpecSize = View.MeasureSpec.getSize(widthSpec);
        int hSpecMode = View.MeasureSpec.getMode(heightSpec);
        int hSpecSize = View.MeasureSpec.getSize(heightSpec);
        if (wSpecMode == View.MeasureSpec.EXACTLY) {
            width = wSpecSize;
        } else {
            // With an AT_MOST width of 500px on a 1080px-wide display, the width becomes 1080,
            // above the offered limit.
            width = getContext().getResources().getDisplayMetrics().widthPixels;
        }
        if (hSpecMode == View.MeasureSpec.EXACTLY) {
            height = hSpecSize;
        } else {
            // Height is the full content height with vertical padding, measured without a height limit.
            super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = getMeasuredHeight();
        }
        // This replaces whatever the super.onMeasure calls above stored, so only these two values
        // count.
        setMeasuredDimension(width, height);

    }
}
