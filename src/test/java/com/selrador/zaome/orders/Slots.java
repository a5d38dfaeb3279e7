/*
 * Simulates one tap on the pickup-time picker's wheel by dispatching a down event and then an up
 * event, both at the same instant and the same point.
 */
package com.selrador.zaome.orders;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selrador.zaome.R;

/** The user's tap on the pickup-time wheel, right of its middle: the next slot. */
final class Slots {
    static void tapNext(Dialog picker) {
        View wheel = picker.findViewById(R.id.npv_numberpickerview);
        long now = SystemClock.uptimeMillis();
        // x is 1000 px past the wheel's width, so the tap lands right of the middle whatever the
        // width is, even 0 before layout.
        float x = wheel.getWidth() + 1000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }
}
