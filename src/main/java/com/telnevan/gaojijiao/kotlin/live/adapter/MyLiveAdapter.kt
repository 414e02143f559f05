/*
 * Binds each MyLiveBean to an item_my_live row showing its course name, term, three counts and
 * next time. Tapping the row's go button opens MyLiveClassActivity with that bean, tagged with the
 * adapter's classId.
 */
package com.telnevan.gaojijiao.kotlin.live.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.telnevan.R
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter
import com.telnevan.gaojijiao.kotlin.live.MyLiveClassActivity
import com.telnevan.gaojijiao.kotlin.live.bean.MyLiveBean
import java.io.Serializable

class MyLiveAdapter(var context: Context,var classId: String) : CommonAdapter<MyLiveBean>(context, R.layout.item_my_live) {
    override fun convert(holder: BaseViewHolder?, t: MyLiveBean?, position: Int) {
        holder?.setText(com.telnevan.hnzikao.R.id.tv_title, t?.termCourseName)
            ?.setText(com.telnevan.hnzikao.R.id.tv_class, t?.term)
            ?.setText(R.id.tv_all_t, t?.DBTotalNum.toString())
            ?.setText(R.id.tv_yi_t, t?.DBPlayNum.toString())
            ?.setText(R.id.tv_wei_t, t?.DBJoinNum.toString())
            ?.setText(R.id.tv_next_time, t?.DBNextTime)

        // The "next" label is hidden when DBNextTime is null or empty.
        holder?.setVisible(R.id.tv_next, !TextUtils.isEmpty(t?.DBNextTime))

        holder?.setOnClickListener(com.telnevan.hnzikao.R.id.button_go, View.OnClickListener {
            var intent = Intent(context, MyLiveClassActivity::class.java)
            // The class activity needs to know which class this live course belongs to
            t?.classId = classId
            // The bean travels under the "data" key, so the cast needs MyLiveBean to be
            // Serializable or the tap throws ClassCastException.
            intent.putExtra("data", t as Serializable?)
            context.startActivity(intent)
        })
    }
}
