/*
 * A quantity stepper with plus and minus buttons around a count, capped by maxAmount and floored
 * at zero. Taps go to onClick, which changes amount, updates the text and reports the new count,
 * the direction and the stored position to the listener. When the count rises to 1 the minus
 * button and the text slide left while fading in and spinning; when it falls to 0 they slide right
 * while fading out, both through animateTranslation. Code that rebinds the view sets the amount
 * first, then calls collapseControls or expandControls with duration 0.
 */
package com.selrador.zaome.Text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrador.zaome.R;

import app.util.LogUtil;

/**
 * 增减商品number的View
 */
public class AmountView extends RelativeLayout implements View.OnClickListener {
    public TextView plusButton ;
    public TextView amountText ;
    public TextView minusButton ;
    public RelativeLayout container ;
    public int maxAmount ; // 库存
    public int amount ;
    /**
     * Stays -1 until setPosition is called and is passed to the listener as is.
     */
    public int position = -1 ; // 在列表中的位置
    /**
     * Basis for the slide distance, refreshed on every collapse or expand: collapse takes the
     * container's width, expand the minus button's width.
     */
    public int itemWidth ;
    public Context context ;
    public OnAmountChangedListener listener ;
    /**
     * 监听商品数目变化
     */
    public interface OnAmountChangedListener {
        /**
         * @param view   商品数目变换的view
         * @param amount 现在商品的数目
         * @param add    true表示增加商品数目，否则减少商品数目
         */
        void onAmountChanged (View view, int amount, int position, boolean add) ;
    }
    public void setPosition (int position) {
        this.position = position ;
    }
    /**
     * Toggles only the minus button and the text; GONE takes them out of the layout instead of
     * keeping their space.
     */
    public void setVisiable (boolean visiable) {
        minusButton.setVisibility(visiable ? View.VISIBLE : View.GONE) ;
        amountText.setVisibility(visiable ? View.VISIBLE : View.GONE) ;
    }
    public AmountView (Context context) {
        this(context, null) ;
    }
    public AmountView (Context context, AttributeSet attrs) {
        this(context, attrs, 0) ;
    }
    public AmountView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr) ;
        // Defaults to at most 10 items and a start of 0; the views are inflated before the
        // listeners are bound to them.
        maxAmount = 10 ;
        amount = 0 ;
        this.context = context ;
        initViews() ;
        bindClickListeners() ;
    }
    public final void bindClickListeners () {
        minusButton.setOnClickListener(this) ;
        plusButton.setOnClickListener(this) ;
    }
    public final void initViews () {
        LayoutInflater.from(context).inflate(R.layout.amount_layout, this, true) ;
        minusButton = findViewById(R.id.minus_button) ;
        amountText = findViewById(R.id.amount_text) ;
        plusButton = findViewById(R.id.plus_button) ;
        container = findViewById(R.id.amount_container) ;
    }
    /**
     * 压缩text和minus
     *
     * @param time 动画的时间
     */
    public void collapseControls (final int time) {
        // measure(0, 0) passes UNSPECIFIED specs, so the container reports its natural width even
        // before layout.
        container.measure(0, 0) ;
        itemWidth = container.getMeasuredWidth() ;
        // 如果商品数目为0
        if (getAmount() == 0) {
            // Only a count of 0 animates; a measured width of 90 moves the minus button and the
            // text 30 pixels right as they fade out.
            animateTranslation(minusButton, 0, itemWidth / 3, time) ;
            animateTranslation(amountText, 0, itemWidth / 3, time) ;
        }
    }
    @Override
    public void onClick (View v) {
        // Any click on a view other than the plus button counts as minus.
        if (v.getId() == R.id.plus_button) {
            // A tap at maxAmount, or a minus tap at 0, changes nothing and notifies no one.
            if (amount < maxAmount) {
                // 增加商品数目
                amount += 1 ;
                setAmount(amount) ;
                // Expands only on the step from 0 to 1; later additions just update the text.
                if (getAmount() == 1) {
                    expandControls(500) ;
                }
                if (listener != null) {
                    listener.onAmountChanged(this, amount, position, true) ;
                }
            }
        }
        else {
            if (amount > 0) {
                // 减少商品数目
                amount -= 1 ;
                setAmount(amount) ;
                // Runs after every decrease, but it only animates once the count has reached 0.
                collapseControls(500) ;
                if (listener != null) {
                    listener.onAmountChanged(this, amount, position, false) ;
                }
            }
        }
    }
    /**
     * 展开text和minus
     *
     * @param time 动画的时间
     */
    public void expandControls (int time) {
        container.measure(0, 0) ;
        itemWidth = minusButton.getMeasuredWidth() ;
        animateTranslation(minusButton, 0, -itemWidth / 3, time) ;
        animateTranslation(amountText, 0, -itemWidth / 3, time) ;
    }
    /**
     * @return 购物车里当前goods商品的数目
     */
    public int getAmount () {
        return amount ;
    }
    /**
     * Sets only the field and the text, with no check against maxAmount and no listener call, so
     * rebinding a row fires no callbacks.
     */
    public void setAmount (int amount) {
        this.amount = amount ;
        amountText.setText(String.valueOf(amount)) ;
    }
    public void setGoods_storage (int maxAmount) {
        this.maxAmount = maxAmount ;
    }
    public void setOnAmountChangedListener (OnAmountChangedListener listener) {
        this.listener = listener ;
    }
    public final void animateTranslation (final View view, final float from, final float to, final int time) {
        // Animates the offset from 0 to to-from, so from only sets the distance; every current
        // caller passes 0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, to - from) ;
        valueAnimator.setDuration(time) ;
        valueAnimator.setInterpolator(new LinearInterpolator()) ;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate (ValueAnimator animation) {
                float currentX = (float) animation.getAnimatedValue() ;
                view.setTranslationX(currentX) ;
                float c = Math.abs(to - from) ;
                float a = 0 ;
                float d = 0 ;
                // Rightward moves fade from 1 to 0 and leftward moves fade from 0 to 1; both spin
                // from 0 to 360 degrees. Halfway through with c at 30, the rightward case gives
                // alpha 0.5 and rotation 180.
                if (to - from > 0) {
                    a = (c - currentX) / c ;
                    d = currentX * 360 / c ;
                }
                else {
                    a = Math.abs(currentX) / c ;
                    d = 360 - (c - Math.abs(currentX)) * 360 / c ;
                }
                /*
                设置alpha值
                 */
                view.setAlpha(a) ;
                /**
                 * 设置旋转
                 */
                view.setRotation(d) ;
                LogUtil.e("view=====" + view.getId() + "=======currentX==========" + currentX) ;
            }
        }) ;
        valueAnimator.start() ;
    }
}
