package com.telnevan.gaojijiao.kotlin.logout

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

import kotlinx.android.synthetic.main.activity_logout.*

import okhttp3.Call
import okhttp3.Response

/**
 * Account cancellation (注销账号), opened from SettingActivity. The user confirms with the login
 * password and the agreement box; the school's AppCancel then cancels the account, and, as on
 * logout, the account data is cleared and the login screen becomes the only activity.
 */
class LogoutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout)

        setTitleAndBackspace("注销账号")

        btn_logout_confirm.setOnClickListener {
            cancelAccount()
        }
    }

    fun cancelAccount() {
        val pwd = et_logout_pwd.text.toString().trim()
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入登录密码")
            return
        }
        if (!cb_logout_agree.isChecked) {
            showToast("请先阅读并勾选注销须知")
            return
        }
        btn_logout_confirm.isEnabled = false
        OkGo.get(Urls.getBaseUrlPath(Urls.URL_LIVE_LOGOUT))//
            .tag(this)//
            .params("password", DESUtil.encrypt(pwd))//
            .execute(object : JsonCallback<BaseBean>() {
                override fun onSuccess(baseBean: BaseBean?, call: Call?, response: Response?) {
                    if (baseBean != null && baseBean.success) {
                        showToast(if (TextUtils.isEmpty(baseBean.message)) "账号已注销" else baseBean.message)
                        Handler().postDelayed({
                            BaseApplication.getInstance().clearAccountInfo()
                            val intent = Intent(this@LogoutActivity, ZikaoLoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                            finish()
                        }, 990)
                    } else {
                        btn_logout_confirm.isEnabled = true
                        showToast("注销失败:" + baseBean?.message)
                    }
                }

                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    super.onError(call, response, e)
                    btn_logout_confirm.isEnabled = true
                    showToast("注销失败:" + e?.message)
                }
            })
    }

    override fun onDestroy() {
        OkGo.getInstance().cancelTag(this)
        super.onDestroy()
    }
}
