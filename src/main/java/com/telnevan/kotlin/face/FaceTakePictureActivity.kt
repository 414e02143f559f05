/*
 * Runs a face-capture screen on top of the SDK's FaceDetectActivity. setView reads a
 * FaceConfigBean and a list of earlier failure times from the intent, and initView puts the
 * layout's views into the inherited fields. When detection completes, onDetectCompletion stores
 * the best image in the bean and sends it through FaceUtils.uploadImg. Success reports to
 * FaceFragment.callback after a short delay. Failure records a timestamp and shows an in-page fail
 * panel. Retrying restarts this activity with the same bean and the longer failure list, so recent
 * failures are counted across attempts and decide whether skipping is offered.
 */
package com.telnevan.kotlin.face

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.model.ImageInfo
import com.baidu.idl.face.platform.ui.FaceDetectActivity
import com.baidu.idl.face.platform.ui.FaceNumUtils
import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView
import com.telnevan.R
import com.telnevan.gaojijiao.utils.DensityUtils
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.ScreenUtils
import com.telnevan.gaojijiao.utils.StatusBarUtil
import com.telnevan.gaojijiao.utils.ToastUtils
import com.rey.material.app.Dialog

import java.io.Serializable
import java.util.HashMap

class FaceTakePictureActivity : FaceDetectActivity() {

    /**
     * Set from the "data" extra in setView; later code dereferences it with !!, so the activity
     * expects that extra to be present.
     */
    var faceConfigBean: FaceConfigBean? = null

    /**
     * Epoch-millisecond times of failed comparisons, carried between retries through the "list"
     * extra so the skip rules can count recent failures.
     */
    var failedList: MutableList<Long> = ArrayList()

    /**
     * Override of the base activity's setView; the extras must be read before initView, which
     * depends on faceConfigBean.
     */
    override fun setView() {
        setContentView(R.layout.activity_face_new)
        faceConfigBean = intent.getSerializableExtra("data") as FaceConfigBean?
        if (intent.getSerializableExtra("list") != null) {
            // Replaced only when a previous attempt passed its list; a first attempt keeps the
            // empty list.
            failedList = intent.getSerializableExtra("list") as MutableList<Long>
        }
        initView()
    }

    fun initView() {
        // Colours the status bar with colorPrimary, using a different StatusBarUtil call per API
        // level; below KitKat nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, resources.getColor(R.color.colorPrimary),50) //修改颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColor(this, resources.getColor(R.color.colorPrimary), 40)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.colorPrimary))
        }
        // Fills the inherited view fields from activity_face_new; each cast assumes the id exists
        // with that view type.
        mRootView = findViewById<View>(R.id.root_layout)
        mFrameLayout = mRootView.findViewById(R.id.surface_layout) as FrameLayout
        mFaceDetectRoundView = mRootView.findViewById(R.id.face_round) as FaceDetectRoundView
        mCloseView = mRootView.findViewById(R.id.close) as ImageView
        mSoundView = mRootView.findViewById(R.id.sound) as ImageView
        mTipsTopView = mRootView.findViewById<View>(R.id.top_tips) as TextView
        mSuccessView =
            mRootView.findViewById(R.id.success_image) as ImageView
        mImageLayout = mRootView.findViewById(R.id.result_image_layout) as LinearLayout
        // Clears any images kept in the inherited map before a new capture starts.
        mBase64ImageMap?.clear()

        changeDes()

