/*
 * Shows the coursewares of one class as a list fetched from the server and launches each one in a
 * native player or a web page, with optional face verification. newInstance stores the
 * ClassModuleInfo in the arguments, and onCreate reads it back. onLazyInitView builds the list and
 * calls onLoad, which moves the status layout from loading to content, empty or error. Tapping a
 * row's start button can first show FaceFragment and then calls toVideo. toVideo sets the toVideo
 * flag so that onResume reloads the list once the user comes back.
 */
package com.telnevan.gaojijiao.fragment.cws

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

import com.edu.hxdd_player.callback.TimeCallBack
import com.edu.hxdd_player.utils.StartPlayerUtils
import com.telnevan.R
import com.telnevan.gaojijiao.activity.LiveWebViewActivity
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.bean.ClassData
import com.telnevan.gaojijiao.bean.ClassModuleInfo
import com.telnevan.gaojijiao.bean.my_study.cws.NewCourseware
import com.telnevan.gaojijiao.fragment.StudyBaseFragment
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView
import com.telnevan.gaojijiao.view.MultiStatusLayout
import com.telnevan.kotlin.face.FaceActivity
import com.telnevan.kotlin.face.FaceFragment
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter

import java.io.Serializable
import java.net.URLDecoder

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * 课件播放
 *
 */
