/*
 * Binds ClassData items to the rows of a recycler list. Each row shows the name, the score text
 * and two images. It can append a tag image to the name and has a start-study button that opens
 * MyClassActivity with the item. A report button opening StudyReportActivity is shown only when
 * the list is not an open-class list and the course source is "HXDD" or "HXDD_CWS". The type
 * string set through setNewListType then adjusts the top section: "1" fills and shows it, "2"
 * hides it and the report button. addTagToTextView draws the tag text off-screen into a bitmap and
 * places it as an ImageSpan after the title.
 */
package com.telnevan.kotlin.home.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.telnevan.R
import com.telnevan.gaojijiao.activity.MyClassActivity
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.bean.ClassData
import com.telnevan.gaojijiao.utils.DensityUtils
import com.telnevan.kotlin.study.StudyReportActivity

class ClassAdapter(context: Context, layoutRes: Int) : CommonAdapter<ClassData>(context, layoutRes) {

    /**
     * When true, the report button is hidden on every row.
     */
    var isOpenClass = false
    /**
     * Only "1" and "2" change anything in convert; any other value leaves the top section as it
     * is.
     */
    var type: String? = ""
    fun setNewListType(t: String) {
        type = t
    }

    override fun convert(holder: BaseViewHolder?, item: ClassData?, position: Int) {
        // A null item clears the texts and sets an empty click listener, so a recycled row cannot
        // launch a previous item's screen.
        if (item == null && holder != null) {
            holder.setText(R.id.courseware_name, "")
                    .setText(R.id.file_size, "")
            holder.getView<Button>(R.id.button_start_study).setOnClickListener {

            }
            return
        }
        holder!!.setText(R.id.courseware_name, item!!.name)
                .setText(R.id.file_size, item.scoreShow)
                .setImage(R.id.img, item.imgURL)
                .setImage(com.telnevan.hnzikao.R.id.iv, item.ProceduralTypeURL)
        val courseNameShowTip = item.courseNameShowTip
        // The tag is drawn only when the tip text is non-empty; otherwise the name set above stays
        // plain.
        if (courseNameShowTip.length > 0) {
            val name = holder.getView<TextView>(R.id.courseware_name)
            addTagToTextView(name, item.name, item.courseNameShowTip)
        }
        holder.getView<Button>(R.id.button_start_study).setOnClickListener {
            val bundle = Bundle()
            val intent = Intent(mContext, MyClassActivity::class.java)
            bundle.putSerializable("class_data", item)
            bundle.putString("classId", item.id)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }

        // The else branch hides the button, so a recycled row does not keep it visible from an
        // earlier item.
        if (!isOpenClass && ("HXDD" == item.courseSource || "HXDD_CWS" == item.courseSource)) {
            holder.getView<Button>(R.id.button_report).setVisibility(View.VISIBLE)
            holder.getView<Button>(R.id.button_report).setOnClickListener({
                val intent = Intent(mContext, StudyReportActivity::class.java)
                intent.putExtra("classId", item.id)
                intent.putExtra("ProceduralTypeID", item.ProceduralTypeID)
                intent.putExtra("courseSource", item.courseSource)
                intent.putExtra("ename", BaseApplication.getInstance().getSchoolInfo().getEname())
                mContext.startActivity(intent)
            })
        } else {
            holder.getView<Button>(R.id.button_report).setVisibility(View.GONE)
        }
        // Some row layouts lack this section, so it is touched only when present.
        if (holder?.getView<View>(com.telnevan.hnzikao.R.id.layout_top_ks) != null) {
            if ("1" == type) {
                holder.setVisible(com.telnevan.hnzikao.R.id.layout_top_ks, true)
                holder.setText(com.telnevan.hnzikao.R.id.tv_top_ks, item.ShowQMName).setText(com.telnevan.hnzikao.R.id.tv_top_time, item.ShowQMTime)
                holder.getView<TextView>(com.telnevan.hnzikao.R.id.tv_top_time).isSelected = true
            } else if ("2" == type) {
                // Runs after the report-button logic above, so type "2" overrides any earlier
                // visibility.
                holder.getView<Button>(R.id.button_report).setVisibility(View.GONE)
                holder.setVisible(com.telnevan.hnzikao.R.id.layout_top_ks, false)
            }
        }

    }


    /**
     * 给textView添加标签tag
     * @param target 需要添加标签的textview
     * @param title 原textview的文本内容
     * @param tag 标签文本
     */
    fun addTagToTextView(target: TextView, title: String, tag: String) {
        // A null or empty title becomes "", so the span then starts at index 0.
        var title = title
        if (TextUtils.isEmpty(title)) title = ""
        val allTitle = title + tag
        // The temporary layout is never attached; it exists only to be measured, laid out and
        // drawn into a bitmap.
        val mTempLayout = LinearLayout(mContext)
        val mTagView = TextView(mContext)
        mTagView.text = tag
        mTagView.background = mContext.getResources().getDrawable(R.drawable.bg_class_name_tips)
        mTagView.textSize = 12F
        mTagView.setTextColor(Color.parseColor("#FD8585"))
        mTagView.includeFontPadding = false
        mTagView.setPadding(DensityUtils.dp2px(8f), DensityUtils.dp2px(3f), DensityUtils.dp2px(8f), DensityUtils.dp2px(3f))
        mTagView.height = DensityUtils.dp2px(20f)
        mTagView.gravity = Gravity.CENTER_VERTICAL
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.leftMargin = DensityUtils.dp2px(4f)
        lp.gravity = Gravity.CENTER_VERTICAL
        mTempLayout.addView(mTagView, lp)

        mTempLayout.isDrawingCacheEnabled = true
        mTempLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // The width adds 9dp to the tag's width: the 4dp left margin takes part of it and leaves
        // 5dp on the right. The height equals the tag's height.
        mTempLayout.layout(0, 0, mTagView.measuredWidth + DensityUtils.dp2px(9f),
                mTagView.measuredHeight + DensityUtils.dp2px(0f))
        // The cache is copied into a new bitmap before it is destroyed, so the span keeps the
        // pixels.
        val bitmap = Bitmap.createBitmap(mTempLayout.drawingCache)
        mTempLayout.destroyDrawingCache()
        val mImage = ImageSpan(mContext, bitmap)

        val mBuilder = SpannableStringBuilder(allTitle)
        // The span covers exactly the tag characters, so they are drawn as the image. For title
        // "Math" and tag "New", it covers indices 4 to 7.
        mBuilder.setSpan(mImage, title.length, allTitle.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        target.text = mBuilder
    }
}
