/*
 * Hosts a full-screen web page: onCreate reads the "url" extra, passes it through
 * Urls.getBaseUrlPathNoAll and loads the result into an AgentWeb view inside R.id.linearLayout. If
 * GetIconByFileName.isFile accepts a clicked link, the link is not loaded in the page but handed
 * to PreviewActivity under the "data" extra. Page script can call android.closeWindow() to finish
 * with RESULT_OK, which is the only exit because the back key does nothing. The lifecycle
 * overrides forward to the AgentWeb instance made in onCreate, so they depend on onCreate having
 * completed.
 */
package com.telnevan.kotlin.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import com.telnevan.R
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.file.GetIconByFileName
import com.telnevan.kotlin.file.PreviewActivity
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient

/**
 * 显示网页的页面
 */
class FocusActivity : Activity() {

    var mAgentWeb: AgentWeb? = null

    var url: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_focus)

        url = Urls.getBaseUrlPathNoAll(intent.getStringExtra("url"))
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(findViewById(R.id.linearLayout), LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .setWebViewClient(object : WebViewClient() {
                // Returning true stops the WebView from navigating to the link itself, and false
                // lets it load normally.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: WebResourceRequest?
                ): Boolean {

                    if (GetIconByFileName.isFile(url?.url.toString())) {
                        val intent1 = Intent(this@FocusActivity, PreviewActivity::class.java)
                        intent1.putExtra("data", (url?.url ?: null).toString())
                        startActivity(intent1)
                        return true
                    }
                    return false
                }

            })
            .createAgentWeb()
            .ready()
            .go(url)

        // The WebView and its parent layout both get a transparent background so the activity's
        // own layout shows through, and the !! throws if AgentWeb did not create them.
        setViewTouMing(mAgentWeb?.webCreator?.webView!!)
        setViewTouMing(mAgentWeb?.webCreator?.webParentLayout!!)
        mAgentWeb?.jsInterfaceHolder?.addJavaObject("android",
            AndroidInterface(mAgentWeb!!, this))
    }

    override fun onPause() {
        // mAgentWeb is assigned only in onCreate, and the !! here and in onResume and onDestroy
        // relies on that.
        mAgentWeb!!.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb!!.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        mAgentWeb!!.webLifeCycle.onDestroy()
        super.onDestroy()
    }




    private fun setViewTouMing(view: View) {
        view.setBackgroundColor(Color.TRANSPARENT)
        view.setBackgroundColor(Color.TRANSPARENT)
    }

    // 屏蔽返回键
    override fun onBackPressed() {

    }

    /**
     * Being an inner class, it can call the activity's setResult and finish directly; it is
     * registered under the script name "android".
     */
    inner class AndroidInterface(
        agentWeb: AgentWeb,
        context: Context
    ) {

        /**
         * The annotation exposes this method to page JavaScript, and it finishes the activity so
         * the caller receives RESULT_OK.
         */
        @JavascriptInterface
        fun closeWindow() {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
