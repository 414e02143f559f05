/*
 * Runs the app's main screen: a bottom navigation bar whose tab fragments are built from a
 * TabConfig fetched from the server. onCreate requests the config, and on the first success
 * changeTabNum fills fragments in a fixed order: home, optional open class, optional H5 pay, then
 * info. The navigation listener maps menu items to indexes in that list through changeTab.
 * showH5Dialog and onActivityResult open each alterURL page in turn before a possible notice.
 * RxBus events select tabs and update a cart badge until onDestroy unsubscribes them, and
 * onRestart refreshes the config and live reminder when BaseApplication's isBackToFont flag is
 * set.
 */
package cn.com.belterio.hnzikao.kotlin.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.TranslateAnimation
import cn.com.belterio.hnzikao.kotlin.base.BaseKotlinActivity
import com.alibaba.fastjson.TypeReference
import com.telnevan.R
import com.telnevan.exam_gk.other.EduSharedPreferences
import com.telnevan.gaojijiao.activity.WebViewActivity
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.bean.LoginInfo
import com.telnevan.gaojijiao.event.CarNumberEvent
import com.telnevan.gaojijiao.event.MainPageTabChangeEvent
import com.telnevan.gaojijiao.kotlin.live.LiveAlertDialogFragment
import com.telnevan.gaojijiao.kotlin.live.bean.MyLiveClassBean
import com.telnevan.gaojijiao.okhttp.JsonCallback
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.presenter.UpdateAppPresenter
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.RxBus
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.home.FocusActivity
import com.telnevan.kotlin.home.H5PayFragment
import com.telnevan.kotlin.home.NoticeDialogFragment
import com.telnevan.kotlin.home.OpenClassFragment
import com.telnevan.kotlin.home.bean.ConfirmInfo
import com.telnevan.kotlin.home.model.MajorInfo
import com.telnevan.kotlin.home.model.TabConfig
import com.telnevan.kotlin.phone.ChangePwdAlertDialogFragment
import com.telnevan.kotlin.util.BottomNavigationViewHelper
import com.telnevan.kotlin.view.popup.XpopupUtils
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter
import kotlinx.android.synthetic.main.activity_kotlin_main.*
import me.yokeyword.fragmentation.SupportFragment
import okhttp3.Call
import okhttp3.Response
import q.rorbin.badgeview.Badge
import rx.android.schedulers.AndroidSchedulers

class ZikaoMainActivity : BaseKotlinActivity() {

    /**
     * Badge for the cart item; the cart event handler hides it when the count is zero, and carAnim
     * changes its text otherwise.
     */
    private var badge: Badge? = null

    /**
     * Index in fragments of the fragment now shown, which changeTab hides next; it starts at 0 to
     * match the show index passed to loadMultipleRootFragment.
     */
    private var lastIndex = 0

    /**
     * View that carAnim bounces; carAnim does nothing while this is null.
     */
    var cartItemView: BottomNavigationItemView? = null

    @JvmField var major: MajorInfo? = null
    fun getMajor(): MajorInfo? = major
    fun setMajor(m: MajorInfo?) { major = m }

    private var infoFragment: InfoFragment? = null
    private var h5PayFragment: H5PayFragment? = null

    private var openClassFragment: OpenClassFragment? = null

    /**
     * Last config the server returned successfully; showH5Dialog removes entries from its alterURL
     * list as it opens them.
     */
    var myTabConfig: TabConfig? = null

    private var homeFragment: HomeFragment? = null

    /**
     * Set true only when the info-confirm request returns no body; while true, changeTab skips
     * that request, and a request error resets it to false.
     */
    var checkInfoConfirm = false


    /**
     * Order is fixed by changeTabNum. For example, with open class and H5 pay the indexes are home
     * 0, open class 1, pay 2, info 3; without open class they are home 0, pay 1, info 2.
     */
    var fragments: ArrayList<SupportFragment>? = ArrayList()

