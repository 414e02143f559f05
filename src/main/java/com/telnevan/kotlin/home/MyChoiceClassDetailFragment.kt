/*
 * Shows a list of chosen classes in a mode picked by feeStatus: "2" shows the shopping cart, and
 * any other value loads the class list through the view model. initData connects pull-to-refresh
 * and retry to getList, builds the adapter, and then calls observe and initEvent. From then on the
 * view model's LiveData drives showList, which switches the multi-status layout between its
 * content, empty and error states. RxBus events reload the list, so every add, delete or
 * successful refund that posts ClassChangeEvent refreshes every subscribed instance. Row buttons
 * add a class to the cart, remove a cart entry, or request a refund with a network GET.
 */
package com.telnevan.kotlin.home

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.com.belterio.hnzikao.kotlin.base.BaseViewModelFragment
import com.alibaba.fastjson.TypeReference
import com.telnevan.R
import com.telnevan.databinding.FragmentMyChoiceClassDetailBinding
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.event.ChoiceClassEvent
import com.telnevan.gaojijiao.event.ClassChangeEvent
import com.telnevan.gaojijiao.event.CountEvent
import com.telnevan.gaojijiao.event.MainPageTabChangeEvent
import com.telnevan.gaojijiao.event.PayResultEvent
import com.telnevan.gaojijiao.okhttp.JsonCallback
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.RxBus
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView
import com.telnevan.gaojijiao.view.MultiStatusLayout
import com.telnevan.kotlin.alert.AlertFragment
import com.telnevan.kotlin.home.model.ChoiceClassInfo
import com.telnevan.kotlin.home.viewModel.MyChoiceClassDetailModel
import com.telnevan.kotlin.util.AnimManager
import com.lzy.okgo.OkGo
import com.rey.material.app.Dialog
import okhttp3.Call
import okhttp3.Response
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 我的自选班级详情
 */
open class MyChoiceClassDetailFragment(var feeStatus: String) : BaseViewModelFragment<FragmentMyChoiceClassDetailBinding, MyChoiceClassDetailModel>() {

    /**
     * Created in initData before observe runs, so LiveData callbacks always find it set; calling
     * showList before initData would throw.
     */
    lateinit var adapter: ClassListAdapter

    /**
     * Holds the most recent cart animation built by showAnimation; replaced on each add.
     */
    var animManager: AnimManager? = null

    /**
     * Android re-creates fragments through the no-argument constructor, so a restored instance
     * falls back to feeStatus "0".
     */
    constructor() : this("0")

