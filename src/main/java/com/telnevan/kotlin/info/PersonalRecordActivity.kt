/*
 * Shows the user's personal-info change record. loadData sends a GET through OkGo's Rx adapter and
 * observes on the main thread. showPage then fills three areas: the major list, the name and phone
 * of the first major entry, and the history of changes. The single subscription field lets a
 * repeat call cancel the request still in flight, and onDestroy cancels it so no callback reaches
 * a destroyed activity.
 */
package com.telnevan.kotlin.info

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.telnevan.R
import com.telnevan.gaojijiao.base.BaseActivity
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.home.bean.ConfirmInfo
import com.telnevan.kotlin.info.model.InfoUpdateData
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class PersonalRecordActivity : BaseActivity() {
    private var subscription: Subscription? = null

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_record)
        setTitleAndBackspace("个人信息修改记录")
        loadData()
    }

    fun loadData() {
        // Cancels any earlier request so only the latest response draws the page.
        subscription?.unsubscribe()
        subscription = OkGo.get(Urls.getBaseUrlPath("/WebApiZK/InfoConfirmList/GetUpdateList"))
            .getCall(object : JsonConvert<BaseResponse<InfoUpdateData>>() {},
                RxAdapter.create<InfoUpdateData>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                data?.run {
                    // showPage returns Unit, which is non-null, so the error toast shows only when
                    // the parsed data itself is null.
                    showPage(this)
                } ?: ToastUtils.showToast("返回数据错误")
            }, { throwable ->
                ToastUtils.showToast(throwable?.message)
            })
    }

    /**
     * If majorInfo is null, both the major and info sections are skipped. An empty list still
     * reaches showMajorList, which adds nothing, but showInfo is skipped because it reads index 0.
     * The change list is handled on its own, including null.
     */
    fun showPage(infoUpdateData: InfoUpdateData) {
        findViewById<TextView>(R.id.tv_bottom).text = infoUpdateData.showMessage
        infoUpdateData.majorInfo?.run {
            showMajorList(this)
        }
        infoUpdateData.majorInfo?.takeIf { it.isNotEmpty() }?.run {
            showInfo(this)
        }
        showChangeList(infoUpdateData.updateInfo)
    }

    /**
     * The "more" label is hidden only when there is exactly one major. With zero or several majors
     * it keeps its layout state.
     */
    fun showMajorList(list: List<ConfirmInfo>) {
        if (list.isNotEmpty()) {
            if (list.size == 1)
                findViewById<TextView>(R.id.tv_major_more).visibility = View.GONE
        }
        var view: View? = null
        list.forEach {
            view = layoutInflater.inflate(R.layout.item_info_major, null)
            view?.findViewById<TextView>(R.id.tv_tile)?.text = "专业名称"
            view?.findViewById<TextView>(R.id.tv_content)?.text = it.majorName
            view?.findViewById<TextView>(R.id.tv_tile2)?.text = "准考证号"
            view?.findViewById<TextView>(R.id.tv_content2)?.text = it.examineeNo
            findViewById<LinearLayout>(R.id.layout_major).addView(view)
        }
        // view holds the last row inflated in the loop, so only the final row's divider is hidden.
        // With an empty list view stays null and nothing changes.
        view?.findViewById<View>(R.id.line)?.visibility = View.GONE
    }

    /**
     * Needs a non-empty list. Only the first entry's name and phone are shown, even when several
     * majors are listed.
     */
    fun showInfo(list: List<ConfirmInfo>) {
        val info = list[0]
        val view = layoutInflater.inflate(R.layout.item_info_major, null)
        view.findViewById<TextView>(R.id.tv_tile).text = "姓名"
        view.findViewById<TextView>(R.id.tv_content).text = info.name
        view.findViewById<TextView>(R.id.tv_tile2).text = "手机号码"
        view.findViewById<TextView>(R.id.tv_content2).text = info.contactTel
        view.findViewById<View>(R.id.line).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_info).addView(view)
    }

    fun showChangeList(list: List<ConfirmInfo>?) {
        // A null or empty history shows the hint text and adds no rows.
        if (list == null || list.isEmpty()) {
            findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
            return
        }
        // Rows are appended to the container in list order, with one inflated row per change
        // entry.
        list.forEach { item ->
            val view = layoutInflater.inflate(R.layout.item_info_change, null)
            view.findViewById<TextView>(R.id.tv1).text = item.memo
            view.findViewById<TextView>(R.id.tv_time).text = item.modifyDate
            view.findViewById<TextView>(R.id.tv_major).text = item.majorName
            view.findViewById<TextView>(R.id.tv_name).text = item.name
            view.findViewById<TextView>(R.id.tv_id).text = item.examineeNo
            view.findViewById<TextView>(R.id.tv_phone).text = item.contactTel
            findViewById<LinearLayout>(R.id.layout_list).addView(view)
        }

    }
}
