/*
 * Lists courses for one type, "1" or "2", using HomeViewModel.courseListNew. refreshMajorId stores
 * a major id and asks the view model to fetch the list for that id and type. The observer set up
 * in initData then switches the MultiStatusLayout between its empty and content states, gives the
 * list to ClassAdapter and updates the top banner through showTop. For type "1" with courses, the
 * banner shows the first course's end time and a countdown; in the other cases it may show the
 * showTips text. Pulling to refresh repeats the fetch with the stored majorId.
 */
package com.telnevan.kotlin.home

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.com.belterio.hnzikao.kotlin.base.BaseViewModelFragment
import cn.com.belterio.hnzikao.kotlin.home.viewModel.HomeViewModel
import com.telnevan.R
import com.telnevan.databinding.FragmentHomeNewListBinding
import com.telnevan.gaojijiao.view.MultiStatusLayout
import com.telnevan.kotlin.home.adapter.ClassAdapter
import com.telnevan.kotlin.home.bean.NewCourseListBean
import com.telnevan.kotlin.view.TimerTextView

class HomeNewListFragment(type: String = "") :
    BaseViewModelFragment<FragmentHomeNewListBinding, HomeViewModel>() {

    var adapter: ClassAdapter? = null
    /**
     * Compared with "1" and "2" in showTop; any other value leaves the top area untouched.
     */
    var type = type
    /**
     * Set only by refreshMajorId, and the pull-to-refresh handler uses !! on it.
     */
    var majorId: String? = ""

    override fun initData() {

        viewModel.courseListNew.observe(this){
            // Updates are skipped when the fragment has no view or that view has no status layout.
            if (view?.findViewById<MultiStatusLayout>(R.id.multi_status_layout) != null) {
                showTop(it)
                // A null or empty list shows the bean's emptyMessage instead of rows, and the
                // adapter keeps its previous data.
                if (it.listCourse == null || it.listCourse!!.isEmpty()){
                    view?.findViewById<MultiStatusLayout>(R.id.multi_status_layout)?.setEmptyContent(it.emptyMessage)
                    view?.findViewById<MultiStatusLayout>(R.id.multi_status_layout)?.showEmpty()
                }else{
                    view?.findViewById<MultiStatusLayout>(R.id.multi_status_layout)?.showContent()
                    adapter?.setData(it.listCourse)
                }
            }
        }

        super.initData()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeResources(R.color.colorPrimary)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            refreshMajorId(majorId!!)
            // The spinner stops at once, because the refreshed list arrives later through the
            // courseListNew observer.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }
        adapter = ClassAdapter(requireContext(), R.layout.item_home_new_list)
        adapter?.setNewListType(type)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }
    fun showTop(bean: NewCourseListBean){
        if ("1" == type) {
            // A null list, unlike an empty one, hides the countdown banner and leaves only the
            // showTips line.
            if (bean.listCourse == null) {
                requireView().findViewById<LinearLayout>(R.id.layout_top_ks).visibility = View.GONE
                if (TextUtils.isEmpty(bean.showTips)) {
                    requireView().findViewById<TextView>(R.id.tv_top_test).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_top_test).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_top_test).text = bean.showTips
                }
            } else {
                // An empty list, or a first course whose CountdownSecond is negative such as -1,
                // returns early and leaves the banner as it was.
                if (bean.listCourse!!.isEmpty()) {
                    return
                }
                if (bean.listCourse!![0].CountdownSecond < 0) {
                    return
                }
                requireView().findViewById<TextView>(R.id.tv_top_test).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_top_ks).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_top_ks).text = bean.listCourse!![0].CourseEndTime
                // A running timer is stopped first, so a new CountdownSecond value such as 3600
                // starts a fresh countdown from 3600 instead of adding to the old one.
                if (requireView().findViewById<TimerTextView>(R.id.tv_top_time).isRun){
                    requireView().findViewById<TimerTextView>(R.id.tv_top_time).stopRun()
                }
                requireView().findViewById<TimerTextView>(R.id.tv_top_time).times = bean.listCourse!![0].CountdownSecond
                requireView().findViewById<TimerTextView>(R.id.tv_top_time).beginRun()
            }
        } else if ("2" == type) {
            // Type "2" never shows the countdown banner, whatever the list holds.
            requireView().findViewById<LinearLayout>(R.id.layout_top_ks).visibility = View.GONE
            if (TextUtils.isEmpty(bean.showTips)) {
                requireView().findViewById<TextView>(R.id.tv_top_test).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_top_test).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_top_test).text = bean.showTips
            }
        }
    }


    /**
     * The fetch result is not returned here; it comes back through the courseListNew observer set
     * up in initData.
     */
    fun refreshMajorId(id:String){
        majorId = id
        viewModel.getCourseListNew(majorId!!,type)
    }

    override fun initContentView(): Int {
        return R.layout.fragment_home_new_list
    }

    // data binding variable id
    override fun initVariableId(): Int {
        return 8
    }
}