    /**
     * The index for my_choice_class follows whether changeTabNum built the open class fragment,
     * so it matches the list even after the saved config changes.
     */
    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener{
        when (it.itemId) {
            R.id.navigation_my_choice_class -> {
                // 开启公开课时公开课占第二个位置
                if(openClassFragment != null){
                    changeTab(2)
                }else{
                    changeTab(1)
                }
            }
            R.id.navigation_dashboard -> {
                // InfoFragment is always added last, so the dashboard maps to size-1: index 3 in
                // the four-tab example above.
                changeTab(fragments?.size!!-1)
            }
            R.id.navigation_open_class -> {
                changeTab(1)
                // The open class item stays in the menu only when openClassFragment was created;
                // its classes load on the first visit, while firstLoad is set.
                if(openClassFragment?.firstLoad!!){
                    openClassFragment?.loadClass()
                }
            }
            R.id.navigation_home -> {
                changeTab(0)
            }
        }
        // Returning true lets the bar mark the tapped item as selected.
        return@OnNavigationItemSelectedListener true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kotlin_main)
        nav_view.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        BottomNavigationViewHelper.disableShiftMode(nav_view)
        UpdateAppPresenter(this).start(false)

        initEvent()
        // Tabs and nav_view visibility depend on this request; isFirst=true means the fragments
        // get built.
        getTabConfig(true)

