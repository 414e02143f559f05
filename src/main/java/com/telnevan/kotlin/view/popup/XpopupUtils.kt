/*
 * Shows XPopup dialogs through builders created on the application instance, and keeps popup
 * references in shared companion fields so matching dismiss functions can close them later. Each
 * show function overwrites its field without dismissing the earlier popup. Each dismiss function
 * closes the stored popup and sets the field to null, so calling it again does nothing. The modify
 * popup's reference is not stored, so no function in this class can dismiss it.
 */
package com.telnevan.kotlin.view.popup

import android.content.Context
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.kotlin.home.bean.ConfirmInfo
import com.telnevan.kotlin.home.confirm.ConfirmInfoModifyPopup
import com.telnevan.kotlin.home.confirm.ConfirmInfoNoCodePopup
import com.telnevan.kotlin.home.confirm.ConfirmInfoPopup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

class XpopupUtils {
    companion object instance{

        /**
         * Holds the latest permission popup, or null if none was shown or after dismiss().
         */
        var basePopupView: BasePopupView? = null
        var confirmInfoPopupView: BasePopupView? = null
        var confirmInfoNoCodePopupView: BasePopupView? = null

        /**
         * 权限弹窗
         */
        fun showPermissionPopup(context: Context, message: String) {
            // Each call replaces the stored reference, so dismiss() only reaches the most recently
            // shown permission popup.
            basePopupView = XPopup.Builder(BaseApplication.getInstance())
                .isDestroyOnDismiss(true)
                .isCenterHorizontal(true)
                .hasShadowBg(false) //设置是否显示灰色蒙层
                .offsetY(150)
                .asCustom(PermissionMessagePopup(context, message))
                .show()
        }

        /**
         * 权限弹窗消失
         */
        fun dismiss() {
            // When no popup is stored, nothing is dismissed.
            basePopupView?.let {
                it.dismiss()
            }
            basePopupView = null
        }

        /**
         * 个人信息确认
         */
        fun showConfirmInfoPopup(context: Context, confirmInfo: ConfirmInfo) {
            // Back presses and outside taps are disabled, so the back key and taps outside the
            // dialog do not close it.
            confirmInfoPopupView = XPopup.Builder(BaseApplication.getInstance())
                .isDestroyOnDismiss(true)
                .isCenterHorizontal(true)
                .dismissOnBackPressed(false)// 是否按返回键消失
                .dismissOnTouchOutside(false)// 是否点击外面消失
                .hasShadowBg(true) //设置是否显示灰色蒙层
                .offsetY(150)
                .asCustom(ConfirmInfoPopup(context, confirmInfo))
                .show()
        }

        /**
         * 个人信息确认弹窗消失
         */
        fun dismissConfirmInfoPopup() {
            confirmInfoPopupView?.let {
                it.dismiss()
            }
            confirmInfoPopupView = null
        }

        /**
         * 个人信息修改
         */
        fun showConfirmInfoModifyPopup(context: Context, confirmInfo: ConfirmInfo) {
            // The value returned by show() is discarded, so none of these fields refers to this
            // popup.
            XPopup.Builder(BaseApplication.getInstance())
                .isDestroyOnDismiss(true)
                .isCenterHorizontal(true)
                .dismissOnBackPressed(false)// 是否按返回键消失
                .dismissOnTouchOutside(false)// 是否点击外面消失
                .hasShadowBg(true) //设置是否显示灰色蒙层
                .offsetY(150)
                .asCustom(ConfirmInfoModifyPopup(context, confirmInfo))
                .show()
        }

        /**
         * 没有准考证界面
         */
        fun showConfirmInfoNoCodePopup(context: Context, message: String) {
            // Stored so that dismissConfirmInfoNoCodePopup() can close it; a second call
            // overwrites the previous reference.
            confirmInfoNoCodePopupView = XPopup.Builder(BaseApplication.getInstance())
                .isDestroyOnDismiss(true)
                .isCenterHorizontal(true)
                .dismissOnBackPressed(false)// 是否按返回键消失
                .dismissOnTouchOutside(false)// 是否点击外面消失
                .hasShadowBg(true) //设置是否显示灰色蒙层
                .offsetY(150)
                .asCustom(ConfirmInfoNoCodePopup(context, message))
                .show()
        }

        /**
         * 没有准考证界面弹窗消失
         */
        fun dismissConfirmInfoNoCodePopup() {
            // Clearing the field afterwards makes repeated calls do nothing.
            confirmInfoNoCodePopupView?.let {
                it.dismiss()
            }
            confirmInfoNoCodePopupView = null
        }
    }
}
