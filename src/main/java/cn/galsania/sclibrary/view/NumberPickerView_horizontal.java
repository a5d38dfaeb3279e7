/*
 * A NumberPickerView built with horizontal set to true, so it measures, drags and draws along x.
 * Its listener setters wrap listeners of this class's own interfaces in the base interfaces and
 * store them through the base setters.
 */
package cn.galsania.sclibrary.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * NumberPickerView whose wheel runs sideways, with listeners that receive this type.
 */
public class NumberPickerView_horizontal extends NumberPickerView {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView_horizontal picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(NumberPickerView_horizontal picker, int oldVal, int newVal);
    }

    public NumberPickerView_horizontal(Context context) {
        this(context, null);
    }

    public NumberPickerView_horizontal(Context context, AttributeSet attrs) {
        // true makes the base class use x coordinates and 72 dp items.
        super(context, attrs, true);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // Goes through the base setter, so this replaces any listener set on the base interface,
        // and the other way round; only one is kept.
        setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // The outer instance is passed on, so the receiver gets this type without a cast.
                listener.onValueChange(NumberPickerView_horizontal.this, oldVal, newVal);
            }
        });
    }

    public void setOnValueChangeListenerInScrolling(final OnValueChangeListenerInScrolling listener) {
        setOnValueChangeListenerInScrolling(new NumberPickerView.OnValueChangeListenerInScrolling() {
            @Override
            public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
                listener.onValueChangeInScrolling(NumberPickerView_horizontal.this, oldVal, newVal);
            }
        });
    }
}
