/*
 * TextView that draws its text as a marquee moving left by offset_delta pixels per frame, after
 * initScroll has measured the text and chosen a view width. The text starts at the right edge and
 * moves until it has fully left on the left, then restarts at the right. startScroll sets the
 * flag, and the self-invalidating onDraw does the rest. The normal TextView content is drawn after
 * the marquee text.
 */
package cn.galsania.sclibrary.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 视图滚动文字
 */
public class MarqueeTextView extends TextView {
	
	public float width_text = (float) 0.0; // 字符长度
	
	public float width_view = (float) 0.0; // 视图长度
	
	public float offset = (float) 0.0; // 偏移量
	
	public float textY = (float) 0.0; // 文本Y坐标
	
	public float offset_end = (float) 15.0; // 滚动终点
	
	public float textX = (float) 0.0; // 文本绘制基准X坐标
	
	public float offset_delta; // 滚动增量
	
	public boolean running = false; // 是否正在滚动
	
	public Paint paint = null; // paint对象
	
	public String text = ""; // 文本
	
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 
	 * 初始化滚动文字 void
	 * @param window : 窗口管理器
	 * @param t : 文字
	 * @param delta : 每帧偏移量
	 */
	public void initScroll(WindowManager window, String t, float delta) {
		// Must run before startScroll, because onDraw uses the paint, text and geometry set here.
		paint = getPaint();
		text = t;
		offset_delta = delta;
		// 文字从视图右侧进入，向左滚动，完全移出后重新开始
		width_text = paint.measureText(t);
		width_view = getWidth();
		// Before layout getWidth returns 0, so the width of the default display is used instead.
		if (width_view == 0) {
			Display display = window.getDefaultDisplay();
			width_view = display.getWidth();
		}
		// Drawn x is textX - offset = width_view + width_text - offset. For a 100 px text in a 300
		// px view, x runs from 300 down to -100, and at delta 2 one pass takes 200 frames.
		offset = width_text;
		textX = width_text + width_view;
		offset_end = width_text * 2 + width_view;
		// The baseline sits one text size below the top padding.
		textY = getTextSize() + getPaddingTop();
	}
	
	/**
	 * 滚动文字 void
	 */
	public void startScroll() {
		running = true;
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// While not running, only the normal TextView content is drawn and no further frame is
		// requested.
		if (running) {
			canvas.drawText(text, textX - offset, textY, paint);
			offset += offset_delta;
			if (offset > offset_end) {
				offset = width_text;
			}
			invalidate();
		}
		// Called after the marquee text, so TextView's own content is painted over it.
		super.onDraw(canvas);
	}
}
