/*
 * A centered popup that lets the user correct the name, examinee number and phone from a
 * ConfirmInfo, then submit them once. onCreate fills the fields and wires the buttons. The code
 * button runs getCode, which checks the phone, sends a signed SMS-code request and starts the
 * countdown on success. The OK button runs showConfirmDialog, which requires every field to be
 * non-blank before it asks for confirmation. Only after that does modify send the update, and on
 * success it closes this popup and the confirm-info popup.
 */
package com.telnevan.kotlin.home.confirm

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.telnevan.exam_gk.other.EduSharedPreferences
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseBean
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.okhttp.JsonCallback
import com.telnevan.gaojijiao.utils.AppUtils
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.MD5Utils
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.hnzikao.R
import com.telnevan.kotlin.home.bean.ConfirmInfo
import com.telnevan.kotlin.view.CountdownButton
import com.telnevan.kotlin.view.popup.XpopupUtils
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter
import com.rey.material.app.Dialog

import okhttp3.Call
import okhttp3.Response

import rx.android.schedulers.AndroidSchedulers

/**
 *  功能:信息修改
 */
class ConfirmInfoModifyPopup(context: Context, var confirmInfo: ConfirmInfo) :
    CenterPopupView(
        context
    ) {
    /**
     * These view references stay null until onCreate assigns them, and the click handlers that
     * read them are also attached only there.
     */
    var btn_verification_code: CountdownButton? = null
    var et_phone: EditText? = null
    var et_code: EditText? = null
    var et_id: EditText? = null
    var et_name: EditText? = null

    override fun onCreate() {
        super.onCreate()
        et_phone = findViewById<EditText>(R.id.et_phone)
        // Ids come from both com.telnevan.R and com.telnevan.hnzikao.R, and each one must exist in
        // the layout from getImplLayoutId.
        et_code = findViewById<EditText>(com.telnevan.R.id.et_code)
        et_id = findViewById<EditText>(com.telnevan.R.id.et_id)
        et_name = findViewById<EditText>(com.telnevan.R.id.et_name)
        btn_verification_code = findViewById<CountdownButton>(R.id.btn_verification_code)
        btn_verification_code?.setOnClickListener { getCode() }
        // The major is only displayed here; modify sends the major id stored in
        // GaoJiJaoSharedPreferences, not anything read from this view.
        findViewById<TextView>(R.id.tv_major).text = confirmInfo.majorName
        setEditText(com.telnevan.R.id.et_name, confirmInfo.name)
        setEditText(com.telnevan.R.id.et_id, confirmInfo.examineeNo)
        setEditText(R.id.et_phone, confirmInfo.contactTel)
        findViewById<Button>(R.id.button_ok).setOnClickListener { v: View? ->
            showConfirmDialog()
        } //确认
        findViewById<Button>(com.telnevan.R.id.button_back).setOnClickListener { v: View? -> dismiss() } //返回
        // Opens the note popup with confirmInfo.memo as its text.
        findViewById<TextView>(com.telnevan.R.id.tv_no_code).setOnClickListener {
            XpopupUtils.instance.showConfirmInfoNoCodePopup(
                context,
                confirmInfo.memo
            )
        }
    }

    /**
     * Fills an EditText by id and puts the cursor after the last character; for example, the text
     * "138" gives selection 3.
     */
    fun setEditText(id: Int, text: String) {
        val codeEdit = findViewById<EditText>(id)
        codeEdit.setText(text)
        codeEdit.setSelection(text.length)
    }

    //获取验证码
    fun getCode() {
        //校验手机号码
        if (!AppUtils.isPhoneLegal(
                et_phone?.text.toString().trim()
            )
        ) {
            ToastUtils.showToast("请检查手机号是否输入正确!")
            return
        }
        // The timestamp is read once and used both in the signature and as the timeStamp
        // parameter, so the two values always match.
        val timeStamp = System.currentTimeMillis()
        // 签名: token + ename + 手机号 + 时间戳 + 盐值 的 MD5
        val s =
            MD5Utils.encodeMD5String(
                EduSharedPreferences.getValue("token") + BaseApplication.getInstance().schoolInfo.ename + et_phone?.text.toString()
                    .trim() + timeStamp + "SIGNING_SALT_PLACEHOLDER"
            )
        // Sends the trimmed phone, token, school ename, timestamp and MD5 signature as GET query
        // parameters.
        OkGo.get(Urls.getBaseUrlPathNoAll("/WebApiZK/CellphoneList/SendMsgVerificationCode"))
            .params("mobile", et_phone?.text.toString().trim())
            .params("token", EduSharedPreferences.getValue("token"))
            .params("ename", BaseApplication.getInstance().schoolInfo.ename)
            .params("timeStamp", timeStamp)
            .params("MdValue", s)
            .execute(object : JsonCallback<BaseBean?>() {
                override fun onSuccess(
                    baseBean: BaseBean?,
                    call: Call?,
                    response: Response?
                ) {
                    // Success needs a non-null body with success true, and only then does the
                    // countdown start and focus move to the code field.
                    if (baseBean != null && baseBean.success) {
                        ToastUtils.showToast("验证码发送成功")
                        btn_verification_code?.start()
                        et_code?.requestFocus()
                    } else {
                        ToastUtils.showToast("验证码发送失败:" + baseBean?.message)
                    }
                }

                // Keeps the base callback's error handling and adds a toast with the exception
                // message.
                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    super.onError(call, response, e)
                    ToastUtils.showToast("验证码发送失败:" + e?.message)
                }
            })
    }

    /**
     * Checks name, examinee number, phone and SMS code in that order after trimming, stops at the
     * first blank one, then shows a dialog warning that the change is final.
     */
    fun showConfirmDialog() {
        if (TextUtils.isEmpty(et_name?.text.toString().trim())) {
            ToastUtils.showToast("请输入姓名")
            return
        }
        if (TextUtils.isEmpty(et_id?.text.toString().trim())) {
            ToastUtils.showToast("请输入准考证号")
            return
        }
        if (TextUtils.isEmpty(et_phone?.text.toString().trim())) {
            ToastUtils.showToast("请输入手机号")
            return
        }
        if (TextUtils.isEmpty(et_code?.text.toString().trim())) {
            ToastUtils.showToast("请输入短信验证码")
            return
        }
        DialogUtils.showDialog(
            context,
            "提示",
            "您是否已确认信息无误,操作确认后将不允许再次变更信息.",
            "取消", "确认", object : DialogUtils.OnDialogListener2 {
                // This callback only closes the dialog; the update is sent from
                // onNegativeActionClicked.
                override fun onPositiveActionClicked(dialog: Dialog?) {
                    dialog?.dismiss()
                }

                // Closes the dialog first, and this is the only place that calls modify.
                override fun onNegativeActionClicked(dialog: Dialog?) {
                    dialog?.dismiss()
                    modify()
                }
            }
        )
    }

    /**
     * Submits the edited fields with isConfirm "2" and the SMS code as yzm, then observes the
     * parsed reply on the main thread because both handlers show toasts and close views.
     */
    fun modify() {
        OkGo.get(Urls.getBaseUrlPath("/WebApiZK/InfoConfirmList/UpdateInfo"))
            .params("isConfirm", "2")
            .params("yzm", et_code?.text.toString().trim())
            .params("major_id", GaoJiJaoSharedPreferences.getValue("majorID"))
            .params("name", et_name?.text.toString().trim())
            .params("examineeNo", et_id?.text.toString().trim())
            .params("contactTel", et_phone?.text.toString().trim())
            .getCall(ConfirmInfoModifyConvert(), RxAdapter.create<BaseResponse<Any>?>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseResponse: Any? ->
                ToastUtils.showToast("信息修改成功")
                // On success this popup closes first, then XpopupUtils also closes the
                // confirm-info popup.
                dismiss()
                XpopupUtils.instance.dismissConfirmInfoPopup()
            }) { throwable: Throwable? -> ToastUtils.showToast(throwable?.message) }
    }

    /**
     * Caps the width at 85% of the app width; for example, 1080 px gives 918.
     */
    override fun getMaxWidth(): Int {
        return (XPopupUtils.getAppWidth(context) * 0.85).toInt()
    }

    /**
     * Uses the same value as getMaxWidth, so the popup is fixed at that width.
     */
    override fun getPopupWidth(): Int {
        return (XPopupUtils.getAppWidth(context) * 0.85).toInt()
    }

    override fun getImplLayoutId(): Int {
        return com.telnevan.R.layout.dialog_confirm_info_modify
    }
}
