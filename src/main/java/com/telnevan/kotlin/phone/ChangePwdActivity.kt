/*
 * Lets a signed-in user change their password. The OK button runs saveNewPwd, which validates the
 * three fields locally and then sends the old password and both new-password entries. Each is
 * encrypted with DESUtil and sent as a GET parameter. On a success flag, the account info is
 * cleared and the app returns to the login screen in a fresh task. Failures show the server
 * message or the exception message.
 */
package com.telnevan.kotlin.phone

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import cn.com.belterio.hnzikao.kotlin.login.ZikaoLoginActivity

import com.telnevan.R
import com.telnevan.gaojijiao.base.BaseActivity
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseBean
import com.telnevan.gaojijiao.okhttp.JsonCallback
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.util.DESUtil
import com.lzy.okgo.OkGo

import kotlinx.android.synthetic.main.activity_change_pwd.*

import okhttp3.Call
import okhttp3.Response

class ChangePwdActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pwd)

        setTitleAndBackspace("修改密码")

        button_ok.setOnClickListener{
            saveNewPwd()
        }
    }

    fun saveNewPwd(){

        // Checks run in order and the first failure shows a toast and stops. Every comparison uses
        // trimmed text, so "abc " and "abc" count as equal.
        if (TextUtils.isEmpty(et_old_pwd.text.toString().trim())) {
            showToast("请输入旧密码")
            return
        }

        if (TextUtils.isEmpty(et_new_pwd.text.toString().trim())) {
            showToast("请输入新密码")
            return
        }
        if (TextUtils.isEmpty(et_new_pwd2.text.toString().trim())) {
            showToast("请再次输入新密码")
            return
        }

        if (et_new_pwd.text.toString().trim()!= et_new_pwd2.text.toString().trim()) {
            showToast("两次新密码输入不一致！")
            return
        }

        // This compares the old password with the confirmation field; the earlier check already
        // made it equal to the new password.
        if (et_old_pwd.text.toString().trim()== et_new_pwd2.text.toString().trim()) {
            showToast("旧密码与新密码一致！")
            return
        }

        OkGo.get(Urls.getBaseUrlPath("/WebApiZK/LoginInfo/UpdatePassword"))//
            .params("oldPwd", DESUtil.encrypt(et_old_pwd.text.toString().trim()))//
            .params("newPwd", DESUtil.encrypt(et_new_pwd.text.toString().trim()))//
            .params("newPwdN", DESUtil.encrypt(et_new_pwd2.text.toString().trim()))//
            .execute(object : JsonCallback<BaseBean>() {
                override fun onSuccess(baseBean: BaseBean?, call: Call?, response: Response?) {
                    // A response without success set to true, including a null body, is reported
                    // as a failure with the server's message.
                    if(baseBean!=null && baseBean.success){
                        showToast("密码修改成功！")
                        // The 990 ms delay lets the success toast appear before the login screen
                        // replaces this one.
                        Handler().postDelayed({
                            BaseApplication.getInstance().clearAccountInfo()

                            val intent = Intent(this@ChangePwdActivity, ZikaoLoginActivity::class.java)
                            // CLEAR_TASK together with NEW_TASK removes every activity in the
                            // task, so Back cannot return to screens opened under the old
                            // credentials.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                            finish()

                        }, 990)
                    } else {
                        showToast("密码修改失败:" + baseBean?.message)
                    }
                }

                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    super.onError(call, response, e)
                    showToast("密码修改失败:" + e?.message)
                }


            })
    }
}
