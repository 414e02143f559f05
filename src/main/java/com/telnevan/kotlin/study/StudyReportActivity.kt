/*
 * Builds a study report screen: it asks StudyViewModel for a report using four Intent extras, then
 * observes courseInfoDetail and turns each non-null result into section cards appended to
 * layout_report. Sections are added in a fixed order: video (kjInfo), cpInfo, zyInfo, exInfo,
 * qmInfo and xxbcInfo, each only when its data is present. Every section except xxbcInfo is
 * followed by an 8dp divider from addDivider. All text goes through the two setViewText overloads,
 * which look views up inside the inflated card. The observer is registered before getStudyReport
 * is called, so it is already in place when the request is made.
 */
package com.telnevan.kotlin.study

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.belterio.hnzikao.kotlin.base.BaseViewModelActivity
import cn.com.belterio.hnzikao.kotlin.util.spanString4length

import com.telnevan.R
import com.telnevan.databinding.ActivityStudyReportBinding
import com.telnevan.gaojijiao.activity.WebViewActivity
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.study.bean.CourseInfoDetail
import com.telnevan.kotlin.study.viewModel.StudyViewModel

import kotlinx.android.synthetic.main.activity_study_report.*

import org.jetbrains.anko.dip

class StudyReportActivity : BaseViewModelActivity<ActivityStudyReportBinding, StudyViewModel>() {

    override fun initVariableId(): Int {
        return 13
    }

