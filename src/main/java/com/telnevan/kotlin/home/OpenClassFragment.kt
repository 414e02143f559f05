/*
 * Shows the list of open courses for the stored majorID in a ClassAdapter that is flagged as
 * open-class. loadClass is the only fetch path, and initData does not call it. Pull-to-refresh
 * calls it, and so does every ChoiceClassEvent received through RxBus. A non-empty result fills
 * the adapter, an empty or null result shows the empty state, and an error shows a toast. The
 * RxBus subscription is released in onDestroy.
 */
package com.telnevan.kotlin.home

import cn.com.belterio.hnzikao.kotlin.base.BaseKotlinFragment
import com.telnevan.R
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.bean.ClassData
import com.telnevan.gaojijiao.event.ChoiceClassEvent
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.RxBus
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.home.adapter.ClassAdapter
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter
import kotlinx.android.synthetic.main.fragment_open_class.*
import rx.android.schedulers.AndroidSchedulers

class OpenClassFragment : BaseKotlinFragment() {

    private lateinit var adapter: ClassAdapter
    var firstLoad = true

    override fun initContentView(): Int {
        return R.layout.fragment_open_class
    }

    override fun initData() {
        setTitleAndBackspace("公开课")
        swipeLayout.setColorSchemeResources(R.color.colorPrimary)
        swipeLayout.setOnRefreshListener {
            loadClass()
            // The spinner is cleared as soon as the request starts, not when it finishes, and the
            // loading dialog covers the wait instead.
            swipeLayout.isRefreshing = false
        }
        adapter = ClassAdapter(requireContext(),R.layout.layout_zikao_item_class)
        adapter.isOpenClass = true
        recyclerView.adapter = adapter
        initEvent()
    }

    override fun onDestroy() {
        // Removes every subscription registered under this fragment, including the one from
        // initEvent.
        RxBus.getDefault().unSubscribe(this)
        super.onDestroy()
    }

    fun initEvent() {
        val subscription =
            RxBus.getDefault().toObserverable(ChoiceClassEvent::class.java)
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe { loadClass() }
        RxBus.getDefault().addSubscription(this, subscription)
    }

    fun changeTitle(title: String) {
       setTitleAndBackspace(title)
    }

    fun loadClass() {
        // The request runs asynchronously, so firstLoad turns false right after the call is
        // issued, not after the data arrives.
        DialogUtils.showLoadingDialog(activity)
        OkGo.get<BaseResponse<List<ClassData?>?>>(Urls.getBaseUrlPath("/WebApiZK/CourseInfo/getOpenCourseList"))
            .params("majorID", GaoJiJaoSharedPreferences.getValue("majorID"))
            .getCall(object : JsonConvert<BaseResponse<List<ClassData?>?>?>() {}, RxAdapter.create<List<ClassData?>?>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                DialogUtils.disMissLoadingDialog()
                // A null list and an empty list both lead to the "暂无数据" empty state.
                if (it != null && it.isNotEmpty()) {
                    multi_status_layout.showContent()
                    adapter.setData(it)
                } else {
                    multi_status_layout.setEmptyContent("暂无数据")
                    multi_status_layout.showEmpty()
                }
            }, {
                // On failure, the multi-status layout keeps whatever state it already showed.
                DialogUtils.disMissLoadingDialog()
                ToastUtils.showToast(it.message)
            })
        firstLoad = false
    }
}
