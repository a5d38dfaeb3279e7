/*
 * RelativeLayout that fills itself from the layout_rv_headrer resource in every constructor,
 * giving a fixed header view.
 */
package com.selrador.zaome.view.recyclerview.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selrador.zaome.R;

public class SampleHeader extends RelativeLayout {
    public SampleHeader(Context context) {
        super(context);
        inflateContent(context);
    }

    /**
     * Each constructor calls this once after super, attaching the inflated tree as children of
     * this view. A second call would add a second copy.
     */
    public void inflateContent(Context context) {
        inflate(context, R.layout.layout_rv_headrer, this);
    }

    public SampleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateContent(context);
    }

    public SampleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateContent(context);
    }

}
