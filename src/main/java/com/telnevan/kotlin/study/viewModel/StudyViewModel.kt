/*
 * Loads one course's detail through StudyModel and publishes it as LiveData. getStudyReport
 * subscribes to the model call, delivers results on the Android main thread, stores each non-null
 * result in courseInfoDetail and sends errors to setMessage.
 */
package com.telnevan.kotlin.study.viewModel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import cn.com.belterio.hnzikao.kotlin.base.BaseViewModel

import com.telnevan.kotlin.study.bean.CourseInfoDetail
import com.telnevan.kotlin.study.model.StudyModel

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class StudyViewModel(application: Application) : BaseViewModel(application) {
    private val model: StudyModel = StudyModel()
    val courseInfoDetail = MutableLiveData<CourseInfoDetail>()

    fun getStudyReport(id: String, ename: String, courseSource: String, ProceduralTypeID: String) {
        compositeSubscription.add(
            model.courseInfoDetail(id, ename, courseSource, ProceduralTypeID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { data ->
                    data?.let {
                        // Assigning value directly requires the main thread, which the observeOn
                        // call above provides.
                        courseInfoDetail.value = data
                    }
                }, onError { message -> setMessage(message) })
        )
    }
}
