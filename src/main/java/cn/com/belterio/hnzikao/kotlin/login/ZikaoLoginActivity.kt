/*
 * Runs the login screen for the currently selected school, backed by LoginViewModel through the
 * base binding activity. On create it clears stored notice and class-choice data, shows the school
 * name, and fetches per-school login hints. The fetch repeats on restart and after another school
 * is chosen. A popup list of stored schools opens from the school name or image only when more
 * than one school is stored. Choosing an item saves it as current, then reruns initEvent and
 * loadData in that order.
 */
package cn.com.belterio.hnzikao.kotlin.login

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.com.belterio.hnzikao.kotlin.base.BaseViewModelActivity
import cn.com.belterio.hnzikao.kotlin.login.viewModel.LoginViewModel

import com.telnevan.R
import com.telnevan.databinding.ActivityKotlinLoginBinding
import com.telnevan.exam_gk.other.EduSharedPreferences
import com.telnevan.gaojijiao.activity.ScannerActivity
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.dao.SchoolInfo
import com.telnevan.gaojijiao.model.SchoolInfoModel
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.PopupWindowList
import com.telnevan.gaojijiao.utils.ScreenUtils
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.phone.bean.NeedFindBean
import com.telnevan.kotlin.view.popup.XpopupUtils
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter
import com.tbruyelle.rxpermissions.RxPermissions

import rx.android.schedulers.AndroidSchedulers

