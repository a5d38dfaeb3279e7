// Stand-in for com.lihang.ShadowLayout (not served): a plain container; the shadow is not drawn.
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context) {
        super(context);
    }

    /**
     * Shadow attributes in attrs are not read.
     */
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
