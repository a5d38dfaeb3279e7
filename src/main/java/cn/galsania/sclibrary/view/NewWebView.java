/*
 * Passes a WebView's scroll changes to one listener and adds two derived events: reaching the end
 * of the page, judged from the content height scaled to view pixels, and being back at the top.
 * Every scroll goes to onScrollChanged first, then to at most one edge event.
 */
package cn.galsania.sclibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scrolling, and also when it reaches the page's top or end.
 */
public class NewWebView extends WebView {

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public OnScrollChangeListener onScrollChangeListener;

    public NewWebView(Context context) {
        super(context);
    }

    public NewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        // The page's height in view pixels, less what is scrolled and shown.
        float below = getContentHeight() * getScale() - (getHeight() + t);
        // End is checked before top, so a page no taller than the view reports only the end, even
        // at t 0. Example: content 2000 at scale 1.5 is 3000 px; height 800 with t 2200 leaves 0
        // below, so onPageEnd fires.
        if (below < 1) {
            onScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (t == 0) {
            onScrollChangeListener.onPageTop(l, t, oldl, oldt);
        }
    }
}
