/*
 * Takes a face photo in this app's layout and, on success, passes the best captured image to the
 * caller through the application object. The base class calls setView, which sets the layout and
 * fills the inherited view fields in initView. The base class later reports the outcome to
 * onDetectCompletion. Success stores the image in BaseApplication.getInstance().base64Str and
 * returns RESULT_OK with no intent data. A timeout only shows a toast, and the screen stays open.
 */
package com.telnevan.gaojijiao.kotlin.live.sign

import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.model.ImageInfo
import com.baidu.idl.face.platform.ui.FaceDetectActivity
import com.baidu.idl.face.platform.ui.FaceNumUtils
import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView
import com.telnevan.R
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.utils.StatusBarUtil
import com.telnevan.gaojijiao.utils.ToastUtils

import java.util.HashMap

class SignFaceTackPictureActivity : FaceDetectActivity() {

    override fun setView() {
        setContentView(R.layout.activity_sign_face)
        initView()
    }

    fun initView() {
        // The branches are checked from the newest API level down, so each device takes exactly
        // one. Below KitKat the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, resources.getColor(R.color.colorPrimary), 50)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColor(this, resources.getColor(R.color.colorPrimary), 40)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.colorPrimary))
        }
        // These are casts to non-null types, so a missing id in the layout makes the cast throw
        // rather than leaving a field null.
        mRootView = findViewById(R.id.root_layout)
        mFrameLayout = mRootView.findViewById<View>(R.id.surface_layout) as FrameLayout
        mFaceDetectRoundView = mRootView.findViewById<View>(R.id.face_round) as FaceDetectRoundView
        mCloseView = mRootView.findViewById<View>(R.id.close) as ImageView
        mSoundView = mRootView.findViewById<View>(R.id.sound) as ImageView
        mTipsTopView = mRootView.findViewById<View>(R.id.top_tips) as TextView
        mSuccessView = mRootView.findViewById<View>(R.id.success_image) as ImageView
        mImageLayout = mRootView.findViewById<View>(R.id.result_image_layout) as LinearLayout
        // Empties the inherited image map when the view is set up. The safe call skips this while
        // the map is still null.
        mBase64ImageMap?.clear()

        changeDes()
        findViewById<TextView>(R.id.toolbar_title).text = "人脸拍照"
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener { finish() })
    }

    override fun onDetectCompletion(status: FaceStatusNewEnum?, message: String?, base64ImageCropMap: HashMap<String, ImageInfo>?, base64ImageSrcMap: HashMap<String, ImageInfo>?) {
        super.onDetectCompletion(status, message, base64ImageCropMap, base64ImageSrcMap)
        // Both conditions must hold. An OK status with mIsCompletion false matches neither branch,
        // so nothing is stored and the screen stays open.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            var bestImage = FaceNumUtils.getBestImage(base64ImageCropMap, base64ImageSrcMap, this)
            BaseApplication.getInstance().base64Str = bestImage
            setResult(RESULT_OK, null)
            finish()
        }else if(status == FaceStatusNewEnum.DetectRemindCodeTimeout){
            ToastUtils.showToast("人脸拍照超时")

        }
    }

    private fun changeDes() {
    }
    /**
     * Left empty so the back key does nothing, while the toolbar arrow still calls finish.
     */
    override fun onBackPressed() {

    }
}
