/*
 * Moves a view vertically by setting its translation, without changing its layout.
 */
package app.util;

import android.view.View;

/**
 * 头部视图随列表滚动的位移
 */
public class ScrollUtil {

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
