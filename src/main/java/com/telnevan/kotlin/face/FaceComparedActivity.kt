/*
 * Runs the face liveness capture screen on top of FaceLivenessActivity, then uploads the best
 * captured frame for comparison through FaceUtils. Its settings arrive as a serialized
 * FaceConfigBean, along with a list of earlier failure timestamps. When the user retries, both are
 * passed into a fresh instance of this screen, so the failure history survives the restart.
 * Success, or choosing to skip, is reported through FaceFragment.callback before the screen
 * finishes. A failed comparison shows a result page and a timeout shows a dialog; both use recent
 * failures and the bean's flags to decide whether a skip option is offered.
 */
package com.telnevan.kotlin.face

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.model.ImageInfo
import com.baidu.idl.face.platform.ui.FaceLivenessActivity
import com.baidu.idl.face.platform.ui.FaceNumUtils
import com.bumptech.glide.Glide
import com.telnevan.R
import com.telnevan.gaojijiao.utils.DensityUtils
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.ScreenUtils
import com.telnevan.gaojijiao.utils.StatusBarUtil
import com.telnevan.gaojijiao.utils.ToastUtils
import com.rey.material.app.Dialog
import java.io.Serializable
import java.util.HashMap

class FaceComparedActivity : FaceLivenessActivity() {
    /**
     * Set in setView from the "data" extra. Most methods dereference it with !!, so it must be
     * present before initView runs.
     */
    var faceConfigBean: FaceConfigBean?= null
    /**
     * Epoch-millisecond times of failed comparisons, appended by the upload failure callback. They
     * are counted against faceMatchFailureHour to decide whether skipping is allowed.
     */
    var failedList:MutableList<Long> = ArrayList()

    override fun setView() {
        setContentView(R.layout.activity_face_new)
        faceConfigBean = intent.getSerializableExtra("data") as FaceConfigBean?
        if (intent.getSerializableExtra("list")!=null){
            // The empty default is only replaced when the extra exists, so a first launch starts
            // with no recorded failures.
            failedList = intent.getSerializableExtra("list") as MutableList<Long>
        }
        initView()
    }


