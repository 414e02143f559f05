/*
 * Runs a blocking notice dialog that leads the user through a list of web pages and then a
 * front-camera face check. While `index` is inside `urls`, each tap on `button_ok` loads the next
 * page, and each page keeps the button locked for a ten-second countdown. Once the pages run out,
 * the dialog switches to a photo layout. The captured photo is compressed, base64-encoded and
 * posted for comparison, and a match lets the user notify `callback` and dismiss. Callers must set
 * `urls`, `Alter5Message`, `imageURL` and `callback` before the view is created, because
 * `onViewCreated` reads them once.
 */
package com.telnevan.kotlin.home

import android.app.Activity
import android.app.DialogFragment
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.telnevan.R
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.AppUtils
import com.telnevan.gaojijiao.utils.FileUtils
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.RxJavaHelper
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.face.FaceConfigBean
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_login_show.*

import okhttp3.MediaType
import okhttp3.RequestBody

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class LoginShowFragment : DialogFragment() {

    /**
     * Called through `success()` either when the dialog is closed with no pages or after a
     * successful match; if null, no one is notified.
     */
    var callback: LoginShowFragmentCallBack? = null
    /**
     * 第一次登录弹窗文字教育须知
     */
    var urls: List<String> = emptyList()
    /**
     * 人脸识别文字教育须知
     */
    var Alter5Message  : List<String>? = null

    /**
     * Shown in `image_2` when the photo layout opens.
     */
    var imageURL  : String? = null
    /**
     * Matched in `onActivityResult` so that only the camera result is handled.
     */
    val REQUEST_CODE = 11110
    /**
     * Number of one-second ticks the button stays locked on each page.
     */
    private val tenSecond = 10
    /**
     * Index of the next page to show; once it reaches `urls.size`, the next tap moves to the photo
     * step.
     */
    private var index = 0
    /**
     * Holds the countdown and upload subscriptions; clearing it in `onDestroyView` stops their
     * callbacks from touching destroyed views.
     */
    private val subscription = CompositeSubscription()
    /**
     * Shared by the capture, the result handling and `deletePhotoImg`; it stays null until the
     * user starts the camera.
     */
    private var cameraFile: File? = null
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater!!.inflate(R.layout.dialog_login_show, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no pages there is no countdown or photo step, and the back key and outside touches
        // stay enabled.
        if (urls.isEmpty()) {

            button_ok.isClickable = true
            button_ok.background = resources.getDrawable(R.color.colorPrimary)
            button_ok.text = "关闭"

            button_ok.setOnClickListener {
                callback()
                dismiss()
            }
            return
        }

        // Returning true consumes the back key; every other key returns false and is handled
        // normally.
        dialog.setOnKeyListener { dialog, keyCode, event ->

            keyCode == KeyEvent.KEYCODE_BACK//按返回键不隐藏Dialog
        }
        dialog.setCanceledOnTouchOutside(false)//点击外部不消失
        dialog.setCancelable(false)

        button_ok.setOnClickListener {

            // Example: with two pages, `urls[0]` shows first and `index` becomes 1. The first tap
            // shows `urls[1]` and sets `index` to 2, and the second tap opens the photo step.
            // After that, `startPhoto` replaces this listener.
            if (index < urls.size) {

                openUrl(urls[index])
                index++
            } else {

                photoLayout()
            }
        }
        openUrl(urls[index])
        index++
    }

    private fun photoLayout() {

        webview.visibility = View.GONE
        layout_photo.visibility = View.VISIBLE
        // A null list leaves the texts unchanged; otherwise the first two entries are read, so the
        // list must hold at least two.
        Alter5Message?.run {
            text_1.text = get(0)
            text_2.text = get(1)
        }
        image_2.setImageURI(imageURL)
        startPhoto()
    }

    private fun startPhoto() {

        button_ok.text = "开始"
        button_ok.isClickable = true
        button_ok.background = resources.getDrawable(R.color.colorPrimary)
        button_ok.setOnClickListener {

            // Each tap creates a new file, and only the last one is tracked for deletion.
            cameraFile = FileUtils.getCameraFile()
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val values = ContentValues(1)
            // The camera writes into the MediaStore row with this path, so the photo lands in
            // cameraFile and deletePhotoImg can find the row by the same path.
            values.put(MediaStore.Images.Media.DATA, cameraFile!!.absolutePath)

            // Apps targeting Android 10+ may not write a MediaStore row's _data, so the camera gets the file through the FileProvider.
            val picUri = androidx.core.content.FileProvider.getUriForFile(activity, "com.telnevan.hnzikao.fileProvider", cameraFile!!)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri)
            // Asks the camera app to open the front camera.
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            startActivityForResult(cameraIntent, REQUEST_CODE)
        }
    }

    private fun startStudy() {

        // Reached only after the server reports a match.
        text_note.text = "匹配成功，开启你的学习之旅"
        text_note.setTextColor(resources.getColor(R.color.colorPrimary))
        button_ok.text = "开始学习"
        button_ok.isClickable = true
        button_ok.background = resources.getDrawable(R.color.colorPrimary)
        button_ok.setOnClickListener {

            callback()
            dismiss()
        }
    }

    override fun onDestroyView() {

        // The photo row is deleted while `activity` is still attached, and pending timers and
        // uploads are cleared before the views go away.
        webview.settings.javaScriptEnabled = false
        webview.destroy()
        deletePhotoImg()
        subscription.clear()
        super.onDestroyView()
    }

    /**
     * Disables the button and greys it out, loads the page, then counts down `tenSecond` ticks on
     * the main thread. Completion or an error unlocks the button through `buttonOK`.
     */
    private fun openUrl(url: String) {

        button_ok.isClickable = false
        button_ok.background = resources.getDrawable(R.color.divider)
        webview.loadUrl(url)
        webview.settings.javaScriptEnabled = true
        subscription.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(tenSecond)
                .compose(RxJavaHelper.io_main())
                .onTerminateDetach()
                .subscribe({
                    // Tick 0 shows "9(s)" and tick 9 shows "0(s)", after which completion fires.
                    button_ok.text = "${(tenSecond - 1 - it)}(s)"
                }, { buttonOK() }, { buttonOK() }))
    }

    /**
     * Only re-enables the button and changes its text; the current click listener is kept.
     */
    private fun buttonOK() {

        button_ok.isClickable = true
        button_ok.background = resources.getDrawable(R.color.colorPrimary)
        button_ok.text = "我已阅读并了解"
    }

    private fun callback() {

        callback?.run {

            success()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Shows the raw photo right away, before compression.
                image_1.setImageURI("file:///" + cameraFile!!.canonicalPath)
                // Luban passes files under the `ignoreBy` size through without compressing them,
                // and either way the result reaches `onSuccess`.
                Luban.with(activity).load(cameraFile).ignoreBy(200).setCompressListener(object : OnCompressListener {
                    override fun onSuccess(file: File) {
                        try {
                            val base64 = AppUtils.base64Image(file)
                            //上传图片
                            uploadImg(base64)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }

                    override fun onStart() {}

                    // If compression fails, the original uncompressed photo is uploaded instead.
                    override fun onError(e: Throwable) {
                        val base64 = AppUtils.base64Image(cameraFile!!)
                        //上传图片
                        uploadImg(base64)
                    }
                }).launch()
            }
        }

    }
    interface LoginShowFragmentCallBack{

        fun success()
    }
    /**
     * Fills the comparison request with fixed zero values, the stored token and the school's
     * `ename`, posts it as JSON and handles the reply on the main thread.
     */
    private fun uploadImg(base64 :String){

        val mBean = FaceConfigBean()

        mBean.sourseImgBase64 = base64
        mBean.token = GaoJiJaoSharedPreferences.getValue("token")
        mBean.faceType = "0"
        mBean.ename = BaseApplication.getInstance().schoolInfo.ename
        mBean.ID = "0"
        mBean.typeName = "0"
        mBean.proceduralTypeID = "0"
        mBean.uploadType = 0
        subscription.add(OkGo.post<BaseResponse<FaceCompareData>>(Urls.getBaseUrlPathNoAll("/WebApiZK/LoginInfo/FaceCompare"))
                .requestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mBean.toJson()))
                .getCall(object : JsonConvert<BaseResponse<FaceCompareData>>() {}, RxAdapter.create<FaceCompareData>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(                    {

                    if (it != null) {
                        if (it.isSuccess) {
                            //匹配成功
                            startStudy()
                        } else {

                            // Passing `compareStr` replaces the default message even when it is
                            // null, in which case the note is blanked.
                            upImgError(it.compareStr)
                        }
                    } else {

                        upImgError()
                    }}                ,{

                    upImgError()
                }))
    }
    /**
     * The button keeps the `startPhoto` listener, so tapping "重新匹配" takes a new photo.
     */
    private fun upImgError(message: String? = "匹配失败，请重新匹配") {

        text_note.text = message
        button_ok.text = "重新匹配"
    }
    /**
     * Looks up the MediaStore row whose DATA path equals `cameraFile` and deletes the first match;
     * if no row matches, nothing is deleted.
     */
    private fun deletePhotoImg() {

        if (cameraFile == null) return
        //根据路径从数据库中获取自增的 id 主键
        val cr = activity.contentResolver
        val mImageCursor = MediaStore.Images.Media.query(
                cr,MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID),
                MediaStore.Images.Media.DATA + "=?",arrayOf(cameraFile!!.absolutePath), null)
        //根据 id 主键删除图片
        if (mImageCursor != null && mImageCursor.moveToFirst()) {
            val id = mImageCursor.getLong(0)
            val baseUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
            cr.delete(baseUri, null, null)
        }
        mImageCursor?.close()
    }
}
