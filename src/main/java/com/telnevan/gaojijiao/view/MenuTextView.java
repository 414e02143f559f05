/*
 * Draws a text menu item in an asset font with a circular flash behind it when pressed. A
 * touch-down centers the circle, and startAnimator animates its radius through a property whose
 * setter redraws the view. onDraw paints the circle before the text, so it sits behind the glyphs.
 * The circle is translucent white while the animation runs and turns transparent at its end. Only
 * then is the listener handed the view, so the callback comes after the effect finishes.
 */
package com.telnevan.gaojijiao.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.telnevan.gaojijiao.utils.DensityUtils;

/**
 * @desc: 自定义View
 */
public class MenuTextView extends TextView {


    private Paint backgroundPaint;
    /**
     * Circle radius and center, written by the touch handler and the radius animation and read in
     * onDraw.
     */
    private float radius;
    private float paintX, paintY;
    private MenuTextViewListener listener;

    public MenuTextView(Context context) {
        this(context, null);
    }

    public MenuTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setTextSize(20);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Top and bottom padding are raw pixels, while the right padding is converted from 15dp.
        setPadding(0, 5, DensityUtils.dp2px(15), 5);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf"));
        backgroundPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Drawn before super.onDraw so the text lands on top of the circle; a transparent paint
        // hides it between presses.
        canvas.drawCircle(paintX, paintY, radius, backgroundPaint);
        canvas.restore();
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            paintX = getWidth() / 2;
            paintY = getHeight() / 2;
            startAnimator();
        }
        // Returns the normal result, so regular click handling still runs alongside the animation.
        return super.onTouchEvent(event);
    }

    private void startAnimator() {
        int height = 0, width = 0;
        // height ends up as the shorter side and width as the longer side, whatever the
        // orientation.
        if (getHeight() < getWidth()) {
            height = getHeight();
            width = getWidth();
        } else {
            height = getWidth();
            width = getHeight();
        }
        // With the center at the middle, both ternaries take their second branch. For a 100x40
        // view, width is 100, height 40 and the center (50,20), so the radius goes from
        // 50*0.65=32.5 to 20*1.15=23.
        float defaultRadius = (width / 2 > paintX ? width - paintX : paintX) * 0.65f;//小圆圈半径
        final float largeRadius = (height / 2 > paintY ? height - paintY : paintY) * 1.15f;//大圆半径
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator radiusAnimator =
                ObjectAnimator.ofFloat(this, mRadiusProperty, defaultRadius, largeRadius);
        // 600/width is integer division: for width 100 it is 6, and 6*23 gives 138 ms. A longer
        // side above 600 px yields 0.
        long time = (long) (600 / width * largeRadius);
        set.playTogether(radiusAnimator);
        set.setDuration(time);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                backgroundPaint.setColor(Color.parseColor("#30FFFFFF"));//半透明的白色
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                backgroundPaint.setColor(Color.TRANSPARENT);
                if (listener != null) {
                    listener.onClickAnim(MenuTextView.this);
                }
            }
        });
        set.start();
    }

    /**
     * Lets ObjectAnimator drive the radius field, and each set requests a redraw so the circle
     * follows the animation.
     */
    private Property<MenuTextView, Float> mRadiusProperty = new Property<MenuTextView, Float>(Float.class, "radius") {
        @Override
        public Float get(MenuTextView object) {
            return object.radius;
        }

        @Override
        public void set(MenuTextView object, Float value) {
            object.radius = value;
            invalidate();
        }
    };

    private Property<MenuTextView, Integer> mBackgroundColorProperty = new Property<MenuTextView, Integer>(Integer.class, "bg_color") {
        @Override
        public Integer get(MenuTextView object) {
            return object.backgroundPaint.getColor();
        }

        @Override
        public void set(MenuTextView object, Integer value) {
            object.backgroundPaint.setColor(value);
        }
    };

    /**
     * Replaces any earlier listener; passing null leaves the animation running without a callback.
     */
    public void setMenuTextView(String val, MenuTextViewListener mListener) {
        setText(val);
        listener = mListener;
    }

    public interface MenuTextViewListener {
        void onClickAnim(View view);
    }
}