class NewCoursewarePlayFragment : StudyBaseFragment() {
    /**
     * Assigned in initView. onLoad's success callback writes into it, so initView must run before
     * any load.
     */
    private lateinit var adapter: CoursewarePlayAdapter
    var classModuleInfo: ClassModuleInfo? = null
    /**
     * Set by toVideo after a launch. onResume reads it to reload the list once and then clears it.
     */
    var toVideo = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is to a non-null type, so it throws if newInstance was given a null
        // ClassModuleInfo, even though the field is nullable. It also throws if the fragment has
        // no arguments.
        classModuleInfo =
            arguments!!.getSerializable("class_module_url") as ClassModuleInfo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_courseware_play, container, false)
    }

    /**
     * 来自视频播放
     */
    override fun onResume() {
        super.onResume()
        // onResume also runs on first display. The flag is false then, so this does not load a
        // second time alongside onLazyInitView.
        if (toVideo) {
            onLoad()
            toVideo = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val textView = view?.findViewById<TextView>(R.id.text)
        setTextViewTime(textView, classModuleInfo?.time)
        initView()
        // The loading state stays until one of onLoad's callbacks switches it.
        view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).showLoading()
        onLoad()
    }

    private fun initView() {
        adapter = CoursewarePlayAdapter(context!!)
        view!!.findViewById<LoadMoreRecyclerView>(R.id.recycle_view).setLinearLayoutManager(true);
        view!!.findViewById<LoadMoreRecyclerView>(R.id.recycle_view).setAdapter(adapter)
        view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).setOnRetryClickListener {
            onLoad()
        }
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setColorSchemeResources(R.color.colorPrimary)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            this@NewCoursewarePlayFragment.onLoad()
            // The spinner is stopped right away rather than when the request ends. Progress is
            // then shown only by the status layout.
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }
    }

    private fun onLoad() {
        // Sends a GET with the class ID, ProceduralTypeID, school ename and stored majorID.
        // JsonConvert parses the BaseResponse and RxAdapter emits the list, which is observed on
        // the main thread. Each callback returns early if the fragment's view is gone by the time
        // the response arrives.
        OkGo.get<BaseResponse<List<NewCourseware>>>(
            Urls.getBaseUrlPath(
                "/WebApiZK/CourseInfoList/getCourseDetailList"
            )
        )
            .params("ID", (classModuleInfo!!.mClassData as ClassData).id)
            .params("ProceduralTypeID", (classModuleInfo!!.mClassData as ClassData).ProceduralTypeID)
            .params("ename", BaseApplication.getInstance().getSchoolInfo().getEname())
            .params("majorID", GaoJiJaoSharedPreferences.getValue("majorID"))
            .getCall(object : JsonConvert<BaseResponse<List<NewCourseware>>>() {}, RxAdapter.create<List<NewCourseware>>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action1 {
                    // A null or empty list shows the empty state. Any other list replaces the
                    // adapter's rows.
                    if (it != null && it.size > 0) {
                        if (view?.findViewById<View>(R.id.multi_status_layout) == null) {
                            return@Action1
                        }
                        view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout)
                            .showContent()
                        // Clearing first makes a reload replace the rows instead of appending
                        // duplicates.
                        adapter.clear()
                        adapter.addAll(it)
                    } else {
                        if (view?.findViewById<View>(R.id.multi_status_layout) == null) {
                            return@Action1
                        }
                        view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout)
                            .showEmpty()
                    }
                },

                Action1<Throwable> {
                    // Any request or parse error shows the error state, whose retry button calls
                    // onLoad again.
                    if (view?.findViewById<View>(R.id.multi_status_layout) == null) {
                        return@Action1
                    }
                    view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout)
                        .showError()
                })
    }


    /**
     * cws_param wins over mooc_param when both are set. If neither is set nothing launches, but
     * the flag below is still set.
     */
    fun toVideo(context: Context, item: NewCourseware) {
        if (item.cws_param != null) {
            var startPlayerUtils = StartPlayerUtils(context, item.cws_param)
                .colorPrimary(context.resources.getColor(R.color.colorPrimary))
                .downLoad(false)
            // isFaceMatchQK is force-unwrapped, so a faceConfig whose flag is null throws here.
            if (item.faceConfig != null && item.faceConfig!!.isFaceMatchQK!!) {
                // The player calls onTime according to faceMatchTimes. onTime stores the current
                // catalog ID on faceConfig before FaceActivity opens with it.
                startPlayerUtils = startPlayerUtils.callBackTime(
                    item.faceConfig!!.faceMatchTimes!!,
                    object : TimeCallBack {
                        override fun onTime(currentCatalogID: String?, coursewareCode: String?) {
                            if (item.faceConfig != null) {
                                item.faceConfig!!.catalogId = currentCatalogID
                            }
                            toFace(item)
                        }
                    })
            }
            startPlayerUtils.play()
        } else if (item.mooc_param != null) {
            val intent = Intent(context, LiveWebViewActivity::class.java)
            intent.putExtra("title", item.tenantCoursewareName)
            // The HTML URL is URL-decoded as UTF-8 before being handed to the web view activity.
            intent.putExtra(
                "url",
                URLDecoder.decode(item.mooc_param!!.coursewareHtmlUrl, "utf-8")
            )
            if (item.faceConfig != null && item.faceConfig!!.isFaceMatchQK!!) {
                // The face config goes with the intent only when face matching is on.
                intent.putExtra("EXTRAS_FACE_CONFIG", item.faceConfig as Serializable)
            }
            context.startActivity(intent)
        }
        toVideo = true
    }

    fun toFace(item: NewCourseware) {
        // faceConfig may be null here. The nullable cast lets a null extra through.
        startActivity(Intent(context, FaceActivity::class.java).putExtra("data", item.faceConfig as Serializable?))
    }

    /**
     * Declared inner so that rows can reach the fragment's classModuleInfo, fragmentManager,
     * activity and toVideo. The context field shadows the fragment's own context.
     */
    inner class CoursewarePlayAdapter : CommonAdapter<NewCourseware> {
        var context: Context

        constructor(context: Context) : super(context, R.layout.fragment_courseware_play_item) {
            this.context = context
        }

        override fun convert(holder: BaseViewHolder, item: NewCourseware, position: Int) {
            holder.setText(R.id.text_view_courseware_name, item.tenantCoursewareName)
            val textViewTeacherName = holder.getView<TextView>(R.id.text_view_teacher_name)
            val textViewTitle1 = holder.getView<TextView>(R.id.text_view_title1)
            // Both teacher-name views are hidden on every bind, whatever the item holds.
            textViewTeacherName.visibility = View.GONE
            textViewTitle1.visibility = View.GONE
            val duration = item.learnDuration
            val studyTime = item.learnTime
            // With learnDuration 12 and an empty learnTime the text is "12（分钟）". With learnTime
            // "45" it is "12/45（分钟）".
            if (TextUtils.isEmpty(studyTime)) {
                holder.setText(R.id.text_view_study_time, duration.toString() + "（分钟）")
            } else {
                holder.setText(
                    R.id.text_view_study_time,
                    duration.toString() + "/" + studyTime + "（分钟）"
                )
            }
            val textViewTitle3 = holder.getView<TextView>(R.id.text_view_title3)
            val textViewStudySchedule = holder.getView<TextView>(R.id.text_view_study_schedule)
            textViewTitle3.visibility = View.GONE
            textViewStudySchedule.visibility = View.GONE
            val buttonStartStudy = holder.getView<Button>(R.id.button_start_study)
            val txtNotSupport = holder.getView<TextView>(R.id.txt_not_support)
            // Visibility is reset on each bind because holders are reused. The courseMessage check
            // below may show this view again.
            txtNotSupport.visibility = View.GONE
            buttonStartStudy.visibility = View.VISIBLE
            buttonStartStudy.setOnClickListener {
                // When the dialog is required, faceType is set to "1" and launching waits for
                // FaceFragment's success callback. The return keeps the direct launch below from
                // running too. A null isShowDialog throws.
                if (item.faceConfig != null && item.faceConfig?.isShowDialog!!) {
                    item.faceConfig!!.faceType = "1"
                    FaceFragment.get(
                        item.faceConfig!!,
                        object : FaceFragment.FaceFragmentCallBack {
                            override fun success() {
                                toVideo(context, item)
                            }
                        }, true
                    ).show(fragmentManager, activity)
                    return@setOnClickListener
                }
                toVideo(context, item)
            }
            val button = holder.getView<Button>(R.id.button_node)
            // showLanguageButton is force-unwrapped, so a null value throws during binding.
            if (item.showLanguageButton!!) {
                button.visibility = View.VISIBLE
            } else {
                button.visibility = View.GONE
            }
            button.setOnClickListener {
                // The knowledge-points dialog gets the same class ID and ProceduralTypeID that the
                // list request used.
                val knowledgePointsFragment = KnowledgePointsFragment()
                knowledgePointsFragment.ID = (classModuleInfo!!.mClassData as ClassData).id
                knowledgePointsFragment.ProceduralTypeID = (
                    (classModuleInfo!!.mClassData as ClassData).ProceduralTypeID
                )
                knowledgePointsFragment.show(fragmentManager!!, "22")
            }
            // The message comes from the class, not the item. So when it is non-empty, every row
            // shows it and has its start button disabled.
            if (!TextUtils.isEmpty((classModuleInfo!!.mClassData as ClassData).courseMessage)) {
                txtNotSupport.visibility = View.VISIBLE
                txtNotSupport.text = (classModuleInfo!!.mClassData as ClassData).courseMessage
                buttonStartStudy.isEnabled = false
                buttonStartStudy.setBackgroundResource(R.drawable.bg_button_enabled)
            }
        }
    }

    companion object {
        /**
         * The key must match the one onCreate reads. The value is stored as given, including null.
         */
        fun newInstance(classModuleInfo: ClassModuleInfo?): NewCoursewarePlayFragment {
            val fragment = NewCoursewarePlayFragment()
            val bundle = Bundle()
            bundle.putSerializable("class_module_url",classModuleInfo)
            fragment.arguments = bundle
            return fragment
        }
    }
}