        findViewById<TextView>(R.id.toolbar_title).setText("人脸拍照")
        // Only a cancelable config gets a back arrow; onBackPressed applies the same rule to the
        // back key.
        if (faceConfigBean!!.faceCancelable) {
            findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp)
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                finish()
            }
        }

        // This button skips comparison: it reports success to FaceFragment.callback without any
        // upload, and is shown when isBreak is true or face_cj equals 2.
        if (faceConfigBean?.isBreak!! || faceConfigBean?.face_cj==2) {
            findViewById<Button>(R.id.btn_jump).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_jump).setOnClickListener{
                FaceFragment.callback?.success()
                finish()
            }
        } else{
            findViewById<Button>(R.id.btn_jump).visibility = View.INVISIBLE
        }
    }

    /**
     * When faceCancelable is false, back presses are swallowed so the user cannot leave without a
     * result or a skip.
     */
    override fun onBackPressed() {
        if (faceConfigBean!!.faceCancelable) {
            super.onBackPressed()
        }
    }

    /**
     * Puts each alterMatchMessage entry on its own line, each followed by a newline, e.g.
     * ["a","b"] becomes "a\nb\n"; the list must be non-null.
     */
    private fun changeDes() {
        val des2=findViewById<TextView>(R.id.tv_des2)
        val buffer = StringBuffer()
        val list = faceConfigBean?.alterMatchMessage
        list!!.forEach {
            buffer.append(it).append("\n")
        }
        des2.text = buffer.toString()
    }

    /**
     * Recomputed on every resume from the screen size. For a 1080×1920 screen the dp2px argument
     * is 540 − 960×0.33 + 15 = 238.2. tv_loc gets twice the resulting value as bottom padding, and
     * bottom_tips gets it once as top padding.
     */
    override fun onResume() {
        super.onResume()
        val topBottom = DensityUtils.dp2px(ScreenUtils.getScreenWidth() / 2 -  ScreenUtils.getScreenHeight() /2*0.33f + 15f)
        findViewById<TextView>(R.id.tv_loc).setPadding(0,0,0, topBottom*2)
        findViewById<TextView>(R.id.bottom_tips).setPadding(0,topBottom,0, 0)
    }

    override fun onDetectCompletion(
            status: FaceStatusNewEnum?,
            message: String?,
            base64ImageCropMap: HashMap<String, ImageInfo>?,
            base64ImageSrcMap: HashMap<String, ImageInfo>?
    ) {
        // The superclass handles the result first; the upload proceeds only when the status is OK
        // and the inherited mIsCompletion flag is set.
        super.onDetectCompletion(status, message, base64ImageCropMap, base64ImageSrcMap)
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            // The best image from the cropped and source maps is written into the bean before
            // uploadImg serializes the bean to JSON.
            val sourceImg = FaceNumUtils.getBestImage(base64ImageCropMap, base64ImageSrcMap,this)
            if (faceConfigBean  != null) {
                faceConfigBean?.sourseImgBase64 = sourceImg
                FaceUtils.uploadImg(this, faceConfigBean!!, object : FaceComparedCallBack {
                    override fun success() {
                        ToastUtils.showToast("识别成功")
                        // uploadImg delivers callbacks on the main thread, so this Handler posts
                        // there; the 900 ms delay lets the toast show before the callback fires
                        // and the screen closes.
                        val handler = Handler()
                        handler.postDelayed({
                            FaceFragment.callback?.success()
                            finish()
                        }, 900)
                    }

                    override fun failed(message: String) {
                        // This timestamp feeds the recent-failure count in showFailPage and is
                        // passed on to the next attempt on retry.
                        failedList.add(System.currentTimeMillis())
                        showFailPage(message, false)
                    }

                })
            }
        }else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            // The timeout path passes timeOut true, so here only the isDuiBi/isQiangZhi rule can
            // offer skipping.
            showDialog("人脸识别超时", true)
        }
    }

    /**
     * Offers retry and, when allowed, skip in a dialog; the skip decision is the same as in
     * showFailPage.
     */
    fun showDialog(message: String?, timeOut : Boolean){
        // A two-space label means no skip: it trims to empty, which the negative action checks
        // before acting.
        var btn = "  "
        var i = 0
        // Counts failures whose age in seconds is at most faceMatchFailureHour.
        failedList.forEach {
            if ((System.currentTimeMillis() - it) / 1000 <= faceConfigBean?.faceMatchFailureHour!!) {
                i++
            }
        }
        // Recent failures must reach face_cs minus faceMatchFailureTimes, and the failure must not
        // be a timeout with face_db equal to 2; e.g. face_cs 5 and faceMatchFailureTimes 2 need 3
        // recent failures.
        if (i >= faceConfigBean?.face_cs!! - faceConfigBean?.faceMatchFailureTimes!!) {
            if (!timeOut && faceConfigBean?.face_db == 2) {
                btn = "跳过"
            }
        }
        // Separately from the count, skip is offered whenever both isDuiBi and isQiangZhi are
        // false.
        if (!faceConfigBean!!.isDuiBi) {// 不是强制识别模式(脸识别成功才能进入)
            if (!faceConfigBean!!.isQiangZhi) {
                btn = "跳过"
            }
        }
        DialogUtils.showDialog(this, "提示", message, "重试", btn, object : DialogUtils.OnDialogListener2 {
            override fun onPositiveActionClicked(dialog: Dialog?) {
                // Re-applies the SDK settings, which draws a new random liveness action. It then
                // replaces this screen with a fresh instance carrying the same bean and failure
                // list, finishing this one first so it is not left behind the new one.
                FaceUtils.setFaceConfig()
                val intent = Intent(this@FaceTakePictureActivity, FaceTakePictureActivity::class.java)
                intent.putExtra("data", faceConfigBean)
                intent.putExtra("list", failedList as Serializable)
                finish()
                startActivity(intent)
            }

            override fun onNegativeActionClicked(dialog: Dialog?) {
                // A blank label means skip was not granted, so the click reports success only when
                // btn was set.
                if (!TextUtils.isEmpty(btn.trim())) {
                    FaceFragment.callback?.success()
                    finish()
                }
            }
        })
    }

    /**
     * Makes the same skip decision as showDialog but shows it as an in-page panel; the top jump
     * button is hidden so only the panel's buttons remain.
     */
    fun showFailPage(message: String?, timeOut : Boolean) {
        findViewById<ConstraintLayout>(R.id.layout_fail).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_fail).text = message
        findViewById<Button>(R.id.btn_jump).setVisibility(View.GONE)

        var btn = "  "
        var i = 0
        failedList.forEach {
            if ((System.currentTimeMillis() - it) / 1000 <= faceConfigBean?.faceMatchFailureHour!!) {
                i++
            }
        }
        if (i >= faceConfigBean?.face_cs!! - faceConfigBean?.faceMatchFailureTimes!!) {
            if (!timeOut && faceConfigBean?.face_db == 2) {
                btn = "跳过"
            }
        }
        if (!faceConfigBean!!.isDuiBi) {// 不是强制识别模式(脸识别成功才能进入)
            if (!faceConfigBean!!.isQiangZhi) {
                btn = "跳过"
            }
        }
        // The panel's skip button appears only if the rules above set a non-blank label, and its
        // click handler repeats the check.
        if (btn.trim().isNotEmpty()) {
            findViewById<Button>(R.id.layout_fail_btn_jump).setVisibility(View.VISIBLE)
        } else {
            findViewById<Button>(R.id.layout_fail_btn_jump).setVisibility(View.GONE)
        }


        // Retry does the same as the dialog's positive action: it resets the SDK config and
        // restarts with the carried bean and failure list.
        findViewById<Button>(R.id.layout_fail_btn_retry).setOnClickListener {
            FaceUtils.setFaceConfig()
            val intent = Intent(this@FaceTakePictureActivity, FaceTakePictureActivity::class.java)
            intent.putExtra("data", faceConfigBean)
            intent.putExtra("list", failedList as Serializable)
            finish()
            startActivity(intent)
        }
        findViewById<Button>(R.id.layout_fail_btn_jump).setOnClickListener {
            if (!TextUtils.isEmpty(btn.trim())) {
                FaceFragment.callback?.success()
                finish()
            }
        }
    }

}
