// Stand-in for XPopup's core.CenterPopupView (com.lxj.xpopup): a popup in the middle of the
// screen (moved down by the builder's offsetY).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }
}
