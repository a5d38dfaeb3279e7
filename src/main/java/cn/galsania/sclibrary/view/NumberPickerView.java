/*
 * Holds an int value clamped to minValue..maxValue and draws it at the view's centre with as many
 * neighbours as fit along the axis. A drag past the touch slop moves the value live from the value
 * at touch-down and fires only the in-scrolling listener. Lifting the finger commits the result
 * through pickValue, which fires the change listeners once per gesture. setValue is the silent
 * path used by code and by the drag, and contentOf turns a value into its text for onDraw and
 * getContentByCurrValue.
 */
package cn.galsania.sclibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Wheel picker: shows the picked value between its neighbours. Dragging moves the value one step
 * per item size, a tap beside the middle moves it one step. Values run from min to max; with
 * displayed values (set in code, or android:entries in the layout) value i shows
 * displayedValues[i - min].
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerRelativeToRaw {
        /** oldPickedIndex and newPickedIndex index displayedValues. */
        void onValueChangeRelativeToRaw(NumberPickerView picker, int oldPickedIndex, int newPickedIndex, String[] displayedValues);
    }

    /**
     * Fixed at construction: the public constructors always pass false and the subclass passes
     * true. It picks the touch coordinate, the item size and the direction in which items are laid
     * out.
     */
    public final boolean horizontal;
    public String[] displayedValues;
    public int minValue = 0;
    public int maxValue = 0;
    public int value = 0;
    public OnValueChangeListener onValueChangeListener;
    public OnValueChangeListenerInScrolling onValueChangeListenerInScrolling;
    public OnValueChangeListenerRelativeToRaw onValueChangeListenerRelativeToRaw;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Size of one item along the wheel's axis, in pixels. */
    public final int itemSize;
    public final float textSize;
    public final int touchSlop;
    public float downPosition;
    public int downValue;
    public boolean dragging;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    protected NumberPickerView(Context context, AttributeSet attrs, boolean horizontal) {
        super(context, attrs);
        this.horizontal = horizontal;
        // 44 dp per row vertically and 72 dp per column horizontally, converted to pixels here
        // once.
        itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontal ? 72 : 44, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        // Reads android:entries from the layout attributes; with no attrs or no entries,
        // getTextArray gives null and the picker stays numeric.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            String[] values = new String[entries.length];
            for (int i = 0; i < entries.length; i++) {
                values[i] = entries[i].toString();
            }
            // false because no layout has happened yet, so no relayout or redraw is requested.
            setDisplayedValues(values, false);
        }
    }

    /** Shows values instead of numbers; the range becomes 0..values.length - 1 and 0 is picked. */
    public void setDisplayedValues(String[] values, boolean needRefresh) {
        displayedValues = values;
        minValue = 0;
        maxValue = values.length - 1;
        // Picking resets to the first entry, so contentOf never indexes past the end of a shorter
        // array.
        value = 0;
        if (needRefresh) {
            requestLayout();
            invalidate();
        }
    }

    public void refreshByNewDisplayedValues(String[] values) {
        setDisplayedValues(values, true);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Re-clamps the current value into the new range, and no listener is told even if the
        // value moves. Example: value 7 with setMinValue(10) becomes 10.
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    /** Picks a value (kept within min..max) without telling the listeners. */
    public void setValue(int value) {
        // min is applied last, so if minValue exceeds maxValue the result is minValue. Example:
        // with range 1..12, setValue(15) gives 12 and setValue(-3) gives 1.
        this.value = Math.max(minValue, Math.min(value, maxValue));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public String getContentByCurrValue() {
        return contentOf(value);
    }

    public final String contentOf(int value) {
        if (displayedValues != null) {
            // Entries are indexed from minValue. Example: in a range starting at 2, value 3 shows
            // entry 1.
            return displayedValues[value - minValue];
        }
        return String.valueOf(value);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    public void setOnValueChangeListenerInScrolling(OnValueChangeListenerInScrolling listener) {
        this.onValueChangeListenerInScrolling = listener;
    }

    public void setOnValueChangedListenerRelativeToRaw(OnValueChangeListenerRelativeToRaw listener) {
        this.onValueChangeListenerRelativeToRaw = listener;
    }

    /** Picks a value as the user does, telling the listeners when it changes. */
    public void pickValue(int newValue) {
        int oldValue = value;
        setValue(newValue);
        // Clamping can turn the request into no change, for example a step past maxValue; then no
        // listener hears of it.
        if (value == oldValue) {
            return;
        }
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, value);
        }
        if (onValueChangeListenerRelativeToRaw != null) {
            // Both values are given as indexes into displayedValues, that is value minus minValue;
            // with no displayed values the array passed is null.
            onValueChangeListenerRelativeToRaw.onValueChangeRelativeToRaw(this, oldValue - minValue, value - minValue, displayedValues);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float position = horizontal ? event.getX() : event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = position;
                // Each move recomputes the value from the total travel since touch-down, not step
                // by step from the last move.
                downValue = value;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float moved = downPosition - position;
                // The |= keeps the gesture a drag once it has passed the slop, even if the finger
                // comes back near its start, so the release is not read as a tap.
                dragging |= Math.abs(moved) > touchSlop;
                if (dragging) {
                    int oldValue = value;
                    // Moving the finger up or left makes moved positive and raises the value.
                    // Example: with itemSize 132 px, a finger 200 px up gives round(1.52) = 2, so
                    // downValue + 2, then clamped.
                    setValue(downValue + Math.round(moved / itemSize));
                    if (value != oldValue && onValueChangeListenerInScrolling != null) {
                        // Fires on each change during the drag; the old value is the one before
                        // this move, not the one at touch-down.
                        onValueChangeListenerInScrolling.onValueChangeInScrolling(this, oldValue, value);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int picked = value;
                // A cancel or a drag commits the value already reached; only a lifted tap can
                // step.
                if (!dragging && event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap before or after the middle item steps one value that way.
                    float middle = (horizontal ? getWidth() : getHeight()) / 2f;
                    // Example: height 396, itemSize 132, middle 198. A tap at 300 is 102 from the
                    // middle, more than 66, so the value goes up one; a tap at 230 is inside the
                    // middle item and changes nothing.
                    if (Math.abs(position - middle) > itemSize / 2f) {
                        picked = value + (position < middle ? -1 : 1);
                    }
                }
                // Restoring downValue before pickValue makes the listeners see the whole gesture
                // as one change, from the touch-down value to the final one, and nothing when the
                // two are equal.
                value = downValue;
                pickValue(picked);
                return true;
        }
        // Other actions go to View's default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for room for three items along the axis, the picked one and one on each side, and
        // one item across; resolveSize lets the parent's spec override this.
        int along = itemSize * 3;
        int across = itemSize;
        setMeasuredDimension(resolveSize(horizontal ? along : across, widthMeasureSpec),
                resolveSize(horizontal ? across : along, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        // Lines around the picked item.
        paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        if (horizontal) {
            canvas.drawLine(centreX - itemSize / 2f, 0, centreX - itemSize / 2f, getHeight(), paint);
            canvas.drawLine(centreX + itemSize / 2f, 0, centreX + itemSize / 2f, getHeight(), paint);
        } else {
            canvas.drawLine(0, centreY - itemSize / 2f, getWidth(), centreY - itemSize / 2f, paint);
            canvas.drawLine(0, centreY + itemSize / 2f, getWidth(), centreY + itemSize / 2f, paint);
        }
        // Half the number of items that fit, plus one so that partly shown items at the edges are
        // drawn too. Example: height 396 and itemSize 132 give 396/132/2+1 = 2, so offsets -2..2.
        int shown = (horizontal ? getWidth() : getHeight()) / itemSize / 2 + 1;
        for (int i = -shown; i <= shown; i++) {
            int item = value + i;
            // Positions before minValue or past maxValue stay blank instead of wrapping around.
            if (item < minValue || item > maxValue) {
                continue;
            }
            // The picked item is darker and 15% larger than its neighbours.
            paint.setColor(i == 0 ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xAA, 0xAA, 0xAA));
            paint.setTextSize(i == 0 ? textSize * 1.15f : textSize);
            float x = horizontal ? centreX + i * itemSize : centreX;
            // Subtracting half of ascent plus descent shifts the baseline so the text is centred
            // on the item's centre instead of sitting on it.
            float y = (horizontal ? centreY : centreY + i * itemSize) - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(contentOf(item), x, y, paint);
        }
    }
}
