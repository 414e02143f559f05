/*
 * Builds a bottom-bar tab as a ripple-backed frame holding a vertical column with a tinted icon
 * over a title, and restyles both when the selection changes. Every constructor ends in init,
 * which creates the child views once. The icon/selected-icon constructor also records both
 * drawables so setSelected can swap images. The other constructors leave them null, so selection
 * only changes the tint. setTabPosition stores the tab's index and selects the tab at index 0, so
 * the first tab starts highlighted.
 */
package com.telnevan.gaojijiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telnevan.R;
import com.telnevan.gaojijiao.utils.PhoneUtils;
import com.rey.material.drawable.RippleDrawable;
import com.rey.material.widget.FrameLayout;
import com.rey.material.widget.ImageView;
import com.rey.material.widget.LinearLayout;

/**
 * desc:底部Tab
 */
public class BottomBarTab extends FrameLayout {

    private Context mContext;
    private ImageView mIcon;
    private TextView mTitle;
    /**
     * Both stay null unless the selected-icon constructor is used, and setSelected checks them
     * before swapping images.
     */
    private Integer mIconSelect = null;
    private Integer mIconRes = null;
    /**
     * Stays -1 until setTabPosition is called.
     */
    private int mTabPosition = -1;

    public BottomBarTab(Context context, int icon, String title) {
        this(context, null, icon, title);
    }

    /**
     * Chains to the plain constructor first, so init has already shown the unselected icon before
     * these two fields are set.
     */
    public BottomBarTab(Context context, int icon, int iconSelect, String title) {
        this(context, null, icon, title);
        mIconSelect = iconSelect;
        mIconRes = icon;
    }

    public BottomBarTab(Context context, AttributeSet attrs, int icon, String title) {
        this(context, attrs, R.array.button_raise_wave_color, icon, title);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int defStyle, int icon, String title) {
        super(context, attrs, defStyle);
        init(context, icon, title);
    }

    private void init(Context context, int icon, String title) {
        mContext = context;
        setBackgroundDrawable(new RippleDrawable.Builder(context, R.style.layout_material_light).build());

        LinearLayout llContent = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        llContent.setLayoutParams(params);
        llContent.setOrientation(LinearLayout.VERTICAL);

        mIcon = new ImageView(context);
        // getDimension returns pixels, which is why the title size is later applied with
        // COMPLEX_UNIT_PX.
        final float textSize = context.getResources().getDimension(R.dimen.font_size_13_dp);
        int width = 23;
        float textSize2 = textSize;
        // Tablets get a larger icon and title: 27dp and the 15dp font instead of 23dp and the 13dp
        // font.
        if (PhoneUtils.isPad()) {
            textSize2 = context.getResources().getDimension(R.dimen.font_size_15_dp);
            width = 27;
        }
        // Converts the icon edge from dp to pixels; for example, 23dp on a screen with density 2.0
        // gives a 46 px square.
        int sizeIcon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams paramIcon = new LinearLayout.LayoutParams(sizeIcon, sizeIcon);
        paramIcon.gravity = Gravity.CENTER;
        mIcon.setImageResource(icon);
        mIcon.setLayoutParams(paramIcon);
        // Starts in the unselected gray tint, the same color setSelected(false) restores.
        mIcon.setColorFilter(ContextCompat.getColor(context, R.color.secondary_text));
        llContent.addView(mIcon);

        mTitle = new TextView(context);
        LinearLayout.LayoutParams paramTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramTitle.gravity = Gravity.CENTER | Gravity.BOTTOM;
        mTitle.setLayoutParams(paramTitle);
        mTitle.setText(title);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        mTitle.setTextColor(context.getResources().getColor(R.color.secondary_text));
        llContent.addView(mTitle);

        LayoutParams parent = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parent.gravity = Gravity.CENTER;
        addView(llContent, parent);
    }

    @Override
    public void setSelected(boolean select) {
        // Calls the parent first so the view's own selected state is updated before the colors
        // change.
        super.setSelected(select);

        if (select) {
            // Without a selected icon only the tint changes, and the image set in init stays.
            if (mIconSelect != null)
                mIcon.setImageResource(mIconSelect);
            mIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
            mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        } else {
            if (mIconRes != null) {
                mIcon.setImageResource(mIconRes);
            }
            mIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.secondary_text));
            mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
        }
    }

    public void setTabPosition(int tabPosition) {
        mTabPosition = tabPosition;
        // Only index 0 selects itself here; this method never deselects other tabs.
        if (tabPosition == 0) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return mTabPosition;
    }
}
