/*
 * Backs a user-info screen. Each click handler fills a map with a target activity class under
 * ParameterField.CLASS and assigns it to the inherited startActivity live data. getInfo and
 * uploadPhoto subscribe to HomeModel observables, switch delivery to the main thread, and publish
 * the results into the observable holders. Every subscription is added to the inherited
 * compositeSubscription. needRefresh is only ever set to true, by the two handlers that open the
 * phone and image screens.
 */
package com.telnevan.kotlin.home.viewModel

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.collection.ArrayMap
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import cn.com.belterio.hnzikao.kotlin.base.BaseViewModel
import cn.com.belterio.hnzikao.kotlin.base.ParameterField

import com.telnevan.gaojijiao.activity.SettingActivity
import com.telnevan.gaojijiao.kotlin.live.MyLiveActivity
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.kotlin.home.model.HomeModel
import com.telnevan.kotlin.home.model.UserInfo
import com.telnevan.kotlin.info.BeforeScoresActivity
import com.telnevan.kotlin.info.MajorClassActivity
import com.telnevan.kotlin.info.PersonalRecordActivity
import com.telnevan.kotlin.phone.BindPhoneActivity
import com.telnevan.kotlin.phone.ChangeImageActivity

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class UserInfoViewModel(application: Application) : BaseViewModel(application) {
    private val homeModel = HomeModel()
    var userInfo = ObservableField<UserInfo>()
    var imgUrl = MutableLiveData<String?>()
    var uploadPhoto = MutableLiveData<String?>()
    var xjxx = MutableLiveData<UserInfo?>()
    /**
     * Set to true by onChangePhone and onChangeImage, and nothing in this class sets it back to
     * false.
     */
    var needRefresh = false

    fun onSetup(view: View) {
        val map = ArrayMap<String, Any>()
        map[ParameterField.CLASS] = SettingActivity::class.java
        startActivity.value = map
    }

    fun onLive(view: View) {
        val map = ArrayMap<String, Any>()
        map[ParameterField.CLASS] = MyLiveActivity::class.java
        startActivity.value = map
    }

    fun onZYKC(view: View) {
        val map = ArrayMap<String, Any>()
        map[ParameterField.CLASS] = MajorClassActivity::class.java
        startActivity.value = map
    }

    fun onGrxx(view: View) {
        val map = ArrayMap<String, Any>()
        map[ParameterField.CLASS] = PersonalRecordActivity::class.java
        startActivity.value = map
    }

    fun onWQZXCH(view: View) {
        val map = ArrayMap<String, Any>()
        map[ParameterField.CLASS] = BeforeScoresActivity::class.java
        startActivity.value = map
    }

    fun onChangePhone(view: View) {
        val map = ArrayMap<String, Any>()
        map[ParameterField.CLASS] = BindPhoneActivity::class.java
        val bundle = Bundle()
        // If getInfo has not delivered yet, userInfo.get() is null and the bundle carries null
        // under "data". Storing it with putSerializable requires UserInfo to be Serializable.
        bundle.putSerializable("data", userInfo.get())
        map[ParameterField.BUNDLE] = bundle
        startActivity.value = map
        // The flag is raised after the navigation map has been posted, so it records that the user
        // left to edit the phone.
        needRefresh = true
    }


    fun onChangeImage(view: View) {
        val map = ArrayMap<String, Any>()
        map[ParameterField.CLASS] = ChangeImageActivity::class.java
        startActivity.value = map
        needRefresh = true
    }

    fun getInfo() {
        // Failures go through the inherited onError wrapper, with setMessage as the callback that
        // receives the message.
        val errorHandler = onError({ setMessage(it) })
        compositeSubscription.add(homeModel.getInfo()
                //处理线程切换
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Action1 { result ->
                            if (result != null) {
                                // A null result leaves all three holders unchanged. Otherwise the
                                // same object feeds userInfo for data binding and xjxx as live
                                // data, and its imgURL is copied into imgUrl.
                                userInfo.set(result)
                                imgUrl.value = result.imgURL
                                xjxx.value = result
                            }

                        }
                        ,
                        Action1<Throwable> { errorHandler(it) }))
    }

    fun uploadPhoto(base64: String, context: Context) {
        // The loading dialog opens before subscribing, and both the success and error branches
        // dismiss it.
        DialogUtils.showLoadingDialog(context)
        val errorHandler = onError({
            DialogUtils.disMissLoadingDialog()
            ToastUtils.showToast(it)
        })
        compositeSubscription.add(homeModel.uploadPhoto(base64)
                //处理线程切换
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Action1 { result ->
                            DialogUtils.disMissLoadingDialog()
                            // The server result is published as is, so observers may receive null.
                            uploadPhoto.value = result
                        }
                        ,
                        Action1<Throwable> { errorHandler(it) }))
    }


}
