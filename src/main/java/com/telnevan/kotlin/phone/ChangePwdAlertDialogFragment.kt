/*
 * A modal dialog that shows a message from loginInfo and offers to open ChangePwdActivity. The
 * Back key, outside touches and cancelling cannot close it; only its two buttons dismiss it.
 * newShow adds it through a transaction that allows state loss.
 */
package com.telnevan.kotlin.phone

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.telnevan.R
import com.telnevan.gaojijiao.bean.LoginInfo

import kotlinx.android.synthetic.main.dialog_change_pwd.*

class ChangePwdAlertDialogFragment : DialogFragment() {

    // Must be assigned before the view is created; initView reads it once, and when it is null the
    // layout's text stays.
    var loginInfo : LoginInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_change_pwd, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        // Returning true for every Back-key event, both down and up, consumes that key, so the
        // dialog can only be closed by its buttons.
        dialog!!.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        window?.setBackgroundDrawableResource(R.color.transparent)
        val attributes = window?.attributes
        attributes?.gravity = Gravity.CENTER
        window?.attributes = attributes

        if (dialog != null) {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            // The width is 80% of the screen width, e.g. 1080 px becomes 864 px; the height wraps
            // the content.
            dialog?.window?.setLayout((dm.widthPixels * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    fun initView() {
        if(loginInfo!=null){
            tv_message.text = loginInfo?.showMsg
        }

        tv_go.setOnClickListener {
            val intent = Intent(context, ChangePwdActivity::class.java)
            // The intent is started from the fragment's context only while attached; the dialog is
            // dismissed either way.
            if (context != null) context!!.startActivity(intent)

            dismiss()
        }

        tv_close.setOnClickListener { dismiss() }
    }

    fun newShow(manager: FragmentManager) {

        // Marks the dialog as shown through DialogFragment's private flags so it can be committed allowing state loss
        val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
        dismissed.isAccessible = true
        dismissed.set(this, false)
        val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
        shown.isAccessible = true
        shown.set(this, true)

        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, where a normal commit would throw; such a dialog may not be restored after
        // recreation.
        val ft = manager.beginTransaction()
        // The fragment's own current tag is reused, which is null if it was never added with one.
        ft?.add(this, tag)?.commitAllowingStateLoss()
    }
}
