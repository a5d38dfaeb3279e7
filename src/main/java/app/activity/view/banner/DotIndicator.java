/*
 * Draws a page indicator: init fills the row with one ImageView per page, and setSelected then
 * walks the row, giving each dot the selected or the unselected drawable; call setSelected again
 * whenever the current page changes.
 */
package app.activity.view.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots in a container, one per page, the current page's dot drawn with the selected
 * drawable.
 */
public class DotIndicator {
    public final Context context;
    public final LinearLayout container;
    public final Drawable selectedDrawable;
    public final Drawable unselectedDrawable;

    public DotIndicator(Context context, LinearLayout container, Drawable selectedDrawable, Drawable unselectedDrawable) {
        this.context = context;
        this.container = container;
        this.selectedDrawable = selectedDrawable;
        this.unselectedDrawable = unselectedDrawable;
    }

    /** Puts count dots into the container, selected one picked. */
    public void init(int count, int selected) {
        // Old dots are cleared first, so calling init again with a new count rebuilds the row
        // instead of adding to it.
        container.removeAllViews();
        // 3 dp on each side, in px; at density 3.0 that is 9 px, so neighbouring dots sit 18 px
        // apart.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            container.addView(dot, params);
        }
        setSelected(selected);
    }

    public void setSelected(int selected) {
        // Every child is cast to ImageView, so the container must hold only the dots; a selected
        // index outside 0..count-1 leaves every dot unselected.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((ImageView) container.getChildAt(i)).setImageDrawable(i == selected ? selectedDrawable : unselectedDrawable);
        }
    }
}
