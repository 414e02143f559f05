/*
 * Runs the home screen for the selected major: a course list, or a two-tab pager when the major
 * asks for course cards, plus a message badge and a popup for switching majors. initData registers
 * the view and view-model observers, then calls loadLoginShow; that result leads to loadMajorInfo,
 * whose majorInfo emission calls loadClass. Every reload path, including refresh, retry, a
 * successful payment and a popup pick, goes through loadClass. State is shared through the
 * "majorID" preference, which loadClass rewrites and the message screen reads, and through the
 * major object held by ZikaoMainActivity.
 */
package cn.com.belterio.hnzikao.kotlin.home

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import cn.com.belterio.hnzikao.kotlin.base.BaseViewModelFragment
import cn.com.belterio.hnzikao.kotlin.home.viewModel.HomeViewModel

import com.telnevan.R
import com.telnevan.databinding.FragmentHomeBinding
import com.telnevan.gaojijiao.activity.MessageListActivity
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.event.ChoiceClassEvent
import com.telnevan.gaojijiao.event.PayResultEvent
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.PopupWindowList
import com.telnevan.gaojijiao.utils.RxBus
import com.telnevan.gaojijiao.utils.UserAgreementUtils
import com.telnevan.kotlin.home.HomeNewListFragment
import com.telnevan.kotlin.home.LoginShowFragment
import com.telnevan.kotlin.home.adapter.ClassAdapter
import com.telnevan.kotlin.home.model.Major

import kotlinx.android.synthetic.main.fragment_home.*

import me.yokeyword.fragmentation.SupportFragment

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

import rx.android.schedulers.AndroidSchedulers

class HomeFragment : BaseViewModelFragment<FragmentHomeBinding, HomeViewModel>(), PopupWindowList.PopupWindowListCallBack<Major> {

    /**
     * Created in initData with this fragment as its callback; onDestroy dismisses it and drops the
     * reference.
     */
    private var popupWindowClassList: PopupWindowList<Major>? = null
    private lateinit var adapter: ClassAdapter

    private var badge: Badge? = null
    private var dialogFragment: LoginShowFragment? = null

    override fun initContentView(): Int {
        return R.layout.fragment_home
    }

    override fun onDestroy() {
        dialogFragment?.dismiss()
        popupWindowClassList?.dismissPop()
        popupWindowClassList = null
        super.onDestroy()
    }

    override fun initVariableId(): Int {
        return 7
    }

