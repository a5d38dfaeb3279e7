/*
 * Shows a scrollable list of 30 generated products, each with an AmountView quantity control, plus
 * a three-item horizontal picker and slide window transitions. onCreate wires the views, builds
 * the product list, attaches GoodsAdapter and sets the transitions. Each quantity change is stored
 * by list position in amounts, so rebinding a recycled row restores its count and the layout of
 * its controls. Every increase calls animateToCart, which flies a copy of the row's image along a
 * curve toward the back button.
 */
package com.selrador.zaome.Text;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Visibility;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrador.zaome.R;

import app.transition.TransitionPair;

import app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMainActivity extends AppCompatActivity {
	public RecyclerView recyclerView;
	public RelativeLayout rootLayout;
	public ImageView backButton;
	public List<TransitionPair> products;
	/**
	 * Maps row position to the last quantity reported for it; a position with no entry is treated
	 * as zero when the row is bound.
	 */
	public Map<Integer, Integer> amounts = new HashMap<>();
	/**
	 * Shared by animateToCart and its update listener; each call replaces it with the newest path.
	 */
	public PathMeasure pathMeasure;
	/**
	 * Receives the x,y point from getPosTan on each animation frame; the tangent is not requested.
	 */
	public float[] posTan = new float[2];
	public final void initViews () {
		recyclerView = findViewById(R.id.recyclerView) ;
		backButton = findViewById(R.id.backButton) ;
		rootLayout = findViewById(R.id.rootLayout) ;
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				// finishAfterTransition lets the window return transition, which defaults to the
				// enter slide, play before the activity closes instead of finishing at once.
				finishAfterTransition() ;
			}
		}) ;
	}
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.activity_add_main) ;
		// initViews must find rootLayout and recyclerView before the adapter or the fly animation
		// use them, and initProducts fills products before the adapter reads it.
		initViews() ;
		initProducts() ;
		initRecyclerView() ;
		initTransitions() ;
		final HorizontalPickerView picker = findViewById(R.id.picker);
		List<Integer> list = new ArrayList<>();
		// The picker holds the values 0, 1 and 2, each shown as a label built around the number.
		for (int i = 0; i < 3; i++) {
			list.add(i);
		}
		final ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, 0, list) {
			@Override
			public View getView (int position, View convertView, ViewGroup parent) {
				int item = getItem(position);
				if (convertView == null) {
					// Reuses convertView when one is passed, so a view is inflated only when none
					// can be recycled.
					convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
				}
				((TextView) convertView.findViewById(android.R.id.text1)).setText("第" + item + "个");
				return convertView;
			}
		};
		picker.setAdapter(adapter);
		picker.setOnSelectedListener(new HorizontalPickerView.OnSelectedListener() {
			@Override
			public void onSelected (View v, int position) {
				// Assumes the picker's first child is the ViewGroup holding one view per adapter
				// item, in adapter order.
				ViewGroup vg = (ViewGroup) picker.getChildAt(0);
				for (int i = 0; i < adapter.getCount(); i++) {
					View view = vg.getChildAt(i);
					if (i == position) {
						// The selected item gets opaque red; every other item falls back to the
						// group's drawing-cache background color.
						view.setBackgroundColor(0xffff0000);
					} else {
						view.setBackgroundColor(vg.getDrawingCacheBackgroundColor());
					}
				}
			}
		});
	}
	@Override
	public boolean onSupportNavigateUp () {
		onBackPressed() ;
		return true ;
	}

	public final Visibility createSlideTransition () {
		Visibility slide = new Slide() ;
		slide.setDuration(500) ;
		return slide ;
	}
	public final void initTransitions () {
		// The returned Fade is discarded, so only the two slides below take effect.
		createFadeTransition() ;
		Slide enterSlide = new Slide() ;
		enterSlide.setDuration(500) ;
		// The enter slide comes in from the bottom edge over 500 ms; the exit slide uses Slide's
		// default edge with the same duration.
		enterSlide.setSlideEdge(Gravity.BOTTOM) ;
		getWindow().setEnterTransition(enterSlide) ;
		/*
		退场动画
		 */
		Visibility exitSlide = createSlideTransition() ;
		getWindow().setExitTransition(exitSlide) ;
	}
	public final void initRecyclerView () {
		recyclerView.setLayoutManager(new LinearLayoutManager(this)) ;
		GoodsAdapter goodsAdapter = new GoodsAdapter() ;
		recyclerView.setAdapter(goodsAdapter) ;
	}
	public final Visibility createFadeTransition () {
		Visibility slide = new Fade() ;
		slide.setDuration(1500) ;
		return slide ;
	}
	public final void initProducts () {
		products = new ArrayList<>() ;
		// Builds 30 pairs; index 7, for example, gives the title "Product-7" and the description
		// "productDesc-7".
		for (int i=0;
		i<30;
		i++) {
			TransitionPair product = new TransitionPair() ;
			product.first = "Product-" + i ;
			product.second = "productDesc-" + i ;
			products.add(product) ;
		}
	}
	public class GoodsAdapter extends RecyclerView.Adapter {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
			final View view = View.inflate(AddMainActivity.this, R.layout.row_layout, null) ;
			return new GoodsViewHolder(view) ;
		}
		@Override
		public void onBindViewHolder (RecyclerView.ViewHolder holder, final int position) {
			final GoodsViewHolder goodsHolder = (GoodsViewHolder) holder ;
			final TransitionPair webProduct = products.get(position) ;
			goodsHolder.title.setText(webProduct.first) ;
			goodsHolder.description.setText(webProduct.second) ;
			// Each row caps its quantity at 5, overriding AmountView's default of 10, and records
			// its position so that listener callbacks report it as the key for amounts.
			goodsHolder.amountView.setGoods_storage(5);
			goodsHolder.amountView.setPosition(position);
			Integer integer = amounts.get(position) ;
			// Duration 0 snaps the controls straight to the state that matches the stored count,
			// since a recycled holder keeps whatever state its previous row left.
			if (integer == null) {
				goodsHolder.amountView.setAmount(0) ;
				goodsHolder.amountView.collapseControls(0) ;
			}
			else {
				goodsHolder.amountView.setAmount(integer) ;
				if (integer == 0) {
					goodsHolder.amountView.collapseControls(0) ;
				}
				else if (integer >= 1) {
					goodsHolder.amountView.expandControls(0) ;
				}
			}
			LogUtil.e("amount===" + integer) ;
			goodsHolder.amountView.setOnAmountChangedListener(new AmountView.OnAmountChangedListener() {
				@Override
				public void onAmountChanged (View view, int amount, int id, boolean add) {
					// id is the position set on the AmountView, so the map stays in step with the
					// count shown in the row.
					amounts.put(id, amount) ;
					if (add) {
						// Only increases fly an image; decreases just update the map.
						animateToCart(goodsHolder.image);
					}
				}
			});
		}
		@Override
		public int getItemCount () {
			// Returns 0 while products is still null.
			return  (products != null ? products.size() : 0);
		}
		public class GoodsViewHolder extends RecyclerView.ViewHolder {
			public ImageView image ;
			public TextView title ;
			public TextView description ;
			public AmountView amountView ;
			public GoodsViewHolder (View v) {
				super(v) ;
				image = v.findViewById(R.id.image) ;
				title = v.findViewById(R.id.title) ;
				description = v.findViewById(R.id.description) ;
				amountView = v.findViewById(R.id.amount_view) ;
			}
		}
	}
	/**
	 * 把商品添加到购物车的动画效果
	 * @param image 点击加号添加到购物车的View
	 */
	public final void animateToCart (final ImageView image) {
		// A 100 by 100 pixel copy of the tapped image is laid over rootLayout and removed when its
		// flight ends.
		final ImageView flyingView = new ImageView(this);
		flyingView.setImageDrawable(image.getDrawable());
		rootLayout.addView(flyingView, new RelativeLayout.LayoutParams(100, 100));
		int[] containerLocations = new int[2];
		rootLayout.getLocationInWindow(containerLocations);
		int[] startLocations = new int[2];
		image.getLocationInWindow(startLocations);
		int[] endLocations = new int[2];
		backButton.getLocationInWindow(endLocations);
		// Subtracting rootLayout's window position gives coordinates inside rootLayout; an image
		// at window x 300 with width 80, in a rootLayout at x 0, gives startX 340.
		float startX = startLocations[0] - containerLocations[0] + image.getWidth() / 2;
		float startY = startLocations[1] - containerLocations[1] + image.getHeight() / 2;
		// The target is a fifth of the way across the back button, at its top edge.
		float endX = endLocations[0] - containerLocations[0] + backButton.getWidth() / 5;
		float endY = endLocations[1] - containerLocations[1];
		Path path = new Path();
		path.moveTo(startX, startY);
		// The control point sits halfway across at the start height, so the path leaves
		// horizontally and then bends toward the button.
		path.quadTo((startX + endX) / 2, startY, endX, endY);
		pathMeasure = new PathMeasure(path, false);
		// Animates the distance along the path linearly over 1000 ms; each frame turns that
		// distance into a point.
		ValueAnimator mAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
		mAnimator.setDuration(1000);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate (ValueAnimator animation) {
				// getPosTan fills posTan with the point at this distance, and that point is
				// applied as a translation from the view's laid-out position, which a
				// RelativeLayout child without rules takes at its top-left.
				float value = (Float) animation.getAnimatedValue();
				pathMeasure.getPosTan(value, posTan, null);
				// 根据测量获得的点的坐标进行绘制
				flyingView.setTranslationX(posTan[0]);
				flyingView.setTranslationY(posTan[1]);
			}
		});
		mAnimator.start();
		mAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart (Animator animation) {}
			@Override
			public void onAnimationEnd (Animator animation) {
				// Removing the copy at the end stops finished flying views from piling up in
				// rootLayout.
				rootLayout.removeView(flyingView);
			}
			@Override
			public void onAnimationCancel (Animator animation) {}
			@Override
			public void onAnimationRepeat (Animator animation) {}
		});
	}
}
