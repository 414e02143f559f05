/*
 * Shows a centered popup with the examinee's confirmation details and lets them either open the
 * modify popup or confirm the details. Confirming goes through a second warning dialog. Only that
 * dialog's negative-action callback runs confirmOk, which sends the update with isConfirm set to
 * 1. On success the popup closes; on failure the error message is shown as a toast. The same
 * confirmInfo object feeds the displayed fields, the modify popup and the request parameters.
 */
package com.telnevan.kotlin.home.confirm

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.hnzikao.R
import com.telnevan.kotlin.home.bean.ConfirmInfo
import com.telnevan.kotlin.view.popup.XpopupUtils
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter
import com.rey.material.app.Dialog

import rx.android.schedulers.AndroidSchedulers

class ConfirmInfoPopup (context: Context, var confirmInfo: ConfirmInfo) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()

        // Fields are filled after super.onCreate so the layout from getImplLayoutId is already
        // inflated; a null field shows as empty text.
        findViewById<TextView>(R.id.tv_content).text = confirmInfo.showMessage
        findViewById<TextView>(R.id.tv_major).text = confirmInfo.majorName
        findViewById<TextView>(R.id.tv_name).text = confirmInfo.name
        findViewById<TextView>(R.id.tv_id).text = confirmInfo.examineeNo
        findViewById<TextView>(R.id.tv_phone).text = confirmInfo.contactTel
        findViewById<Button>(R.id.button_ok).setOnClickListener {
            showConfirmDialog()
        }
        // Passes this same confirmInfo instance to the modify popup, and nothing here dismisses
        // the current popup.
        findViewById<Button>(com.telnevan.R.id.button_change).setOnClickListener {
            XpopupUtils.instance.showConfirmInfoModifyPopup(context, confirmInfo)
        }
    }

    /**
     * 再次确认
     */
    fun showConfirmDialog() {
        DialogUtils.showDialog(context, "提示", "您是否已确认信息无误,操作确认后将不允许再次变更信息.", "取消", "确认", object : DialogUtils.OnDialogListener2 {
            override fun onPositiveActionClicked(dialog: Dialog?) {
                dialog?.dismiss()
            }

            // Only this callback submits; the other action just closes the warning dialog, so no
            // request goes out without this second step.
            override fun onNegativeActionClicked(dialog: Dialog?) {
                dialog?.dismiss()
                confirmOk()
            }

        })
    }

    fun confirmOk() {
        // The major id is read from shared preferences, while name, examinee number and phone come
        // from the confirmInfo currently shown.
        OkGo.get(Urls.getBaseUrlPath("/WebApiZK/InfoConfirmList/UpdateInfo"))
                .params("isConfirm", "1")
                .params("yzm", "")
                .params("major_id", GaoJiJaoSharedPreferences.getValue("majorID"))
                .params("name", confirmInfo.name)
                .params("examineeNo", confirmInfo.examineeNo)
                .params("contactTel", confirmInfo.contactTel)
                .getCall(object : JsonConvert<BaseResponse<ConfirmInfo>>() {}, RxAdapter.create<ConfirmInfo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // 关闭弹窗
                    dismiss()
                }, {
                    // Nothing is dismissed on error, so the popup stays open for another try.
                    ToastUtils.showToast(it?.message)
                })
    }

    /**
     * Both width overrides return 85% of the app width, e.g. 1080 px gives (1080 * 0.85).toInt() =
     * 918.
     */
    override fun getMaxWidth(): Int {
        return (XPopupUtils.getAppWidth(context) * 0.85).toInt()
    }

    override fun getPopupWidth(): Int {
        return (XPopupUtils.getAppWidth(context) * 0.85).toInt()
    }

    override fun getImplLayoutId(): Int {
        return com.telnevan.R.layout.dialog_confirm_info
    }
}