    override fun initData() {
        // Clears the stored majorID so a value left from an earlier run is not reused before
        // majorInfo or a popup pick saves a new one.
        GaoJiJaoSharedPreferences.saveValue("majorID", "")
        initEvent()

        swipeLayout.setColorSchemeResources(
                R.color.colorPrimary)
        // Reloads with the stored id and ends the spinner at once rather than when the data
        // arrives.
        swipeLayout.setOnRefreshListener {
            val majorid = GaoJiJaoSharedPreferences.getValue("majorID")
            loadClass(majorid)
                //close refreshing status
                swipeLayout.isRefreshing = false

        }
        popupWindowClassList = PopupWindowList<Major>(this)
        // The title and the arrow open the same popup of the activity's majors, anchored under
        // layout_title; nothing opens while the activity holds no major.
        toolbar_title?.setOnClickListener {
            val major = (activity as ZikaoMainActivity).getMajor()
            major?.apply {
                popupWindowClassList?.showList(activity, layout_title, majors, -1, 5, true)
            }
        }
        image_down?.setOnClickListener {
            val major = (activity as ZikaoMainActivity).getMajor()
            major?.apply {
                popupWindowClassList?.showList(activity, layout_title, majors, -1, 5, true)
            }
        }
        viewModel.apply {
            // Only a major with a non-null majorid triggers loading and the ChoiceClassEvent
            // broadcast; the title and the activity's major are updated either way.
            majorInfo.observe(this@HomeFragment) {
                it?.let {
                    toolbar_title.text = it.majorname
                    image_down.visibility = View.GONE
                    (activity as ZikaoMainActivity).setMajor(it)
                    it.majorid?.let { majorid ->
                        loadClass(majorid)
                        RxBus.getDefault().post(ChoiceClassEvent())
                    }
                }
            }
            // A non-empty list shows the content and fills the adapter, while an empty one shows
            // the empty state with its message.
            courseList.observe(this@HomeFragment) {
                it?.let {
                    multi_status_layout?.apply {
                        if (it.isNotEmpty()) {
                            this.showContent()
                            adapter.setData(it)
                        } else {
                            setEmptyContent("没有在线学习的课程")
                            this.showEmpty()
                        }
                    }
                }
            }
            loginShow.observe(this@HomeFragment) {
                // When the login notice is shown, loadMajorInfo waits for the dialog's success
                // callback; otherwise it runs at once. Each image URL is the school base URL plus
                // an alter path.
                if (it!!.isShow) {
                    val url = BaseApplication.getInstance().schoolInfo.url
                    val list = listOf(
                            url + it.alter1,
                            url + it.alter2,
                            url + it.alter3,
                            url + it.alter4
                    )
                    dialogFragment = LoginShowFragment()
                    dialogFragment?.urls = list
                    dialogFragment?.Alter5Message = it.alter5Message
                    dialogFragment?.imageURL = it.imageURL
                    dialogFragment?.callback = (object : LoginShowFragment.LoginShowFragmentCallBack {
                        override fun success() {
                            loadMajorInfo()
                        }
                    })
                    dialogFragment?.show(activity!!.fragmentManager, "loginShow")
                } else {
                    loadMajorInfo()
                }
            }
            messageNum.observe(this@HomeFragment) {
                showMessageNum(it!!.WDCount)
            }
        }
        // The badge sits on the title layout and starts hidden until showMessageNum gives it a
        // count.
        badge = QBadgeView(activity).bindTarget(layout_title)
            .setBadgeTextSize(6F, true)
            .setBadgeGravity(Gravity.TOP or Gravity.END)
            .setGravityOffset(0F, 11F, true)
        badge!!.hide(false)
        updateMessageNum()
        // adapter is lateinit and must exist before loadClass or courseList uses it; that is why
        // it is set here, before loadLoginShow starts the chain at the end.
        adapter = ClassAdapter(context!!, R.layout.layout_zikao_item_class)
        recyclerView.adapter = adapter

        // If showDialog returns false, initUmeng runs right away; otherwise it is left to the
        // callback passed in.
        if (!UserAgreementUtils.showDialog(activity!!) {
                BaseApplication.getInstance().initUmeng()
            })
            BaseApplication.getInstance().initUmeng()
        multi_status_layout.setOnRetryClickListener {
            val majorid = GaoJiJaoSharedPreferences.getValue("majorID")
            loadClass(majorid)
        }
        viewModel.loadLoginShow()
    }

