/*
 * Screen for binding or changing the account's phone number with an SMS verification code.
 * onCreate picks the mode from the UserInfo passed under "data": a stored phone containing digits
 * turns bindMode off, pre-fills the field and switches the title and button text. The code button
 * runs getCode, which checks the number and requests a signed SMS. The confirm button runs
 * savePhone, which submits the number and code. Both report results only through toasts.
 */
package com.telnevan.kotlin.phone

import android.os.Bundle
import android.text.TextUtils
import com.telnevan.R
import com.telnevan.exam_gk.other.EduSharedPreferences
import com.telnevan.gaojijiao.base.BaseActivity
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseBean
import com.telnevan.gaojijiao.okhttp.JsonCallback
import com.telnevan.gaojijiao.utils.AppUtils
import com.telnevan.gaojijiao.utils.MD5Utils
import com.telnevan.gaojijiao.utils.StringUtils
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.home.model.UserInfo
import com.telnevan.kotlin.view.CountdownButton
import com.lzy.okgo.OkGo
import kotlinx.android.synthetic.main.activity_bind_phone.*
import okhttp3.Call
import okhttp3.Response

/**
 * Describe: 绑定手机号码
 */

class BindPhoneActivity : BaseActivity() {

    // 是否是绑定模式 false=修改模式
    var bindMode = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)

        val bundle = intent.extras
        if (bundle != null) {
            // The cast expects any extras to carry a UserInfo under "data"; a missing or
            // differently typed value makes the cast throw.
            val userInfo = bundle.getSerializable("data") as UserInfo
            val phone = userInfo.phone
            // Only a phone containing a digit counts as already bound; the field then shows
            // StringUtils.getPhone's form of it, not the raw value.
            if (StringUtils.isContainNumber(phone)) {
                bindMode = false
                et_phone.setText(StringUtils.getPhone(phone))
            }
        }

        // bindMode is final by this point, so the title and button label match the wording
        // savePhone later uses in its toasts.
        if (bindMode) {
            setTitleAndBackspace("绑定手机号码")
            button_ok.text = "确认"
        } else {
            setTitleAndBackspace("修改手机号码")
            button_ok.text = "确认修改"
        }

        // Handlers read the text fields at click time, not when they are attached here.
        button_ok.setOnClickListener { savePhone() }

        btn_verification_code.setOnClickListener { getCode() }
    }

    fun getCode() {
        val phone = et_phone.text.toString().trim()
        // An invalid number stops here with a toast, so no request is sent and the countdown never
        // starts.
        if (!AppUtils.isPhoneLegal(phone)) {
            ToastUtils.showToast("请检查手机号是否输入正确!")
            return
        }
        // One timestamp feeds both the signature and the timeStamp parameter, so the two always
        // agree.
        val timeStamp = System.currentTimeMillis()
        // MdValue is the MD5 of token, school ename, trimmed phone, timestamp and a fixed suffix,
        // joined in that order; changing any part or the order changes the digest.
        val md5 = MD5Utils.encodeMD5String(EduSharedPreferences.getValue("token") + BaseApplication.getInstance().schoolInfo.ename + et_phone.text.toString().trim() + timeStamp + "YOUR_SIGN_SALT")

        OkGo.get(Urls.getBaseUrlPathNoAll("/WebApiZK/CellphoneList/SendMsgVerificationCode"))
                .params("mobile", et_phone.text.toString().trim())
                .params("token", EduSharedPreferences.getValue("token"))
                .params("ename", BaseApplication.getInstance().schoolInfo.ename)
                .params("timeStamp", timeStamp)
                .params("MdValue", md5)
                .execute(object : JsonCallback<BaseBean>() {
                    override fun onSuccess(t: BaseBean?, call: Call, response: Response) {
                        // A null body or success false counts as failure; the message is read
                        // null-safely and may print as null.
                        if (t != null && t.success) {
                            showToast("验证码发送成功")
                            //倒计时
                            (findViewById<CountdownButton>(R.id.btn_verification_code))?.start()
                            // Focus moves to et_new_pwd, which savePhone reads as the verification
                            // code.
                            et_new_pwd.requestFocus()
                        } else {
                            showToast("验证码发送失败:" + t?.message)
                        }
                    }

                    // The base handler runs first, then the exception message is toasted; a null e
                    // shows null.
                    override fun onError(call: Call, response: Response, e: Exception?) {
                        super.onError(call, response, e)
                        showToast("验证码发送失败:" + e?.message)
                    }



                })
    }

    fun savePhone() {
        // An empty code stops here with a toast before any request is made.
        if (TextUtils.isEmpty(et_new_pwd.text.toString().trim())) {
            showToast("请输入验证码")
            return
        }

        var message = "绑定手机号码"
        if (!bindMode) {
            message = "修改手机号码"
        }
        // A val, so both callbacks capture one fixed label chosen by bindMode.
        val finalMessage = message

        // Sends number, code, token and school ename; unlike getCode, it adds no timestamp or
        // signature.
        OkGo.get(Urls.getBaseUrlPathNoAll("/WebApiZK/CellphoneList/SaveCellphone"))
                .params("contactTel", et_phone.text.toString().trim())
                .params("yzm", et_new_pwd.text.toString().trim())
                .params("token", EduSharedPreferences.getValue("token"))
                .params("ename", BaseApplication.getInstance().schoolInfo.ename)
                .execute(object : JsonCallback<BaseBean>() {

                    override fun onSuccess(t: BaseBean?, call: Call, response: Response) {
                        // Success and failure only toast with the mode label; nothing here closes
                        // the screen.
                        if (t != null && t.success) {
                            showToast(finalMessage + "成功")
                        } else {
                            showToast(finalMessage + "失败:" + t?.message)
                        }
                    }

                    // Reached after JsonCallback's own onError runs; the toast reuses the mode
                    // label.
                    override fun onError(call: Call, response: Response, e: Exception?) {
                        super.onError(call, response, e)
                        showToast(finalMessage + "失败:" + e?.message)
                    }
                })
    }

}
