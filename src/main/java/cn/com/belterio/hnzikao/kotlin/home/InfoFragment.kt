/*
 * Shows the user's profile page: an avatar, a badge for the photo review state, a list of rows
 * built from xjxx, and some entries that app config can show or hide. onLazyInitView registers
 * observers on the view model's LiveData, sets the click and pull-to-refresh handlers, applies the
 * config in isShowJw and calls getInfo. The data that comes back reaches the view only through
 * those observers. An avatar upload runs from the click to a storage permission request, then
 * UploadAvatarFragment, then uploadPhoto, and a finished upload triggers getInfo again.
 * onActivityResult uploads a picked image the same way, and onResume refetches when needRefresh is
 * set.
 */
package cn.com.belterio.hnzikao.kotlin.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import cn.com.belterio.hnzikao.kotlin.base.BaseViewModelFragment

import com.telnevan.R
import com.telnevan.databinding.FragmentInfoBinding
import com.telnevan.databinding.ItemXjxxBinding
import com.telnevan.gaojijiao.activity.ScannerActivity
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.utils.AppUtils
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.kotlin.face.FaceConfigBean
import com.telnevan.kotlin.face.FaceFragment
import com.telnevan.kotlin.face.UploadAvatarFragment
import com.telnevan.kotlin.home.model.UserInfo
import com.telnevan.kotlin.home.viewModel.UserInfoViewModel
import com.telnevan.kotlin.view.popup.XpopupUtils
import com.luck.picture.lib.LocalMedia
import com.tbruyelle.rxpermissions.RxPermissions

class InfoFragment : BaseViewModelFragment<FragmentInfoBinding, UserInfoViewModel>() {

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // A null URL is ignored, so the avatar already shown stays in place.
        viewModel.imgUrl.observe(
            this,
            {
                if (it != null) {
                    binding.sdMineUserpic.setImageURI(it)
                }
            }
        )

        // Whatever value the upload emits, the profile is fetched again, which makes imgUrl and
        // xjxx emit fresh data.
        viewModel.uploadPhoto.observe(this) {
            viewModel.getInfo();
        }

        // Each emission rebuilds the list. removeAllViews runs first so a refresh replaces the
        // rows instead of adding to them. There is one row per infoList entry, and infoList must
        // be non-null here.
        viewModel.xjxx.observe(this, {
            if (it != null) {
                showImageState(it);
                val layoutXjxx = view?.findViewById<LinearLayout>(R.id.layout_xjxx);
                layoutXjxx?.removeAllViews();
                it.infoList!!.forEach {
                    // The row is inflated with no parent, so its layout params come from addView
                    // on layout_xjxx.
                    val view = LayoutInflater.from(context).inflate(R.layout.item_xjxx, null);
                    val bind = DataBindingUtil.bind<ItemXjxxBinding>(view);
                    bind?.setVariable(15, it);
                    layoutXjxx?.addView(view);
                }
            }
        });

