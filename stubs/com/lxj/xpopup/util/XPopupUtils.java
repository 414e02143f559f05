// Stand-in for XPopup's util.XPopupUtils (com.lxj.xpopup): the app window width.
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    private XPopupUtils() {
    }

    /** Width of the app's display area in px. */
    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
