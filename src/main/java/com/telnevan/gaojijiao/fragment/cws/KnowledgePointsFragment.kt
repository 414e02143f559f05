/*
 * A full-screen dialog that loads a list of points for the set ID and ProceduralTypeID and shows
 * each one with its pass status. onViewCreated calls initView, which sets up the toolbar, attaches
 * the adapter and sends the first request through getData. Pull-to-refresh and retry send the same
 * request again. The response is delivered on the main thread to showData, which swaps the adapter
 * contents or shows the empty state. onStart sizes the dialog window to the display each time it
 * becomes visible.
 */
package com.telnevan.gaojijiao.fragment.cws

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.annotation.JSONField
import com.telnevan.R
import com.telnevan.exam_gk.adapter.BaseRecycleAdapter
import com.telnevan.exam_gk.other.EduSharedPreferences
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.Urls
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_knowledge_potints.*
import rx.android.schedulers.AndroidSchedulers

/**
 * 封装的知识点详情对话框
 */
class KnowledgePointsFragment: DialogFragment() {

    /**
     * Read each time getData builds a request, so set this and ProceduralTypeID before the view is
     * created for the first request to carry them.
     */
    var ID: String? = null
    var ProceduralTypeID: String? = null

    var pointsAdapter: PointsAdapter? = null

    class PointBean: Serializable{
        var examinePoint: String? = ""
        /**
         * The adapter shows "1" as passed and "0" as not passed; anything else, including the
         * empty default or null, is shown as not done.
         */
        @JSONField(name = "isPass")
        var isPass: String? = ""

        fun setIsPass(isPass: String) {
            this.isPass = isPass
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with a null parent, so the root's layout params are not applied;
        // the window size is set in onStart instead.
        return inflater.inflate(R.layout.fragment_knowledge_potints, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog!!
        dialog.run {
            window!!.run {
                setBackgroundDrawableResource(R.color.transparent)
                // If there is no activity, dm keeps its zero defaults and the window gets width
                // and height 0.
                val dm = DisplayMetrics()
                val windowManager = getActivity()?.getWindowManager()
                windowManager?.defaultDisplay?.getMetrics(dm)
                val params = window!!.getAttributes()
                params.gravity = Gravity.CENTER
                //让对话框充满整个屏幕
                params.width = dm.widthPixels
                params.height = dm.heightPixels
                //设置无遮罩层
                params.dimAmount = 0.0f
                // Assigning the modified params back is what applies the gravity, size and dim
                // changes to the window.
                window!!.attributes = params
            }
        }
    }

    fun initView(){
        setTitleAndBackspace("知识点详情")
        // Both this listener and retry reuse getData, and showData stops the refresh spinner on
        // success or error.
        layout_refresh.setOnRefreshListener {
            getData()
        }
        layout_multi_status.setOnRetryClickListener {
            getData()
        }
        layout_multi_status.setEmptyContent("暂无知识点")

        pointsAdapter = PointsAdapter(context)
        recyclerView.adapter = pointsAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        getData()
    }

    /**
     * Uses a toolbar_title TextView when the toolbar has one, otherwise the toolbar's own title;
     * the back icon runs the listener or dismisses the dialog. It does nothing if there is no
     * toolbar.
     */
    fun setTitleAndBackspace(title: String, iconId: Int = R.mipmap.ic_arrow_back_white_24dp,
                             listener: (() -> Unit)? = null) {
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            val tv = toolbar.findViewById<TextView>(com.telnevan.hnzikao.R.id.toolbar_title)
            if(tv != null)
                tv.text = title
            else
                toolbar.title = title
            toolbar.contentInsetStartWithNavigation = 0
            toolbar.setNavigationIcon(iconId)
            toolbar.setNavigationOnClickListener {
                if(listener != null)
                    listener()
                else
                    dismiss()
            }
        }
    }

    fun showData(list: List<PointBean>?){
        // A response can arrive after the view is destroyed, and the synthetic view properties
        // below need the view.
        if (view == null) return
        layout_refresh.isRefreshing = false
        // Errors also arrive here as null, so a failed request shows the empty state.
        if(list != null && !list.isEmpty()){
            layout_multi_status.showContent()
            // Clearing before addAll makes a refresh replace the list instead of appending to it.
            pointsAdapter?.clear()
            pointsAdapter?.addAll(list)
        }
        else{
            layout_multi_status.showEmpty()
        }
    }

    fun getData(){
        // The response is converted to a list of PointBean and observed on the main thread because
        // showData touches views.
        OkGo.get(Urls.getBaseUrlPathNoTooken("/WebApiZK/CourseInfoList/getCourseLanguageList"))
                .params("ProceduralTypeID", ProceduralTypeID)
                .params("ID", ID)
                .params("token", EduSharedPreferences.getValue("token"))
                .getCall(object : JsonConvert<BaseResponse<List<PointBean>>>() {}, RxAdapter<List<PointBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe (
                        this::showData
                ) {
                    showData(null)
                }
    }

    class PointsAdapter(context: Context?) :
            BaseRecycleAdapter<PointBean>(context, R.layout.item_knowledge_potint, -1, -1) {
        override fun bindViewHolder(holder: BaseViewHolder?, item: PointBean?, pos: Int) {
            holder!!.setText(R.id.txt_title, item?.examinePoint)
            val txt = holder.retrieveView<TextView>(R.id.txt_is_passed)

            val isPassed = item?.isPass
            if(isPassed == "1"){
                txt.text = "已通过"
                txt.setTextColor(context.resources.getColor(R.color.colorAccent))
            }
            else if(isPassed == "0"){
                txt.text = "未通过"
                txt.setTextColor(context.resources.getColor(R.color.red_text))
            }
            else{
                txt.text = "未做"
                txt.setTextColor(context.resources.getColor(R.color.orange_text))
            }
        }

        override fun bindHeaderViewHolder(holder: BaseViewHolder?) {
            TODO("Not yet implemented")
        }

        override fun bindFootViewHolder(holder: BaseViewHolder?) {
            TODO("Not yet implemented")
        }

    }
}
