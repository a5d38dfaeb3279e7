/*
 * Base for pager pages that scroll under a shared header. It inflates its layout once and reuses
 * it, and it calls bindView every time the view is created. It turns the user-visible hint,
 * together with resume and pause, into onShow and onHide calls. The listener given to
 * setScrollListener is exposed to subclasses as scrollListener.
 */
package app.merchant.distribution.scroll;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

abstract public class ScrollableFragment extends Fragment implements ScrollListener {

    /**
     * Kept when the view is recreated, so a page that is shown again reuses the same inflated view
     * tree.
     */
    private View contentView = null;
    private boolean viewCreated = false;
    /**
     * True between onShow and onHide; it guards each change so that onShow or onHide fires once
     * per change.
     */
    private boolean visible = false;
    protected ScrollListener scrollListener;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onRefreshFinish() {
    }

    @Override
    public void onImageLoaded(ImageView imageView) {

    }

    abstract public int getLayoutId();

    abstract public void updateHeaderHeight();

    abstract public void bindView(View view);

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null)
            contentView = inflater.inflate(getLayoutId(), container, false);
        bindView(contentView);
        viewCreated = true;
        // A page whose hint was already true before its view existed is shown as soon as the view
        // is ready.
        if (getUserVisibleHint()) {
            setVisible(true);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a page with a true hint is hidden on pause or shown on resume; pages with a false
        // hint are not touched.
        if (getUserVisibleHint() && visible) {
            setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !visible) {
            setVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A false hint hides a page that is still visible. onSelected runs every time the page is
        // selected, even if it is already visible.
        if (isVisibleToUser) {
            if (!visible && viewCreated) {
                setVisible(true);
            } else if (visible && !viewCreated) {
                setVisible(false);
            }
            onSelected();
        } else if (visible) {
            setVisible(false);
        }
    }

    public void onSelected() {
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            onShow();
        } else {
            onHide();
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

    @Override
    public int getHeaderHeight() {
        return 0;
    }

    @Override
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,int position) {
    }

    @Override
    public void onHeaderScroll2(boolean headerVisible, int scrollY, int position) {
    }

    @Override
    public void scrollToPosition(int y) {
    }
}
