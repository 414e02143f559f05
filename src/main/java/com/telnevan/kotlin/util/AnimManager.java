/*
 * Flies a view across the window from a start view's position to a target point, optionally
 * shrinking it on the way. Builder gathers the activity, start view, end coordinates and timing,
 * and build() snapshots the start view into a bitmap. startAnim either animates a supplied
 * animView directly, or first loads the snapshot into a new ImageView with Glide. Each run places
 * the moving view on a transparent layer added to the decor view, and removes that layer when the
 * animation ends.
 */
package com.telnevan.kotlin.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telnevan.R;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class AnimManager {

    private final View startView;
    private final Bitmap bitmap;
    /**
     * Target point in window coordinates as [x, y], compared directly with the start view's
     * getLocationInWindow result. It must be set through Builder.endView, or setAnim fails on
     * end[0].
     */
    private int[] endLocation;
    private long time;
    private ViewGroup animMaskLayout;
    private AnimListener mListener;
    private View animView;
    /**
     * Exactly 1, the Builder default, means the duration factor is derived from the travel
     * distance. setAnim then overwrites this field, so later runs on the same instance reuse the
     * first run's factor.
     */
    private double scale;
    private float animWidth;
    private float animHeight;
    /**
     * Held weakly, so getActivity returns null once the activity is collected. Builder.with must
     * be called, or the reference itself is null.
     */
    private WeakReference<Activity> mActivity;
    private AnimModule animModule = AnimModule.SMALL;

    AnimManager(Builder builder) {
        this.mActivity = builder.activity;
        this.startView = builder.startView;
        this.endLocation = builder.endLocation;
        this.time = builder.time;
        this.mListener = builder.listener;
        this.animView = builder.animView;
        // The snapshot is taken at build time. startView must therefore already be laid out with a
        // non-zero size, since Bitmap.createBitmap rejects a zero dimension, and later changes to
        // the view do not appear in the copy.
        this.bitmap = createViewBitmap(startView);
        this.scale = builder.scale;
        this.animWidth = builder.animWidth;
        this.animHeight = builder.animHeight;
        this.animModule = builder.animModule;
    }

    private AnimManager() {
        this(new Builder());
    }

    private Bitmap createViewBitmap(final View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void startAnim() {
        Objects.requireNonNull(this.startView, "startView or endView must not null");
        int[] start = new int[2];
        startView.getLocationInWindow(start);
        if (animView != null) {
            setAnim(start, endLocation);
        } else if (bitmap != null) {
            createImageAndAnim(start, endLocation);
        }
    }

    /**
     * Both branches wrap the snapshot in a new ImageView sized like startView, and start the
     * motion from Glide's onResourceReady. If the load fails, nothing animates and no listener is
     * called. The modes differ only in setAnim, where BIG_CIRCLE adds a shrink.
     */
    private void createImageAndAnim(final int[] start, final int[] end) {
        if (this.animModule == AnimModule.SMALL) {
            final ImageView animImageView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(startView.getWidth(), startView.getHeight());
            animImageView.setLayoutParams(layoutParams);
            Glide.with(getActivity()).asBitmap().load(bitmap)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide still deliver the bitmap into the
                            // ImageView as usual.
                            setAnim(animImageView, start, end);
                            return false;
                        }
                    }).into(animImageView);
        } else {
            if (startView != null) {
                final ImageView circleImageView = new ImageView(getActivity());
                int mCircleDiameter = Math.min(startView.getMeasuredWidth(), startView.getMeasuredHeight());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(startView.getWidth(), startView.getHeight());
                circleImageView.setLayoutParams(layoutParams);
                Glide.with(getActivity()).asBitmap().load(bitmap)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                setAnim(circleImageView, start, end);
                                return false;
                            }
                        }).into(circleImageView);
            }
        }
    }

    private void setAnim(int start[], int end[]) {
        setAnim(this.animView, start, end);
    }

    /**
     * The view is added to a fresh overlay, then given margins equal to its start location, so it
     * appears over the original view in window coordinates.
     */
    private void setAnim(final View v, int start[], int end[]) {
        //将动画图片加入到ViewGroup中
        animMaskLayout = createAnimLayout(getActivity());
        final ViewGroup maskLayout = animMaskLayout;
        animMaskLayout.addView(v);
        View view = addViewToAnimLayout(v, start);
        // Offsets are the start-to-end distance plus fixed nudges of 50 px right and 10 px down.
        // For example, start (100, 200) and end (700, 1000) give endX 650 and endY 810.
        int endX = 0 + end[0] - start[0] + 50;// 动画移动到终点的位置
        int endY = 0 + end[1] - start[1] + 10;
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new AccelerateInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // false means each child animation keeps its own AccelerateInterpolator instead of sharing
        // one from the set.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        if (this.animModule == AnimModule.BIG_CIRCLE) {
            // Shrinks to a tenth of the size around the view's top-left corner, since no pivot is
            // given.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f);
            scaleAnimation.setInterpolator(new AccelerateInterpolator());
            scaleAnimation.setRepeatCount(0);// 动画重复执行的次数
            scaleAnimation.setFillAfter(true);
            set.addAnimation(scaleAnimation);
        }
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        //计算缩放比
        if (this.scale == 1) {
            double multiple = Math.sqrt(Math.pow(ScreenUtils.getScreenWidth(), 2) + Math.pow(ScreenUtils.getScreenHeight(), 2));
            double distance = Math.sqrt(Math.pow(start[0] - end[0], 2) + Math.pow(start[1] - end[1], 2));
            this.scale = Math.abs(distance) / multiple;
        }
        // Duration is time times the factor, but never below 1000 ms. With time 1000, the example
        // above gives 454 ms, which is raised to 1000; with time 3000 it gives about 1362 ms.
        set.setDuration((this.time * scale) < 1000 ? 1000 : (long) (this.time * scale));// 动画的执行时间
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
                if (mListener != null) {
                    mListener.setAnimBegin(AnimManager.this);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the overlay and detaches it from the decor view so repeated runs do not
                // pile up layers. The listener is told only after this cleanup.
                v.setVisibility(View.GONE);
                // 动画完成后把自己remove掉
                maskLayout.removeAllViews();
                if (maskLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) maskLayout.getParent()).removeView(maskLayout);
                }
                if (mListener != null) {
                    mListener.setAnimEnd(AnimManager.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Removes the moving views but leaves the empty overlay attached, and calls no listener.
     * animMaskLayout refers only to the layer from the latest run.
     */
    public void stopAnim() {
        //将这个view从最顶层layout中移除
        if (animMaskLayout != null && animMaskLayout.getChildCount() > 0) {
            animMaskLayout.removeAllViews();
        }
    }

    /**
     * Each call adds a new transparent, match-parent LinearLayout to the decor view.
     * onAnimationEnd removes it again.
     */
    private ViewGroup createAnimLayout(Activity mainActivity) {
        ViewGroup rootView = (ViewGroup) mainActivity.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(mainActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(R.id.anim_icon);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    private View addViewToAnimLayout(final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Changes the base duration for later runs and returns the same value. Unlike Builder.time it
     * accepts zero or negative values, which the 1000 ms floor in setAnim then covers.
     */
    public long setTime(long time) {
        this.time = time;
        return time;
    }

    private Activity getActivity() {
        return mActivity.get();
    }

    public interface AnimListener {

        void setAnimBegin(AnimManager animManager);

        void setAnimEnd(AnimManager animManager);

    }

    public void setOnAnimListener(AnimListener listener) {
        this.mListener = listener;
    }

    public enum AnimModule {
        SMALL, BIG_CIRCLE
    }

    /**
     * Object setters reject null immediately, and time, animWidth and animHeight reject values at
     * or below zero. with, startView and endView have no defaults and must be called before
     * build() and startAnim.
     */
    public final static class Builder {
        WeakReference<Activity> activity;
        View startView;
        private AnimModule animModule = AnimModule.SMALL;
        int[] endLocation = null;
        Bitmap bitmap;
        AnimListener listener;
        View animView;
        long time = 1000;
        /**
         * Leaving this at 1 selects the distance-based factor. Any other value is used as the
         * factor directly.
         */
        double scale = 1;
        float animWidth = 25;
        float animHeight = 25;

        public Builder animModule(AnimModule module) {
            this.animModule = module;
            return this;
        }

        public Builder with(Activity activity) {
            WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
            this.activity = weakReference;
            return this;
        }

        public Builder startView(View startView) {
            Objects.requireNonNull(startView, "startView is null");
            this.startView = startView;
            return this;
        }

        public Builder endView(int[] endLocation) {
            Objects.requireNonNull(endLocation, "endView is null");
            this.endLocation = endLocation;
            return this;
        }

        public Builder animView(View animView) {
            Objects.requireNonNull(animView, "animView is null");
            this.animView = animView;
            return this;
        }

        public Builder listener(AnimListener listener) {
            Objects.requireNonNull(listener, "listener is null");
            this.listener = listener;
            return this;
        }

        public Builder time(long time) {
            if (time <= 0) {
                throw new IllegalArgumentException("time must be greater than zero");
            }
            this.time = time;
            return this;
        }

        public Builder scale(double scale) {
            this.scale = scale;
            return this;
        }

        public Builder animWidth(float width) {
            if (width <= 0) {
                throw new IllegalArgumentException("width must be greater than zero");
            }
            this.animWidth = width;
            return this;
        }

        public Builder animHeight(float height) {
            if (height <= 0) {
                throw new IllegalArgumentException("height must be greater than zero");
            }
            this.animHeight = height;
            return this;
        }

        public AnimManager build() {
            return new AnimManager(this);
        }
    }

}
