/*
 * Loads courses for the stored major and, when asked, tags the courses already in the shopping
 * cart before publishing them through courseList. getClassList fetches from the model. With
 * justNet it publishes the list at once; otherwise it hands the list to getShoppingCartList, which
 * loads the cart and either merges it through splitList or, when given null, publishes the cart
 * alone to shoppingCartList. Every subscription is added to compositeSubscription, results are
 * observed on the main thread, and errors go to setMessage. The add and remove methods only change
 * the cart and report failures.
 */
package com.telnevan.kotlin.home.viewModel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.com.belterio.hnzikao.kotlin.base.BaseViewModel
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.kotlin.home.model.ChoiceClassInfo
import com.telnevan.kotlin.home.model.ChoiceClassModel
import rx.android.schedulers.AndroidSchedulers

class MyChoiceClassDetailModel(application: Application) : BaseViewModel(application){

    override fun onCreate() {

    }

    private var model: ChoiceClassModel = ChoiceClassModel()

    /**
     * courseList gets network courses, tagged with cart status unless justNet was set;
     * shoppingCartList gets only cart entries, from getShoppingCartList(null).
     */
    var courseList: MutableLiveData<List<ChoiceClassInfo>> = MutableLiveData()
    var shoppingCartList: MutableLiveData<List<ChoiceClassInfo>> = MutableLiveData()


    /**
     * Does nothing when no majorID is stored. majorID is only checked and is not passed to the
     * query, while feeStatus goes straight to the model.
     */
    fun getClassList(feeStatus: String, justNet: Boolean) {
        val majorID = GaoJiJaoSharedPreferences.getValue("majorID")
        if (!TextUtils.isEmpty(majorID)) {
            compositeSubscription.add(model.getCourseList(feeStatus)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data ->
                        if (data != null) {
                            // A null result is dropped without notice. When justNet is true the
                            // cart lookup is skipped, so each course keeps the CourseMessage the
                            // model gave it.
                            if (justNet) {
                                courseList.value = data
                            } else {
                                getShoppingCartList(data)
                            }
                        }
                    }, onError({ e ->
                        setMessage(e)
                    }))
            )
        }
    }

    /**
     * Called with a fetched course list from getClassList, or with null to load only the cart into
     * shoppingCartList.
     */
    fun getShoppingCartList(netList: List<ChoiceClassInfo>?) {
        compositeSubscription.add(model.getShoppingCartList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data != null) {
                        if (netList != null) {
                            splitList(netList, data)
                        } else {
                            shoppingCartList.value = data
                        }
                    }
                }, onError({ e ->
                    setMessage(e)
                }))
        )
    }

    // Marks the courses that are already in the shopping cart
    fun splitList(netList: List<ChoiceClassInfo>, dbList: List<ChoiceClassInfo>) {
        // The nested scan compares every course against every cart entry, so 20 courses and 5 cart
        // entries make 100 checks. Matching uses only CourseID, and the netList items are changed
        // in place before that same list is published.
        for (item: ChoiceClassInfo in netList) {
            for (order: ChoiceClassInfo in dbList) {
                if (item.CourseID == order.CourseID) item.CourseMessage = "已加入购物车"
            }
        }
        courseList.value = netList
    }

    /**
     * The result is ignored and only errors reach setMessage, so neither LiveData changes after a
     * cart edit.
     */
    fun addShoppingCart(choiceClassInfo: ChoiceClassInfo) {
        compositeSubscription.add(model.addShoppingCart(choiceClassInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({},
                        onError({ e ->
                            setMessage(e)
                        }))
        )
    }

    fun removeShoppingCart(choiceClassInfo: ChoiceClassInfo) {
        compositeSubscription.add(model.removeShoppingCart(choiceClassInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({},
                        onError({ e ->
                            setMessage(e)
                        }))
        )
    }

    fun removeAllShoppingCart() {
        compositeSubscription.add(model.removeAllShoppingCart()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({},
                        onError({ e ->
                            setMessage(e)
                        }))
        )
    }
}
