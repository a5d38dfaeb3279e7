/*
 * Marks items whose span size from a GridLayoutManager.SpanSizeLookup is more than one as
 * full-span cells in a staggered grid. The lookup is read on every measure pass, so
 * setSpanSizeLookup must be called before the first layout.
 */
package com.selrador.zaome.view.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    /**
     * Only the getSpanSize result is used, and only as "more than 1 or not", so a span of 2 and a
     * span of 4 both become full width.
     */
    public GridLayoutManager.SpanSizeLookup spanSizeLookup;
    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
        getClass().getSimpleName();
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        for (int i = 0; i < getItemCount(); i++) {
            // Each such item is bound through the recycler before super.onMeasure, so its params
            // already carry the full-span flag when the staggered layout places it. An exception
            // prints and skips only that position.
            if (spanSizeLookup.getSpanSize(i) > 1) {
                try {
                    View view = recycler.getViewForPosition(i);
                    if (view != null) {
                        ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
}
