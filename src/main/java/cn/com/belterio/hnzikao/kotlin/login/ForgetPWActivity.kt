/*
 * Shows the forgot-password screen: the base activity binds activity_forget_password to a
 * RegisterViewModel, and onCreate only adds setTitleAndBackspace with the title 忘记密码.
 */
package cn.com.belterio.hnzikao.kotlin.login

import android.os.Bundle

import cn.com.belterio.hnzikao.kotlin.base.BaseViewModelActivity
import cn.com.belterio.hnzikao.kotlin.login.viewModel.RegisterViewModel

import com.telnevan.R
import com.telnevan.databinding.ActivityForgetPasswordBinding

class ForgetPWActivity : BaseViewModelActivity<ActivityForgetPasswordBinding, RegisterViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleAndBackspace("忘记密码")
    }

    override fun initContentView(): Int = R.layout.activity_forget_password

    override fun initVariableId(): Int = 5

}
