/*
 * Shows the shopping cart by hosting a child list fragment, keeps the item count, total price and
 * bottom bar in step with it, and turns the cart into an order. Whenever a CountEvent arrives on
 * RxBus, count() reads the child fragment's view-model list, updates the summary views and posts
 * the cart size as a CarNumberEvent. The order button first requests an order notice. A non-empty
 * notice is shown in an AlertFragment, whose callback then calls createOrder(); any other result
 * calls createOrder() directly. initData must run first, because count() and createOrder() read
 * the cart through the child fragment it creates.
 */
package com.telnevan.kotlin.home

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import cn.com.belterio.hnzikao.kotlin.base.BaseKotlinFragment
import com.alibaba.fastjson.TypeReference
import com.telnevan.R
import com.telnevan.exam_gk.other.EduSharedPreferences
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.event.CarNumberEvent
import com.telnevan.gaojijiao.event.CountEvent
import com.telnevan.gaojijiao.okhttp.JsonCallback
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.MathUtils
import com.telnevan.gaojijiao.utils.RxBus
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.alert.AlertFragment
import com.telnevan.kotlin.home.model.OrderInfo
import com.lzy.okgo.OkGo
import okhttp3.Call
import okhttp3.Response
import rx.android.schedulers.AndroidSchedulers

class ShoppingCartFragment : BaseKotlinFragment() {

    /**
     * Child fragment that owns the cart list; until initData sets it, count() and createOrder()
     * see a null list.
     */
    var myChoiceClassDetailFragment: MyChoiceClassDetailFragment? = null
    override fun initData() {
        setTitleAndBackspace("购物车")
        myChoiceClassDetailFragment = MyChoiceClassDetailFragment("2")
        loadRootFragment(R.id.framelayout, myChoiceClassDetailFragment!!)
        initEvent()
        // The button does not place the order directly; it starts the notice check, which leads to
        // createOrder().
        view!!.findViewById<Button>(R.id.btn_order).setOnClickListener({
            needShowDialog()
        })
    }

    override fun initContentView(): Int {
        return R.layout.fragment_shopping_cart
    }

    fun initEvent() {
        // count() runs on the main thread because it writes to views; the subscription is
        // registered with RxBus under this fragment.
        val s = RxBus.getDefault().toObserverable(CountEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ count() })
        RxBus.getDefault().addSubscription(this, s)
    }

    fun count() {
        val shoppingCartList = myChoiceClassDetailFragment?.viewModel?.shoppingCartList?.value
        // Returns early when the view is gone or has no tv_12, for example when an event arrives
        // after the view is destroyed.
        if (view?.findViewById<View>(R.id.tv_12) == null) return
        view!!.findViewById<TextView>(R.id.tv_12).text = (shoppingCartList?.size ?: 0).toString()
        // The total is kept as a string and summed through MathUtils.add from "0", so a null or
        // empty list shows "￥0".
        var total = "0"
        shoppingCartList?.forEach {
            total = MathUtils.add(total, it.Price)
        }
        view!!.findViewById<TextView>(R.id.tv_22).text = "￥" + total
        // The bar is hidden only when the list exists and is empty; a null list (child not ready)
        // leaves it visible.
        if (shoppingCartList != null && shoppingCartList.isEmpty()) {
            view!!.findViewById<RelativeLayout>(R.id.layout_bottom).visibility = View.GONE
        } else {
            view!!.findViewById<RelativeLayout>(R.id.layout_bottom).visibility = View.VISIBLE
        }
        // If the list is null, the let yields null and null is what gets posted.
        RxBus.getDefault().post(shoppingCartList?.size?.let { CarNumberEvent(it) });
    }

    fun needShowDialog() {
        DialogUtils.showLoadingDialog(this.context)
        val type = object : TypeReference<BaseResponse<String>>() {

        }

        OkGo.get<BaseResponse<String>>(Urls.getBaseUrlPath("/WebApiZK/CourseOrderList/GetOrderNotice"))
                .params("token", EduSharedPreferences.getValue("token"))
                .params("ename", BaseApplication.getInstance().schoolInfo.ename)
                .execute(object : JsonCallback<BaseResponse<String>>(type) {
                    override fun onSuccess(t: BaseResponse<String>?, call: Call?, response: Response?) {
                        DialogUtils.disMissLoadingDialog()
                        // The notice is shown only when the call succeeded and returned non-empty
                        // data; a failed or empty response falls through to placing the order, so
                        // the notice never blocks ordering.
                        if (t != null && t.success && !TextUtils.isEmpty(t.data)) {
                            showInfo(t.data)
                        } else {
                            createOrder()
                        }
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        DialogUtils.disMissLoadingDialog()
                        createOrder()
                    }
                })
    }

    fun showInfo(alterURL: String) {
        val alertFragment = AlertFragment()
        alertFragment.alterURL = alterURL
        alertFragment.justShow = true
        alertFragment.orderDialog = true
        // Any call to getPhoto places the order; its path argument is ignored.
        alertFragment.callback = object : AlertFragment.UploadAvatarFragmentCallBack {
            override fun getPhoto(path: String) {
                createOrder()
            }

        }
        alertFragment.show(fragmentManager!!, "222")
    }

    fun createOrder() {
        val shoppingCartList = myChoiceClassDetailFragment?.viewModel?.shoppingCartList?.value
        // With a null or empty cart nothing happens and no loading dialog appears.
        if (shoppingCartList!=null&&shoppingCartList.isNotEmpty()){
            DialogUtils.showLoadingDialog(this.context)
            var sb=StringBuffer()
            for (it in shoppingCartList) {
                sb.append(it.CourseID+",")
            }
            // Drops the trailing comma: IDs "12" and "34" build "12,34," and become "12,34". The
            // non-empty check above guarantees at least one character to drop.
            val courseId=sb.toString().substring(0,sb.length-1)
            val type = object : TypeReference<BaseResponse<OrderInfo>>() {}
            OkGo.get<BaseResponse<OrderInfo>>(Urls.getBaseUrlPath("/WebApiZK/CourseOrderList/CourseOrderAdd"))
                    .params("courseIDs", courseId)
                    .params("majorID", GaoJiJaoSharedPreferences.getValue("majorID"))
                    .execute(object : JsonCallback<BaseResponse<OrderInfo>>(type) {
                        override fun onSuccess(t: BaseResponse<OrderInfo>?, call: Call?, response: Response?) {
                            DialogUtils.disMissLoadingDialog()
                            // On success the returned OrderInfo is passed to OrderActivity under
                            // "data"; otherwise the server's message is toasted.
                            if (t?.success!!) {
                                val intent = Intent(context, OrderActivity::class.java)
                                intent.putExtra("data", t.data)
                                startActivity(intent)
                            } else {
                                ToastUtils.showToast(t?.message)
                            }
                        }

                        override fun onError(call: Call?, response: Response?, e: Exception?) {
                            DialogUtils.disMissLoadingDialog()
                            ToastUtils.showToast("服务器错误:${e?.message}")
                        }
                    })
        }
    }
}
