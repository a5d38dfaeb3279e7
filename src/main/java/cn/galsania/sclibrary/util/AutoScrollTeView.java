/*
 * TextSwitcher that cycles through a list of strings, replacing the shown line every
 * intervalMillis with a vertical slide. init sets the view itself as the view factory and builds a
 * pair of SlideAnimation objects. It also creates a Runnable that advances currentIndex, wraps it
 * to zero past the end of the list, sets that text and reposts itself on the handler. The click
 * listener on each generated TextView reports currentIndex, which is the item most recently
 * advanced to.
 */
package cn.galsania.sclibrary.util;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.galsania.sclibrary.R;

import java.util.List;

public class AutoScrollTeView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	/**
	 * Starts at 0, but each tick increments before showing. For a three-item list the ticks show
	 * 1, 2, 0, 1, …, so item 0 comes from the runnable only after a wrap.
	 */
	public int currentIndex = 0;
	public List<String> texts;
	public int intervalMillis = 3000;// 切换间隔，毫秒为单位，这里设为3秒换一次
	/**
	 * Created in init on the constructing thread, so it posts to that thread's Looper.
	 */
	public Handler handler;
	public Runnable r;
	public OnItemClickListener ocl = null;
	public SlideAnimation in, out;
	public Context context;

	public AutoScrollTeView(Context context) {
		this(context, null);
	}

	public AutoScrollTeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * turnIn picks the entering or leaving motion and turnUp is stored as the forward direction.
	 * Each run lasts 1200 ms, speeds up as it goes and doesn't keep its end state.
	 */
	public final SlideAnimation createAnim(boolean turnIn, boolean turnUp) {
		SlideAnimation anim = new SlideAnimation(turnIn, turnUp);
		anim.setDuration(1200);
		anim.setFillAfter(false);
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}

	public final void init() {
		setFactory(this);
		in = createAnim(true, true);
		// Both animations use forward = true. The entering view travels the distance h into place,
		// and the leaving view travels a further h in the same direction.
		out = createAnim(false, true);
		setInAnimation(in);
		setOutAnimation(out);
		handler = new Handler();
		
		r = new Runnable() {
			@Override
			public void run() {
				// A null or empty list makes the tick return without reposting, which ends the
				// cycle until the runnable is posted again.
				if (null == texts || texts.isEmpty()) {
					return;
				}
				currentIndex++;
				if (currentIndex >= texts.size()) {
					currentIndex = 0;
				}
				// Puts the slide animations back if something else replaced them, so each switch
				// slides.
				updateAnimations();
				setText(texts.get(currentIndex));
				// Reposting after setText spaces switches intervalMillis apart. With the 3000 ms
				// default and 1200 ms slides, each line rests about 1.8 s.
				handler.postDelayed(r, intervalMillis);
			}
		};
	}

	public void updateAnimations() {
		if (getInAnimation() != in) {
			this.setInAnimation(in);
		}
		if (getOutAnimation() != out) {
			this.setOutAnimation(out);
		}
	}

	@Override
	public View makeView() {
		// The switcher calls this for its child TextViews. The second setGravity replaces the
		// first, leaving only vertical centering.
		TextView t = new TextView(context);
		t.setGravity(Gravity.LEFT);
		t.setTextSize(20);
		t.setSingleLine(true);
		t.setGravity(Gravity.CENTER_VERTICAL);
		t.setEllipsize(TextUtils.TruncateAt.END);
		t.setTextColor(context.getResources().getColor(
				R.color.plan_table_rim));
		t.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks do nothing until setClickLisener supplies a listener.
				if (null != ocl) {
					ocl.onItemClick(currentIndex);
				}
			}
		});
		return t;
	}

	public class SlideAnimation extends Animation {

		public final boolean forward;
		public final boolean turnIn;
		public float w, h;
		public Camera c;

		public SlideAnimation(boolean turnIn, boolean forward) {
			this.turnIn = turnIn;
			this.forward = forward;
		}

		@Override
		public void applyTransformation(float interpolatedTime,
				Transformation t) {
			final float centerX = w;
			final float centerY = h;
			final Camera camera = this.c;
			// va is 1 for forward and -1 otherwise, flipping the slide direction.
			int va = 1;
			if (!forward) {
				va = -1;
			}
			final Matrix mtx = t.getMatrix();
			camera.save();
			// The entering offset runs from -h at time 0 to 0 at time 1, and the leaving offset
			// runs from 0 to h. With h = 60 and an interpolated time of 0.5, the entering view is
			// at -30 and the leaving one at 30, each multiplied by va.
			if (this.turnIn) {
				camera.translate(0, va * h * (interpolatedTime - 1), 0);
			} else {
				camera.translate(0, va * h * (interpolatedTime), 0);
			}
			// save/restore leaves the camera unchanged between frames, so each frame's translation
			// is absolute rather than cumulative.
			camera.getMatrix(mtx);
			camera.restore();
			mtx.preTranslate(-centerX, -centerY);
			mtx.postTranslate(centerX, centerY);
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			this.c = new Camera();
			// Animation has no getHeight or getWidth, so these resolve to the enclosing switcher.
			// The slide distance is therefore the switcher's height when the animation is
			// initialized.
			this.h = getHeight();
			this.w = getWidth();
		}
	}

	public void setClickLisener(OnItemClickListener l) {
		this.ocl = l;
	}

	public interface OnItemClickListener {
		public void onItemClick(int currentIndex);
	}

	public void setList(List<String> lis) {
		// Keeps the caller's list reference, read on every tick, so changes to it take effect at
		// the next switch. currentIndex isn't reset: if it is 5 and the list shrinks to 3, the
		// next tick makes it 6, which wraps to 0.
		this.texts = lis;
	}

}
