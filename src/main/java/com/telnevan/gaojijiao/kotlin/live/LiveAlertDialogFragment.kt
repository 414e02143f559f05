/*
 * Shows a centred alert about one live class that the user cannot cancel, and lets them jump to
 * its class page or close it. The caller must set myLiveClassBean before the view is created, then
 * show the fragment through newShow. onViewCreated fills the views from the bean and locks the
 * dialog so that only the two buttons dismiss it. onStart then sizes the window from the screen
 * width.
 */
package com.telnevan.gaojijiao.kotlin.live

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.telnevan.R
import com.telnevan.gaojijiao.kotlin.live.bean.MyLiveBean
import com.telnevan.gaojijiao.kotlin.live.bean.MyLiveClassBean
import com.telnevan.gaojijiao.utils.ToastUtils

/**
 * 直播提醒弹窗
 */
class LiveAlertDialogFragment : DialogFragment() {

    /**
     * Read only by initView when the view is created, so changing it later does not update a
     * dialog already on screen.
     */
    var myLiveClassBean: MyLiveClassBean? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent the root layout's own width and height attributes are not applied,
        // which is why onStart sets the window size itself.
        return inflater.inflate(R.layout.dialog_live,null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        // Returning true for the back key consumes it. Together with the two calls above, this
        // means the dialog closes only through tv_go or tv_close.
        dialog!!.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK

        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        window?.setBackgroundDrawableResource(R.color.transparent)
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        window?.attributes = params

        val dialog = dialog
        if (dialog != null) {
            val metrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            // Width is 80% of the display width and height wraps content. For example, a 1080 px
            // wide display gives (1080 * 0.80).toInt() = 864 px.
            dialog.window?.setLayout((metrics.widthPixels * 0.80).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * 初始化控件
     */
    fun initView() {
        //数据为空时提示并关闭弹窗
        if (myLiveClassBean == null) {
            ToastUtils.showToast("直播弹窗数据错误")
            dismiss()
            return
        }

        requireView().findViewById<TextView>(R.id.tv_teacher).text = myLiveClassBean?.teacherName
        requireView().findViewById<TextView>(R.id.tv_class).text = myLiveClassBean?.termCourseName

        // Status 0 shows the scheduled time and status 1 shows a live label. Any other value
        // leaves tv_state as the layout defines it.
        if (myLiveClassBean?.dbStatus == 0) {
            requireView().findViewById<TextView>(R.id.tv_state).text = myLiveClassBean?.dbTime
            requireView().findViewById<TextView>(R.id.tv_state).setTextColor(resources.getColor(R.color.D11010));

        } else if (myLiveClassBean?.dbStatus == 1) {


            requireView().findViewById<TextView>(R.id.tv_state).text = "正在直播..."
            requireView().findViewById<TextView>(R.id.tv_state)
                .setTextColor(resources.getColor(R.color.t3DBF27));
        }

        requireView().findViewById<TextView>(R.id.tv_go).setOnClickListener {
            val intent = Intent(context, MyLiveClassActivity::class.java)
            val myLiveBean = MyLiveBean()
            myLiveBean.classId = myLiveClassBean?.classId
            myLiveBean.dbManageID = myLiveClassBean?.dbManageID
            // Kotlin's toString on a nullable value gives the text "null" when dbType is null, so
            // the target activity always receives a string.
            myLiveBean.dbType = myLiveClassBean?.dbType.toString()
            myLiveBean.termCourse_id = myLiveClassBean?.termCourse_id
            intent.putExtra("data", myLiveBean)
            context?.startActivity(intent)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener {
            dismiss()


        }

    }

    /**
     * Marks the fragment as shown and not dismissed in DialogFragment's private fields, because it
     * is added by a plain transaction instead of show(). The field names must exist in the
     * DialogFragment class in use, or getDeclaredField throws. commitAllowingStateLoss lets the
     * add go through even after the manager has saved its state.
     */
    fun newShow(manager: FragmentManager) {
        //通过反射设置 DialogFragment 的内部显示状态，再以 commitAllowingStateLoss 添加

        val mDismissField =
            DialogFragment::class.java.getDeclaredField("mDismissed")
        mDismissField.isAccessible = true
        mDismissField.set(this, false)
        val mShownByMeField =
            DialogFragment::class.java.getDeclaredField("mShownByMe")
        mShownByMeField.isAccessible = true
        mShownByMeField.set(this, true)
        val ft: FragmentTransaction? = manager.beginTransaction()
        ft?.add(this, tag)?.commitAllowingStateLoss()
    }

}
