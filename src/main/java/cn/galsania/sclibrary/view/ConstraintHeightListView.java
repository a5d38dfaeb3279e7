/*
 * Lets a ListView grow with its rows but never past a pixel limit, by rewriting the height spec
 * before ListView measures. readMaxHeight and limit are static so MaxHeightRecyclerView reuses
 * them for the same rule.
 */
package cn.galsania.sclibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView as tall as its rows up to a maximum height (android:maxHeight, else half the screen's
 * height), and scrolling beyond it.
 */
public class ConstraintHeightListView extends ListView {
    public int maxHeight;

    public ConstraintHeightListView(Context context) {
        this(context, null);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxHeight = readMaxHeight(context, attrs);
    }

    /** android:maxHeight from the layout, else half the screen's height. */
    public static int readMaxHeight(Context context, AttributeSet attrs) {
        // With a one-entry attribute array, index 0 is android:maxHeight; a null attrs, as from
        // the one-argument constructor, yields the default.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        int maxHeight = a.getDimensionPixelSize(0, context.getResources().getDisplayMetrics().heightPixels / 2);
        a.recycle();
        return maxHeight;
    }

    /** The height spec limited to maxHeight. */
    public static int limit(int heightMeasureSpec, int maxHeight) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // An EXACTLY size is cut to the limit, so a 1500 px match_parent with a 960 px limit gives
        // exactly 960.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return MeasureSpec.makeMeasureSpec(Math.min(size, maxHeight), MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            return MeasureSpec.makeMeasureSpec(Math.min(size, maxHeight), MeasureSpec.AT_MOST);
        }
        // UNSPECIFIED, as inside a ScrollView, becomes AT_MOST maxHeight, so rows beyond it
        // scroll.
        return MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, limit(heightMeasureSpec, maxHeight));
    }
}