@SuppressLint("CheckResult")
class ZikaoLoginActivity : BaseViewModelActivity<ActivityKotlinLoginBinding, LoginViewModel>()
        , PopupWindowList.PopupWindowListCallBack<SchoolInfo> {
    /**
     * Set by showSchoolList and cleared in onItemClick; while it is true, the next tap only clears
     * it and does not reopen the list.
     */
    private var isPopShow = false
    private var popupWindowList: PopupWindowList<SchoolInfo>? = null
    /**
     * Wraps the school DAO from the app's session; it supplies the stored schools for the list and
     * records which school was picked.
     */
    private val model: SchoolInfoModel = SchoolInfoModel(BaseApplication.getInstance().daoSession.schoolInfoDao)
    /**
     * Stays null until initEvent runs with a current school set, so no list can open before that.
     */
    private var schoolInfos: List<SchoolInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.checkboxPassword.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.passwordChecked(buttonView, isChecked)
        }

        // The explanation popup appears only when neither permission is granted. If an earlier
        // request was refused, the tap just shows a toast and stops; otherwise the permission
        // request always follows.
        binding.imageviewScan.setOnClickListener { _ ->
            if (!RxPermissions.getInstance(BaseApplication.getInstance()).isGranted(Manifest.permission.CAMERA) &&
                    !RxPermissions.getInstance(BaseApplication.getInstance()).isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (BaseApplication.getInstance().permissionDenied) {
                    ToastUtils.showToast("请到设置-权限管理中打开相机、存储权限后再试")
                    return@setOnClickListener
                }
                XpopupUtils.instance
                        .showPermissionPopup(this
                                , "相机权限用于扫描对应学校二维码，存储权限用于识别相册中的学校二维码")
            }
            getPermissionsAndDoNext()
        }

        val message: String? = intent.getStringExtra(MESSAGE_KEY)
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message)
        }

        initEvent()

        // Each creation of the login screen wipes the stored notice key and every saved class
        // choice before the hints are loaded.
        EduSharedPreferences.clearForKey("KEY_NOTICE")
        val choiceClassInfoDao = BaseApplication.getInstance().daoSession.choiceClassInfoDao
        choiceClassInfoDao.deleteAll()

        loadData()
    }

    /**
     * RxPermissions emits true only when both permissions are granted. Either way the popup is
     * dismissed, and a refusal sets the app-wide flag that the scan tap checks.
     */
    fun getPermissionsAndDoNext() {
        RxPermissions.getInstance(application)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe({ aBoolean ->
                    XpopupUtils.instance.dismiss()
                    if (aBoolean == true) {
                        startActivity(Intent(this@ZikaoLoginActivity, ScannerActivity::class.java))
                    } else {
                        ToastUtils.showToast("授权失败，请到设置中打开‘相机权限’")
                        BaseApplication.getInstance().permissionDenied = true
                    }
                }) { throwable ->

                }
    }

    /**
     * Refetches the hints whenever the activity comes back from being stopped, for example on
     * returning from another screen.
     */
    override fun onRestart() {
        super.onRestart()
        loadData()
    }

    override fun initContentView(): Int = R.layout.activity_kotlin_login

    override fun initVariableId(): Int = 9

    override fun onDestroy() {
        if (popupWindowList != null) {
            popupWindowList!!.dismissPop()
            popupWindowList = null
        }
        super.onDestroy()
    }

    private fun showSchoolList() {
        if (!isPopShow) {
            isPopShow = true
            if (popupWindowList == null) {
                popupWindowList = PopupWindowList(this)
            }
            // The width is computed with integer division first: on a 1080-pixel screen, 1080 / 4
            // = 270, and 270 × 3 gives 810.
            popupWindowList?.showList(this, binding.imageView, schoolInfos
                    , ScreenUtils.getScreenWidth() / 4 * 3, 4)
        } else {
            isPopShow = false
        }
    }

    private fun initEvent() {
        val schoolInfo: SchoolInfo? = BaseApplication.getInstance().schoolInfo
        if (schoolInfo != null) {
            binding.textSchoolName.text = schoolInfo.cname
            schoolInfos = model.loadAll()
            // The list is offered only when more than one school is stored; with a single school,
            // the listeners are cleared so taps do nothing.
            if (schoolInfos?.size!! > 1) {
                binding.imageView.setOnClickListener {
                    showSchoolList()
                }
                binding.textSchoolName.setOnClickListener {
                    showSchoolList()
                }
            } else {
                binding.imageView.setOnClickListener(null)
                binding.textSchoolName.setOnClickListener(null)
            }
        }
    }

    override fun onDismissCallback() {
    }

    override fun onItemClick(position: Int, schoolInfo: SchoolInfo) {
        popupWindowList?.dismissPop()
        // Re-running initEvent shows the new school's name and resets the list listeners; loadData
        // fetches that school's login hints and find-password link.
        this.model.upSchoolInfoUsedState(schoolInfo)
        BaseApplication.getInstance().schoolInfo = schoolInfo
        initEvent()
        loadData()
        isPopShow = false
    }

    override fun setItemContent(textView: TextView, schoolInfo: SchoolInfo) {
        textView.text = schoolInfo.cname
    }

    /**
     * Needs a current school, because its ename is the only request parameter; without one it
     * returns before showing the loading dialog.
     */
    fun loadData() {
        if (BaseApplication.getInstance().schoolInfo == null) {
            return
        }
        DialogUtils.showLoadingDialog(this)
        OkGo.get<BaseResponse<NeedFindBean>>(Urls.getBaseUrlPathNoAll("/WebApiZK/LoginInfo/GetPZInfo"))
                .params("ename", BaseApplication.getInstance().schoolInfo?.ename)
                .getCall(object: JsonConvert<BaseResponse<NeedFindBean>>() {}, RxAdapter.create<NeedFindBean?>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    DialogUtils.disMissLoadingDialog()
                    // Hints are replaced only when the server sends non-empty text; otherwise the
                    // layout's hints stay as they are.
                    response?.let {
                        if (!TextUtils.isEmpty(it.showUserName)) {
                            binding.editName.hint = it.showUserName
                        }
                        if (!TextUtils.isEmpty(it.showPassword)) {
                            binding.editPassword.hint = it.showPassword
                        }
                        // The find-password link shows only for the exact string "1"; any other
                        // value, or a failed request, hides it.
                        if ("1" == it.isShowPwd) {
                            binding.tvFindPwd.visibility = View.VISIBLE
                        } else {
                            binding.tvFindPwd.visibility = View.GONE
                        }
                    }
                }) { throwable ->
                    DialogUtils.disMissLoadingDialog()
                    binding.tvFindPwd.visibility = View.GONE
                }
    }

    companion object {
        /**
         * Intent extra read in onCreate; a non-empty value is shown once as a toast.
         */
        const val MESSAGE_KEY: String = "message_key"
    }

}
