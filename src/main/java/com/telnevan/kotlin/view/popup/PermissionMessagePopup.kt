/*
 * Provides a horizontally positioned XPopup whose layout is popup_permission_message and whose
 * width is 85% of the app width, showing the message given at construction.
 */
package com.telnevan.kotlin.view.popup

import android.content.Context
import android.widget.TextView
import com.telnevan.hnzikao.R
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.util.XPopupUtils

/**
 * 权限弹窗
 */
class PermissionMessagePopup(context: Context, var message: String) : PositionPopupView(context) {

    override fun getImplLayoutId(): Int {
        return com.telnevan.R.layout.popup_permission_message
    }

    override fun getMaxWidth(): Int {
        return (XPopupUtils.getAppWidth(context) * 0.85).toInt()
    }

    /**
     * Same factor as getMaxWidth, so a 1080 px app width gives 918 px.
     */
    override fun getPopupWidth(): Int {
        return (XPopupUtils.getAppWidth(context) * 0.85).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        // The text is set only here, so assigning message later leaves the shown text unchanged.
        findViewById<TextView>(R.id.tv_message).text = message
    }

}
