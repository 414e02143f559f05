/*
 * Shows the list of MOOC coursewares for one class module. The module arrives in the fragment
 * arguments, is read in onCreate, and supplies the parameters of the list request. Loading starts
 * lazily in onLazyInitView, which sets up the adapter, retry and swipe-refresh handlers before the
 * first request. onLoad replaces any pending request, and its result switches the status layout to
 * content, empty or error. Each row's start button either toasts the module's course message or
 * opens the decoded courseware URL in LiveWebViewActivity.
 */
package com.telnevan.gaojijiao.fragment.cws

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telnevan.R
import com.telnevan.gaojijiao.activity.LiveWebViewActivity
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.bean.ClassData
import com.telnevan.gaojijiao.bean.ClassModuleInfo
import com.telnevan.gaojijiao.bean.my_study.cws.MOOCCourse
import com.telnevan.gaojijiao.fragment.StudyBaseFragment
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView
import com.telnevan.gaojijiao.view.MultiStatusLayout
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter
import java.net.URLDecoder
import rx.android.schedulers.AndroidSchedulers
import rx.Subscription

class MoocFragment : StudyBaseFragment() {

    var classModuleInfo: ClassModuleInfo? = null

    /**
     * Kept so that a new load or onDestroyView can cancel the pending request; otherwise a late
     * callback would reach view!! after the view is gone.
     */
    private var subscription: Subscription? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Expects the fragment to be built through newInstance; with no arguments bundle this
        // fails at arguments!!.
        classModuleInfo = arguments!!.getSerializable("class_module_url") as ClassModuleInfo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_courseware_play, container, false)
        return rootView
    }

    override fun onDestroyView() {
        // Cancelled before super, so no request callback runs against a view being torn down.
        subscription?.unsubscribe()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Order matters here: initView must create the lateinit adapter before onLoad, because
     * onLoad's success callback writes into it.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val tip: TextView? = view?.findViewById(R.id.text)
        setTextViewTime(tip, classModuleInfo?.time)
        initView()
        view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).showLoading()
        onLoad()
    }

    /**
     * Assigned only in initView; any read before that throws.
     */
    private lateinit var adapter: CoursewarePlayAdapter

    private fun initView(){
        adapter = CoursewarePlayAdapter(context!!)
        view!!.findViewById<LoadMoreRecyclerView>(R.id.recycle_view).setLinearLayoutManager(true)
        view!!.findViewById<LoadMoreRecyclerView>(R.id.recycle_view).adapter = adapter
        view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).setOnRetryClickListener {
            onLoad()
        }
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeResources(R.color.colorPrimary)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            onLoad()
            // The spinner is cleared at once; the request's progress and outcome are shown by the
            // status layout instead.
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }
    }

    private fun onLoad(){
        // Dropping the previous subscription first means a retry or refresh made while a request
        // is pending never lets the older result overwrite the newer one.
        subscription?.unsubscribe()
        // The ID and ProceduralTypeID come from the module's class data, the school ename from the
        // application, and majorID from shared preferences. The body parses as BaseResponse of a
        // MOOCCourse list, RxAdapter emits that list, and both callbacks run on the main thread.
        subscription = OkGo.get(Urls.getBaseUrlPath("/WebApiZK/CourseInfoList/getMOOCDetailList"))
            .params("ID", (classModuleInfo!!.mClassData as ClassData).id)
            .params("ProceduralTypeID", classModuleInfo!!.mClassData.ProceduralTypeID)
            .params("ename", BaseApplication.getInstance().schoolInfo.ename)
            .params("majorID", GaoJiJaoSharedPreferences.getValue("majorID"))
            .getCall(object : JsonConvert<BaseResponse<List<MOOCCourse>>>() {}, RxAdapter.create<List<MOOCCourse>>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: List<MOOCCourse>? ->
                    if (response?.isNotEmpty() == true){
                        // A null or empty list shows the empty state. Otherwise the new list
                        // replaces the old rows through clear then addAll.
                        view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).showContent()
                        adapter.clear()
                        adapter.addAll(response)
                    } else {
                        view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).showEmpty()
                    }
                },
                { view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).showError() }
            )

    }

    /**
     * Inner so rows can reach classModuleInfo and fragmentManager of the enclosing fragment.
     */
    inner class CoursewarePlayAdapter(private val context: Context) : CommonAdapter<MOOCCourse>(context, R.layout.fragment_courseware_play_item) {
        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder?, item: MOOCCourse, position: Int) {
            holder!!.setText(R.id.text_view_courseware_name, item.coursewareName)
            //隐藏暂时用不到的字段
            (holder.getView(R.id.text_view_teacher_name) as TextView).visibility = View.GONE
            (holder.getView(R.id.text_view_title1) as TextView).visibility = View.GONE

            val learnDuration = item.learnDuration
            val learnTime = item.learnTime
            // With learnDuration 30 and an empty learnTime the text is "30（分钟）". With learnTime 45
            // it is "30/45（分钟）".
            if (TextUtils.isEmpty(learnTime)){
                holder.setText(R.id.text_view_study_time, "$learnDuration（分钟）")
            } else {
                holder.setText(R.id.text_view_study_time, "$learnDuration/$learnTime（分钟）")
            }

            (holder.getView(R.id.text_view_title3) as TextView).visibility = View.GONE
            (holder.getView(R.id.text_view_study_schedule) as TextView).visibility = View.GONE

            //开始学习
            val studyBtn: Button = holder.getView(R.id.button_start_study) as Button
            (holder.getView(R.id.txt_not_support) as TextView).visibility = View.GONE
            // txt_not_support is hidden above but shown again at the end of convert with
            // item.message, so it ends up visible on every row.
            studyBtn.visibility = View.VISIBLE
            studyBtn.setOnClickListener {
                // A non-empty courseMessage on the module blocks the start button of every row and
                // is shown as a toast instead.
                if (!TextUtils.isEmpty(classModuleInfo!!.mClassData!!.courseMessage)){
                    ToastUtils.showToast(classModuleInfo!!.mClassData!!.courseMessage)
                } else {
                    val vedioroadURL = item.coursewareHtmlUrl
                    val intent = Intent(context, LiveWebViewActivity::class.java)
                    intent.putExtra("title",item.coursewareName)
                    // The courseware URL is URL-decoded as UTF-8 before it is handed to the
                    // activity, with the course name as the title.
                    intent.putExtra("url", URLDecoder.decode(vedioroadURL, "utf-8"))
                    context.startActivity(intent)
                }
            }
            //知识点
            (holder.getView(R.id.button_node) as Button).visibility = View.GONE
            (holder.getView(R.id.button_node) as Button).setOnClickListener{
                // Uses the same ID and ProceduralTypeID as the list request and shows the fragment
                // under the tag "22".
                val knowledgePointsFragment = KnowledgePointsFragment()
                knowledgePointsFragment.ID = (classModuleInfo!!.mClassData as ClassData).id
                knowledgePointsFragment.ProceduralTypeID = classModuleInfo!!.mClassData.ProceduralTypeID
                knowledgePointsFragment.show(fragmentManager!!,"22")
            }

            //提示
            (holder.getView(R.id.txt_not_support) as TextView).visibility = View.VISIBLE
            (holder.getView(R.id.txt_not_support) as TextView).text = item.message
        }
    }

    companion object {
        fun newInstance(classModuleInfo: ClassModuleInfo): MoocFragment {
            // Stores the module under the "class_module_url" key that onCreate reads back.
            val moocFragment = MoocFragment()
            val bundle = Bundle()
            bundle.putSerializable("class_module_url", classModuleInfo)
            moocFragment.arguments = bundle
            return moocFragment
        }
    }
}