    /**
     * Subscribes on the main thread and, after a successful payment, reloads the current major's
     * classes; the subscription is registered with RxBus under this fragment.
     */
    fun initEvent() {
        val subscription = RxBus.getDefault().toObserverable(PayResultEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe{ event: PayResultEvent ->
            if (event.success) {
                val majorid = GaoJiJaoSharedPreferences.getValue("majorID")
                loadClass(majorid)
            }
        }
        RxBus.getDefault().addSubscription(this, subscription)
    }

    /**
     * The same Intent is reused for every click, and its majorID extra is read at click time, so
     * the message list always gets the latest stored major.
     */
    private fun updateMessageNum() {
        val animationDrawable = iv_tz?.drawable as AnimationDrawable
        animationDrawable.start()
        val intent = Intent(context, MessageListActivity::class.java)
        iv_tz.setOnClickListener {
            intent.putExtra("majorID",GaoJiJaoSharedPreferences.getValue("majorID"))
            startActivity(intent)
        }
    }

    /**
     * Maps counts to the badge: 1 to 9 shows the digit, 0 or less clears it and hides it, and 10
     * or more shows "N". For example, 3 gives "3" and 12 gives "N".
     */
    fun showMessageNum(num : Int){
        if (num > 0 && num < 10) {
            badge!!.setBadgeNumber(num)
            badge!!.setShowShadow(true)
        } else if (num <= 0) {
            badge!!.setBadgeText("")
            badge!!.setShowShadow(false)
            badge!!.hide(false)
        } else {
            badge!!.setBadgeText("N")
            badge!!.setShowShadow(true)
        }
    }


    /**
     * Changes the id and name of the activity's major in place and leaves its showCourseCard
     * unchanged, so loadClass picks the view by the previous value of that flag.
     */
    override fun onItemClick(position: Int, t: Major) {
        t.apply {
            toolbar_title.text = name
            val major = (activity as ZikaoMainActivity).getMajor()
            major?.apply {
                majorid = t.id
                majorname = t.name
            }
            popupWindowClassList?.dismissPop()
            id?.let {
                loadClass(it)
                RxBus.getDefault().post(ChoiceClassEvent())
            }
        }
    }

    override fun onDismissCallback() {

    }

    override fun setItemContent(textView: TextView, t: Major) {
        t.apply {
            textView.text = name
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Saves the id before anything else so refresh, retry and the message screen use it, then
     * requests the message count. Only showCourseCard == 1 opens the tabbed view; for example, a
     * null or 0 value clears the adapter and loads the plain list.
     */
    private fun loadClass(majorId: String) {
        GaoJiJaoSharedPreferences.saveValue("majorID",majorId)
        viewModel.getMessageNum(majorId)
        val major = (activity as ZikaoMainActivity).getMajor()
        if (major != null && major.showCourseCard != null && major.showCourseCard == 1) {
            showNewList(majorId, major.learnModuleName)
        } else {
            adapter.clear()
            viewModel.onLoadData(majorId)
        }
    }

    /**
     * Built once by showNewList and kept for the fragment's life; later calls only refresh their
     * major id.
     */
    var ksFragment : HomeNewListFragment? = null
    var lxFragment : HomeNewListFragment? = null
    var list : ArrayList<SupportFragment> = arrayListOf()

    /**
     * The list parameter shadows the list field and holds the tab titles, which are read only on
     * the first call when the pager is built. Later calls skip the setup and pass the new major id
     * to both pages.
     */
    fun showNewList(majorId: String,  list: List<String>?) {
        swipeLayout.visibility = View.GONE
        layout_new.visibility = View.VISIBLE

        if (ksFragment == null) {
            ksFragment = HomeNewListFragment("1")
        }
        if (lxFragment == null) {
            lxFragment = HomeNewListFragment("2")
        }
        if (this.list.size == 0) {
            this.list.add(ksFragment!!)
            this.list.add(lxFragment!!)
            tab_layout.addTab(tab_layout.newTab())
            tab_layout.addTab(tab_layout.newTab())
            viewPager.adapter = TabAdapter(childFragmentManager, this.list, list)
            // Keeps both pages alive, since the limit equals the page count of 2.
            viewPager.offscreenPageLimit = this.list.size
            tab_layout.setupWithViewPager(viewPager)
        }
        ksFragment?.refreshMajorId(majorId)
        lxFragment?.refreshMajorId(majorId)
    }

    /**
     * Serves the fragments in list order, so ksFragment ("1") is page 0 and lxFragment ("2") is
     * page 1.
     */
    class TabAdapter(
        var fm: FragmentManager?,
        var fragments: ArrayList<SupportFragment>,
        var LearnModuleName: List<String>?
    ) : FragmentPagerAdapter(fm!!) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * A non-empty LearnModuleName gives the title by position. A null or empty one falls back
         * to the fixed titles: study assessment for page 0 and comprehensive practice for page 1.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            LearnModuleName?.let {
                if (it.size != 0) {
                    return it[position]
                }
            }
            return if (position == 0) "学习考核" else "综合练习"
        }
    }
}
