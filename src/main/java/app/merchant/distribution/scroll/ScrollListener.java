/*
 * Callbacks shared between a scrolling header host and its list pages, covering header height,
 * scroll events and scrolling to an offset.
 */
package app.merchant.distribution.scroll;

import android.widget.AbsListView;
import android.widget.ImageView;

public interface ScrollListener {
	int getHeaderHeight(); //头部布局的高度
    void onRefreshFinish();
    void onImageLoaded(ImageView imageView);
    void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int position);

    void onHeaderScroll2(boolean headerVisible, int scrollY, int position);

    void scrollToPosition(int y);
}
