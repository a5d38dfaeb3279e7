/*
 * TextView that draws its own text field and, while running, shifts that text left by 0.5 pixel
 * per frame. offset wraps back to offset_start once it passes offset_end. Each click toggles
 * between running and stopped. The offset and the running flag survive instance-state save and
 * restore through SavedState. paint, text, textX, textY and the offset bounds are public fields
 * that this class only gives default values.
 */
package cn.galsania.sclibrary.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 滚动文本效果控件
 */
public class AutoScrollTextView extends TextView implements View.OnClickListener {
	
    /** 滚动开始的偏移坐标 **/
	public float offset_start = (float) 0.0;
	
	/** 滚动停止的偏移坐标 **/
	public float offset_end = (float) 0.0;
	
    /** 文本Y坐标 **/
	public float textY = (float) 0.0;
	
    /** 文本X坐标 **/
	public float textX = (float) 0.0;
	
    /** 文本滚动偏移位置 **/
	public float offset = (float) 0.0;
	
    /** 是否正在滚动 **/
	public boolean running = false;
	
    /** 文本画笔 **/
	public Paint paint = null;
	
    /** 滚动的文本 **/
	public String text = "";
	
	/**
	 * 构造函数 AutoScrollTextView.
	 * @param context
	 */
	public AutoScrollTextView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * 初始化函数 void
	 */
	public final void init() {
        // 设置点击监听
		setOnClickListener(this);
	}
	
	/**
	 * 滚动文字 void
	 */
	public void startScroll() {
		// Invalidating starts the draw loop; onDraw keeps requesting redraws while running is
		// true.
		running = true;
		invalidate();
	}
	
	/**
	 * 停止滚动 void
	 */
	public void stopScroll() {
		// The loop ends at the next draw, which still paints the text at its current offset.
		running = false;
		invalidate();
	}
	
	/**
	 * 构造函数 AutoScrollTextView.
	 * @param context
	 * @param attrs
	 */
	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * 构造函数 AutoScrollTextView.
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	public void onClick(View v) {
		if (running) {
			stopScroll();
		} else {
			startScroll();
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
        // 绘制文本
		canvas.drawText(text, textX - offset, textY, paint);
		// The text is drawn before the running check, so a stopped view still shows it frozen at
		// its last offset.
		if (!running) return;
		// With offset_start = 0 and offset_end = 100, one pass takes 200 frames. With the default
		// bounds of 0, every step exceeds offset_end and resets offset to 0.
		offset += 0.5;
        // 如果滚动到结尾
		if (offset > offset_end) {
			// 从开始位置重新滚动
			offset = offset_start;
		}
		// Requesting another draw from inside onDraw drives the motion at the display frame rate.
		invalidate();
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable p) {
		// State that isn't a SavedState goes straight to TextView and leaves offset and running
		// unchanged.
		if (!(p instanceof SavedState)) {
			super.onRestoreInstanceState(p);
			return;
		}
		SavedState ss = (SavedState) p;
		super.onRestoreInstanceState(ss.getSuperState());
		offset = ss.offset;
		running = ss.running;
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable p = super.onSaveInstanceState();
		// Wraps the parent's state, so TextView's own state is restored alongside the scroll
		// fields.
		SavedState ss = new SavedState(p);
		ss.offset = offset;
		ss.running = running;
		return ss;
	}
	
	// 保存滚动状态类
	public static class SavedState extends View.BaseSavedState {
		public boolean running = false; // 是否正在滚动
		public float offset = (float) 0.0; // 滚动偏移位置
		
		/**
		 * 构造函数 SavedState.
		 * @param source
		 */
		public SavedState(Parcel source) {
			super(source);
			// The flag travels as a one-element boolean array. The read order must match
			// writeToParcel: parent state, then flag, then offset.
			boolean[] b = new boolean[1];
			source.readBooleanArray(b);
			running = b[0];
			this.offset = source.readFloat();
		}
		
		/**
		 * 构造函数 SavedState.
		 * @param superState
		 */
		public SavedState(Parcelable superState) {
			super(superState);
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			boolean[] b = new boolean[] { running };
			dest.writeBooleanArray(b);
			dest.writeFloat(this.offset);
		}
		
		/**
		 * Parcelable requires this field so the framework can rebuild SavedState from a parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}
			
			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
	
}
