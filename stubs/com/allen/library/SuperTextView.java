// Stand-in for SuperTextView (com.allen.library.SuperTextView): a row with a text at the left and
// an icon at the right (used as a tappable selector row).
package com.allen.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {

    private final TextView leftTextView;
    private final ImageView rightIconView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = dp(12);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(dp(44));
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);

        rightIconView = new ImageView(context);
        rightIconView.setId(View.generateViewId());
        rightIconView.setVisibility(GONE);
        LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLp.addRule(ALIGN_PARENT_END);
        iconLp.addRule(CENTER_VERTICAL);
        addView(rightIconView, iconLp);

        leftTextView = new TextView(context);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        leftTextView.setTextColor(Color.parseColor("#333333"));
        leftTextView.setSingleLine(true);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.addRule(ALIGN_PARENT_START);
        textLp.addRule(CENTER_VERTICAL);
        textLp.addRule(START_OF, rightIconView.getId());
        addView(leftTextView, textLp);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The text at the left. */
    public SuperTextView setLeftString(CharSequence string) {
        leftTextView.setText(string);
        return this;
    }

    /** The icon at the right; null removes it. */
    public SuperTextView setRightIcon(Drawable drawable) {
        rightIconView.setImageDrawable(drawable);
        rightIconView.setVisibility(drawable == null ? GONE : VISIBLE);
        return this;
    }
}
