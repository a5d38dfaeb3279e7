/*
 * Supplies a plain ListView as the pullable content and forwards each move from
 * PullToRefreshBase.setOffset to an optional OnHeaderScrollListener. setAdapter and the two
 * listener setters act directly on the inner ListView, which the base class also reads when
 * deciding whether a pull can start.
 */
package cn.galsania.sclibrary.view.refreash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView, which also reports each move of its refresh header.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public interface OnHeaderScrollListener {
        /**
         * @param refreshing  whether a refresh is running (the header then stays shown)
         * @param fromHeader  true: the move comes from this view's own header
         * @param scrollValue the header's scroll value, negative while pulled down
         */
        void onHeaderScroll(boolean refreshing, boolean fromHeader, int scrollValue);
    }

    public OnHeaderScrollListener headerScrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs are not passed on, so this view's layout attributes do not reach the list; the
        // base class makes it fill the frame.
        return new ListView(context);
    }

    @Override
    public void onHeaderScrolled(boolean refreshing, int scrollValue) {
        if (headerScrollListener != null) {
            // fromHeader is always true from this class.
            headerScrollListener.onHeaderScroll(refreshing, true, scrollValue);
        }
    }

    public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
        this.headerScrollListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The listener goes on the inner ListView, whose scroll position is what the base class
        // checks before a pull.
        getRefreshableView().setOnScrollListener(listener);
    }
}
