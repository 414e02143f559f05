/*
 * Runs a face-check dialog that first shows an explanation page with a countdown and then either
 * launches a capture or comparison activity or uploads a captured photo for matching. A caller
 * builds it through the companion's get(), then calls show(), which requests camera permission
 * before the fragment is added. onViewCreated reads the config and calls init(), which derives the
 * three mode flags and picks either openUrl() or photoLayout(). The mode flags, the failure
 * counters and the shared companion callback tie the steps together, and every successful path
 * ends in callback() and dismiss().
 */
package com.telnevan.kotlin.face

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.telnevan.R
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.event.ClassCloseEvent
import com.telnevan.gaojijiao.event.MainPageTabChangeEvent
import com.telnevan.gaojijiao.utils.AppUtils
import com.telnevan.gaojijiao.utils.RxBus
import com.telnevan.gaojijiao.utils.RxJavaHelper
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.home.FaceCompareData
import com.telnevan.kotlin.view.popup.XpopupUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter
import com.tbruyelle.rxpermissions.RxPermissions

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Field
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.RequestBody

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class FaceFragment : DialogFragment() {


    companion object {
        /**
         * Holds the instance most recently built by get(), which getPermissionsAndShow adds to the
         * manager.
         */
        var fragment: FaceFragment? = null
        /**
         * Shared by every instance and overwritten by each get() call, so only the latest caller
         * receives success().
         */
        var callback: FaceFragmentCallBack? = null

        /**
         * Sets the bean and callback directly on the new instance and also copies the bean and
         * flag into arguments, which onViewCreated reads if the direct fields are null.
         */
        fun get(
            faceConfigBean: FaceConfigBean,
            fcallback: FaceFragmentCallBack,
            faceCancelable:Boolean?
        ): FaceFragment {
            fragment = FaceFragment()
            fragment?.faceConfigBean = faceConfigBean
            callback = fcallback
            //是否能跳过
            faceCancelable?.let {
                fragment?.faceCancelable = it
                fragment?.faceConfigBean?.faceCancelable = fragment!!.faceCancelable
            }
            val bundle = Bundle()
            bundle.putSerializable("faceConfigBean", faceConfigBean)
            bundle.putSerializable("faceCancelable", faceCancelable)
            fragment?.arguments = bundle
            return fragment!!
        }
    }

    fun show(fragmentManager: FragmentManager?, value: Int) {
    }

    var faceConfigBean: FaceConfigBean? = null
    var faceCancelable: Boolean = false
    private var cameraFile: File? = null
    /**
     * Failed matches counted by upImgError; compared with face_cs minus faceMatchFailureTimes.
     */
    var failedNumber = 0
    /**
     * Time of the first failed match in milliseconds; 0 means no failure yet.
     */
    var failedTime = 0L
    /**
     * Only results carrying this request code are handled in onActivityResult.
     */
    val REQUEST_CODE = 11110
    /**
     * Countdown length in seconds for the explanation page, taken from alertTimes.
     */
    private var tenSecond = 0
    /**
     * Collects the countdown subscription so onDestroyView can stop it before the views go away.
     */
    private var subscription = CompositeSubscription()

    /**
     * All three default to true; init() overwrites them from face_cj and face_db before anything
     * reads them.
     */
    var isPic: Boolean = true
    var isDuiBi: Boolean = true
    var isQiangZhi: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_face, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A non-skippable dialog can be closed neither by the back key, nor by tapping outside,
        // nor by the close icon, which is hidden.
        dialog?.setCanceledOnTouchOutside(faceCancelable)
        dialog?.setCancelable(faceCancelable)
        isCancelable = faceCancelable
        // When skipping is not allowed, isShow is forced to false, so init() goes straight to
        // photoLayout() without the explanation page.
        if(!faceCancelable){
            faceConfigBean?.isShow = false
        }
        view.findViewById<ImageView>(R.id.ic_close).visibility = if(faceCancelable) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.ic_close).setOnClickListener {
            dismiss()
        }
        if (faceConfigBean == null)
            faceConfigBean = arguments?.get("faceConfigBean") as FaceConfigBean?

        if (callback == null)
            callback = arguments?.get("callback") as FaceFragmentCallBack?
        tenSecond = faceConfigBean?.alertTimes!!
        init()
    }

    /**
     * When the camera permission is still missing, an explanation popup is shown first;
     * getPermissionsAndShow closes it once the request returns.
     */
    fun show(manager: FragmentManager?, activity: Activity?) {
        if(activity == null){
            getPermissionsAndShow(manager)
            return
        }
        if (!RxPermissions.getInstance(BaseApplication.getInstance()).isGranted(Manifest.permission.CAMERA)) {
            XpopupUtils.instance.showPermissionPopup(activity, "获取相机权限为了实现人脸识别功能")
        }
        getPermissionsAndShow(manager)

    }

    /**
     * The fragment is added only after the permission is granted; on denial a toast is shown and
     * nothing is added.
     */
    fun getPermissionsAndShow(manager: FragmentManager?){
        RxPermissions.getInstance(BaseApplication.getInstance()).request(
            Manifest.permission.CAMERA
        ).subscribe { aBoolean ->
            XpopupUtils.instance.dismiss()
            if (aBoolean) {
                // Sets DialogFragment's private dismissed and shown flags the way show() does,
                // because the fragment is added through a transaction that tolerates saved state
                // instead of through show().
                val field: Field =
                    DialogFragment::class.java.getDeclaredField("mDismissed")
                field.setAccessible(true)
                field.set(this@FaceFragment, false)
                val fieldShown: Field =
                    DialogFragment::class.java.getDeclaredField("mShownByMe")
                fieldShown.setAccessible(true)
                fieldShown.set(this@FaceFragment, true)
                manager?.beginTransaction()?.add(fragment!!, tag)
                    ?.commitAllowingStateLoss()
            } else {
                ToastUtils.showToast("请打开相机权限")
            }

        }
    }

    /**
     * Example: face_cj 0 with face_db 2 gives comparison mode (isDuiBi true, isQiangZhi false);
     * face_cj 1 gives picture mode with isQiangZhi true; face_cj 0 with face_db 0 only clears
     * isPic, so the other two flags stay true.
     */
    fun init() {
        if (faceConfigBean == null || faceConfigBean?.face_cj != 0) {
            //没传 或者 只有图片  默认为纯图片  isPic=true
            isDuiBi = false
            isQiangZhi = false
            if (faceConfigBean?.face_cj == 1) {
                //有一次
                isQiangZhi = true
            }
        } else {
            //拍摄比对
            if (faceConfigBean == null || faceConfigBean?.face_db != 0) {
                //没传 或者 非0  默认为纯对比
                isDuiBi = true
                isQiangZhi = false
                if (faceConfigBean?.face_db == 1) {
                    //有一次
                    isQiangZhi = true
                }
            } else {
                isPic = false
            }
        }
        // The flags are copied into the bean so the activities launched by startPhoto receive them
        // with the "data" extra.
        faceConfigBean?.isQiangZhi = isQiangZhi
        faceConfigBean?.isDuiBi = isDuiBi

        if (faceConfigBean?.isShow!!) {
            //有说明
            openUrl(faceConfigBean?.alter1!!)
        } else {
            photoLayout()
        }

    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        dialog?.window!!.let { window ->
            window.setBackgroundDrawableResource(R.color.transparent)
            activity?.let { ac ->
                ac.windowManager?.let {wm->
                    wm.defaultDisplay?.let {
                        it.getMetrics(dm)
                    }
                }
            }

            // Multiplying by 5/5 keeps the full size, e.g. a 1080-pixel-wide display gives a width
            // of 1080, so the dialog fills the display, centered.
            window.attributes.let { lp ->
                lp.gravity = Gravity.CENTER //居中
                lp.width = dm.widthPixels * 5 / 5
                lp.height = dm.heightPixels * 5 / 5
                window.attributes = lp
            }
        }
    }


    /**
     * Joins alterMatchMessage with newlines into text_1 and shows the reference image only in
     * comparison mode.
     */
    private fun photoLayout() {
        requireView().findViewById<WebView>(R.id.webview).visibility = View.GONE
        requireView().findViewById<ScrollView>(R.id.layout_photo).visibility = View.VISIBLE
        //分栏
        val matchMessages: StringBuffer = StringBuffer()
        for (a in faceConfigBean?.alterMatchMessage!!) {
            matchMessages.append(a).append("\n")
        }
        requireView().findViewById<TextView>(R.id.text_1).text = matchMessages.toString()
        requireView().findViewById<SimpleDraweeView>(R.id.image_2)
            .setImageURI(faceConfigBean?.imageURL)
        requireView().findViewById<SimpleDraweeView>(R.id.image_2).visibility =
            if (isDuiBi) View.VISIBLE else View.GONE

        // Both image-status branches return early, so no capture or comparison starts without an
        // approved reference photo.
        if (isDuiBi) { //有照片
            val imageStatus: Int? = faceConfigBean?.imageStatus
            if (imageStatus != null && imageStatus == 0) {
                //未审核图片
                requireView().findViewById<TextView>(R.id.text_note).text =
                    "您的照片未审核，请联系管理员！"
                requireView().findViewById<Button>(R.id.button_ok).text = "关闭"
                requireView().findViewById<Button>(R.id.button_ok).setOnClickListener { v ->
                    dismiss()
                    // For status 0 the close button still reports success() to the caller.
                    callback()
                }
                return
            } else if (imageStatus != null && imageStatus == -1) {
                //没有上传证件照片
                requireView().findViewById<TextView>(R.id.text_note).text =
                    "由于您未上传个人证件照，请先在“个人信息”点击最上方的头像按要求上传证件照。"
                requireView().findViewById<Button>(R.id.button_ok).text = "立即上传"
                requireView().findViewById<Button>(R.id.button_ok).setOnClickListener { v ->
                    RxBus.getDefault().post(ClassCloseEvent())
                    RxBus.getDefault().post(MainPageTabChangeEvent(R.id.navigation_dashboard))
                    dismiss()
                }
                return
            }
        }

        //有拍摄或者对比
        if (!isDuiBi && !isQiangZhi) { //没有二次
            showJump()
        }
        startPhoto()

    }

    private fun startPhoto() {
        // Called before either activity is launched; in both branches the dialog is dismissed
        // right away, so the launched activity carries the flow on.
        FaceUtils.setFaceConfig()
        if (isDuiBi) { //有比对
            val intent = Intent(context, FaceComparedActivity::class.java)
            intent.putExtra("data", faceConfigBean)
            context?.startActivity(intent)
            dismiss()
        } else {
            //拍摄
            val intent = Intent(context, FaceTakePictureActivity::class.java)
            intent.putExtra("data", faceConfigBean)
            context?.startActivity(intent)
            dismiss()
        }
    }

    private fun startStudy() {
        requireView().findViewById<TextView>(R.id.text_note).text = "匹配成功，开启你的学习之旅"
        requireView().findViewById<TextView>(R.id.text_note)
            .setTextColor(resources.getColor(R.color.colorPrimary))
        requireView().findViewById<Button>(R.id.button_ok).text = "开始学习"
        requireView().findViewById<Button>(R.id.button_ok).isClickable = true
        requireView().findViewById<Button>(R.id.button_ok).setBackgroundResource(R.drawable.bg_button)
        requireView().findViewById<Button>(R.id.button_ok).setOnClickListener { v ->
            callback()
            dismiss()
        }
    }

    /**
     * Disables and greys the button until the countdown ends or tenSecond is 0 or less.
     */
    private fun openUrl(url: String) {
        requireView().findViewById<Button>(R.id.button_ok).isClickable = false
        requireView().findViewById<Button>(R.id.button_ok).setBackgroundResource(R.drawable.bg_button_enabled)
        requireView().findViewById<WebView>(R.id.webview).loadUrl(Urls.getBaseUrlPathNoAll(url))
        requireView().findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        if (tenSecond <= 0) {
            buttonOK()
        } else {
            // interval(0, 1s).take(n) emits 0..n-1, so the label counts down n-1 to 0; e.g. n=5
            // shows 4,3,2,1,0, then the completion handler or an error calls buttonOK().
            subscription.add(
                Observable.interval(0, 1, TimeUnit.SECONDS).take(tenSecond )
                    .compose(RxJavaHelper.io_main())
                    .onTerminateDetach()
                    .subscribe({ aLong ->
                        val i = tenSecond  - 1 - aLong
                        val buttonOK = requireView().findViewById<Button>(R.id.button_ok)
                        buttonOK.text = i.toString() + "(s)"
                    }, { throwable -> buttonOK() }) { buttonOK() })

        }

    }

    /**
     * Picture modes continue to photoLayout(); with isPic false the page only needs to be read, so
     * the click reports success and closes the dialog.
     */
    private fun buttonOK() {
        requireView().findViewById<Button>(R.id.button_ok).isClickable = true
        requireView().findViewById<Button>(R.id.button_ok).setBackgroundResource(R.drawable.bg_button)
        requireView().findViewById<Button>(R.id.button_ok).text = "我已阅读并了解"
        requireView().findViewById<Button>(R.id.button_ok).setOnClickListener { v ->
            if (isPic) {
                photoLayout()
            } else {
                callback()
                dismiss()
            }
        }
    }

    private fun callback() {
        callback?.success()
    }

    //拍照
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Shows the photo in image_1, then compresses it with Luban, skipping files below the 200
        // threshold, base64-encodes it and uploads it; an IOException is only logged, so the note
        // keeps its processing text.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            context?.let {
                Glide.with(it)
                    .load(Uri.fromFile(cameraFile))
                    .into(requireView().findViewById<ImageView>(R.id.image_1))
            }
            requireView().findViewById<TextView>(R.id.text_note).text = "正在处理请稍等..."
            Luban.with(context)
                .load(cameraFile)
                .ignoreBy(200)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {

                    }

                    override fun onSuccess(file: File) {
                        try {
                            val base64 = AppUtils.base64Image(file)
                            uploadImg(base64)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }

                    override fun onError(e: Throwable) {
                        ToastUtils.showToast("图片压缩错误：" + e.message)
                    }
                }).launch()

        }
    }

    //上传人脸照片比对
    private fun uploadImg(base64: String) {
        // The photo travels inside the bean's JSON together with all other config fields.
        faceConfigBean?.sourseImgBase64 = base64
        val parse = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(parse, faceConfigBean?.toJson())
        val uploadImg = OkGo.post(Urls.getBaseUrlPathNoAll("/WebApiZK/LoginInfo/FaceCompare"))
            .requestBody(body)
            .getCall(
                UploadImgConverter(),
                RxAdapter.create<FaceCompareData>()
            )
        // Results are observed on the main thread because every handler updates views.
        uploadImg
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response != null) {
                    if (response.isSuccess) {
                        startStudy()
                    } else {
                        // The server's compareStr replaces the default failure text.
                        upImgError(response.compareStr)
                    }
                } else {
                    upImgError()
                }
            }) { throwable ->
                /**
                 * @Function 这里处理 返回码非200  服务抛出异常
                 */
                upImgError()
            }
    }

    /**
     * Example: face_cs 5 and faceMatchFailureTimes 2 give a threshold of 3, so from the third
     * failure on, skip is offered if face_db is 2 and the seconds since the first failure are
     * within faceMatchFailureHour.
     */
    private fun upImgError(message: String? = "匹配失败，请重新匹配") {
        requireView().findViewById<TextView>(R.id.text_note).text = message
        requireView().findViewById<Button>(R.id.button_ok).text = "开始"
        if (failedTime == 0L) failedTime = System.currentTimeMillis()
        failedNumber += 1
        if (failedNumber >= faceConfigBean?.face_cs!!-faceConfigBean?.faceMatchFailureTimes!!) {
            val diffT = ((System.currentTimeMillis() - failedTime) / 1000)
            if (diffT <= faceConfigBean?.faceMatchFailureHour!!) {
                val face_db = faceConfigBean?.face_db
                if (face_db == 2) showJump()
            }
        }
    }
    //显示右下底跳过按钮
    fun showJump(){
        requireView().findViewById<Button>(R.id.button_jump).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.button_jump).setOnClickListener {
            callback()
            dismiss()
        }
    }

    //删除图片
    private fun deletePhotoImg() {
        if (cameraFile == null) {
            return
        }
        val resolver = activity?.contentResolver
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media._ID)
        val selection = MediaStore.Images.Media.DATA + "=?"
        val selectionArgs = arrayOf(cameraFile!!.absolutePath)
        val cursor =
            MediaStore.Images.Media.query(resolver, uri, projection, selection, selectionArgs, null)
        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getLong(0)
            val deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
            resolver?.delete(deleteUri, null, null)
        }
        cursor?.close()
    }

    /**
     * The countdown subscriptions are cleared here, so no tick reaches a view after it is
     * destroyed.
     */
    override fun onDestroyView() {
        //清空WebView
        requireView().findViewById<WebView>(R.id.webview).destroy()
        deletePhotoImg()
        subscription.clear()
        super.onDestroyView()
    }


    /**
     * Serializable, so the callback can be stored in a Bundle.
     */
    interface FaceFragmentCallBack : Serializable{
        fun success()
    }
}
