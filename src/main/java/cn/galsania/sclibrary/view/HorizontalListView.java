/*
 * Shows adapter items side by side in one row and scrolls them with drag gestures. setAdapter and
 * the data observer both call rebuild, which creates one child view per adapter position;
 * onMeasure sizes children at their natural width, and onLayout places them left to right shifted
 * by scrollOffset. The GestureDetector turns drags into scrollOffset changes plus a relayout, and
 * taps into item clicks found by hit-testing children.
 */
package cn.galsania.sclibrary.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * AdapterView that lays its items out in one row and scrolls them sideways. All items are kept as
 * views (the lists here are short). A tap on an item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    public ListAdapter adapter;
    /** How far the row is scrolled, in pixels. */
    public int scrollOffset = 0;
    public boolean scrollEnable = true;
    public final GestureDetector gestureDetector;
    /**
     * Any adapter change or invalidation rebuilds every child; scrollOffset is kept and clamped
     * again in onLayout.
     */
    public final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture, so
                // scrolls and taps are seen.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scrollEnable) {
                    // distanceX is the previous x minus the new x, so dragging left gives a
                    // positive value and moves the row toward later items; onLayout clamps the
                    // result.
                    scrollOffset += (int) distanceX;
                    requestLayout();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect frame = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(frame);
                    if (frame.contains((int) e.getX(), (int) e.getY())) {
                        // Child index equals adapter position because rebuild adds one child per
                        // position in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer leaves the old adapter first so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        scrollOffset = 0;
        rebuild();
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    public final void rebuild() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // convertView is always null, so the adapter makes a new view for every position
                // on each rebuild.
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without params fill the row's height and take their own width.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get the exact height when the row has one, otherwise they measure freely;
        // widths are always unconstrained so items keep their natural size.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Width is taken from the spec as given; height is the tallest child plus padding, fitted
        // to the spec by resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int total = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Keeps the row between its first and its last item.
        scrollOffset = Math.max(0, Math.min(scrollOffset, total - (right - left)));
        // With the clamp, items of 880 px plus 20 px padding give total 900; in a 600 px view
        // offsets run 0 to 300, so 400 becomes 300. When all items fit, total minus width is
        // negative and the offset stays 0.
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view consumes no touches; while enabled, every event goes through the gesture
        // detector.
        return isEnabled() && gestureDetector.onTouchEvent(event);
    }
}
