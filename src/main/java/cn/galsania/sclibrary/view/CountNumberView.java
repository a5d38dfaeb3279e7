/*
 * Animates a TextView's text from 0 to a target number over DURATION milliseconds. Each
 * showNumberWithAnimation call starts its own ValueAnimator, which rewrites the text on every
 * frame through the caller's format string.
 */
package cn.galsania.sclibrary.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that counts up to a number.
 */
public class CountNumberView extends AppCompatTextView {
    public static final long DURATION = 1000;

    public CountNumberView(Context context) {
        super(context);
    }

    public CountNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts from 0 to number, showing each value with format (a float format such as "%1$01.0f").
     */
    public void showNumberWithAnimation(float number, final String format) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float, so format must take a float argument; "%d" would
                // throw IllegalFormatConversionException.
                setText(String.format(format, (Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
