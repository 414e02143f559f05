/*
 * Builds a two-page tab screen whose pages are both MyChoiceClassDetailFragment, created with the
 * arguments "0" and "1". The ViewPager adapter is attached 800 ms after initData, and TabAdapter
 * reads the first tab's title from mTab1. Outside callers use changeTitle to set that label and
 * setLocation to pass a location to the first page. A MainPageTabChangeEvent from RxBus scrolls
 * the pager back to the first page.
 */
package com.telnevan.kotlin.home

import android.os.Handler
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import cn.com.belterio.hnzikao.kotlin.base.BaseKotlinFragment
import com.telnevan.R
import com.telnevan.gaojijiao.event.MainPageTabChangeEvent
import com.telnevan.gaojijiao.utils.RxBus
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_my_choice_class.*
import me.yokeyword.fragmentation.SupportFragment
import rx.android.schedulers.AndroidSchedulers

class MyChoiceClassFragment() : BaseKotlinFragment() {
    var endLocation: IntArray? = null
    var myChoiceClassDetailFragment: MyChoiceClassDetailFragment? = null
    var title = "我的选课"
    /**
     * An empty value makes the first tab fall back to its default title, and only a non-null
     * argument to changeTitle replaces it.
     */
    var mTab1 = ""

    override fun initContentView(): Int {
        return R.layout.fragment_my_choice_class
    }

    override fun initData() {
        setTitleAndBackspace(title)
        tab.addTab(tab.newTab())
        tab.addTab(tab.newTab())
        val mfs = ArrayList<SupportFragment>()
        // Only the "0" page is kept in a field, so setLocation can reach it and the "1" page
        // cannot be reached.
        myChoiceClassDetailFragment = MyChoiceClassDetailFragment("0")
        mfs.add(myChoiceClassDetailFragment!!)
        mfs.add(MyChoiceClassDetailFragment("1"))
        // Both the null check and the 800 ms delay run inside the posted block, so if the view is
        // gone when it fires, no adapter is set. An offscreen limit of mfs.size, which is 2 here,
        // keeps both pages created.
        Handler().postDelayed({
            viewPager?.let {
                viewPager.adapter = TabAdapter(childFragmentManager, mfs)
                viewPager.offscreenPageLimit = mfs.size
            }
        }, 800)
        tab.setupWithViewPager(viewPager)
        initEvent()
    }

    fun changeTitle(title: String, tab1: String?) {
        setTitleAndBackspace(title)
        if (tab1 != null) mTab1 = tab1
    }

    /**
     * If this runs before initData has created the first page, the safe call drops the location.
     */
    fun setLocation(e: IntArray) {
        myChoiceClassDetailFragment?.endLocation = e
    }

    inner class TabAdapter(
        var fm: FragmentManager?,
        var fragments: ArrayList<SupportFragment>
    ) : FragmentPagerAdapter(fm!!) {

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                // For example, with mTab1 = "" the tabs read "选课列表" and "已缴费"; after
                // changeTitle(t, "A") the first reads "A".
                0 -> if (TextUtils.isEmpty(mTab1)) "选课列表" else mTab1
                else -> "已缴费"
            }
        }
    }

    fun initEvent() {
        // The subscription is registered with RxBus under this fragment, and each event is handled
        // on the main thread.
        val subscription =
            RxBus.getDefault().toObserverable(MainPageTabChangeEvent::class.java)
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe {
                    viewPager?.let {
                        viewPager.setCurrentItem(0, true)
                    }
                }
        RxBus.getDefault().addSubscription(this, subscription)
    }
}
