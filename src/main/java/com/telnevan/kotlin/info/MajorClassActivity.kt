/*
 * Loads the list of majors with their courses from the server and shows one tab and one page per
 * major. onCreate calls loadData, which shows a loading dialog and sends an OkGo GET. On success
 * it stores majorList, then initTab builds one MajorInfoFragment per entry into fragmentList, and
 * initViewPage attaches a pager adapter over that list. initTab must run before initViewPage,
 * because the pager reads fragmentList. TabAdapter takes its titles from majorList by position, so
 * both lists must keep the same order.
 */
package com.telnevan.kotlin.info

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.TypeReference
import com.telnevan.R
import com.telnevan.gaojijiao.base.BaseActivity
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.okhttp.JsonCallback
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.info.model.MajorClassData
import com.google.android.material.tabs.TabLayout
import com.lzy.okgo.OkGo
import okhttp3.Call
import okhttp3.Response

class MajorClassActivity : BaseActivity() {

    var majorList: List<MajorClassData>? = null
    var fragmentList: ArrayList<MajorInfoFragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_major_class)
        setTitleAndBackspace("专业课程")
        loadData()
    }

    fun loadData() {
        DialogUtils.showLoadingDialog(this)
        val type =
            object : TypeReference<BaseResponse<List<MajorClassData>>>() {

            }
        OkGo.get(Urls.getBaseUrlPath("/WebApiZK/MajorCourseList/GetList"))
            .execute(object : JsonCallback<BaseResponse<List<MajorClassData>>>(type) {
                override fun onSuccess(
                    data: BaseResponse<List<MajorClassData>>?,
                    call: Call?,
                    response: Response?
                ) {
                    // The callback may run off the main thread, so dialog and view work is moved
                    // onto the UI thread.
                    runOnUiThread {
                        DialogUtils.disMissLoadingDialog()
                        // The server's success flag is checked first, and a failed response shows
                        // the server's message. A successful but empty or null list shows the "no
                        // info" toast and builds no tabs.
                        if (data?.success!!) {
                            if (data != null && data.data != null && !data.data.isEmpty()) {
                                majorList = data?.data
                                // The order matters: initTab fills fragmentList, and initViewPage
                                // only proceeds when that list is non-empty.
                                initTab()
                                initViewPage()
                            } else
                                ToastUtils.showToast("暂无信息")
                        } else {
                            ToastUtils.showToast(data?.message)
                        }
                    }
                }

                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    runOnUiThread {
                        DialogUtils.disMissLoadingDialog()
                        ToastUtils.showToast("错误:" + e?.message)
                    }
                }

            })
    }

    /**
     * Each call makes a new fragment list. Each fragment gets its major entry before it is
     * attached, so it has data when it builds its page.
     */
    fun initTab() {
        findViewById<TabLayout>(R.id.tab).visibility = View.VISIBLE
        fragmentList = ArrayList<MajorInfoFragment>()
        majorList!!.forEach {
            //  tab
            findViewById<TabLayout>(R.id.tab).addTab(findViewById<TabLayout>(R.id.tab).newTab())
            // 添加fragment
            val fragment = MajorInfoFragment()
            fragment.majorClassData = it
            fragmentList?.add(fragment)
        }
    }


    fun initViewPage() {
        if (fragmentList != null && fragmentList?.size!! > 0) {
            // The adapter and the offscreen limit are set 800 ms later. The view lookup is checked
            // again inside the delayed block before use.
            Handler().postDelayed({
                if (findViewById<ViewPager>(R.id.viewPager) != null) {
                    findViewById<ViewPager>(R.id.viewPager).adapter =
                        TabAdapter(supportFragmentManager, fragmentList!!)
                    // The offscreen limit equals the page count, so every major's page stays
                    // created once loaded. For example, 3 majors give a limit of 3.
                    findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit =
                        fragmentList?.size!!
                }
            }, 800)
            // This runs at once, before the delayed adapter assignment above, so the tab strip is
            // linked to a pager that has no adapter yet.
            findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        }
    }

    /**
     * The fragment manager must be non-null here, because it is forced with !! when passed to
     * FragmentPagerAdapter.
     */
    inner class TabAdapter(var fm: FragmentManager?, var fragments: ArrayList<MajorInfoFragment>) :
        FragmentPagerAdapter(fm!!) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments.get(position)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // The title at a position comes from majorList at the same index as the fragment. This
            // works because initTab built both lists in one pass.
            return majorList?.get(position)?.majorName
        }
    }

}
