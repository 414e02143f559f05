/*
 * Shows the exams of one class module as a list and starts an exam or opens its records from each
 * row. The ClassModuleInfo is read from the arguments. The list is fetched with OkGo/Rx on the
 * first lazy init and bound through the inner ExamAdapter. Starting an exam runs a fixed chain:
 * optional code dialog (isVerification), optional face check (faceToExam), canExam, then
 * getExamUrl, which opens ExamPaperActivity and sets refresh so onResume reloads the list. The
 * shared run flag marks a request chain in flight, and some click handlers check it before
 * starting another.
 */
package com.telnevan.gaojijiao.fragment

import android.Manifest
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
import com.telnevan.exam_gk.ExamPaperActivity
import com.telnevan.exam_gk.ExamRecordActivity
import com.telnevan.gaojijiao.activity.WebViewActivity
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.bean.ClassData
import com.telnevan.gaojijiao.bean.ClassModuleInfo
import com.telnevan.gaojijiao.bean.exam.NewExam
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView
import com.telnevan.gaojijiao.view.MultiStatusLayout
import com.telnevan.kotlin.face.FaceConfigBean
import com.telnevan.kotlin.face.FaceFragment
import com.telnevan.kotlin.view.popup.XpopupUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.convert.StringConvert
import com.lzy.okrx.RxAdapter
import com.tbruyelle.rxpermissions.RxPermissions
import org.json.JSONException
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers

class NewExamListFragment : StudyBaseFragment() {
    /**
     * Set in onCreate and later dereferenced with !!, so the fragment needs a non-null value
     * stored under the key that newInstance writes.
     */
    var classModuleInfo: ClassModuleInfo? = null
    /**
     * Built in initView only when a context is attached; every later use goes through ?., so a
     * null adapter just leaves the list unfilled.
     */
    var adapter: ExamAdapter? = null
    /**
     * Set true after getExamUrl launches the paper screen; onResume reloads once and clears it.
     */
    var refresh = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // A missing arguments bundle throws here, and so does a null value, because casting null
        // to the non-null ClassModuleInfo type fails.
        classModuleInfo = bundle!!.getSerializable("class_module_url") as ClassModuleInfo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_exam, container, false)
    }

    /**
     * Sets up the views, switches the status layout to loading, then requests the list; later
     * reloads come from pull-to-refresh, retry or onResume.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initView()
        requireView().findViewById<MultiStatusLayout>(R.id.multi_status_layout).showLoading()
        onLoad()
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag after the check means one return from an exam triggers exactly one
        // reload.
        if (refresh) {
            onLoad()
        }
        refresh = false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initView() {
        val view2 = requireView().findViewById<View>(R.id.text) as TextView
        setTextViewTime(view2, classModuleInfo!!.time)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeResources(R.color.colorPrimary)
        (requireView().findViewById<View>(R.id.swipeLayout) as SwipeRefreshLayout).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            onLoad()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setRefreshing(false)
        })
        requireView().findViewById<MultiStatusLayout>(R.id.multi_status_layout).setOnRetryClickListener { onLoad() }
        // Passes the non-null context into the adapter; if the fragment is detached, the adapter
        // stays null.
        adapter = context?.let { ExamAdapter(it) }
        requireView().findViewById<LoadMoreRecyclerView>(R.id.recycle_view).setLinearLayoutManager(true)
        requireView().findViewById<LoadMoreRecyclerView>(R.id.recycle_view).setAdapter(adapter)
    }

    /**
     * Stores ID and ProceduralTypeID in preferences, then GETs the exam list with ID,
     * ProceduralTypeID, the school ename, examType and the saved majorID. The
     * JsonConvert/RxAdapter pair emits the List<NewExam> on the main thread.
     */
    private fun onLoad() {
        // The cast throws ClassCastException if mClassData is not a ClassData.
        GaoJiJaoSharedPreferences.saveValue("KEY_ID", (classModuleInfo!!.mClassData as ClassData).id)
        GaoJiJaoSharedPreferences.saveValue("KEY_ProceduralTypeID", classModuleInfo!!.mClassData.ProceduralTypeID)
        OkGo.get(Urls.getBaseUrlPath("/WebApiZK/ExamInfoList/getExamDetailList"))
                .params("ID", (classModuleInfo!!.mClassData as ClassData).id)
                .params("ProceduralTypeID", classModuleInfo!!.mClassData.ProceduralTypeID)
                .params("ename", BaseApplication.getInstance().schoolInfo.ename)
                .params("examType", classModuleInfo!!.examType)
                .params("majorID", GaoJiJaoSharedPreferences.getValue("majorID"))
                .getCall(object : JsonConvert<BaseResponse<List<NewExam>>>() {}, RxAdapter.create<List<NewExam>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ body ->
                    if (view?.findViewById<View>(R.id.multi_status_layout) != null) {
                        // The enclosing check skips all UI work if the view is gone by the time
                        // the response arrives. A non-empty list replaces the rows wholesale
                        // (clear, then addAll). A null or empty list shows the empty state without
                        // clearing the adapter.
                        if (body != null && body.size > 0) {
                            requireView().findViewById<MultiStatusLayout>(R.id.multi_status_layout).showContent()
                            adapter?.clear()
                            adapter?.addAll(body)
                        } else {
                            requireView().findViewById<MultiStatusLayout>(R.id.multi_status_layout).showEmpty()
                        }
                    }
                }) { throwable ->
                    if (view?.findViewById<View>(R.id.multi_status_layout) != null) {
                        // Network or conversion errors show the error state, whose retry calls
                        // onLoad again, plus a toast with the throwable's message.
                        requireView().findViewById<MultiStatusLayout>(R.id.multi_status_layout).showError()
                        ToastUtils.showToast(throwable.message)
                    }
                }
    }

    /**
     * True from the first request of canExam or toRecord until every terminal branch of that chain
     * resets it; the start button and the direct record path ignore taps while it is set.
     */
    var run = false
    /**
     * First hop of starting an exam: GETs the given URL and expects JSON with success plus url or
     * message. On success it passes url to getExamUrl and leaves loading and run on for the second
     * request. Every failure closes loading, toasts and clears run.
     */
    fun canExam(url: String?, title: String?, faceConfig: FaceConfigBean?) {
        run = true
        showLoading()
        OkGo.get(url)
                .getCall(object : StringConvert() {}, RxAdapter.create<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ stringBaseResponse ->
                    try {
                        // Both unparsable text and a missing success, url or message key raise
                        // JSONException, which goes to the catch below.
                        val json = JSONObject(stringBaseResponse)
                        if (json.getBoolean("success")) {
                            val urlPath = json.getString("url")
                            getExamUrl(urlPath, title, faceConfig)
                        } else {
                            closeLoading()
                            ToastUtils.showToast(json.getString("message"))
                            run = false
                        }
                    } catch (e: JSONException) {
                        closeLoading()
                        e.printStackTrace()
                        ToastUtils.showToast(R.string.load_error_msg)
                        run = false
                    }
                }) { throwable ->
                    closeLoading()
                    ToastUtils.showToast(R.string.load_error_msg)
                    run = false
                }
    }

    /**
     * Second hop: on success it opens ExamPaperActivity with the paper url, the title and the face
     * config, and sets refresh so the list reloads on return. The failure text here is read from
     * errMsg, while canExam reads message.
     */
    fun getExamUrl(url: String?, title: String?, faceConfig: FaceConfigBean?) {
        run = true
        OkGo.get(url)
                .getCall(object : StringConvert() {}, RxAdapter.create<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ stringBaseResponse ->
                    try {
                        // Loading is closed first, so every outcome of this response dismisses the
                        // indicator opened in canExam.
                        closeLoading()
                        val json = JSONObject(stringBaseResponse)
                        if (json.getBoolean("success")) {
                            val intent = Intent(context, ExamPaperActivity::class.java)
                            intent.putExtra("url", json.getString("url"))
                            intent.putExtra("exam_title", title)
                            intent.putExtra("EXAM_FACE_CONFIG", faceConfig)
                            // If the fragment is detached, context is null and no activity starts.
                            context?.startActivity(intent)
                            refresh = true
                        } else {
                            ToastUtils.showToast(json.getString("errMsg"))
                        }
                    } catch (e: JSONException) {
                        closeLoading()
                        e.printStackTrace()
                        ToastUtils.showToast(R.string.load_error_msg)
                    }
                    // Reached after the success branch, the failure branch and the caught
                    // JSONException alike.
                    run = false
                }) { throwable ->
                    closeLoading()
                    ToastUtils.showToast(R.string.load_error_msg)
                    run = false
                }
    }

    /**
     * Requests camera, storage and audio together. The single emitted boolean is true only when
     * all are granted. On any result it dismisses the explanation popup shown by the caller and
     * toasts when any is denied. It does not go on to the exam, so the user must tap again.
     */
    private fun getPermissionsAndDoNext() {
        RxPermissions.getInstance(context).request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO).subscribe { aBoolean ->
            XpopupUtils.instance.dismiss()
            if (!aBoolean) {
                showToast("请打开相机、存储、录音权限后再试！")
            }
        }
    }

    /**
     * With a faceConfig whose isShowDialog is true, the face check runs with faceType "1" and
     * canExam is called only from its success callback. Otherwise canExam is called directly. A
     * null isShowDialog throws at the !!.
     */
    fun faceToExam(item: NewExam) {
        if (item.faceConfig != null && item.faceConfig?.isShowDialog!!) {
            val config = item.faceConfig ?: return
            config.faceType = "1"
            FaceFragment.get(config, object : FaceFragment.FaceFragmentCallBack {
                override fun success() {
                    canExam(item.stu_study, item.examName, item.faceConfig)
                }
            }, true).show(fragmentManager, activity)
        } else {
            canExam(item.stu_study, item.examName, item.faceConfig)
        }
    }

    /**
     * GETs test_url and, when success is true, opens ExamRecordActivity with the returned url,
     * exam_comprehensive false and faceConfigRecord. No loading indicator is shown, and a detached
     * fragment skips the launch.
     */
    fun toRecord(item: NewExam) {
        run = true
        OkGo.get(item.test_url)
                .getCall(object : StringConvert() {}, RxAdapter.create<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s ->
                    try {
                        val json = JSONObject(s)
                        if (json.getBoolean("success")) {
                            val urlJson = json.getString("url")
                            val act = activity
                            if (act != null) {
                                val intentYwPaper = Intent(act, ExamRecordActivity::class.java)
                                intentYwPaper.putExtra("test_url", urlJson)
                                intentYwPaper.putExtra("exam_comprehensive", false)
                                intentYwPaper.putExtra("EXAM_FACE_CONFIG", item.faceConfigRecord)
                                act.startActivity(intentYwPaper)
                            }
                        } else {
                            ToastUtils.showToast(json.getString("message"))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        ToastUtils.showToast(R.string.load_error_msg)
                    }
                    run = false
                }) { throwable ->
                    ToastUtils.showToast(R.string.load_error_msg)
                    run = false
                }
    }

    /**
     * A true isVerification flag shows ExamCodeDialogFragment with the class ID, and only its
     * success callback continues to faceToExam. A false flag goes straight on, and a null flag
     * throws at the !!.
     */
    fun isVerification(item: NewExam) {
        if (item.isVerification!!) {
            val dialog = ExamCodeDialogFragment()
            val id = (classModuleInfo!!.mClassData as ClassData).id
            dialog.ID = id
            dialog.callBack = (object : ExamCodeDialogFragment.ExamCodeCallBack {
                override fun success() {
                    faceToExam(item)
                }
            })
            dialog.show(fragmentManager!!, "tt")
        } else {
            faceToExam(item)
        }
    }

    /**
     * Binds one NewExam per row. Each button's state is set in both branches because rows are
     * recycled and would otherwise keep a previous item's state.
     */
    inner class ExamAdapter(private val context: Context) : CommonAdapter<NewExam>(context, R.layout.fragment_exam_item) {
        protected override fun convert(holder: BaseViewHolder, item: NewExam?, position: Int) {
            if (item != null) {
                holder.setText(R.id.text_view_exam_name, item.examName)
                        .setText(R.id.text_view_has_exam_count, "" + item.restExamTimes)
                val buttonStartExam = holder.getView<Button>(R.id.button_start_exam)
                // An empty or null startName falls back to the default label; the record button
                // below does the same with recordName.
                if (TextUtils.isEmpty(item.startName)) {
                    buttonStartExam.text = "开始考试"
                } else {
                    buttonStartExam.text = item.startName
                }
                // The start button is enabled only with no examMessage and at least one remaining
                // attempt. For example, restExamTimes 0 gives a disabled button with the grey
                // background even when examMessage is empty.
                if (TextUtils.isEmpty(item.examMessage) && item.restExamTimes > 0) {
                    buttonStartExam.isEnabled = true
                    buttonStartExam.setBackgroundResource(R.drawable.bg_button)
                    buttonStartExam.setOnClickListener {
                        // All three permissions must already be granted; otherwise the explanation
                        // popup and permission request run instead, and this tap does nothing
                        // more.
                        if (RxPermissions.getInstance(BaseApplication.getInstance()).isGranted(Manifest.permission.CAMERA)
                                && RxPermissions.getInstance(BaseApplication.getInstance()).isGranted(Manifest.permission.RECORD_AUDIO)
                                && RxPermissions.getInstance(BaseApplication.getInstance()).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Ignores taps while a previous start or record chain is still
                            // running.
                            if (!run) {
                                isVerification(item)
                            }
                        } else {
                            XpopupUtils.instance.showPermissionPopup(activity!!, "获取相机、录音权限用于考试过程中的监控，获取存储权限用于缓存文件。")
                            getPermissionsAndDoNext()
                        }
                    }
                } else {
                    buttonStartExam.isEnabled = false
                    buttonStartExam.setBackgroundResource(R.drawable.bg_button_enabled)
                    buttonStartExam.setOnClickListener { ToastUtils.showToast(item.examMessage) }
                }

                //考试记录
                val buttonExamRecord: Button = holder.getView(R.id.button_exam_record)
                if (TextUtils.isEmpty(item.recordName)) {
                    buttonExamRecord.text = "考试记录"
                } else {
                    buttonExamRecord.text = item.recordName
                }
                buttonExamRecord.isEnabled = true
                buttonExamRecord.setOnClickListener(View.OnClickListener {
                    if (RxPermissions.getInstance(BaseApplication.getInstance()).isGranted(Manifest.permission.CAMERA)
                            && RxPermissions.getInstance(BaseApplication.getInstance()).isGranted(Manifest.permission.RECORD_AUDIO)
                            && RxPermissions.getInstance(BaseApplication.getInstance()).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // A null faceConfigRecord or a null isShowDialog throws at the !!. When
                        // the flag is true, the face check gates toRecord through its success
                        // callback.
                        if (item.faceConfigRecord?.isShowDialog!!) {
                            val config = item.faceConfigRecord ?: return@OnClickListener
                            config.faceType = "1"
                            FaceFragment.get(config, object : FaceFragment.FaceFragmentCallBack {
                                override fun success() {
                                    toRecord(item)
                                }
                            }, true).show(fragmentManager, activity)
                        } else {
                            if (!run) {
                                toRecord(item)
                            }
                        }
                    } else {
                        XpopupUtils.instance.showPermissionPopup(activity!!, "获取相机、录音权限用于考试过程中的监控，获取存储权限用于缓存文件。")
                        getPermissionsAndDoNext()
                    }
                })
                // The wrong-question button is visible only with a non-empty errorUrl, and it
                // opens that URL, resolved through Urls.getBaseUrlPathNoAll, in WebViewActivity.
                holder.setVisible(R.id.button_wrong_book, !TextUtils.isEmpty(item.errorUrl))
                val buttonWrongBook: Button = holder.getView(R.id.button_wrong_book)
                buttonWrongBook.isEnabled = true
                buttonWrongBook.setOnClickListener {
                    val intentWrongBook = Intent(context, WebViewActivity::class.java)
                    intentWrongBook.putExtra("url", Urls.getBaseUrlPathNoAll(item.errorUrl))
                    intentWrongBook.putExtra("title", "错题复习")
                    // Runs the fragment's startActivity, since this is an inner class of the
                    // fragment.
                    startActivity(intentWrongBook)
                }

                //考试信息
                if (!TextUtils.isEmpty(item.examMessage)) {
                    buttonStartExam.isEnabled = false
                    buttonExamRecord.isEnabled = false
                    buttonWrongBook.isEnabled = false
                    buttonStartExam.setBackgroundResource(R.drawable.bg_button_enabled)
                    buttonExamRecord.setBackgroundResource(R.drawable.bg_button_frame_enabled)
                    this@NewExamListFragment.context?.resources?.let { buttonExamRecord.setTextColor(it.getColor(R.color.divider)) }
                    buttonWrongBook.setBackgroundResource(R.drawable.bg_button_frame_enabled)
                    this@NewExamListFragment.context?.resources?.let { buttonWrongBook.setTextColor(it.getColor(R.color.divider)) }
                    holder.setText(org.brtc.R.id.text, item.examMessage)
                    holder.getView<View>(org.brtc.R.id.text).visibility = View.VISIBLE
                } else {
                    // A recycled row may still show an earlier item's message and greyed buttons.
                    this@NewExamListFragment.context?.resources?.getColor(R.color.colorPrimary)?.let {
                        buttonExamRecord.setTextColor(it)
                        buttonWrongBook.setTextColor(it)
                    }
                    holder.getView<View>(org.brtc.R.id.text).visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * Stores the info under the key onCreate reads; a null argument is accepted here but makes
         * onCreate throw.
         */
        fun newInstance(classModuleInfo: ClassModuleInfo?): NewExamListFragment {
            val fragment = NewExamListFragment()
            val bundle = Bundle()
            bundle.putSerializable("class_module_url", classModuleInfo)
            fragment.arguments = bundle
            return fragment
        }
    }
}