    fun initView(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, resources.getColor(R.color.colorPrimary), 50);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColor(this, resources.getColor(R.color.colorPrimary), 40);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.colorPrimary));
        }
        // Fills view fields inherited from FaceLivenessActivity, using this layout's ids.
        mRootView = findViewById<View>(R.id.root_layout)
        mFrameLayout = mRootView!!.findViewById(R.id.surface_layout)
        mFaceDetectRoundView = mRootView!!.findViewById(R.id.face_round)
        mCloseView = mRootView!!.findViewById(R.id.close)
        mSoundView = mRootView!!.findViewById(R.id.sound)
        mTipsTopView = mRootView!!.findViewById(R.id.top_tips)
        mSuccessView = mRootView!!.findViewById(R.id.success_image)
        mImageLayout = mRootView!!.findViewById(R.id.result_image_layout)
        changeDes()
        findViewById<TextView>(R.id.toolbar_title).text = "人脸识别"
        // Only a cancelable config gets a back arrow, and onBackPressed applies the same rule.
        if (faceConfigBean!!.faceCancelable){
            findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp)
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                finish()
            }
        }

        // isBreak shows a button that reports success without any comparison.
        if (faceConfigBean?.isBreak!!){
            findViewById<Button>(R.id.btn_jump).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_jump).setOnClickListener {
                FaceFragment.callback?.success()
                finish()
            }
        }else{
            findViewById<Button>(R.id.btn_jump).visibility = View.INVISIBLE
        }
    }

    override fun onBackPressed() {
        // When faceCancelable is false, the back press is swallowed and the user stays on this
        // screen.
        if (faceConfigBean!!.faceCancelable){
            super.onBackPressed()
        }
    }

    private fun changeDes() {
        val buffer = StringBuffer()
        // Each message is followed by a newline, so two messages "a" and "b" give "a\nb\n". A null
        // list throws.
        for (str in faceConfigBean?.alterMatchMessage!!) {
            buffer.append(str).append("\n")
        }
        findViewById<TextView>(R.id.tv_des2).text = buffer.toString()
    }

    override fun onResume() {
        super.onResume()
        // Example: a 1080 by 1920 screen gives 540 - 316.8 + 15 = 238.2 before conversion. tv_loc
        // gets twice the converted value as bottom padding, and bottom_tips gets it once as top
        // padding.
        val portraitExpectRadius = ScreenUtils.getScreenWidth() / 2 - ScreenUtils
            .getScreenHeight() / 2 * 0.33f + 15
        val paddingY = DensityUtils.dp2px(portraitExpectRadius)
        findViewById<TextView>(R.id.tv_loc).setPadding(0,0,0,paddingY*2)
        findViewById<TextView>(R.id.bottom_tips).setPadding(0,paddingY,0,0)
    }

    override fun onLivenessCompletion(
        status: FaceStatusNewEnum?,
        message: String?,
        base64ImageCropMap: HashMap<String, ImageInfo>?,
        base64ImageSrcMap: HashMap<String, ImageInfo>?,
        currentLivenessCount: Int
    ) {
        super.onLivenessCompletion(
            status,
            message,
            base64ImageCropMap,
            base64ImageSrcMap,
            currentLivenessCount
        )
        // mIsCompletion comes from the base class, and both conditions must hold before a frame is
        // uploaded.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            val bestImage =
                FaceNumUtils.getBestImage(base64ImageCropMap, base64ImageSrcMap, this)
            //采集完成，请求更新接口
            if (faceConfigBean!=null){
                // Stored on the bean so that both the upload and a later failure page read the
                // same frame.
                faceConfigBean?.sourseImgBase64 = bestImage
                FaceUtils.uploadImg(
                    this,
                    faceConfigBean!!,
                    object :
                        FaceComparedCallBack {
                        override fun success() {
                            ToastUtils.showToast("识别成功")
                            // The 900 ms delay leaves the toast on screen before the callback runs
                            // and the activity closes.
                            Handler().postDelayed({
                                FaceFragment.callback?.success()
                                finish()
                            }, 900)
                        }

                        override fun failed(message: String) {
                            // The time is recorded before showFailPage runs, so this failure
                            // already counts toward the skip threshold.
                            failedList.add(System.currentTimeMillis())
                            showFailPage(message, false)
                        }

                    })
            }
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            // Passing timeOut as true means the failure-count rule cannot add a skip button here;
            // only the isDuiBi/isQiangZhi rule can.
            showDialog("人脸识别超时", true)
        }
    }

    fun showDialog(message: String?, timeOut: Boolean) {
        // A blank label means no skip is offered. The negative click handler checks the trimmed
        // text for this.
        var btn = "  "
        var count = 0
        for (l in failedList) {
            // A failure counts when its age in seconds is at most faceMatchFailureHour.
            val subSeconds = (System.currentTimeMillis() - l) / 1000
            if (subSeconds <= faceConfigBean?.faceMatchFailureHour!!) {
                count++
            }
        }
        // Example: face_cs 5 and faceMatchFailureTimes 2 give a threshold of 3, so a third recent
        // failure offers skip when face_db is 2.
        if (count >= faceConfigBean?.face_cs!! - faceConfigBean?.faceMatchFailureTimes!! && !timeOut){
            if (faceConfigBean?.face_db == 2){
                btn = "跳过"
            }
        }
        if (!faceConfigBean!!.isDuiBi && !faceConfigBean!!.isQiangZhi){
            btn = "跳过"
        }
        DialogUtils.showDialog(
            this@FaceComparedActivity,
            "提示",
            message,
            "重试",
            btn,
            object : DialogUtils.OnDialogListener2 {
                override fun onPositiveActionClicked(dialog: Dialog) {
                    // Retry relaunches this activity with the same bean and failure list. finish
                    // is called before startActivity, so only the new instance remains.
                    FaceUtils.setFaceConfig()
                    val intent = Intent(this@FaceComparedActivity,FaceComparedActivity::class.java)
                    intent.putExtra("data", faceConfigBean as Serializable?)
                    intent.putExtra("list",failedList as Serializable)
                    this@FaceComparedActivity.finish()
                    this@FaceComparedActivity.startActivity(intent)
                }

                override fun onNegativeActionClicked(dialog: Dialog) {
                    if (!TextUtils.isEmpty(btn.trim { it <= ' ' })) {
                        //跳过识别
                        FaceFragment.callback?.success()
                        this@FaceComparedActivity.finish()
                    }
                }
            })
    }

    fun showFailPage(message: String?, timeOut: Boolean) {
        val view = findViewById<ConstraintLayout>(R.id.layout_fail)
        view.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_fail).text = message
        // Hides the top skip button, so only the fail layout's own buttons decide the next step.
        findViewById<Button>(R.id.btn_jump).visibility = View.GONE
        //重置faceConfigBean数据
        FaceUtils.setFaceConfig()
        var btn = "  "
        var count = 0
        for (l in failedList) {
            val subSeconds = (System.currentTimeMillis() - l) / 1000
            if (subSeconds <= faceConfigBean?.faceMatchFailureHour!!) {
                count++
            }
        }
        // This is the same skip rule as in showDialog. The upload failure path passes timeOut
        // false, so the count rule applies here.
        if (count >= faceConfigBean?.face_cs!! - faceConfigBean?.faceMatchFailureTimes!! && !timeOut){
            if (faceConfigBean?.face_db == 2){
                btn = "跳过"
            }
        }
        if (!faceConfigBean!!.isDuiBi && !faceConfigBean!!.isQiangZhi){
            btn = "跳过"
        }
        if (!TextUtils.isEmpty(btn.trim { it <= ' ' })) {
            findViewById<Button>(R.id.layout_fail_btn_jump).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.layout_fail_btn_jump).visibility = View.GONE
        }
        //设置人脸失败提示-buzhou
        if (faceConfigBean?.alterMatchMessage != null && faceConfigBean?.alterMatchMessage!!.isNotEmpty()){
            // Only the first advice line is shown here, while changeDes shows all of them.
            findViewById<TextView>(R.id.layout_fail_tv_des).text = faceConfigBean?.alterMatchMessage?.get(0)
        }

        Glide.with(this).load(faceConfigBean?.imageURL)
            .into(findViewById(R.id.iv_id))
        val icon = faceConfigBean?.sourseImgBase64
        var imgUrl: String? = null
        // A value that is already a data URI is kept as is. Anything else is treated as raw base64
        // and given a JPEG data-URI prefix.
        if (icon != null && icon.startsWith("data:image/")) {
            imgUrl = icon
        } else {
            imgUrl = "data:image/jpg;base64,$icon"
        }
        Glide.with(this).load(imgUrl).into(findViewById<ImageView>(R.id.iv_take))

        findViewById<Button>(R.id.layout_fail_btn_retry).setOnClickListener {
            // reset comes from the base class. The captured image is cleared so the relaunched
            // screen starts without it.
            reset()
            //清空本地截取的图片
            faceConfigBean?.sourseImgBase64 = ""
            val mIntent = Intent(this,FaceComparedActivity::class.java)
            mIntent.putExtra("data",faceConfigBean as Serializable?)
            mIntent.putExtra("list",failedList as Serializable)
            finish()
            startActivity(mIntent)
        }
        findViewById<Button>(R.id.layout_fail_btn_jump).setOnClickListener {
            // This button is only visible when btn is non-blank, and the same check guards the
            // action.
            if (!TextUtils.isEmpty(btn.trim { it <= ' ' })) {
                //跳过识别
                FaceFragment.callback?.success()
                finish()
            }
        }
    }

}
