/*
 * Lists the user's live classes in a pull-to-refresh recycler view and switches the status layout
 * between content and an empty message. onCreate reads classId and isNewStudent from the intent.
 * It then sets up either a logout toolbar menu or a plain back title, builds the adapter and loads
 * the list. The first load and each pull-to-refresh call getLiveList, whose subscriptions are
 * collected so onDestroy can cancel them all at once.
 */
package com.telnevan.gaojijiao.kotlin.live

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.com.belterio.hnzikao.kotlin.login.ZikaoLoginActivity

import com.telnevan.R
import com.telnevan.gaojijiao.base.BaseActivity
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.kotlin.live.adapter.MyLiveAdapter
import com.telnevan.gaojijiao.kotlin.live.bean.MyLiveClassBean
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.convert.Converter
import com.lzy.okrx.RxAdapter

import kotlinx.android.synthetic.main.activity_my_live.*

import okhttp3.Response

import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * 我的直播列表页
 *
 */
class MyLiveActivity : BaseActivity() {

    /**
     * Defaults to 0 when the extra is absent. It is only handed to the adapter as a string and is
     * not sent with the list request.
     */
    var classId = 0
    /**
     * 更新直播列表的适配器
     */
    var adapter: MyLiveAdapter? = null

    private val liveSubscriptions = CompositeSubscription()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_live)
        classId = intent.getIntExtra("classId", 0)
        if (intent.getBooleanExtra("isNewStudent", false)) {
            findViewById<TextView>(R.id.toolbar_title).text = "直播课程"
            toolbar = findViewById(com.telnevan.hnzikao.R.id.toolbar) as androidx.appcompat.widget.Toolbar
            toolbar.inflateMenu(R.menu.menu_login_out)
            // Logging out clears the stored account and opens the login page with CLEAR_TOP. If
            // the login page is already in the back stack, the pages above it are removed. The
            // handler then finishes this page and returns true to mark the click as handled.
            toolbar.getMenu().findItem(R.id.action_login_out).setOnMenuItemClickListener(
                MenuItem.OnMenuItemClickListener {
                    val mBaseApplication = BaseApplication.getInstance()
                    mBaseApplication.clearAccountInfo()
                    val intent = Intent(this@MyLiveActivity, ZikaoLoginActivity::class.java)
                    // 登录页已在栈中时，清除其上的页面
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    startActivity(intent)
                    finish()
                    true
                })

        } else {
            setTitleAndBackspace("直播课程")
        }
        multi_status_layout.showContent()

        swipeLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark);
        swipeLayout.setOnRefreshListener {
            // The spinner is stopped right away rather than when the request completes, so it does
            // not show loading progress.
            swipeLayout.isRefreshing = false
            getLiveList()
        }

        adapter = MyLiveAdapter(this, classId.toString())
        recycle_view.setLinearLayoutManager(false)
        recycle_view.setAdapter(adapter)
        getLiveList()
    }

    /**
     * 获取所有直播列表
     */
    fun getLiveList() {
        var url: String = Urls.getBaseUrlPathNoAll("/WebApiZK/DirectBroadcastListZK/GetList")
        // Query parameters come from stored preferences and the school info. The converter parses
        // the raw body as a JSON array of MyLiveClassBean, and observeOn moves the result onto the
        // main thread before any view is touched. A failure only shows the error message as a
        // toast.
        liveSubscriptions.add(OkGo.get(url)
            .params("majorID", GaoJiJaoSharedPreferences.getValue("majorID"))
            .params("ename", BaseApplication.getInstance().schoolInfo.ename)
            .params("token", GaoJiJaoSharedPreferences.getValue("token"))
            .getCall(object : Converter<List<MyLiveClassBean>> {
                override fun convertSuccess(response: Response): List<MyLiveClassBean> {
                    return Gson().fromJson(response.body()!!.string(), object : TypeToken<List<MyLiveClassBean>>() {}.type)
                }
            }, RxAdapter.create<List<MyLiveClassBean>>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ myLiveClassBeans ->
                if (myLiveClassBeans != null && myLiveClassBeans.size > 0) {
                    multi_status_layout.showContent()
                    adapter?.setData(myLiveClassBeans)
                } else {
                    multi_status_layout.setEmptyContent("暂无直播")
                    multi_status_layout.showEmpty()
                }
            }) { throwable -> ToastUtils.showToast(throwable.message) })
    }

    override fun onDestroy() {
        // Cancels every list request added so far, so no callback runs against the views of a
        // destroyed activity.
        liveSubscriptions.unsubscribe()
        super.onDestroy()
    }

}
