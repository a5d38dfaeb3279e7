/*
 * Draws a category title bar over the top of the list that stays pinned while scrolling and is
 * pushed upward by the next category's row. Titles are built once from the groups with an empty
 * string at index 0. The first visible layout position minus headerCount picks the title, so
 * position 0 shows an empty title and position 1 shows the first group's title.
 */
package cart.goods.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrador.zaome.model.goods.GoodsAllData;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类标题栏
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Index i holds the title for layout position i plus headerCount; index 0 is the placeholder
     * added by the constructor.
     */
    public List<String> titles = new ArrayList<>();

    public Paint textPaint;

    public Rect textBounds;

    public int headerHeight = 0;

    public int textPaddingLeft;

    /**
     * Static, so every instance shares it and each constructor call overwrites it with the same
     * pixel value.
     */
    public static int textSize;

    public static int headerBackgroundColor = Color.parseColor("#FFFFFFFF");

    public static int headerTextColor = Color.parseColor("#FF64625F");

    /**
     * Subtracted from layout positions before indexing titles and added back when looking up the
     * child view.
     */
    public int headerCount = 0;

    public StickyHeaderDecoration(Context context, List<GoodsAllData> goodsGroups) {
        // The placeholder shifts group titles by one so that group i's title sits at index i + 1.
        titles.add("");
        for (int i = 0; i < goodsGroups.size(); i++) {
            titles.add(goodsGroups.get(i).getTitle());
        }

        textPaint = new Paint();
        textBounds = new Rect();

        // 45dp height, 10dp text padding and 16sp text are converted to pixels for the current
        // screen density.
        headerHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());

        textPaddingLeft = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    /**
     * Runs after the items are drawn, so the bar paints on top of them; the layout manager must be
     * a LinearLayoutManager or the cast fails.
     */
    @Override
    public void onDrawOver(@NonNull Canvas c,
                           @NonNull RecyclerView parent,
                           @NonNull RecyclerView.State state) {

        // 获取第一个可见 item 位置
        int firstVisibleItemPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition() - getHeaderCount();

        if (titles != null && !titles.isEmpty()) {
            // 确保位置范围合法
            if (firstVisibleItemPosition > titles.size() - 1 || firstVisibleItemPosition < 0) {
                // Positions before headerCount (negative here), past the last title, or
                // NO_POSITION on an empty list skip drawing.
                return; // 位置越界时直接返回
            }

            // 获取当前标题
            String title = titles.get(firstVisibleItemPosition);

            // 获取第一个可见 item 的 ViewHolder
            View childView = parent.findViewHolderForLayoutPosition(getHeaderCount() + firstVisibleItemPosition).itemView;

            // 是否需要推动标题绘制
            boolean flag = false;

            // 限制边界，确保 firstVisibleItemPosition + 1 不越界
            if (firstVisibleItemPosition + 1 < titles.size()
                    && title != null && !title.equals(titles.get(firstVisibleItemPosition + 1))) {
                String message = "onDrawOver() called with: c = [" + childView.getTop();
                // When the next title differs and the first visible child's bottom is above the
                // bar's height, the canvas moves up by the difference; with height 135px, child
                // top -100 and height 200, the bottom is 100, so the bar shifts up 35px.
                if (childView.getHeight() + childView.getTop() < headerHeight) {
                    c.save();
                    flag = true;
                    c.translate(0, childView.getHeight() + childView.getTop() - headerHeight); // 向上移动标题
                }
            }

            // 绘制标题背景
            textPaint.setColor(headerBackgroundColor);
            // The background spans the list width inside its padding, so text from the items below
            // does not show through.
            c.drawRect(parent.getPaddingLeft(),
                    parent.getPaddingTop(),
                    parent.getRight() - parent.getPaddingRight(),
                    parent.getPaddingTop() + headerHeight,
                    textPaint);

            // 绘制标题文字
            textPaint.setColor(headerTextColor);
            textPaint.getTextBounds(title, 0, title.length(), textBounds);
            // The baseline is top + headerHeight - (headerHeight/2 - textHeight/2); height 135 and
            // text height 40 give top + 88, roughly centring the text.
            c.drawText(title,
                    childView.getPaddingLeft() + textPaddingLeft,
                    parent.getPaddingTop() + headerHeight - (headerHeight / 2 - textBounds.height() / 2),
                    textPaint);

            // 恢复 Canvas 状态
            if (flag) {
                // restore is only called when save ran, keeping the save and restore calls
                // balanced.
                c.restore();
            }
        }
    }

    public int getHeaderCount() {
        return headerCount;
    }

}