        // Nothing happens until userInfo holds a value. A non-empty isUploadStr blocks the upload,
        // and its text is shown as a toast instead.
        binding.sdMineUserpic.setOnClickListener {
            if (viewModel != null && viewModel.userInfo != null && viewModel.userInfo.get() != null) {
                if (!TextUtils.isEmpty(viewModel.userInfo.get()!!.isUploadStr)) {
                    ToastUtils.showToastLongBottom(viewModel.userInfo.get()!!.isUploadStr);
                    return@setOnClickListener;
                } else {
                    val rxPermissions = RxPermissions.getInstance(BaseApplication.getInstance())
                    // If storage is not granted and the app-wide permissionDenied flag is set,
                    // only a toast appears. Otherwise an explanation popup is shown, and the
                    // subscriber in getPermissionsAndDoNext closes it.
                    if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (BaseApplication.getInstance().permissionDenied) {
                            ToastUtils.showToast("请到设置-权限管理中打开存储权限后再试")
                            return@setOnClickListener;
                        }
                        if (context != null) {
                            XpopupUtils.instance.showPermissionPopup(context!!, "存储权限用于读取照片上传头像或拍摄头像");
                        }
                    }
                    getPermissionsAndDoNext();
                }
            }
        }
        binding.ivFaceTest.setOnClickListener {
            toFaceTest();
        }
        // The camera flow shows its popup the same way but has no permissionDenied check, so it
        // always goes on to the request.
        binding.ivFaceScan.setOnClickListener {
            if (!RxPermissions.getInstance(BaseApplication.getInstance())
                    .isGranted(Manifest.permission.CAMERA)
            ) {
                XpopupUtils.instance.showPermissionPopup(activity!!, "相机权限用于扫描对应学校二维码");
            }
            getPermissionsAndShow();
        }
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.getInfo();
            // The spinner is hidden at once and does not wait for getInfo to finish.
            binding.swipeRefreshLayout.setRefreshing(false);
        }
        isShowJw();
        viewModel.getInfo();
    }

    /**
     * Asks for the camera permission and closes the popup whatever the result. When granted, it
     * opens ScannerActivity with TAG_FACE set to true. It does nothing further if the fragment has
     * no context.
     */
    fun getPermissionsAndShow() {
        val rxPermissions = RxPermissions.getInstance(BaseApplication.getInstance())
        rxPermissions
            .request(Manifest.permission.CAMERA)
            .subscribe { granted ->
                XpopupUtils.instance.dismiss()
                if (granted) {
                    val intent = Intent(context, ScannerActivity::class.java)
                    intent.putExtra("TAG_FACE", true);
                    if (context != null) {
                        context!!.startActivity(intent)
                    }
                } else {
                    ToastUtils.showToast("请打开相机权限");
                }
            }


    }

    /**
     * When storage is granted, this opens UploadAvatarFragment with the user's alterURL. Card mode
     * is turned on only when uploadphotoTypeZK equals "1". userInfo must be non-null at this
     * point. The error consumer is empty, so a failed request shows nothing.
     */
    fun getPermissionsAndDoNext() {
        val rxPermissions = RxPermissions.getInstance(BaseApplication.getInstance())
        rxPermissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe({ granted ->
                XpopupUtils.instance.dismiss()
                if (granted!!) {
                    val fragment = UploadAvatarFragment()
                    fragment.setAlterURL(viewModel.userInfo.get()!!.alterURL)
                    fragment.setCard(viewModel.userInfo.get()!!.uploadphotoTypeZK == "1");
                    fragment.setCallback(object :
                        UploadAvatarFragment.UploadAvatarFragmentCallBack {
                        // Turns the chosen file path into a Base64 string and uploads it. This is
                        // skipped if the fragment is detached.
                        override fun getPhoto(path: String) {
                            context?.let {
                                val base64Image = AppUtils.base64Image(path);
                                viewModel.uploadPhoto(base64Image, it)
                            }

                        }
                    });
                    fragment.show(requireFragmentManager(), "222")
                } else {
                    ToastUtils.showToast("授权失败，请到设置中打开‘存储权限’");
                }
            }) { }
    }
    override fun onResume() {
        super.onResume()
        // Refetches once each time the view model sets needRefresh, then clears the flag so later
        // resumes do not fetch again.
        if (viewModel.needRefresh) {
            viewModel.getInfo()
            viewModel.needRefresh = false
        }
    }

    /**
     * An empty status uses INVISIBLE, which hides the badge but keeps its space. A status that
     * matches none of the three substrings leaves the badge visible with its previous image.
     */
    fun showImageState(userInfo: UserInfo) {
        if (TextUtils.isEmpty(userInfo.muliplePhotoStatus)) {
            binding.ivState.visibility = View.INVISIBLE
        } else {
            binding.ivState.visibility = View.VISIBLE
            when {
                userInfo.muliplePhotoStatus!!.contains("审核中") -> {
                    binding.ivState.setImageResource(R.mipmap.s_shz);
                }
                userInfo.muliplePhotoStatus!!.contains("审核通过") -> {
                    binding.ivState.setImageResource(R.mipmap.s_tg);
                }
                userInfo.muliplePhotoStatus!!.contains("审核不通过") -> {
                    binding.ivState.setImageResource(R.mipmap.s_btg);
                }
            }
        }
    }

    /**
     * Each of the three config flags shows its own row only when it equals "1". The tv_jw header
     * shows if any flag is "1". A null config hides everything. For example, showJW_Course "1"
     * with the other two "0" shows tv_jw and layout_jw_kc and hides the other two rows.
     */
    fun isShowJw() {
        //JW显示配置
        if (BaseApplication.getInstance().config != null && (BaseApplication.getInstance().config.showJW_Course == "1" || BaseApplication.getInstance().config.showJW_Score == "1" || BaseApplication.getInstance().config.showJW_UpdateInfo == "1")) {
            view!!.findViewById<TextView>(R.id.tv_jw).visibility = View.VISIBLE
            if (BaseApplication.getInstance().config.showJW_Course == "1") {
                view!!.findViewById<RelativeLayout>(R.id.layout_jw_kc).visibility =
                    View.VISIBLE
            } else {
                view!!.findViewById<RelativeLayout>(R.id.layout_jw_kc).visibility = View.GONE
            }
            if (BaseApplication.getInstance().config.showJW_Score == "1") {
                view!!.findViewById<RelativeLayout>(R.id.layout_jw_wqzxcj).visibility =
                    View.VISIBLE
            } else {
                view!!.findViewById<RelativeLayout>(R.id.layout_jw_wqzxcj).visibility =
                    View.GONE
            }
            if (BaseApplication.getInstance().config.showJW_UpdateInfo == "1") {
                view!!.findViewById<RelativeLayout>(R.id.layout_jw_grxx).visibility =
                    View.VISIBLE
            } else {
                view!!.findViewById<RelativeLayout>(R.id.layout_jw_grxx).visibility =
                    View.GONE
            }
        } else {
            view!!.findViewById<TextView>(R.id.tv_jw).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.layout_jw_kc).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.layout_jw_wqzxcj).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.layout_jw_grxx).visibility = View.GONE
        }
    }

    /**
     * Builds the face check config from the current user's faceMessage and imgURL. Both are read
     * null-safely, so a missing userInfo leaves them null. All other fields are fixed values. The
     * success callback does nothing.
     */
    fun toFaceTest() {
        val bean = FaceConfigBean();
        bean.alterMatchMessage = viewModel.userInfo.get()?.faceMessage;
        bean.faceType = "2";
        bean.uploadType = 2;
        bean.face_db = 1;
        val userInfo = viewModel.userInfo.get();
        bean.imageURL = userInfo?.imgURL;
        bean.imageStatus = 1;
        bean.face_cs = 100;
        bean.faceMatchFailureTimes = 100;
        bean.faceMatchFailureHour = 100;
        FaceFragment.get(bean, object : FaceFragment.FaceFragmentCallBack {
            override fun success() {
            }
        }, true).show(fragmentManager, activity);
    }

    /**
     * Only results with request code 188 and RESULT_OK are handled. The first item of
     * extra_result_media supplies the path. An empty list or a null path uploads nothing. The
     * upload itself matches the getPhoto callback: Base64 encoding, then uploadPhoto.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                val selectList = data!!.getSerializableExtra("extra_result_media") as List<LocalMedia>
                var path: String? = null
                if (selectList.isNotEmpty()) path = selectList[0].path
                if (path != null) {
                    context?.let {
                        val base64Image = AppUtils.base64Image(path);
                        viewModel.uploadPhoto(base64Image, it)
                    }
                }
            }
        }
    }

    override fun initContentView(): Int {
        return R.layout.fragment_info;
    }

    override fun initVariableId(): Int {
        return 16;
    }


}
