/*
 * Shows a web page in an AgentWeb view and reloads it when a course-choice event arrives. initData
 * builds a PreAgentWeb, adds majorID and OrderPageName to baseUrl when majorID is set, then calls
 * goUrl, which clears cookies and disk cache, loads url and registers WebAppInterface as
 * "android". A ChoiceClassEvent on the RxBus reads majorID from GaoJiJaoSharedPreferences,
 * rebuilds url and reloads it in the same WebView. The subscription is tied to this fragment and
 * removed in onDestroy.
 */
package com.telnevan.kotlin.home

import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.LinearLayout
import cn.com.belterio.hnzikao.kotlin.base.BaseKotlinFragment
import com.telnevan.R
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.event.ChoiceClassEvent
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.RxBus
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import rx.android.schedulers.AndroidSchedulers

class H5PayFragment : BaseKotlinFragment() {
    var agentWeb: AgentWeb? = null
    /**
     * A configured view that is not yet loading anything; goUrl turns it into agentWeb by calling
     * go.
     */
    var perAgentWeb: AgentWeb.PreAgentWeb? = null
    var title = "我的选课"
    /**
     * Parameters are appended with & rather than ?, so this is expected to carry a query already:
     * baseUrl "p?a=1" with majorID "7" and OrderPageName "X" becomes
     * "p?a=1&majorID=7&OrderPageName=X".
     */
    var baseUrl: String? = ""
    var url: String? = ""
    var majorID: String? = ""
    var OrderPageName: String? = ""
    override fun initData() {
        initEvent()
        setTitleAndBackspace(title)
        requireView().findViewById<ImageView>(R.id.iv).visibility = View.VISIBLE

        perAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                requireView().findViewById(R.id.layout_webView),
                LinearLayout.LayoutParams(-1, -1)
            ).useDefaultIndicator()
            .createAgentWeb()

        requireView().findViewById<ImageView>(R.id.iv).setOnClickListener {
            reloadPage()
        }

        // With no majorID, url keeps whatever value it already had, which is empty by default, and
        // goUrl loads that.
        if (!TextUtils.isEmpty(majorID)) {
            url = "$baseUrl&majorID=$majorID&OrderPageName=${OrderPageName}"
        }
        goUrl()
    }

    /**
     * 重新加载网页
     *
     */
    fun reloadPage() {
        // agentWeb is set only by goUrl, so the refresh icon or an event arriving before initData
        // finishes would throw here.
        val mWebView = agentWeb!!.webCreator.webView
        val url = this.url
        if (url != null) {

            mWebView.loadUrl(url)
        }
    }

    fun goUrl() {
        // Each goUrl load starts with no earlier cookies or cached files.
        AgentWebConfig.removeAllCookies()
        AgentWebConfig.clearDiskCache(context)
        agentWeb = perAgentWeb?.go(url)
        agentWeb?.jsInterfaceHolder?.addJavaObject("android", WebAppInterface())
    }

    fun initEvent() {
        val subscription =
            RxBus.getDefault().toObserverable(ChoiceClassEvent::class.java).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe { choiceClassEvent ->
                majorID = GaoJiJaoSharedPreferences.getValue("majorID")
                // The stored majorID replaces the field's value before reloading; a null stored
                // value would be written into the URL as "null".
                url = "$baseUrl&majorID=$majorID&OrderPageName=${OrderPageName}"
                reloadPage()
            }
        RxBus.getDefault().addSubscription(this, subscription)
    }

    override fun onDestroy() {
        // The web view is destroyed before the fragment itself, and the RxBus subscription is
        // dropped after.
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
        RxBus.getDefault().unSubscribe(this)
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    fun changeTitle(title: String) {
        setTitleAndBackspace(title)
    }

    /**
     * It is a nested class rather than an inner one, so it holds no fragment reference and acts
     * through the application instance.
     */
    class WebAppInterface {
        @JavascriptInterface
        fun authorizationExpires() {
            BaseApplication.getInstance().reLogin("登录已过期，请重新登录")
        }
    }

    override fun initContentView(): Int {
        return R.layout.fragment_h5pay
    }
}
