/*
 * A centered popup that shows the given message text and closes when its OK button is tapped, with
 * its width fixed at 85% of the app width.
 */
package com.telnevan.kotlin.home.confirm

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.telnevan.hnzikao.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

/**
 *  功能:显示备注信息
 */
class ConfirmInfoNoCodePopup(context: Context, var message: String) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_content).text = message
        findViewById<Button>(R.id.button_ok).setOnClickListener(View.OnClickListener { v: View? ->
            //确认
            dismiss()
        })
    }

    override fun getMaxWidth(): Int {
        return (XPopupUtils.getAppWidth(context) * 0.85).toInt()
    }

    /**
     * Matches getMaxWidth, so an app 1080 px wide gives a 918 px popup.
     */
    override fun getPopupWidth(): Int {
        return (XPopupUtils.getAppWidth(context) * 0.85).toInt()
    }

    /**
     * The layout must provide tv_content and button_ok for onCreate.
     */
    override fun getImplLayoutId(): Int {
        return com.telnevan.R.layout.dialog_confirm_no_code
    }
}