    override fun initContentView(): Int {
        // This layout supplies layout_report and the title views used below through the synthetic
        // view imports.
        return R.layout.activity_study_report
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleAndBackspace("学习报告")
        // The observer is bound to this activity's lifecycle; a null emission is ignored and
        // leaves the screen unchanged.
        viewModel.courseInfoDetail.observe(this, androidx.lifecycle.Observer {
            if (it == null) return@Observer
            text_title_score.text = spanString4length("总分:${it.finalScore}", 3)
            text_title_score_explain.text = it.showMessage
            // The explanation uses the primary color only when alterXZ is non-empty, which marks
            // it as tappable; otherwise it uses the secondary text color.
            val resColor = if (TextUtils.isEmpty(it.alterXZ)) R.color.secondary_text else R.color.colorPrimary
            val color = getColor(resColor)
            text_title_score_explain.setTextColor(color)
            // The listener is always attached, but it opens the web page only when alterXZ is
            // non-empty. It reads alterXZ from the detail object of this emission.
            text_title_score_explain.setOnClickListener { view ->
                if (!TextUtils.isEmpty(it.alterXZ)) {
                    val intent = Intent(this, WebViewActivity::class.java)
                    // The page address is built from alterXZ with Urls.getBaseUrlPathNoAll, and
                    // the title extra is left empty.
                    intent.putExtra("url", Urls.getBaseUrlPathNoAll(it.alterXZ))
                    intent.putExtra("title", "")
                    startActivity(intent)
                }
            }
            // addVideoItem also returns early on an empty list, so a null or empty kjInfo adds no
            // section and no divider.
            if (it.kjInfo != null) {
                addVideoItem(it.kjInfo!!)
            }
            val cpInfo = it.cpInfo
            if (cpInfo != null) {
                // The card is inflated against layout_report with attachToRoot false, so its
                // layout params come from that parent, but it is added explicitly only after its
                // text is filled.
                val view = layoutInflater.inflate(R.layout.layout_study_report_2, layout_report, false)
                setViewText(R.id.text_title, cpInfo.showName, view)
                setViewText(R.id.text_quanzhong, spanString4length("权重:${cpInfo.cpRate}%", 3), view)
                setViewText(R.id.text_quanzhong_score, spanString4length("得分:${cpInfo.cpScore}", 3), view)
                setViewText(R.id.text_count, cpInfo.totalCount.toString(), view)
                setViewText(R.id.text_right, cpInfo.getCount.toString(), view)
                setViewText(R.id.text_score, cpInfo.getScore.toString(), view)
                layout_report.addView(view)
                addDivider(layout_report)
            }
            val zyInfo = it.zyInfo
            // The header (name, weight and score) is read from the first element only, and every
            // element adds one row. For example, three zyInfo entries give one card headed by
            // zyInfo[0] with three rows.
            if (zyInfo != null && zyInfo.isNotEmpty()) {
                val view = layoutInflater.inflate(R.layout.layout_study_report_3, layout_report, false)
                setViewText(R.id.text_title, zyInfo[0].showName, view)
                setViewText(R.id.text_quanzhong, spanString4length("权重:${zyInfo[0].zyRate}%", 3), view)
                setViewText(R.id.text_quanzhong_score, spanString4length("得分:${zyInfo[0].zyScore}", 3), view)
                val layoutItem = view.findViewById<LinearLayout>(R.id.layout_items)
                zyInfo.forEach { item ->
                    val layoutItemView = layoutInflater.inflate(R.layout.layout_study_report_3_item, layoutItem, false)
                    // When courseName is null, the row keeps whatever text the item layout
                    // defines.
                    item.courseName?.let { name ->
                        setViewText(R.id.text_name, name, layoutItemView)
                    }
                    setViewText(R.id.text_status, item.examCount.toString(), layoutItemView)
                    setViewText(R.id.text_count_score, item.totalScore.toString(), layoutItemView)
                    setViewText(R.id.text_score, item.getScore.toString(), layoutItemView)
                    layoutItem.addView(layoutItemView)
                }
                layout_report.addView(view)
                addDivider(layout_report)
            }
            val exInfo = it.exInfo
            // exInfo uses the same card and row layouts as zyInfo, and its header also reads
            // zyRate and zyScore from the first entry.
            if (exInfo != null && exInfo.isNotEmpty()) {
                val view = layoutInflater.inflate(R.layout.layout_study_report_3, layout_report, false)
                setViewText(R.id.text_title, exInfo[0].showName, view)
                setViewText(R.id.text_quanzhong, spanString4length("权重:${exInfo[0].zyRate}%", 3), view)
                setViewText(R.id.text_quanzhong_score, spanString4length("得分:${exInfo[0].zyScore}", 3), view)
                val layoutItem = view.findViewById<LinearLayout>(R.id.layout_items)
                exInfo.forEach { item ->
                    val layoutItemView = layoutInflater.inflate(R.layout.layout_study_report_3_item, layoutItem, false)
                    item.courseName?.let { name ->
                        setViewText(R.id.text_name, name, layoutItemView)
                    }
                    setViewText(R.id.text_status, item.examCount.toString(), layoutItemView)
                    setViewText(R.id.text_count_score, item.totalScore.toString(), layoutItemView)
                    setViewText(R.id.text_score, item.getScore.toString(), layoutItemView)
                    layoutItem.addView(layoutItemView)
                }
                layout_report.addView(view)
                addDivider(layout_report)
            }
            val qmInfo = it.qmInfo
            // qmInfo is a single object, so its card always has exactly one row.
            if (qmInfo != null) {
                val view = layoutInflater.inflate(R.layout.layout_study_report_3, layout_report, false)
                setViewText(R.id.text_title, qmInfo.showName, view)
                setViewText(R.id.text_quanzhong, spanString4length("权重:${qmInfo.qmRate}%", 3), view)
                setViewText(R.id.text_quanzhong_score, spanString4length("得分:${qmInfo.qmScore}", 3), view)
                val layoutItem = view.findViewById<LinearLayout>(R.id.layout_items)
                val layoutItemView = layoutInflater.inflate(R.layout.layout_study_report_3_item, layoutItem, false)
                qmInfo.courseName?.let { name ->
                    setViewText(R.id.text_name, name, layoutItemView)
                }
                setViewText(R.id.text_status, qmInfo.examCount.toString(), layoutItemView)
                setViewText(R.id.text_count_score, qmInfo.totalScore.toString(), layoutItemView)
                setViewText(R.id.text_score, qmInfo.getScore.toString(), layoutItemView)
                layoutItem.addView(layoutItemView)
                layout_report.addView(view)
                addDivider(layout_report)
            }
            val xxbcInfo = it.xxbcInfo
            // xxbcInfo is the last section, and no divider is added after it.
            if (xxbcInfo != null) {
                val view = layoutInflater.inflate(R.layout.layout_study_report_4, layout_report, false)
                val imageView = view.findViewById<ImageView>(R.id.imageView2)
                // The icon in this card is tinted with the primary color.
                imageView.setColorFilter(resources.getColor(R.color.colorPrimary))
                setViewText(R.id.text_title, xxbcInfo.showName, view)
                setViewText(R.id.text_quanzhong, spanString4length("权重:${xxbcInfo.cpRate}%", 3), view)
                setViewText(R.id.text_quanzhong_score, spanString4length("得分:${xxbcInfo.cpScore}", 3), view)
                setViewText(R.id.text_title2, "得分", view)
                xxbcInfo.courseName?.let { name ->
                    setViewText(R.id.text_name, name, view)
                }
                // The text_study_time field in this card shows oldcpScore, not a time value.
                setViewText(R.id.text_study_time, xxbcInfo.oldcpScore.toString(), view)
                layout_report.addView(view)
            }
        })
        // All four extras must be put on the starting Intent. If any one is missing, the !! throws
        // NullPointerException here. The last key is spelled "ProceduralTypeID".
        val classId = intent.getStringExtra("classId")!!
        val ename = intent.getStringExtra("ename")!!
        val courseSource = intent.getStringExtra("courseSource")!!
        val procedureTypeID = intent.getStringExtra("ProceduralTypeID")!!
        // This runs after the observer is set up, so the result is drawn by the block above.
        viewModel.getStudyReport(classId, ename, courseSource, procedureTypeID)
    }

