/*
 * Supplies course-choice data: a network course list for the stored major, filtered by fee status,
 * and a shopping cart kept in a local DAO table. Each cart method wraps its DAO call in
 * Observable.create, so the database work runs on the subscriber's scheduler and repeats on every
 * subscription. The major id from shared preferences ties both the network query and the cart
 * query to the current major.
 */
package com.telnevan.kotlin.home.model

import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.Urls
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter

import rx.Observable

class ChoiceClassModel {
    /**
     * feeStatus is sent unchanged as a query parameter alongside the stored major id.
     */
    fun getCourseList(feeStatus: String): Observable<List<ChoiceClassInfo>> {
        return OkGo.get(Urls.getBaseUrlPath("/WebApiZK/CourseOrderList/GetCourseOrderList"))
                .params("majorID", GaoJiJaoSharedPreferences.getValue("majorID"))
                .params("feeStatus", feeStatus)
                .getCall(object : JsonConvert<BaseResponse<List<ChoiceClassInfo>>>() {}, RxAdapter.create<List<ChoiceClassInfo>>())
    }

    /**
     * 获取购物车列表
     */
    fun getShoppingCartList(): Observable<List<ChoiceClassInfo>> {
        return Observable.create {
            // A raw where-clause with one bound argument, so the cart only lists rows whose
            // MAJOR_ID matches the stored major.
            it.onNext(BaseApplication.getInstance().daoSession.choiceClassInfoDao.queryRaw("where MAJOR_ID=?", "${GaoJiJaoSharedPreferences.getValue("majorID")}"))
        }
    }

    /**
     * 添加到购物车
     */
    fun addShoppingCart(choiceClassInfo: ChoiceClassInfo): Observable<Long> {
        return Observable.create {
            // insertOrReplace emits the row id, and adding an entry with an existing key replaces
            // it rather than adding a second row.
            it.onNext(BaseApplication.getInstance().daoSession.choiceClassInfoDao.insertOrReplace(choiceClassInfo))
        }
    }

    /**
     * 从购物车删除
     */
    fun removeShoppingCart(choiceClassInfo: ChoiceClassInfo): Observable<Long> {
        return Observable.create {
            BaseApplication.getInstance().daoSession.choiceClassInfoDao.delete(choiceClassInfo)
            // Emits a fixed 1 after the delete, whatever was actually removed.
            it.onNext(1)
        }
    }

    /**
     * 清空购物车
     */
    fun removeAllShoppingCart(): Observable<Long> {
        return Observable.create {
            BaseApplication.getInstance().daoSession.choiceClassInfoDao.deleteAll()
            it.onNext(1)
        }
    }
}
