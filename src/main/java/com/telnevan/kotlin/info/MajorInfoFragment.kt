/*
 * Shows one major's course table inside an AgentWeb view. initData embeds the web view in
 * layout_webView and loads HTML made from a bundled asset template. In that template, "@data" is
 * replaced with table rows built from majorClassData.courseInfo. majorClassData must be set before
 * initData runs, or the table is empty. onDestroy passes the teardown to the web view's lifecycle
 * before the fragment's own.
 */
package com.telnevan.kotlin.info

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.com.belterio.hnzikao.kotlin.base.BaseKotlinFragment
import com.telnevan.R
import com.telnevan.kotlin.info.model.MajorClassData
import com.just.agentweb.AgentWeb
import java.io.IOException

class MajorInfoFragment : BaseKotlinFragment() {

    var majorClassData: MajorClassData? = null;
    var agentWeb: AgentWeb? = null

    override fun initContentView(): Int {
        return R.layout.fragment_major_info
    }

    override fun initData() {
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                view?.findViewById(R.id.layout_webView) as ViewGroup?,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            .useDefaultIndicator()
            .createAgentWeb()
            .get()
        // The HTML is passed as a string with a null base URL, so the page is not loaded from a
        // URL.
        agentWeb?.urlLoader?.loadDataWithBaseURL(null, assetsHtml, "text/html", "utf-8", null)
    }

    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    /**
     * The asset is read into one buffer sized from available(). If an IOException occurs, the
     * result stays empty, the replacement below finds nothing and a blank page loads.
     */
    val assetsHtml: String
        get() {
            var result = ""
            try {
                val inputStream = context?.assets?.open("jwCourseView.html")
                val bytes = ByteArray(inputStream?.available()!!)
                inputStream?.read(bytes)
                inputStream?.close()
                result = String(bytes)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Every occurrence of "@data" is replaced, not just the first.
            result = result.replace("@data", tabString)
            return result
        }

    /**
     * Builds one table row with five cells per course, in list order. With no data or no courses
     * it returns an empty string.
     */
    val tabString: String
        get() {
            var result = ""
            if (majorClassData != null) {
                if (majorClassData?.courseInfo != null && majorClassData?.courseInfo?.size!! > 0) {
                    majorClassData?.courseInfo?.forEach {
                        result =
                            result + "<tr><td>" + htmlText(it.courseName) + "</td><td>" + htmlText(it.courseTypeName) + "</td><td>" +
                                    htmlText(it.typeName) + "</td><td>" + htmlText(it.coursePoint) + "</td><td>" +
                                    htmlText(it.checkLookName) + "</td></tr>"
                    }
                }
            }
            return result
        }

    private fun htmlText(value: Any?): String {
        // A null value becomes the text "null" through Any?.toString(), and htmlEncode escapes
        // characters such as < and & so course text cannot break the markup.
        return TextUtils.htmlEncode(value.toString())
    }
}
