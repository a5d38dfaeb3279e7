/*
 * Turns every adapter item into a child of one horizontal LinearLayout inside the scroll view; a
 * click on an item scrolls it toward the centre and reports its position to the listener.
 */
package com.selrador.zaome.Text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向选择器：adapter 的每一项排成一行（第一个子 View 是这一行），点击一项即选中并滚到中间
 */
public class HorizontalPickerView extends HorizontalScrollView {
    public LinearLayout row;
    public OnSelectedListener listener;

    public interface OnSelectedListener {
        void onSelected(View v, int position);
    }

    public HorizontalPickerView(Context context) {
        this(context, null);
    }

    public HorizontalPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        // WRAP_CONTENT width lets the row grow wider than the view, which is what makes it scroll.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Rebuilds from scratch: old items are dropped and every call asks the adapter for each
        // view again.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No view is recycled, since convertView is always null.
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: item left 600, width 200 and view width 400 give 600+100-200 = 500,
                    // which puts the item's centre at the view's centre; the scroll view keeps the
                    // target within its range.
                    smoothScrollTo(v.getLeft() + v.getWidth() / 2 - getWidth() / 2, 0);
                    if (listener != null) {
                        listener.onSelected(v, position);
                    }
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }
}
