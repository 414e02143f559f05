/*
 * Fetches the user profile and uploads a photo through HomeModel, and requests navigation to
 * SettingActivity through the inherited startActivity holder. Each request's subscription goes
 * into compositeSubscription and is observed on the main thread. Results are published there to
 * the observable holders, and errors go to setMessage.
 */
package cn.com.belterio.hnzikao.kotlin.home.viewModel

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.databinding.ObservableField
import android.support.v4.util.ArrayMap
import android.view.View

import cn.com.belterio.hnzikao.kotlin.base.BaseViewModel
import cn.com.belterio.hnzikao.kotlin.base.ParameterField

import com.telnevan.gaojijiao.activity.SettingActivity
import com.telnevan.kotlin.home.model.HomeModel
import com.telnevan.kotlin.home.model.UserInfo

import rx.android.schedulers.AndroidSchedulers

class UserInfoViewModel(application: Application) : BaseViewModel(application) {
    var userInfo = ObservableField<UserInfo>()
    var imgUrl = MutableLiveData<String>()
    var uploadPhoto = MutableLiveData<String>()
    var xjxx = MutableLiveData<UserInfo>()
    private val homeModel = HomeModel()

    fun onSetup(view: View) {
        val map = ArrayMap<String, Any>()
        // The map carries the target class under ParameterField.CLASS for whatever observes
        // startActivity.
        map[ParameterField.CLASS] = SettingActivity::class.java
        startActivity.value = map
    }

    fun getInfo() {
        compositeSubscription.add(homeModel.getInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null result is skipped, so userInfo, imgUrl and xjxx keep their previous
                // values.
                if (it != null) {
                    userInfo.set(it)
                    imgUrl.value = it.imgURL
                    xjxx.value = it
                }
            }, onError({ setMessage(it) }))
        )
    }

    /**
     * base64 is passed to HomeModel unchanged, and the reply string is set on the uploadPhoto
     * holder.
     */
    fun uploadPhoto(base64: String) {
        compositeSubscription.add(homeModel.uploadPhoto(base64)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uploadPhoto.value = it }, onError({ setMessage(it) }))
        )
    }
}
