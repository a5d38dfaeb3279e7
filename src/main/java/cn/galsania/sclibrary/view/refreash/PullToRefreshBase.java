/*
 * Wraps a list made by the subclass in a FrameLayout, with a header and a footer label behind it.
 * onInterceptTouchEvent decides from vertical travel and the list's position whether a pull
 * starts. Once one does, onTouchEvent moves the list with setOffset and, on release, either starts
 * a refresh or springs back. setOffset is the single place that moves the content, updates both
 * labels and reports through onHeaderScrolled. While refreshing is true no new pull is taken,
 * until onRefreshComplete clears it.
 */
package cn.galsania.sclibrary.view.refreash;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container: pulling the content down at its top shows the header and, once
 * pulled past the header's height, refreshes; pulling up at its end does the same for loading
 * more. The content stays moved by the header's height until onRefreshComplete. The content is
 * a list (AbsListView).
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        DISABLED, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public T refreshableView;
    public TextView headerView;
    public TextView footerView;
    public Mode mode = Mode.BOTH;
    public OnRefreshListener2<T> refreshListener;
    public boolean refreshing = false;
    /** Content offset: positive while the header shows, negative while the footer shows. */
    public int offset = 0;
    public int headerHeight;
    public int touchSlop;
    public float downY;
    /** 1 while pulling down from the start, -1 while pulling up from the end, 0 otherwise. */
    public int pulling = 0;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50 dp, used both as each label's height and as the pull distance that arms a refresh.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createLabel(Gravity.TOP);
        footerView = createLabel(Gravity.BOTTOM);
        refreshableView = createRefreshableView(context, attrs);
        // The list is added after the labels, so it draws over them and hides them until its
        // translation uncovers one.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final TextView createLabel(int gravity) {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setVisibility(GONE);
        // Each label is headerHeight tall and pinned to the top or bottom, which is the strip the
        // translated list leaves empty.
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, gravity));
        return label;
    }

    public abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the list is scrolled to its start, so a pull down shows the header. */
    public boolean isReadyForPullStart() {
        AbsListView list = (AbsListView) refreshableView;
        // An empty list counts as at its start; otherwise the first item must be shown and not
        // scrolled above the top padding.
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    /** True when the list is scrolled to its end, so a pull up shows the footer. */
    public boolean isReadyForPullEnd() {
        AbsListView list = (AbsListView) refreshableView;
        int count = list.getChildCount();
        // Mirrors the start check: the last item is shown and its bottom reaches no lower than the
        // bottom padding.
        return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    /** Told of every header move: refreshing state, true, and the scroll value (negative when pulled down). */
    public void onHeaderScrolled(boolean refreshing, int scrollValue) {
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.refreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        setOffset(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh runs no pull can start, and the list gets every touch.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Each new gesture starts undecided.
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Example: touchSlop 24 px, the finger 30 px below its down point and the list at
                // its start give pulling 1. From then on this returns true, so the list receives a
                // cancel and later events come to onTouchEvent.
                if (dy > touchSlop && isReadyForPullStart()) {
                    pulling = 1;
                } else if (dy < -touchSlop && isReadyForPullEnd()) {
                    pulling = -1;
                }
                break;
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No pull was decided, so this view handles the touch as a plain FrameLayout.
        if (pulling == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The content follows half the finger's travel.
                int distance = (int) (event.getY() - downY) / 2;
                // The offset is clamped to the pull's own side, so dragging back past the start
                // point leaves it at 0 instead of showing the other label. Example: 240 px down
                // gives an offset of 120.
                setOffset(pulling > 0 ? Math.max(0, distance) : Math.min(0, distance));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = pulling;
                pulling = 0;
                // A refresh needs the offset to reach headerHeight, so twice that in finger
                // travel; with a 150 px header that is 300 px. With no listener the content always
                // springs back.
                if (Math.abs(offset) >= headerHeight && refreshListener != null) {
                    // Set before setOffset so the label shows its refreshing text and later
                    // intercepts are refused.
                    refreshing = true;
                    // The content is parked exactly one label height away until onRefreshComplete.
                    setOffset(direction * headerHeight);
                    if (direction > 0) {
                        refreshListener.onPullDownToRefresh(this);
                    } else {
                        refreshListener.onPullUpToRefresh(this);
                    }
                } else {
                    setOffset(0);
                }
                return true;
        }
        // Any other action is consumed while a pull is in progress.
        return true;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
        // Translation moves only where the list is drawn and touched, not its layout.
        refreshableView.setTranslationY(offset);
        headerView.setVisibility(offset > 0 ? VISIBLE : GONE);
        footerView.setVisibility(offset < 0 ? VISIBLE : GONE);
        boolean released = Math.abs(offset) >= headerHeight;
        // Refreshing text wins; otherwise the text depends on whether the pull has reached
        // headerHeight. Both labels are updated, whichever of them shows.
        headerView.setText(refreshing ? "正在刷新..." : released ? "松开刷新" : "下拉刷新");
        footerView.setText(refreshing ? "正在加载..." : released ? "松开加载更多" : "上拉加载更多");
        // Passed negated, so a pull down reports a negative value.
        onHeaderScrolled(refreshing, -offset);
    }
}