        getLiveAlert()
        // A LoginInfo passed under "data" with a non-empty showMsg opens the change-password
        // dialog.
        if(intent.extras!=null){
            var loginInfo = intent.extras!!.getSerializable("data") as LoginInfo
            if(!TextUtils.isEmpty(loginInfo.showMsg)){
                val changePwdAlertDialogFragment = ChangePwdAlertDialogFragment()
                changePwdAlertDialogFragment.loginInfo = loginInfo
                changePwdAlertDialogFragment.newShow(supportFragmentManager)
            }
        }


    }

    /**
     * Appends to fragments and removes menu items, so it must run only once; getTabConfig calls it
     * only when isFirst is true.
     */
    fun changeTabNum(tabConfig: TabConfig){
        homeFragment = HomeFragment()
        fragments?.add(homeFragment!!)
        if(tabConfig?.isShowOpenCourse == true){
            openClassFragment = OpenClassFragment()
            fragments?.add(openClassFragment!!)
            // The configured module name is used as both the menu title and the fragment title.
            nav_view.menu.findItem(R.id.navigation_open_class).title = tabConfig.openCourseModuleName
            openClassFragment?.changeTitle(tabConfig.openCourseModuleName)
        }else{
            nav_view.menu.removeItem(R.id.navigation_open_class)
        }
        if(!tabConfig.isUsingH5ByAPP){
            nav_view.menu.removeItem(R.id.navigation_my_choice_class)
        }else{
            h5PayFragment = H5PayFragment()
            h5PayFragment?.title = tabConfig.orderModuleName
            h5PayFragment?.baseUrl= Urls.getBaseUrlPath(tabConfig?.h5PayURL)
            // majorID is read once, when the fragment is built.
            h5PayFragment?.majorID= GaoJiJaoSharedPreferences.getValue("majorID")
            h5PayFragment?.OrderPageName= tabConfig?.orderModuleName
            fragments?.add(h5PayFragment!!)
            nav_view.menu.findItem(R.id.navigation_my_choice_class).title= tabConfig?.orderModuleName
        }
        nav_view.visibility= View.VISIBLE
        infoFragment = InfoFragment()
        fragments?.add(infoFragment!!)
        // Show index 0 displays home and hides the rest, which matches lastIndex starting at 0.
        loadMultipleRootFragment(R.id.fl_container, 0,
            *fragments!!.toTypedArray())
        showH5Dialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 66 is the one showH5Dialog uses. Only RESULT_OK moves on to the next alert page, so
        // a cancelled page ends the chain.
        if(resultCode == RESULT_OK && requestCode == 66){
            showH5Dialog()
        }
    }

    /**
     * 依次打开待展示的页面，全部展示完后再弹出公告
     */
    fun showH5Dialog(){
        // Each URL is removed right after it is launched, so it opens only once. With two URLs,
        // the first call opens #1, its result opens #2, and the third call finds the list empty
        // and moves on to the notice.
        var alterUrl = myTabConfig?.alterURL
        if( alterUrl!=null && alterUrl.size > 0){
            var intent = Intent(this,FocusActivity::class.java)
            intent?.putExtra("url",alterUrl.get(0))
            startActivityForResult(intent,66)
            alterUrl.removeAt(0)
        }else{
            // The notice shows only when the KEY_NOTICE preference is empty and the config has a
            // non-empty showMessage.
            if(TextUtils.isEmpty(EduSharedPreferences.getValue("KEY_NOTICE"))){
                if(!TextUtils.isEmpty(myTabConfig?.showMessage)){
                    var noticeDialogFragment = NoticeDialogFragment(myTabConfig?.showMessage!!)
                    // Uses the framework fragmentManager, not supportFragmentManager, with the tag
                    // "333".
                    noticeDialogFragment.show(fragmentManager,"333")
                }
            }
        }
    }

    fun changeTab(position: Int){
        // Positions outside fragments are ignored, and lastIndex stays unchanged.
        if(position < 0){
            return
        }else if(position >= fragments?.size!!){
            return
        }else{
          // Shows the target fragment and hides the one at lastIndex.
          showHideFragment(fragments?.get(position), fragments?.get(lastIndex))
        }
        lastIndex = position
        // Reaching the H5 pay tab checks for pending info confirmation, unless an earlier check
        // already set checkInfoConfirm.
        if(fragments?.get(position) is H5PayFragment){
            if(!checkInfoConfirm){
                getIsShowInfoConfirm()
            }
        }
    }

    private fun initEvent() {
        // Tab-change events select a nav item after 300 ms; setting the selected id fires the
        // listener, which then runs changeTab.
        val tabChangeSubscription = RxBus.getDefault().toObserverable(MainPageTabChangeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                Handler().postDelayed({ nav_view.setSelectedItemId(t.pageItemID) }, 300)
            }){

            }
        RxBus.getDefault().addSubscription(this, tabChangeSubscription)
        val carNumberSubscription = RxBus.getDefault().toObserverable(CarNumberEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                if (t == null || t.num == 0) {
                    if (badge != null) {
                        badge?.setBadgeText("0")
                        badge!!.hide(false)
                        return@subscribe
                    }
                }

                // The bounce starts 700 ms after the event.
                Handler().postDelayed({ carAnim(t!!) }, 700)
            }){

            }
        RxBus.getDefault().addSubscription(this, carNumberSubscription)
    }

    fun carAnim(t:CarNumberEvent){
        if(cartItemView == null){
            return
        }
        // The item starts 20 px lower and bounces back to its place over 700 ms.
        val go = TranslateAnimation(0f, 0f, 20f, 0f)
        go.interpolator = BounceInterpolator()
        go.duration = 700
        cartItemView?.startAnimation(go)
        // Counts above 99 show as "...": 100 shows "...", and 42 shows "42".
        if (t.num > 99) {
            badge?.setBadgeText("...")
        } else {
            badge?.setBadgeText(t.num.toString())
        }
        badge!!.setShowShadow(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes both subscriptions initEvent registered under this activity.
        RxBus.getDefault().unSubscribe(this)
    }

    /**
     * isFirst chooses between building the tabs and just replaying the alert pages. The loading
     * dialog is dismissed on both success and error.
     */
    fun getTabConfig(isFirst:Boolean){
        DialogUtils.showLoadingDialog(this)
        val type: TypeReference<BaseResponse<TabConfig>> =
            object : TypeReference<BaseResponse<TabConfig>>() {}
        OkGo.get<BaseResponse<TabConfig>>(Urls.getBaseUrlPath("/WebApiZK/LoginInfo/AppStartInfo")).execute(object: JsonCallback<BaseResponse<TabConfig>>(type){
            override fun onSuccess(t: BaseResponse<TabConfig>?, call: Call?, response: Response?) {
                // UI work is posted to the main thread because the callback touches views and
                // dialogs.
                runOnUiThread({
                    DialogUtils.disMissLoadingDialog()
                    if (t?.success!!) {
                        myTabConfig = t.data
                        BaseApplication.getInstance().saveConfig(t.data)
                        if(isFirst){
                            changeTabNum(t.data)
                            showCircle(t.data)
                        }else{
                            showH5Dialog()
                        }
                    } else {
                        ToastUtils.showToast(t?.message)
                    }
                })
            }

            override fun onError(call: Call?, response: Response?, e: Exception?) {
                runOnUiThread({
                    DialogUtils.disMissLoadingDialog()
                    ToastUtils.showToast("服务器错误:"+e?.message)
                })
            }
        })
    }

    fun showCircle(tabConfig: TabConfig){
        val isShow = tabConfig.isShowTipByAPP
        // The floating button appears only when isShowTipByAPP equals 1; a tap opens
        // alterShowTipByAPP in a WebViewActivity with an empty title.
        if(isShow != null && isShow == 1){
            circle_button.visibility = View.VISIBLE
            circle_button.setOnClickListener({
                var intent = Intent(this@ZikaoMainActivity,WebViewActivity::class.java)
                intent.putExtra("url",Urls.getBaseUrlPathNoAll(tabConfig.alterShowTipByAPP))
                intent.putExtra("title","")
                startActivity(intent)
            })
        }else{
            circle_button.visibility = View.GONE
        }
    }

    override fun onRestart() {
        super.onRestart()
        // The flag is cleared after the refresh, so each time it is set triggers only one refresh.
        if(BaseApplication.getInstance().isBackToFont){
            getLiveAlert()
            getTabConfig(false)
            BaseApplication.getInstance().isBackToFont = false
        }
    }

    /**
     * Asks for a live-class reminder for the saved major, school ename and token. A non-null body,
     * with its class id blanked, is shown in LiveAlertDialogFragment, and errors are ignored.
     */
    private fun getLiveAlert(){
        OkGo.get<BaseResponse<MyLiveClassBean>>(Urls.getBaseUrlPath("/WebApiZK/DirectBroadcastListZK/GetRemind"))
            .params("majorID", GaoJiJaoSharedPreferences.getValue("majorID"))
            .params("ename", BaseApplication.getInstance().schoolInfo.ename)
            .params("token", GaoJiJaoSharedPreferences.getValue("token"))
            .getCall(object : JsonConvert<BaseResponse<MyLiveClassBean>>() {}, RxAdapter.create<MyLiveClassBean>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ body ->
                if(body!=null){
                    body.setClassId("")
                    showLiveDialog(body)
                }
            }){ throwable ->

            }
    }

    private fun showLiveDialog(myLiveClassBean: MyLiveClassBean){
        var liveAlertDialogFragment = LiveAlertDialogFragment()
        liveAlertDialogFragment.myLiveClassBean = myLiveClassBean
        liveAlertDialogFragment.newShow(supportFragmentManager)
    }

    /**
     * Fetches info-confirmation items for the saved major; a non-null body opens the confirm
     * popup, and checkInfoConfirm is left unchanged.
     */
    private fun getIsShowInfoConfirm(){
        OkGo.get<BaseResponse<ConfirmInfo>>(Urls.getBaseUrlPath("/WebApiZK/InfoConfirmList/GetList"))
            .params("major_id", GaoJiJaoSharedPreferences.getValue("majorID"))
            .getCall(object : JsonConvert<BaseResponse<ConfirmInfo>>() {}, RxAdapter.create<ConfirmInfo>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ body ->
                if(body!=null){
                     XpopupUtils.instance.showConfirmInfoPopup(this,body)
                }else{
                    checkInfoConfirm = true
                }
            }){throwable ->
                checkInfoConfirm = false
            }


    }


}
