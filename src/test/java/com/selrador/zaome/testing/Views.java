/*
 * Small helpers that let tests read a view's text, lay out a view at a fixed phone size, and
 * advance the paused main looper's clock.
 */
package com.selrador.zaome.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

/** What the tests read and do on screens: a view's text, a list laid out as on a phone, time passing on the main looper. */
public final class Views {

    public static String text(View root, int id) {
        // A missing id gives a NullPointerException, and a view that is not a TextView gives a
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        // Searches the activity's whole decor view, including views outside its content area.
        return text(a.getWindow().getDecorView(), id);
    }

    /** Measured and laid out 1080 wide and tall enough for every row the tests read. */
    public static <V extends View> V layout(V v) {
        // EXACTLY specs force 1080 by 4000 whatever the view's own layout params ask for.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
        return v;
    }

    public static void idle(long ms) {
        // Moves the looper clock ahead by ms and runs every message that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
