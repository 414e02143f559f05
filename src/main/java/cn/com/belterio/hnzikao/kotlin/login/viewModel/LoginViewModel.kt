/*
 * Backs the login screen. onCreate restores the saved user name and password into the bound fields
 * when the "save" preference is 1, and onResume refreshes the school name and clears the in-flight
 * flag. loginClick needs a school from BaseApplication and non-empty credentials before it calls
 * KotlinLoginModel.onLogin and observes the result on the main thread. On success it stores the
 * name, password and token in GaoJiJaoSharedPreferences, hands ZikaoMainActivity and the LoginInfo
 * bundle to startActivity, and finishes. The isLogin flag ignores repeat taps until an error or
 * the next resume clears it.
 */
package cn.com.belterio.hnzikao.kotlin.login.viewModel

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import androidx.collection.ArrayMap
import androidx.databinding.ObservableField
import cn.com.belterio.hnzikao.kotlin.base.BaseViewModel
import cn.com.belterio.hnzikao.kotlin.base.ParameterField
import cn.com.belterio.hnzikao.kotlin.home.ZikaoMainActivity
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.bean.LoginInfo
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.kotlin.login.model.KotlinLoginModel
import com.telnevan.kotlin.phone.FindPwdActivity
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class LoginViewModel(application: Application) : BaseViewModel(application) {
    private var isLogin = false

    var name = ObservableField("")
    var password = ObservableField("")
    var schoolName = ObservableField("")

    var model = KotlinLoginModel()

    var isChecked = ObservableField(false)

    override fun onCreate() {
        super.onCreate()
        // Only the stored value 1 restores credentials; any other value leaves the fields at their
        // empty defaults.
        if (GaoJiJaoSharedPreferences.getValueInt("save") == 1) {
            name.set(GaoJiJaoSharedPreferences.getValue("user_name"))
            password.set(GaoJiJaoSharedPreferences.getValue("pass_word"))
            isChecked.set(true)
        }
    }

    override fun onResume() {
        super.onResume()
        initSchooleName()
        isLogin = false
    }

    /**
     * Saves the checkbox state at once as 1 or 0 under "save", which onCreate reads next time; the
     * credentials are written only after a successful login.
     */
    fun passwordChecked(checkBox: CompoundButton, checked: Boolean) {
        GaoJiJaoSharedPreferences.saveValue("save", if (checked) 1 else 0)
    }

    fun loginClick(v: View) {
        if (BaseApplication.getInstance().schoolInfo == null) {
            setMessage("请先扫描学校二维码")
            return
        }
        if (!TextUtils.isEmpty(name.get()) && !TextUtils.isEmpty(password.get())) {
            // The flag is checked only after validation, so a tap with an empty field never sets
            // it.
            if (isLogin) return
            isLogin = true
            // onTerminateDetach drops the references to the subscriber and the upstream once the
            // stream ends.
            val observable = model.onLogin(name.get(), password.get()).observeOn(AndroidSchedulers.mainThread()).onTerminateDetach()
            val success = Action1<LoginInfo> { info ->
                GaoJiJaoSharedPreferences.saveValue("user_name", name.get())
                GaoJiJaoSharedPreferences.saveValue("pass_word", password.get())
                GaoJiJaoSharedPreferences.saveValue("token", info.token)
                var params = ArrayMap<String, Any>()
                params[ParameterField.CLASS] = ZikaoMainActivity::class.java
                var bundle = Bundle()
                bundle.putSerializable("data", info)
                params[ParameterField.BUNDLE] = bundle
                // Setting the map on startActivity requests navigation; the bundle carries the
                // whole LoginInfo under "data".
                startActivity.value = params
                setFinish()
            }
            // The trailing block clears isLogin so that a failed attempt can be retried; the
            // string is the fallback message passed to onError.
            val errorMsg = onError({ setMessage(it) }, "登录失败,请检查网络权限和app版本") {
                isLogin = false
            }
            compositeSubscription.add(observable.subscribe(success, Action1 { throwable ->
                errorMsg.invoke(throwable)
            }))
        } else {
            setMessage("请输入用户名密码")
        }
    }

    fun forgetPassword(v: View) {
        var params = ArrayMap<String, Any>()
        params[ParameterField.CLASS] = FindPwdActivity::class.java
        startActivity.value = params
    }

    fun initSchooleName() {
        val schoolInfo = BaseApplication.getInstance().schoolInfo
        // With no school set, schoolName keeps its previous value.
        schoolInfo?.let {
            schoolName.set(it.cname)
        }
    }

    fun scan(v: View) {
    }

}
