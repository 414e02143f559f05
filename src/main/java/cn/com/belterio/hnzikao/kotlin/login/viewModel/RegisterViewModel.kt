/*
 * Holds the bound state for the registration and password-reset forms: the phone, two password
 * fields, and the text, clickability and background of the verification-code button. onRegister
 * and restPassword only check the input and report problems through setMessage. TimeCount is an
 * inner class, so its callbacks can update those button fields directly.
 */
package cn.com.belterio.hnzikao.kotlin.login.viewModel

import android.app.Application
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableField
import cn.com.belterio.hnzikao.kotlin.base.BaseViewModel

class RegisterViewModel(application: Application) : BaseViewModel(application) {

    var phone = ObservableField<String>()
    var password = ObservableField<String>()
    var password2 = ObservableField<String>()

    var codeBackground = ObservableField(0)
    var codeClickable = ObservableField(true)
    var codeText = ObservableField("获取验证码")

    fun onRegister(v: View) {
        if (TextUtils.isEmpty(phone.get())) {
            setMessage("手机号不能为空")
            return
        }
        // TextUtils.equals treats two nulls as equal, so if both password fields are unset, no
        // mismatch message is shown.
        if (!TextUtils.equals(password.get(), password2.get())) {
            setMessage("密码不一致")
        }
    }

    fun restPassword(v: View) {
        if (TextUtils.isEmpty(phone.get())) {
            setMessage("用户名不能为空")
        }
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Makes the button clickable again, with a white background and retry text.
         */
        override fun onFinish() {
            codeText.set("重新获取")
            codeClickable.set(true)
            codeBackground.set(Color.parseColor("#ffffff"))
        }

        /**
         * Greys out and disables the button, then shows the whole seconds left; for example, 59500
         * ms gives "(59)".
         */
        override fun onTick(millisUntilFinished: Long) {
            codeBackground.set(Color.parseColor("#e6e6e6"))
            codeClickable.set(false)
            codeText.set("(" + millisUntilFinished / 1000 + ")")
        }
    }

}
