/*
 * Adds or removes header views through the RecyclerView's current adapter, acting only when that
 * adapter is a WrapperAdapter; each change refreshes the whole list.
 */
package app.common.core.widget.recycler.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.core.widget.recycler.WrapperAdapter;

/**
 * Puts a header view at the top of a RecyclerView whose adapter is a WrapperAdapter; with any
 * other adapter (or none yet) nothing happens.
 */
public class HeaderScrollHelper {

    public static void attachHeader(RecyclerView recyclerView, View header) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The contains check makes repeated calls with the same view add it only once.
        if (adapter instanceof WrapperAdapter && !((WrapperAdapter) adapter).headerViews.contains(header)) {
            ((WrapperAdapter) adapter).addHeaderView(header);
        }
    }

    /** Removes the first header. */
    public static void removeHeaderView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // With no headers there is nothing to remove, so the call does nothing.
        if (adapter instanceof WrapperAdapter && ((WrapperAdapter) adapter).getHeaderViewsCount() > 0) {
            WrapperAdapter wrapper = (WrapperAdapter) adapter;
            wrapper.removeHeaderView(wrapper.headerViews.get(0));
        }
    }
}
