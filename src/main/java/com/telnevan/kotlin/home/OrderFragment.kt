/*
 * Shows an order's courses with their count and total price, lets the user pick one of two payment
 * options, and drives payment through the server and `payModel`. `initData` builds the list,
 * computes totals, configures the payment options and subscribes to `PayResultEvent`, in that
 * order. Pressing the pay button fetches a payment string from the server and passes it to
 * `payModel`. It then sets `isToPay`, so the next `onResume` polls the order status. Every success
 * path posts a home-tab change and a `PayResultEvent` on `RxBus`, and the fragment's own
 * subscriber finishes the activity when it sees a successful result.
 */
package com.telnevan.kotlin.home

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import cn.com.belterio.hnzikao.kotlin.base.BaseKotlinFragment

import com.alibaba.fastjson.TypeReference
import com.telnevan.R
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.event.MainPageTabChangeEvent
import com.telnevan.gaojijiao.event.PayResultEvent
import com.telnevan.gaojijiao.listener.LoadObjectListener
import com.telnevan.gaojijiao.listener.OnBackListener
import com.telnevan.gaojijiao.okhttp.JsonCallback
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.MathUtils
import com.telnevan.gaojijiao.utils.RxBus
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.home.model.ChoiceClassInfo
import com.telnevan.kotlin.home.model.OrderInfo
import com.telnevan.kotlin.home.model.OrderStatus
import com.telnevan.kotlin.home.model.PayModel
import com.lzy.okgo.OkGo
import com.rey.material.app.Dialog

import kotlinx.android.synthetic.main.fragment_order.*

import okhttp3.Call
import okhttp3.Response

import rx.android.schedulers.AndroidSchedulers

class OrderFragment(orderInfo: OrderInfo? = null) : BaseKotlinFragment() {

    init {
        // Kept in the arguments so the order survives the fragment being recreated.
        arguments = Bundle().apply { putSerializable("data", orderInfo) }
    }

    /**
     * Not stored in a field: each access reads the order back from the arguments bundle written in
     * `init`.
     */
    val orderInfo: OrderInfo
        get() = arguments!!.getSerializable("data") as OrderInfo
    lateinit var adapter: ClassListAdapter
    var payModel = PayModel()
    /**
     * Set after a payment string has been handed to `payModel`, and cleared when the pay button is
     * pressed. `onResume` polls the order status only while it is true.
     */
    var isToPay = false
    override fun initData() {
        super.initData()
        initTitle()
        // Requires the fragment to be attached, since `context!!` throws otherwise. The adapter
        // must exist before `setData` and before rows are bound.
        adapter = ClassListAdapter(context!!)
        recycle_view.setLinearLayoutManager(false)
        recycle_view.adapter = adapter
        adapter.setData(orderInfo.courseInfo)

        // `count`, `initPayType` and `initEvent` all touch views or the bus, so they run only
        // after the layout and list are set up.
        count()
        initPayType()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        if (isToPay) {
            // Runs on every resume while the flag is true, so returning to the fragment repeatedly
            // sends repeated status requests.
            loadOrderInfo()
        }
    }

    /**
     * Asks the server for the order's status, using the order number and the `majorID` stored in
     * shared preferences. Only status "1" counts as paid; any other status shows the server's
     * message.
     */
    fun loadOrderInfo() {
        val type = object : TypeReference<BaseResponse<OrderStatus?>>() {

        }
        val url = Urls.getBaseUrlPath("/WebApiZK/CourseOrderList/GetOrderStatus")
        OkGo.get<BaseResponse<OrderStatus?>>(url)
            .params("orderNo", orderInfo.orderNo)
            .params("majorID", GaoJiJaoSharedPreferences.getValue("majorID"))
            .execute(object : JsonCallback<BaseResponse<OrderStatus?>>(type) {
                override fun onSuccess(
                        t: BaseResponse<OrderStatus?>?,
                        call: Call?,
                        response: okhttp3.Response?
                ) {
                    // Both callbacks dismiss the shared loading dialog before acting on the
                    // result.
                    DialogUtils.disMissLoadingDialog()
                    val data = t?.data
                    val success = t?.success
                    // `equals` on a nullable `String` returns false for null. So a status of null
                    // or "0" falls to the else branch and shows `t.message`.
                    if (success!! && data != null && data.orderStatus.equals("1")) {
                        ToastUtils.showToast("支付成功")
                        RxBus.getDefault().post(
                                MainPageTabChangeEvent(R.id.navigation_home)
                        )

                        // This event also reaches this fragment's own subscriber from `initEvent`,
                        // which calls `finish` as well.
                        RxBus.getDefault()
                                .post(PayResultEvent(true, "支付成功"))
                        activity?.finish()
                    } else {
                        ToastUtils.showToast(t!!.message)
                    }
                }

                override fun onError(
                        call: Call?,
                        response: okhttp3.Response?,
                        e: Exception?
                ) {
                    DialogUtils.disMissLoadingDialog()
                    ToastUtils.showToast("支付失败")
                }
            })

    }

