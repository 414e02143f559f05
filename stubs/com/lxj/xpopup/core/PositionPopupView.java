// Stand-in for XPopup's core.PositionPopupView (com.lxj.xpopup): a popup placed from the top of
// the screen at the builder's offsetY, at the left or (isCenterHorizontal) centred.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class PositionPopupView extends BasePopupView {

    public PositionPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        boolean center = popupInfo != null && popupInfo.isCenterHorizontal;
        return Gravity.TOP | (center ? Gravity.CENTER_HORIZONTAL : Gravity.START);
    }
}