    /**
     * Shows the loading state and asks the view model for data; the result arrives later through
     * the observers set up in observe, not as a return value.
     */
    fun getList() {
        // Returns silently when the fragment has no view yet or the layout lacks the status view,
        // so event-driven reloads after the view is gone do nothing.
        if (view?.findViewById<MultiStatusLayout>(R.id.multi_status_layout) == null) return
        view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).showLoading()
        if (feeStatus == "2") {
            // The cart request is delayed by 800 before it runs, while the loading state is
            // already visible.
            Handler().postDelayed({
                getViewModel().getShoppingCartList(null)
            }, 800)
        } else {
            // For "0" the second argument is false; every other non-cart status, such as "1",
            // passes true.
            if (feeStatus == "0") {
                getViewModel().getClassList(feeStatus,false)
            } else {
                getViewModel().getClassList(feeStatus,true)
            }
        }
    }

    /**
     * Only one LiveData is observed per instance, chosen by feeStatus, and it is bound to
     * viewLifecycleOwner so the observer goes away with the view.
     */
    fun observe() {
        if (feeStatus == "2") {
            getViewModel().shoppingCartList.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                // Every cart update posts a CountEvent before the rows are redrawn, so badge
                // counters elsewhere follow the cart contents.
                RxBus.getDefault().post(CountEvent())
                showList(it)
            })
        } else {
            getViewModel().courseList.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                showList(it)
            })
        }

    }

    //region部件点击事件处理
    fun initEvent() {
        Log.e("test", "feeStatus:" + feeStatus)
        // Each subscription is registered twice: with RxBus under this fragment, which onDestroy
        // clears, and in viewSubscriptions, which onDestroyView clears. A re-created view
        // therefore does not keep the old listeners.
        var subscription: Subscription =
            RxBus.getDefault()
                .toObserverable(ChoiceClassEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    getList()
                }

        RxBus.getDefault().addSubscription(this, subscription)
        viewSubscriptions.add(subscription)

        var subscription2 = RxBus.getDefault().toObserverable(PayResultEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // After a failed payment nothing happens. After a successful one the view model
                // clears the cart first, and then the list is reloaded.
                if (it.success) {
                    getViewModel().removeAllShoppingCart()
                    getList()
                }
            }
        RxBus.getDefault().addSubscription(this, subscription2)
        viewSubscriptions.add(subscription2)


        // ClassChangeEvent is posted by this fragment itself after add, delete and refund, so the
        // sender reloads too.
        val subscriptionChangeEvent =
            RxBus.getDefault()
                .toObserverable(ClassChangeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    getList()
                }

        RxBus.getDefault().addSubscription(this, subscriptionChangeEvent)
        viewSubscriptions.add(subscriptionChangeEvent)
    }

    // Subscriptions made in initEvent for the current view; released when that view is destroyed.
    private val viewSubscriptions = mutableListOf<Subscription>()

    /**
     * Unsubscribes before super.onDestroyView so that no event can call getList against a view
     * that is being torn down.
     */
    override fun onDestroyView() {
        viewSubscriptions.forEach { it.unsubscribe() }
        viewSubscriptions.clear()
        super.onDestroyView()
    }

    /**
     * Reloads only while courseList has no value yet, so coming back to the screen does not
     * re-fetch a list that is already loaded.
     */
    override fun onResume() {
        super.onResume()
        if (getViewModel() != null && getViewModel().courseList.value == null) {
            getList()
        }
    }

    override fun onDestroy() {
        RxBus.getDefault().unSubscribe(this)
        super.onDestroy()
    }

    /**
     * Returns the variable id the base class uses for its binding.
     */
    override fun initVariableId(): Int {
        return 11
    }

    override fun initData() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeResources(R.color.colorPrimary)
        // The refresh spinner is cleared at once, because progress is shown by the multi-status
        // layout's loading state in getList.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            getList()
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }

        // This retry listener is replaced in cart mode once showList meets an empty cart.
        view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).setOnRetryClickListener {
            getList()
        }

        adapter = ClassListAdapter(context!!)
        view!!.findViewById<LoadMoreRecyclerView>(R.id.recycle_view).setLinearLayoutManager(false)
        view!!.findViewById<LoadMoreRecyclerView>(R.id.recycle_view).setAdapter(adapter)
        // observe runs before initEvent, so a reload triggered by an event already has an observer
        // to receive its data.
        observe()
        initEvent()
    }

    /**
     * A non-empty list replaces the whole adapter content. A null or empty list shows the empty
     * state, or the error state in cart mode.
     */
    open fun showList(it: List<ChoiceClassInfo>?) {
        if (it != null && !it.isEmpty()) {
            view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).showContent()
            adapter.clear()
            adapter.setData(it)
            adapter.notifyDataSetChanged()
        } else {
            if (feeStatus == "2") {
                // In cart mode the retry button on the error screen switches the main tab to the
                // my-choice-class page instead of reloading. This stays in effect for the rest of
                // the view's life.
                view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).setOnRetryClickListener {
                    RxBus.getDefault().post(MainPageTabChangeEvent(R.id.navigation_my_choice_class))
                }
                view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).showError()
            } else {
                view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).setEmptyContent("暂无课程")
                if (feeStatus == "0") {
                    // Only for status "0" does a non-empty application-wide message replace the
                    // default empty text.
                    if (!TextUtils.isEmpty(BaseApplication.getInstance().message)) {
                        view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).setEmptyContent(BaseApplication.getInstance().message)
                    }
                }
                view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).setEmptyImage(R.mipmap.no_my_class)

                view!!.findViewById<MultiStatusLayout>(R.id.multi_status_layout).showEmpty()
            }
        }
    }

    /**
     * An inner class, so rows can reach the fragment's feeStatus, view model, endLocation and
     * refund methods.
     */
    inner class ClassListAdapter(context: Context) : CommonAdapter<ChoiceClassInfo>(context, R.layout.item_my_choice_detail) {

        override fun convert(holder: BaseViewHolder?, item: ChoiceClassInfo?, position: Int) {
            holder?.setText(com.telnevan.hnzikao.R.id.tv_title, item?.CourseName)?.setText(R.id.tv_m, "模式:" + item?.ProceduralTypeName)?.setText(R.id.tv_k, "考期:" + item?.ExamDate)
                ?.setText(R.id.tv_l, item?.TKExamTime)?.setText(R.id.tv_tips, item?.showTips)

            // For status "0" the first row fills tv_times with FeeTimeShow. It is looked up
            // through view rather than the row holder, so it is a single view outside the row.
            if (feeStatus == "0" && position == 0) {
                view!!.findViewById<TextView>(R.id.tv_times).setVisibility(View.VISIBLE)
                view!!.findViewById<TextView>(R.id.tv_times).text = item?.FeeTimeShow
                view!!.findViewById<TextView>(R.id.tv_times).requestFocus()
            }
            if (TextUtils.isEmpty(item?.showTips)) {
                holder?.setVisible(R.id.tv_tips, false)
            } else {
                holder?.setVisible(R.id.tv_tips, true)
            }
            if (TextUtils.isEmpty(item?.TKExamTime)) {
                holder?.setVisible(R.id.tv_l, false)
            } else {
                holder?.setVisible(R.id.tv_l, true)
            }
            if (TextUtils.isEmpty(item?.PriceShow)) {
                holder?.setText(R.id.tv_money, "")
            } else {
                holder?.setText(R.id.tv_money, "" + item?.PriceShow)
            }
            // An empty CourseMessage shows the add button; a message replaces it. The value 4 is
            // View.INVISIBLE, which hides the button but keeps its space.
            if (TextUtils.isEmpty(item?.CourseMessage)) {
                holder?.setVisible(R.id.tv_des, false)
                holder?.setVisible(R.id.button_add, true)
            } else {
                holder?.setText(R.id.tv_des, item?.CourseMessage)
                holder?.setVisible(R.id.tv_des, true)
                holder?.setVisible(R.id.button_add, 4)
            }
            // Recycled rows may carry a visible delete icon, so it is hidden first and re-shown
            // only for cart items in cart mode.
            holder?.setVisible(R.id.iv_delete, false)
            if (item?.FeeStatus == "1") {
                holder?.setTextColor(R.id.tv_money, context?.resources?.getColor(R.color.black)!!)
                // For a paid item with ShowTK 1: if TKValues is empty, the refund button is shown;
                // otherwise TKValues is shown as text and both buttons are hidden.
                if (item != null && item.ShowTK == 1) {
                    if (TextUtils.isEmpty(item.TKValues)) {
                        holder?.setVisible(R.id.button_refund, View.VISIBLE)
                        holder?.setVisible(R.id.tv_des, false)?.setText(R.id.tv_des, item.TKValues)

                        holder?.setOnClickListener(R.id.button_refund) {
                            // With no alert message the refund request goes out at once; otherwise
                            // showInfo asks first and refunds only from its callback.
                            if (TextUtils.isEmpty(item.TKAlterMessage)) {
                                refundMoney(item.Fee_id!!)
                            } else {
                                showInfo(item.TKAlterMessage!!, item.Fee_id!!)
                            }
                        }
                    } else {
                        holder?.setVisible(R.id.button_refund, 4)
                        holder?.setVisible(R.id.button_add, 4)
                        holder?.setVisible(R.id.tv_des, true)?.setText(R.id.tv_des, item.TKValues)
                    }
                } else {
                    holder?.setVisible(R.id.button_add, 4)
                    holder?.setVisible(R.id.tv_des, false)
                }
            } else if (item?.FeeStatus == "2" && feeStatus == "2") {
                holder?.setVisible(R.id.button_add, 4)
                holder?.setVisible(R.id.tv_des, false)
                holder?.setVisible(R.id.iv_delete, true)
            }
            holder?.setOnClickListener(R.id.button_add) {
                // A non-empty HaveScoreMessage puts a confirmation dialog in front of the add
                // step.
                if (TextUtils.isEmpty(item?.HaveScoreMessage)) {
                    addShoppingCart(holder, item, position)
                } else {
                    showAddDialog(holder, item, position)
                }
            }
            holder?.setOnClickListener(R.id.iv_delete) {
                // The row is removed locally first for instant feedback; the posted
                // ClassChangeEvent then reloads the list from the view model.
                removeItem(position)
                getViewModel().removeShoppingCart(item!!)
                RxBus.getDefault().post(ClassChangeEvent())
            }
        }

        fun showAddDialog(holder: BaseViewHolder, item: ChoiceClassInfo?, position: Int) {
            DialogUtils.showDialog(context, "提示", item?.HaveScoreMessage, "取消", "继续", object : DialogUtils.OnDialogListener2 {
                // The positive callback only dismisses the dialog; the negative callback is the
                // one that goes on to add the item.
                override fun onPositiveActionClicked(dialog: Dialog?) {
                    dialog?.dismiss()
                }

                override fun onNegativeActionClicked(dialog: Dialog?) {
                    dialog?.dismiss()
                    addShoppingCart(holder, item, position)
                }
            })
        }

        /**
         * Marks the item as in the cart (FeeStatus "2"), sets its message, and stores the saved
         * majorID. notifyItemChanged re-runs convert, and because CourseMessage is now non-empty
         * the add button becomes invisible.
         */
        fun addShoppingCart(holder: BaseViewHolder, item: ChoiceClassInfo?, position: Int) {
            item?.FeeStatus = "2"
            item?.setCourseMessage("已加入购物车")
            item?.majorID = GaoJiJaoSharedPreferences.getValue("majorID")
            notifyItemChanged(position)
            getViewModel().addShoppingCart(item!!)
            RxBus.getDefault().post(ClassChangeEvent())
            // While endLocation is null the item is still added, only without the fly-to-cart
            // animation.
            if (endLocation != null) {
                showAnimation(holder.getView<View>(R.id.layout_item))
            }
        }

        /**
         * Runs a BIG_CIRCLE animation from the tapped row to endLocation with time 700; both
         * listener callbacks are empty.
         */
        fun showAnimation(startView: View) {
            animManager = AnimManager.Builder()
                .with(activity)
                .animModule(AnimManager.AnimModule.BIG_CIRCLE)
                .startView(startView)
                .endView(endLocation)
                .time(700)
                .listener(object : AnimManager.AnimListener {
                    override fun setAnimBegin(manager: AnimManager?) {
                    }

                    override fun setAnimEnd(manager: AnimManager?) {
                    }
                })
                .build()
            animManager?.startAnim()
        }
    }

    //动画结束位置，即购物车控件的位置
    var endLocation: IntArray? = null

    /**
     * The alert message text is passed as alterURL. The refund starts only when AlertFragment
     * calls getPhoto on the callback; if the user dismisses the alert, nothing is sent.
     */
    public fun showInfo(alterURL: String, feeID: String) {
        val newFragment = AlertFragment()
        newFragment.alterURL = alterURL
        newFragment.justShow = true
        newFragment.orderDialog = true
        newFragment.callback = (object : AlertFragment.UploadAvatarFragmentCallBack {
            public override fun getPhoto(path: String) {
              refundMoney(feeID)
            }
        })

        newFragment.show(fragmentManager!!, "222")
    }

    fun refundMoney(feeID: String) {
        // The anonymous subclass keeps the generic BaseResponse<String> type at runtime, so
        // fastjson can parse the response into it.
        var typeReference = object : TypeReference<BaseResponse<String>>() {

        }


        OkGo.get<BaseResponse<String>>(Urls.getBaseUrlPath("/WebApiZK/CourseOrderList/RefundCourse"))
            .params("feeID", feeID)
            .execute(object : JsonCallback<BaseResponse<String>>(typeReference) {
                override fun onSuccess(t: BaseResponse<String>?, call: Call?, response: Response?) {
                    DialogUtils.disMissLoadingDialog()
                    // On success a toast is shown and ClassChangeEvent reloads the lists;
                    // otherwise the server's message is shown as the toast.
                    if (t!!.success!!) {
                        ToastUtils.showToast("申请成功")
                        RxBus.getDefault().post(ClassChangeEvent())
                    } else {
                        ToastUtils.showToast(t.message)
                    }
                }

                // Network or parse failures show a fixed failure toast and post no reload.
                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    DialogUtils.disMissLoadingDialog()
                    ToastUtils.showToast("申请失败")
                }
            })
    }


    override fun initContentView(): Int {
        return R.layout.fragment_my_choice_class_detail
    }
}
