/*
 * Runs a face liveness check in this app's layout and, on success, passes the best captured face
 * image to the caller through the application object. The base class calls setView, which sets the
 * layout and fills the inherited view fields in initView. The base class later reports the outcome
 * to onLivenessCompletion. Success returns RESULT_OK with no intent data, so the caller must read
 * BaseApplication.getInstance().base64Str. A timeout shows a toast and closes the screen without
 * setting a result.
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
import com.baidu.idl.face.platform.ui.FaceLivenessActivity
import com.baidu.idl.face.platform.ui.FaceNumUtils
import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView
import com.telnevan.R
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.utils.StatusBarUtil
import com.telnevan.gaojijiao.utils.ToastUtils

import java.util.HashMap

class SignFaceComparedActivity : FaceLivenessActivity() {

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
        // These are casts to non-null types, so if the layout lacks any of these ids, the cast
        // throws rather than leaving the field null.
        mRootView = findViewById(R.id.root_layout)
        mFrameLayout = mRootView.findViewById<View>(R.id.surface_layout) as FrameLayout
        mFaceDetectRoundView = mRootView.findViewById<View>(R.id.face_round) as FaceDetectRoundView
        mCloseView = mRootView.findViewById<View>(R.id.close) as ImageView
        mSoundView = mRootView.findViewById<View>(R.id.sound) as ImageView
        mTipsTopView = mRootView.findViewById<View>(R.id.top_tips) as TextView
        mSuccessView = mRootView.findViewById<View>(R.id.success_image) as ImageView
        mImageLayout = mRootView.findViewById<View>(R.id.result_image_layout) as LinearLayout
        changeDes()
        findViewById<TextView>(R.id.toolbar_title).text = "人脸识别"
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener { finish() })
    }


    override fun onLivenessCompletion(status: FaceStatusNewEnum?, message: String?, base64ImageCropMap: HashMap<String, ImageInfo>?, base64ImageSrcMap: HashMap<String, ImageInfo>?, currentLivenessCount: Int) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivenessCount)
        // Both conditions must hold. For example, an OK status while mIsCompletion is false
        // matches neither branch and leaves the screen open with nothing stored.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            var bestImage = FaceNumUtils.getBestImage(base64ImageCropMap, base64ImageSrcMap, this)
            // The image goes into the application object rather than the result intent, which is
            // why setResult passes null data.
            BaseApplication.getInstance().base64Str = bestImage
            setResult(RESULT_OK, null)
            finish()
        }else if(status == FaceStatusNewEnum.DetectRemindCodeTimeout){
            ToastUtils.showToast("人脸识别超时")
            // Finishing without calling setResult leaves the default RESULT_CANCELED for the
            // caller.
            finish()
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
