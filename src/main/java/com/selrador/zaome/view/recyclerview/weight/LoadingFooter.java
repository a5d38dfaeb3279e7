/*
 * Builds a centred horizontal row in code, with a small spinner next to a text label. setState is
 * the single place that keeps both views in step with the state. getState reads back the last
 * value, and the list's owner decides when to move between states.
 */
package com.selrador.zaome.view.recyclerview.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row of a paged list: empty (Normal), loading, at the end, or a network error to tap for
 * a retry.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    /**
     * setState updates the views; assigning this public field alone changes getState() but leaves
     * the spinner and text as they were.
     */
    public State state = State.Normal;
    public final ProgressBar progressBar;
    public final TextView textView;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 40 dp converted to pixels for this screen's density; at density 2.0 that is 80 px, and
        // the int cast drops any fraction.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
        progressBar = new ProgressBar(context);
        // The spinner is a square of 20 dp, converted the same way.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Runs setState once so a new footer starts in Normal: the spinner is hidden instead of
        // showing by default, and the text is empty.
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // The spinner shows only while Loading; every other state uses GONE, so it takes no space
        // and the text stays centred alone.
        progressBar.setVisibility(state == State.Loading ? VISIBLE : GONE);
        switch (state) {
            case Loading:
                textView.setText("加载中...");
                break;
            case TheEnd:
                textView.setText("没有更多了");
                break;
            case NetWorkError:
                textView.setText("网络不给力，点击重试");
                break;
            // Normal clears the text, leaving an empty row at the minimum height.
            default:
                textView.setText("");
                break;
        }
    }
}
