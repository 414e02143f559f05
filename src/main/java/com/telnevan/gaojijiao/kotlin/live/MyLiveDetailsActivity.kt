/*
 * Shows the details of one live class, passed in as a serialized MyLiveClassBean under the "data"
 * extra. onCreate reads the bean and calls getDetails. getDetails shows a loading dialog, requests
 * the details using fields from the bean and stored preferences, and passes the parsed result to
 * showDetails on the main thread. The single subscription is kept so onDestroy can cancel a
 * request that is still running.
 */
package com.telnevan.gaojijiao.kotlin.live

import android.os.Bundle

import com.telnevan.R
import com.telnevan.gaojijiao.base.BaseActivity
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.kotlin.live.bean.MyLiveClassBean
import com.telnevan.gaojijiao.kotlin.live.bean.MyLiveDetailsBean
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.convert.Converter
import com.lzy.okrx.RxAdapter

import kotlinx.android.synthetic.main.activity_my_live_details.*

import okhttp3.Response

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 直播课程详情页
 */
class MyLiveDetailsActivity : BaseActivity() {


    var myLiveClassBean: MyLiveClassBean? = null

    private var detailsSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_live_details)
        toolbar_title.text = "直播详情"
        setTitleAndBackspace("")

        // The cast gives null if the extra is missing. getDetails still runs in that case and then
        // stops at the dbType assertion.
        myLiveClassBean = intent.getSerializableExtra("data") as MyLiveClassBean?
        getDetails()
    }

    override fun onDestroy() {
        // Cancelling stops the callbacks from updating views or the loading dialog after the
        // activity is gone.
        detailsSubscription?.unsubscribe()
        super.onDestroy()
    }

    /**
     * 获取直播课程详情
     */
    fun getDetails() {
        showLoadingDialog()
        // The bean and its dbType must be non-null, because the !! throws before the request is
        // built. Once the request ends, either callback closes the loading dialog before doing
        // anything else.
        detailsSubscription = OkGo.get(Urls.getBaseUrlPathNoAll("/WebApiZK/DirectBroadcastListZK/GetLiveDetail"))
            .params("ename", BaseApplication.getInstance().schoolInfo.ename)
            .params("token", GaoJiJaoSharedPreferences.getValue("token"))
            .params("DBType", myLiveClassBean?.dbType!!)
            .params("DetailID", myLiveClassBean?.detailID)
            .params("Student_id", myLiveClassBean?.student_id)
            .params("majorID", GaoJiJaoSharedPreferences.getValue("majorID"))
            .getCall(object : Converter<MyLiveDetailsBean> {
                override fun convertSuccess(response: Response): MyLiveDetailsBean {
                    // The whole response body is parsed as a single MyLiveDetailsBean object.
                    return Gson().fromJson(response.body()!!.string(), MyLiveDetailsBean::class.java)
                }
            }, RxAdapter.create<MyLiveDetailsBean>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ myLiveDetailsBean ->
                disMissLoadingDialog()
                showDetails(myLiveDetailsBean)
            }) { throwable ->
                disMissLoadingDialog()
                ToastUtils.showToast(throwable.message)
            }
    }


    /**
     * 填充数据
     */
    fun showDetails(myLiveDetailsBean: MyLiveDetailsBean?) {
        // A null result only shows a toast and leaves every view unchanged.
        if (myLiveDetailsBean == null) {
            ToastUtils.showToast("直播详情为空！")
            return
        }
        tv_title.text = myLiveDetailsBean.dbName
        tv_time.text = myLiveDetailsBean.dbTime
        tv_teacher.text = myLiveDetailsBean.teacherName
        // Both time fields show time learned over total time. For example, dbLearnTime "30" and
        // dbTotalTime "90" read "30/90". The playback line uses the live total as its denominator
        // too.
        tv_zbsc.text = myLiveDetailsBean.dbLearnTime + "/" + myLiveDetailsBean.dbTotalTime
        tv_hksc.text = myLiveDetailsBean.playLearnTime + "/" + myLiveDetailsBean.dbTotalTime
        tv_hkcs.text = myLiveDetailsBean.playLearnCount
        tv_details.text = myLiveDetailsBean.dbMemo

    }
}
