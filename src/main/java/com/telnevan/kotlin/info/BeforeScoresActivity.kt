/*
 * Shows a list of past assisted-study scores. onCreate inflates the layout, sets up
 * swipe-to-refresh and the recycler, then calls loadData. loadData sends a GET with OkGo and
 * parses the reply through a fastjson TypeReference into BaseResponse<List<ScoresData>>. Both
 * callbacks move to the UI thread, stop the refresh spinner and dismiss the loading dialog before
 * filling the adapter or showing a toast. ScoresAdapter binds each item's course name, type name
 * and score into an item_scores row.
 */
package com.telnevan.kotlin.info

import android.content.Context
import android.os.Bundle

import com.alibaba.fastjson.TypeReference
import com.telnevan.R
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter
import com.telnevan.gaojijiao.base.BaseActivity
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.okhttp.JsonCallback
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.info.model.ScoresData
import com.lzy.okgo.OkGo
import kotlinx.android.synthetic.main.activity_before_scores.*

import okhttp3.Call
import okhttp3.Response

class BeforeScoresActivity : BaseActivity() {

    var adapter: ScoresAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_before_scores)
        setTitleAndBackspace("往期助学成绩")
        initView()
        loadData()
        // Only the first load turns the spinner on here; later pull-to-refresh loads show the
        // widget's own spinner.
        swipeLayout.isRefreshing = true
    }

    fun initView() {
        swipeLayout.setColorSchemeResources(R.color.colorPrimary)
        // Each pull sends a new request through the same loadData path.
        swipeLayout.setOnRefreshListener { loadData() }
        adapter = ScoresAdapter(this)
        recyclerView.setLinearLayoutManager(false)
        recyclerView.setAdapter(adapter)
    }

    fun loadData(){
        // The anonymous subclass keeps the full generic type, so fastjson can build the nested
        // List<ScoresData> rather than raw maps.
        val type = object : TypeReference<BaseResponse<List<ScoresData>>>() {}
        OkGo.get(Urls.getBaseUrlPath("/WebApiZK/ScoreInfoList/GetList"))
            .execute(object : JsonCallback<BaseResponse<List<ScoresData>>>(type){
                override fun onSuccess(
                    result: BaseResponse<List<ScoresData>>?,
                    call: Call?,
                    response: Response?
                ) {
                    runOnUiThread {

                        swipeLayout.isRefreshing = false
                        DialogUtils.disMissLoadingDialog()
                        if (result?.success!!) {
                            val list = result.data
                            // A null or empty list leaves any rows already in the adapter and only
                            // shows a toast.
                            if (list != null && list.isNotEmpty()) {
                                adapter?.setData(list)
                            } else {
                                ToastUtils.showToast("暂无往期助学成绩")
                            }
                        } else {
                            // On a failure flag, the server's own message is shown.
                            ToastUtils.showToast(result?.message)
                        }
                    }
                }

                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    runOnUiThread {
                        swipeLayout.isRefreshing = false
                        DialogUtils.disMissLoadingDialog()
                        // The text is "错误:" followed by the exception message, and Kotlin string
                        // concatenation turns a null message into "null".
                        ToastUtils.showToast("错误:" + e?.message)
                    }
                }

            })
    }

    inner class ScoresAdapter(mContext: Context) : CommonAdapter<ScoresData>(mContext, R.layout.item_scores) {
        override fun convert(holder: BaseViewHolder?, t: ScoresData?, position: Int) {
            // A null holder skips all three setText calls through the safe-call chain. tv_title is
            // resolved from the com.telnevan.hnzikao R class, while the other two ids come from
            // this module's R.
            holder?.setText(com.telnevan.hnzikao.R.id.tv_title, t?.courseName)
                ?.setText(R.id.tv_s,t?.proceduralTypeName)
                ?.setText(R.id.tv_d,t?.showScore)
        }
    }
}
