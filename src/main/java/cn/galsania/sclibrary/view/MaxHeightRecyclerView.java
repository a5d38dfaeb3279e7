/*
 * Caps a RecyclerView's height with the same attribute reading and spec limiting as
 * ConstraintHeightListView, applied on every measure pass.
 */
package cn.galsania.sclibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView as tall as its items up to a maximum height (android:maxHeight, else half the
 * screen's height), and scrolling beyond it.
 */
public class MaxHeightRecyclerView extends RecyclerView {
    public int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxHeight = ConstraintHeightListView.readMaxHeight(context, attrs);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Only the height spec changes, so a short list stays short and a long one stops at
        // maxHeight and scrolls.
        super.onMeasure(widthSpec, ConstraintHeightListView.limit(heightSpec, maxHeight));
    }
}
