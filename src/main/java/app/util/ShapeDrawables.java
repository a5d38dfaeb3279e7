/*
 * Builds GradientDrawable rounded rectangles for view backgrounds, either filled or outlined. The
 * single-radius and per-corner builders share paint, which picks between a solid fill and a
 * transparent body with a border; createStrokedRoundRect sets fill and border together instead.
 */
package app.util;

import android.graphics.drawable.GradientDrawable;

/**
 * 圆角背景工具：生成用于 setBackground 的 GradientDrawable
 */
public class ShapeDrawables {

    /**
     * Rounded rectangle. filled true paints it in color (strokeWidth is not used); filled false
     * leaves it transparent and draws a border of strokeWidth px in color.
     */
    public static GradientDrawable createRoundRect(int radius, int color, boolean filled, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        paint(drawable, color, filled, strokeWidth);
        return drawable;
    }

    /**
     * Rounded rectangle filled with fillColor and bordered by strokeWidth px of strokeColor.
     */
    public static GradientDrawable createStrokedRoundRect(int radius, int fillColor, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Like createRoundRect, with one radius per corner, clockwise from the top left: (16, 16, 0, 0)
     * rounds the two top corners only.
     */
    public static GradientDrawable createRoundedDrawable(int topLeft, int topRight, int bottomRight, int bottomLeft,
                                                         int color, boolean filled, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        // setCornerRadii takes an x and a y radius for each corner, clockwise from the top left,
        // so each value is written twice to keep the corners circular.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        paint(drawable, color, filled, strokeWidth);
        return drawable;
    }

    /**
     * Both branches set the colour, so the drawable ends with either a solid fill and no border,
     * or a transparent fill with a border of strokeWidth.
     */
    private static void paint(GradientDrawable drawable, int color, boolean filled, int strokeWidth) {
        if (filled) {
            drawable.setColor(color);
        } else {
            drawable.setColor(0x00000000);
            drawable.setStroke(strokeWidth, color);
        }
    }
}
