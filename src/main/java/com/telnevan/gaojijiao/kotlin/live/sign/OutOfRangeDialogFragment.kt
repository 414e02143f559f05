package com.telnevan.gaojijiao.kotlin.live.sign

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.telnevan.R
import com.telnevan.gaojijiao.kotlin.live.bean.MyLiveClassBean

/**
 * Tells the user how far they are from the sign-in location. Set distance and myLiveClassBean before
 * showing it, because initView reads them only once, when the view is created.
 */
class OutOfRangeDialogFragment : DialogFragment() {

    var distance : String? = null
    var myLiveClassBean : MyLiveClassBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_out_of_range, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // Together with the key listener below, this leaves button_go as the only way to close the
        // dialog.
        dialog?.let { it.setCancelable(false) }
        dialog?.let { it.setCanceledOnTouchOutside(false) }
        dialog?.let {
            // Consume the back key so the dialog can only be closed by its button
            it.setOnKeyListener { dialog, keyCode, event ->
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun initView(view: View) {
        (this.view!!.findViewById<Button>(R.id.button_go)).setOnClickListener {
            dismiss()

        }
        (this.view!!.findViewById<TextView>(R.id.tv_wz)).text = "("+myLiveClassBean?.signAddress+")"
        // distance goes straight into the HTML. For example, "120" shows 120 in blue, followed by 米距离.
        var s = "距离签到地点还有 <font color=\"#1F96F2\">"+distance+" </font>米距离"

        (this.view!!.findViewById<TextView>(R.id.tv_jl)).text = Html.fromHtml(s)

    }

    override fun onStart() {
        super.onStart()
        var dialog = dialog?.window
        dialog?.setBackgroundDrawableResource(R.color.transparent)
        var params = dialog?.attributes
        params?.gravity = Gravity.CENTER
        dialog?.attributes = params

        // On a 1080x1920 display this gives an 810x768 window, which is 75% of the width and 40%
        // of the height.
        getDialog()?.run {
            val dm = DisplayMetrics()
            activity?.windowManager?.getDefaultDisplay()?.getMetrics(dm)
            this.window?.setLayout((dm.widthPixels * 0.75).toInt(), (dm.heightPixels * 0.4).toInt())
        }
    }
}
