/*
 * Subclass this and override onLoadMore: the check runs only when scrolling stops, and it fires
 * again every time the list comes to rest at its end, so the subclass must ignore calls while a
 * page is still loading.
 */
package app.common.core.widget.recycler;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when the list comes to rest with its last item shown.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A layout with no children never triggers.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        // With 20 items, resting with position 19 visible fires; the item count includes any
        // WrapperAdapter headers and footers.
        if (lastVisiblePosition(layoutManager) >= layoutManager.getItemCount() - 1) {
            onLoadMore(recyclerView);
        }
    }

    public static int lastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        int last = RecyclerView.NO_POSITION;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // There is one last position per span, and the largest wins; any other layout manager
            // gives NO_POSITION (-1) and so never triggers on a non-empty list.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        return last;
    }

    /** The end of the list is reached; v is the RecyclerView. */
    public void onLoadMore(View v) {
    }
}
