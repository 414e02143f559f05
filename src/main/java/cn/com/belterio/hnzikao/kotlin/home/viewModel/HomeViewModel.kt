/*
 * Loads home-screen data for a major and publishes each result into LiveData for the UI to
 * observe. Each public method asks HomeModel or MessageListModel for an observable and switches
 * delivery to the Android main thread, because LiveData.value may only be set there. It then adds
 * the subscription to the composite from BaseViewModel. Failures go to setMessage and leave the
 * target LiveData unchanged. The methods share no state beyond these fields, so they can be called
 * in any order.
 */
package cn.com.belterio.hnzikao.kotlin.home.viewModel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.com.belterio.hnzikao.kotlin.base.BaseViewModel
import com.telnevan.gaojijiao.bean.ClassData
import com.telnevan.gaojijiao.bean.MessageBean
import com.telnevan.gaojijiao.bean.MessageNumBean
import com.telnevan.gaojijiao.model.MessageListModel
import com.telnevan.kotlin.home.bean.NewCourseListBean
import com.telnevan.kotlin.home.model.HomeModel
import com.telnevan.kotlin.home.model.LoginShow
import com.telnevan.kotlin.home.model.MajorInfo
import rx.android.schedulers.AndroidSchedulers

class HomeViewModel(application: Application) : BaseViewModel(application) {
    /**
     * 主页面的model
     */
    var model: HomeModel = HomeModel()

    // 专业信息
    var majorInfo: MutableLiveData<MajorInfo> = MutableLiveData()
    // 课程列表
    var courseList: MutableLiveData<List<ClassData>> = MutableLiveData()
    // 显示内容列表
    var loginShow: MutableLiveData<LoginShow> = MutableLiveData()

    // 消息数量获取
    var messageModel = MessageListModel()
    // 消息数量返回参数
    var messageNum: MutableLiveData<MessageNumBean> = MutableLiveData()
    // 消息列表返回参数
    var messageList: MutableLiveData<List<MessageBean>> = MutableLiveData()
    // 新课程列表
    var courseListNew: MutableLiveData<NewCourseListBean> = MutableLiveData()

    override fun onCreate() {
        super.onCreate()
    }

    fun loadMajorInfo() {
        getCompositeSubscription()
            .add(model.getMajorInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it -> run { if (it != null) majorInfo.value = it } },
                    onError {
                        // On error majorInfo is not touched, so observers keep the last value they
                        // received.
                        setMessage(it) }
                )
            )
    }

    /**
     * 加载数据
     */
    fun onLoadData(majorId: String) {
        // An empty majorId skips the request entirely, so courseList keeps whatever it last held
        // and setMessage is not called.
        if (!TextUtils.isEmpty(majorId)) {
            getCompositeSubscription().add(model.getCourseList(majorId).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it ->
                    run {

                        // A null result is published as an empty list, so observers always get a
                        // non-null list, unlike majorInfo, which ignores null.
                        if (it == null)
                            courseList.value = arrayListOf()
                        else
                            courseList.value = it
                    }
                }, onError { setMessage(it) }))
        }
    }

    fun getCourseListNew(majorId: String,type: String){
        if (!TextUtils.isEmpty(majorId)) {
            getCompositeSubscription().add( model.getCourseListNew(majorId,type).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it ->
                    run {
                        // Null is replaced by a default-constructed NewCourseListBean, so
                        // observers never receive null here.
                        if (it == null)
                            courseListNew.value = NewCourseListBean()
                        else
                            courseListNew.value =it
                    }
                }, onError { setMessage(it) }))
        }
    }

    /**
     * This request takes no majorId, so it runs without any guard.
     */
    fun loadLoginShow(){
        getCompositeSubscription().add(model.getLoginShow().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it -> run { if (it != null) loginShow.value =it } },
                onError {

                    setMessage(it) }
            )
        )

    }

    /**
     * Message counts come from messageModel rather than the home model, but follow the same
     * empty-majorId guard.
     */
    fun getMessageNum(majorId: String) {
        if (!TextUtils.isEmpty(majorId)) {
            getCompositeSubscription()
                .add(messageModel.getMessageNum(majorId).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        it ->
                        run {
                            // A null count is dropped, so the previous messageNum value stays
                            // visible.
                            if (it != null) messageNum.value = it
                        }
                    },
                        onError {
                            setMessage(it) }
                    )
                )
        }
    }



}
