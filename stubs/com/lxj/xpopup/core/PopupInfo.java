// Stand-in for XPopup's core.PopupInfo (com.lxj.xpopup): the options an XPopup.Builder collects
// for one popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean isDestroyOnDismiss = false;
    public boolean isCenterHorizontal = false;
    public boolean hasShadowBg = true;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public int offsetY = 0;
}
