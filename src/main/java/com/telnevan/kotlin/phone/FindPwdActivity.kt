/*
 * Lets a user reset a password in two network steps. getCode checks the identity number in
 * et_old_pwd and the phone number in et_phone, then asks the server to text a verification code.
 * saveNewPwd checks the code in et_new_pwd and the new password in et_new_pwd2, then submits them.
 * Both are GET requests signed with an MD5 of the sent values, the school ename, one timestamp and
 * a fixed salt. The code must be requested first, because saveNewPwd sends whatever is in
 * et_new_pwd as the code. Results are shown as toasts, and a successful reset closes the screen.
 */
package com.telnevan.kotlin.phone

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import com.telnevan.R
import com.telnevan.gaojijiao.base.BaseActivity
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseBean
import com.telnevan.gaojijiao.okhttp.JsonCallback
import com.telnevan.gaojijiao.utils.AppUtils
import com.telnevan.gaojijiao.utils.MD5Utils
import com.telnevan.gaojijiao.utils.StringUtils
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.lzy.okgo.OkGo
import kotlinx.android.synthetic.main.activity_find_pwd.*
import okhttp3.Call
import okhttp3.Response

class FindPwdActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_pwd)
        setTitleAndBackspace("忘记密码")
        button_ok.setOnClickListener {
            saveNewPwd()
        }
        btn_verification_code.setOnClickListener{
            getCode()
        }
    }
    fun getCode(){
        // Only emptiness is checked here, so the identity number's format is not checked on the
        // client.
        if (TextUtils.isEmpty(et_old_pwd.text.toString().trim())) {
            ToastUtils.showToast("请输入身份证号!")
            return
        }
        if (!AppUtils.isPhoneLegal(et_phone.text.toString().trim())) {
            ToastUtils.showToast("请检查手机号是否输入正确!")
            return
        }
        // One timestamp feeds both the signature and the timeStamp parameter, so the two always
        // match.
        val currentTimeMillis = System.currentTimeMillis()
        // Request signature: MD5 over the sent fields, the timestamp and a shared salt
        val sign = MD5Utils.encodeMD5String(et_old_pwd.text.toString().trim() + BaseApplication.getInstance()
            .schoolInfo.ename + et_phone.text.toString().trim() + currentTimeMillis + "SIGN_SALT_PLACEHOLDER")
        // The hash joins personId, ename, mobile, timestamp and salt in that order, which is not
        // the parameter order. Any change to a sent value must also be made in that string.
        OkGo.get(Urls.getBaseUrlPathNoAll("/WebApiZK/CellphoneList/SendMsgVerificationCodeByPer"))
                .params("mobile", et_phone.text.toString().trim())
                .params("personId", et_old_pwd.text.toString().trim())
                .params("ename", BaseApplication.getInstance().schoolInfo.ename)
                .params("timeStamp", currentTimeMillis)
                .params("MdValue", sign)
                .execute(object : JsonCallback<BaseBean>() {

                    override fun onSuccess(t: BaseBean?, call: Call, response: Response) {
                        // A null body counts as failure, just as success false does. In that case
                        // t?.message adds the text null to the toast.
                        if (t != null && t.success) {
                            showToast("验证码发送成功")
                            // The countdown starts only after a confirmed send. Focus then moves
                            // to et_new_pwd, where the received code is typed.
                            btn_verification_code?.start()
                            et_new_pwd.requestFocus()
                        } else {
                            showToast("验证码发送失败:" + t?.message)
                        }

                    }

                    // super.onError runs first, so JsonCallback's own error handling happens
                    // before the toast.
                    override fun onError(call: Call, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        showToast("验证码发送失败:" + e?.message)
                    }
                })
    }
    fun saveNewPwd() {

        if (TextUtils.isEmpty(et_old_pwd.text.toString().trim())) {
            showToast("请输入身份证号")
            return
        }
        if (TextUtils.isEmpty(et_new_pwd.text.toString().trim())) {
            showToast("请输入验证码")
            return
        }
        if (TextUtils.isEmpty(et_new_pwd2.text.toString().trim())) {
            showToast("请输入新密码")
            return
        }
        // Length is measured on the trimmed text. For example, abc12345 (8 characters) passes,
        // abc1234 (7) fails, and any 21-character value fails.
        if (et_new_pwd2.text.toString().trim().length < 8 || et_new_pwd2.text.toString().trim().length > 20) {
            showToast("密码长度必须在8-20位之间")
            return
        }
        // StringUtils.isLetterDigit decides the format rule, and the toast says digits and letters
        // must both appear.
        if (!StringUtils.isLetterDigit(et_new_pwd2.text.toString().trim())) {
            showToast("密码必须同时包含数字和字母")
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        // Request signature: MD5 over the sent fields, the timestamp and a shared salt
        val sign = MD5Utils.encodeMD5String(et_old_pwd.text.toString().trim() + BaseApplication.getInstance()
            .schoolInfo.ename + et_phone.text.toString().trim() + et_new_pwd.text.toString().trim() + et_new_pwd2.text.toString().trim() + currentTimeMillis + "SIGN_SALT_PLACEHOLDER")

        // This signature joins personId, ename, phone, code, new password, timestamp and salt. The
        // phone is signed and sent even though this method never checks it.
        OkGo.get(Urls.getBaseUrlPathNoAll("/WebApiZK/CellphoneList/FindPassword"))
            .params("personId", et_old_pwd.text.toString().trim())
            .params("ValideCode", et_new_pwd.text.toString().trim())
            .params("phone", et_phone.text.toString().trim())
            .params("ename", BaseApplication.getInstance().schoolInfo.ename)
            .params("Pwd", et_new_pwd2.text.toString().trim())
            .params("timeStamp", currentTimeMillis)
            .params("MdValue", sign)
            .execute(object : JsonCallback<BaseBean>() {

                override fun onSuccess(t: BaseBean?, call: Call, response: Response) {
                    if (t != null && t.success) {
                        showToast("密码重置成功！")
                        // finish() is posted 700 ms later, so the screen stays open briefly after
                        // the success toast.
                        val handler = Handler()
                        handler.postDelayed({ finish() }, 700)
                    } else {
                        showToast("密码重置失败:" + t?.message)
                    }

                }

                override fun onError(call: Call, response: Response?, e: Exception?) {
                    super.onError(call, response, e)
                    showToast("密码重置失败:" + e?.message)
                }
            })
    }

}
