// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (handmark Android-PullToRefresh,
// not served), under the obfuscated member names UI/MyOrderActivity calls. It is built on the
// project's own fork of the library, cn.galsania.sclibrary.view.refreash.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class PullToRefreshBase<T extends View> extends cn.galsania.sclibrary.view.refreash.PullToRefreshBase<T> {

    /** Mode. */
    public enum e_2 {
        BOTH
    }

    /** OnRefreshListener2: a = pulled up (load more), b = pulled down (refresh). */
    public interface h<V extends View> {
        void a(PullToRefreshBase<V> refreshView);

        void b(PullToRefreshBase<V> refreshView);
    }

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(e_2 mode) {
        setMode(Mode.valueOf(mode.name()));
    }

    public void setOnRefreshListener(final h<T> listener) {
        setOnRefreshListener(new OnRefreshListener2<T>() {
            @Override
            public void onPullDownToRefresh(cn.galsania.sclibrary.view.refreash.PullToRefreshBase<T> refreshView) {
                listener.b(PullToRefreshBase.this);
            }

            @Override
            public void onPullUpToRefresh(cn.galsania.sclibrary.view.refreash.PullToRefreshBase<T> refreshView) {
                listener.a(PullToRefreshBase.this);
            }
        });
    }

    /** onRefreshComplete. */
    public void j() {
        onRefreshComplete();
    }
}
