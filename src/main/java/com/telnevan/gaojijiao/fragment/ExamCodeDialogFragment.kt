/*
 * Shows a cancellable, centred dialog that asks for a verification code and checks it with a GET
 * request. Tapping OK runs verifyCode, which rejects blank input and sends the stored token, the
 * school's ename, ID and the trimmed code. The reply is handled on the main thread: an accepted
 * code fires the callback and closes the dialog, and any other reply shows a toast.
 */
package com.telnevan.gaojijiao.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.fragment.app.DialogFragment

import com.telnevan.R
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.bean.ExamCodeBean
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class ExamCodeDialogFragment : DialogFragment() {
    var callBack: ExamCodeCallBack? = null
    /**
     * Sent as the ID parameter and read when the request is built, so set it before OK is tapped.
     */
    var ID = ""
    private var subscription: Subscription? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with a null parent, so its root layout params are dropped and
        // onStart sizes the window instead.
        return inflater.inflate(R.layout.dialog_exam_code, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog can be closed with the back key or by tapping outside it.
        if (dialog != null) {
            dialog!!.setCanceledOnTouchOutside(true)
        }
        if (dialog != null) {
            dialog!!.setCancelable(true)
        }
        initView()
    }

    fun initView() {
        val btOk = view!!.findViewById<View>(R.id.button_ok) as Button
        btOk.setOnClickListener { verifyCode() }
    }

    //控制弹窗的宽高
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window!!
        window.setBackgroundDrawableResource(R.color.transparent)
        val d = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(d)
        val params = window.attributes
        params.gravity = Gravity.CENTER
        params.width = (d.widthPixels * 3.7 / 5).toInt()  //宽度为屏幕的3.7/5
        // The height uses integer arithmetic, so a 1920-pixel-high screen gives 3840/5 = 768, and
        // a 1080-pixel-wide screen gives a width of 799.2, truncated to 799.
        params.height = (d.heightPixels * 2 / 5)
        window.attributes = params
    }

    /**
     * 验证验证码
     */
    fun verifyCode() {
        if (TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.edit_code).text.toString().trim())) {
            ToastUtils.showToast("请输入验证码！")
            return
        }
        // The Subscription is kept so that onDestroy can cancel a request that is still pending.
        subscription = (OkGo.get(Urls.getBaseUrlPathNoAll("/WebApiZK/ExamVerificate/Verificate"))
            .params("token", GaoJiJaoSharedPreferences.getValue("token")).params(
                "ename",
                BaseApplication.getInstance().getSchoolInfo().ename)
            .params("ID", ID)
            .params("VerificateCode" ,view!!.findViewById<EditText>(R.id.edit_code).text.toString().trim() ))
            .getCall(object : JsonConvert<BaseResponse<ExamCodeBean>>() {}, RxAdapter.create<ExamCodeBean>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null reply counts as a server error, and a reply with IsSuccess false shows
                // the server's VerificateStr.
                if (it != null) {
                    if (it.IsSuccess) {
                        callBack?.success()
                        // The callback runs before the dismiss, and allowing state loss stops the
                        // dismiss from throwing if the state is already saved.
                        dismissAllowingStateLoss()
                    } else
                        ToastUtils.showToast(it.VerificateStr)
                } else ToastUtils.showToast("服务器错误")
            }, {
                // Any failure of the call shows the throwable's message.
                ToastUtils.showToast(it.message)
            })
    }

    override fun onDestroy() {
        // A reply after the dialog has closed is dropped.
        subscription?.unsubscribe()
        super.onDestroy()
    }

    /**
     * The host assigns this to callBack, and success fires only when the server accepts the code.
     */
    interface ExamCodeCallBack {
        fun success()
    }
}