    /**
     * The back arrow does not leave directly: it opens a two-button dialog. The positive button
     * only dismisses it so the user stays on the order, while the negative button dismisses it and
     * finishes the activity.
     */
    fun initTitle() {
        setTitleAndBackspace("确认订单",
                R.mipmap.ic_arrow_back_white_24dp,
                object : OnBackListener {
                    override fun onBackListener() {
                        DialogUtils.showDialog(
                                context, "提示", "是否确认离开", "继续支付",
                                "确认离开", object : DialogUtils.OnDialogListener2 {
                            override fun onPositiveActionClicked(dialog: Dialog?) {
                                dialog?.dismiss()
                            }

                            override fun onNegativeActionClicked(dialog: Dialog?) {
                                dialog?.dismiss()
                                activity?.finish()
                            }
                        })
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun initEvent() {
        // Delivered on the main thread because the handler finishes the activity. Results with
        // `success` false are ignored.
        val subscription = RxBus.getDefault().toObserverable(PayResultEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.success) {
                        activity?.finish()
                    }
                }
        // Registered under this fragment in `RxBus`, keyed by `this`.
        RxBus.getDefault().addSubscription(this, subscription)
    }

    /**
     * `payType` "1" offers only the first option, and "2" offers only the second, preselected. Any
     * other value keeps both rows visible and leaves the radio states to the layout.
     */
    fun initPayType() {
        btn_order.text = "去支付"
        layout_bottom.setBackgroundColor(resources.getColor(R.color.white))
        // The rows toggle the two radio buttons by hand, keeping exactly one of them checked after
        // any click.
        pay_type1.setOnClickListener {

            rb1.isChecked = true
            rb2.isChecked = false
        }
        pay_type2.setOnClickListener {
            rb1.isChecked = false
            rb2.isChecked = true
        }

        if ("1" == orderInfo.payType) {
            pay_type2.visibility = View.GONE
        } else if ("2" == orderInfo.payType) {
            pay_type1.visibility = View.GONE
            // With the first row gone, the second row is re-anchored: it drops its right-of and
            // parent-end rules and is placed at the parent's start, left of the `line` view.
            var params = pay_type2.layoutParams as RelativeLayout.LayoutParams
            params.removeRule(RelativeLayout.RIGHT_OF)
            params.removeRule(RelativeLayout.ALIGN_PARENT_END)
            params.addRule(
                    RelativeLayout.LEFT_OF,
                    com.allen.library.R.id.line
            )
            params.addRule(RelativeLayout.ALIGN_PARENT_START)

            rb2.isChecked = true
        }
        btn_order.setOnClickListener {
            // Cleared before the request so a resume that happens while it is in flight does not
            // poll. If neither radio is checked, the click does nothing.
            isToPay = false
            if (rb1.isChecked) {
                //阿里支付
                aliPay()

            } else if (rb2.isChecked) {
                //微信支付
                weChatPay()
            }
        }
    }

    /**
     * Shows the number of courses and their summed price. Prices are added as strings through
     * `MathUtils.add`, starting from "0". For example, two courses show "2" and the sum of both
     * `Price` values after "￥". An empty list hides the bottom bar.
     */
    @SuppressLint("SetTextI18n")
    fun count() {
        var info = orderInfo.courseInfo
        tv_12.text = info?.size.toString()
        var money = "0"
        info?.forEach {
            money = MathUtils.add(money, it.Price)
        }
        tv_22.text = "￥${money}"
        if (info?.isEmpty()!!) layout_bottom.visibility = View.GONE else layout_bottom.visibility = View.VISIBLE
    }

    /**
     * Requests a payment string for this order and hands `t.data` to `payModel.aliPay`. Only the
     * listener's success with `success` true reports payment and finishes; `onFail` is empty.
     */
    fun aliPay() {
        val type =
                object : TypeReference<BaseResponse<String>>() {}
        OkGo.get<BaseResponse<String>>(Urls.getBaseUrlPath("/WebApiZK/AliPay/AliPaySet"))
                .params("orderNo", orderInfo.orderNo)
                .params("majorID", GaoJiJaoSharedPreferences.getValue("majorID"))
                .execute(object : JsonCallback<BaseResponse<String>>(type) {
                    override fun onSuccess(
                            t: BaseResponse<String>?,
                            call: Call?,
                            response: Response?
                    ) {
                        DialogUtils.disMissLoadingDialog()
                        if (t?.success!!) {
                            payModel.aliPay(
                                    activity,
                                    t.data,
                                    object : LoadObjectListener<BaseResponse<String>?> {
                                        override fun onSuccess(
                                                baseResponse: BaseResponse<String>?,
                                                vararg args: Any?
                                        ) {
                                            if (baseResponse?.success!!) {
                                                ToastUtils.showToast("支付成功")
                                                activity?.finish()
                                                RxBus.getDefault().post(
                                                        MainPageTabChangeEvent(R.id.navigation_home)
                                                )
                                                RxBus.getDefault()
                                                        .post(PayResultEvent(true, "支付成功"))
                                            }
                                        }

                                        override fun onFail(response: Response?, vararg args: Any?) {
                                        }
                                    }
                            )
                            // The flag becomes true only 450 ms after the hand-off, so a resume
                            // inside that window does not poll. `weChatPay` sets it immediately
                            // instead.
                            Handler().postDelayed({
                                isToPay = true
                            }, 450)
                        } else {
                            // On a server-side failure the flag stays false, so resuming later
                            // does not poll.
                            ToastUtils.showToast(t?.message)
                        }
                    }

                    override fun onError(
                            call: Call?,
                            response: Response?,
                            e: Exception?
                    ) {
                        DialogUtils.disMissLoadingDialog()
                        // Transport or parse errors show the exception message and leave `isToPay`
                        // unchanged.
                        ToastUtils.showToast("服务器错误:" + e?.message)
                    }
                })
    }

    /**
     * Same flow as `aliPay` but with its own endpoint and `payModel.weixinPay`. The success
     * handling matches, with `finish` called before the events are posted.
     */
    fun weChatPay() {
        val type =
                object : TypeReference<BaseResponse<String>>() {}
        OkGo.get<BaseResponse<String>>(Urls.getBaseUrlPath("/WebApiZK/WxPay/WxPaySet"))
                .params("orderNo", orderInfo.orderNo)
                .params("majorID", GaoJiJaoSharedPreferences.getValue("majorID"))
                .execute(object : JsonCallback<BaseResponse<String>>(type) {
                    override fun onSuccess(
                            t: BaseResponse<String>?,
                            call: Call?,
                            response: Response?
                    ) {
                        DialogUtils.disMissLoadingDialog()
                        if (t?.success!!) {
                            payModel.weixinPay(
                                    activity,
                                    t.data,
                                    object : LoadObjectListener<BaseResponse<String>?> {
                                        override fun onSuccess(
                                                baseResponse: BaseResponse<String>?,
                                                vararg args: Any?
                                        ) {
                                            if (baseResponse?.success!!) {
                                                ToastUtils.showToast("支付成功")
                                                activity?.finish()

                                                RxBus.getDefault().post(
                                                        MainPageTabChangeEvent(R.id.navigation_home)
                                                )
                                                RxBus.getDefault()
                                                        .post(PayResultEvent(true, "支付成功"))
                                            }
                                        }

                                        override fun onFail(response: Response?, vararg args: Any?) {
                                        }
                                    })
                            // Set synchronously right after the hand-off, unlike the delayed set
                            // in `aliPay`.
                            isToPay = true
                        } else {
                            ToastUtils.showToast(t?.message)
                        }
                    }

                    override fun onError(
                            call: Call?,
                            response: Response?,
                            e: Exception?
                    ) {
                        DialogUtils.disMissLoadingDialog()
                        ToastUtils.showToast("服务器错误:" + e?.message)
                    }
                })
    }

    override fun initContentView(): Int {
        return R.layout.fragment_order
    }

    /**
     * Inner so that binding can reach the fragment's root view for the divider lookup on the last
     * row.
     */
    inner class ClassListAdapter(context: Context) :
            CommonAdapter<ChoiceClassInfo>(context, R.layout.item_order_detail) {

        override fun convert(holder: BaseViewHolder?, item: ChoiceClassInfo?, position: Int) {
            // The title id comes from a different `R` class than the other row ids. The exam date
            // is shown after the "考期:" prefix.
            holder?.setText(com.telnevan.hnzikao.R.id.tv_title, item?.CourseName)?.setText(R.id.tv_k, "考期:" + item?.ExamDate)
            // An empty or null `PriceShow` clears the price text, so a recycled row does not keep
            // an old value.
            if (TextUtils.isEmpty(item?.PriceShow)) {
                holder?.setText(R.id.tv_money, "")
            } else {
                holder?.setText(R.id.tv_money, "" + item?.PriceShow)
            }

            // On the last position, `view_line` is looked up through the fragment's root view, not
            // through `holder`, and hidden if one is found.
            if (position == datas.size - 1) if (this@OrderFragment.view?.findViewById<View>(R.id.view_line) != null) {
                this@OrderFragment.view?.findViewById<View>(R.id.view_line)?.visibility = View.GONE
            }
        }

    }
}