    /**
     * Builds the video section: the header comes from the first entry, and there is one row per
     * entry inside layout_video_item, followed by a divider.
     */
    fun addVideoItem(it: List<CourseInfoDetail.KjInfoBean>) {
        if (it.isEmpty()) {
            return
        }
        val view = layoutInflater.inflate(R.layout.layout_study_report_1, layout_report, false)
        setViewText(R.id.text_title, it[0].showName, view)
        setViewText(R.id.text_quanzhong, spanString4length("权重:${it[0].kjRate}%", 3), view)
        setViewText(R.id.text_quanzhong_score, spanString4length("得分:${it[0].kjScore}", 3), view)
        val layoutItem = view.findViewById<LinearLayout>(R.id.layout_video_item)
        it.forEach { item ->
            val layoutItemView = layoutInflater.inflate(R.layout.layout_study_report_1_item, layoutItem, false)
            if (item.courseName != null) {
                setViewText(R.id.text_name, item.courseName!!, layoutItemView)
            }
            // Shows learned and total minutes; for example, learnTime 30 and totalTime 45 give
            // "30/45(分钟)".
            setViewText(R.id.text_study_time, "${item.learnTime}/${item.totalTime}(分钟)", layoutItemView)
            layoutItem.addView(layoutItemView)
        }
        layout_report.addView(view)
        addDivider(layout_report)
    }

    /**
     * Appends a full-width bar filled with the divider color. Its height of 8dp is converted to
     * pixels by anko's dip for the current screen density.
     */
    private fun addDivider(group: ViewGroup) {
        val view = View(this)
        view.setBackgroundResource(R.color.divider)
        // MATCH_PARENT width lets the bar span layout_report whatever the screen width.
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(8))
        group.addView(view, lp)
    }

    /**
     * This overload takes styled labels from spanString4length; a null parent makes it do nothing.
     */
    private fun setViewText(viewId: Int, text: SpannableString?, parent: View?) {
        if (parent == null) return
        val textView = parent.findViewById<TextView>(viewId)
        textView.text = text
    }

    /**
     * This overload takes plain strings and counts. It behaves the same as the SpannableString
     * version, including skipping a null parent.
     */
    private fun setViewText(viewId: Int, text: String?, parent: View?) {
        if (parent == null) return
        val textView = parent.findViewById<TextView>(viewId)
        textView.text = text
    }
}
