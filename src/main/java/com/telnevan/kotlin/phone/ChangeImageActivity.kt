/*
 * Shows the user's ID-card photo and certificate photo, lets the user replace either one, and
 * reflects the server's review status for them. On create, loadData fetches the current record
 * into changeImageBean, and showImage draws the images, status title and tips from it. Each add
 * button sets isCard and then calls addClick, which opens an UploadAvatarFragment. That fragment's
 * callback base64-encodes the chosen file and sends it through uploadImage. A successful save
 * calls loadData again, so the screen always redraws from what the server now returns. isCard is
 * shared state: it is set at tap time and read again later by uploadImage.
 */
package com.telnevan.kotlin.phone

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telnevan.R
import com.telnevan.exam_gk.other.EduSharedPreferences
import com.telnevan.gaojijiao.base.BaseActivity
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.base.BaseResponse
import com.telnevan.gaojijiao.okhttp.JsonConvert
import com.telnevan.gaojijiao.utils.AppUtils
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.face.UploadAvatarFragment
import com.telnevan.kotlin.phone.bean.ChangeImageBean
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter

import kotlinx.android.synthetic.main.activity_change_image.*

import okhttp3.MediaType
import okhttp3.RequestBody

import rx.android.schedulers.AndroidSchedulers

class ChangeImageActivity : BaseActivity() {

    /**
     * 设置为身份证拍照还是证件照
     *
     * true：身份证 false：证件照
     */
    var isCard: Boolean = false
    /**
     * Null until the first successful load; addClick and showImage return early while it is null,
     * so taps made before data arrives do nothing.
     */
    var changeImageBean: ChangeImageBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_image)

        loadData()

        iv_add_card.setOnClickListener {
            isCard = true
            addClick()
        }

        iv_add_img.setOnClickListener {
            isCard = false
            addClick()
        }

    }

    fun addClick() {

        if (changeImageBean == null) {
            return
        }

        // The certificate-photo URL is the default, and the ID-card URL replaces it only when
        // isCard is true; a null value is passed on as is.
        var alterURL = changeImageBean?.alterPhotoHtml
        if (isCard) {
            alterURL = changeImageBean?.alterPersonHtml
        }
        val fragment = UploadAvatarFragment()
        fragment.setAlterURL(alterURL)
        fragment.setCard(isCard)
        fragment.setCallback(object : UploadAvatarFragment.UploadAvatarFragmentCallBack {
            // The fragment returns a file path, which is base64-encoded and uploaded under
            // whatever isCard holds when the photo arrives.
            override fun getPhoto(path: String) {
                uploadImage(AppUtils.base64Image(path))
            }
        })
        fragment.show(supportFragmentManager, "222")
    }

    fun showImage() {

        if (changeImageBean == null) {
            return
        }

        // Each image loads only when its URL is non-empty; otherwise the layout's own image stays,
        // and the placeholder shows while Glide loads.
        if (!TextUtils.isEmpty(changeImageBean?.personUrl)) {
            val options = RequestOptions()
            options.placeholder(R.mipmap.iv_img1)
            Glide.with(this).load(changeImageBean?.personUrl).apply(options).into(iv_1)
        }

        if (!TextUtils.isEmpty(changeImageBean?.photoUrl)) {
            val options = RequestOptions()
            options.placeholder(R.mipmap.iv_img_2)
            Glide.with(this).load(changeImageBean?.photoUrl).apply(options).into(iv_2)
        }

        // The error text is hidden first so that a rejection reason from an earlier load does not
        // linger when a reload brings a different status.
        tv_error.visibility = View.GONE
        // For status "0" (under review), both add buttons are hidden, which blocks a new upload.
        // "1" (approved) and "2" (rejected, with auditMind shown as the reason) allow uploads. Any
        // other value, null included, is treated as no photo yet.
        when (changeImageBean?.photoStatus) {
            "0" -> {
                setTitleAndBackspace("审核中")
                tv_1_s.visibility = View.VISIBLE
                tv_2_s.visibility = View.VISIBLE

                iv_add_card.visibility = View.GONE
                iv_add_img.visibility = View.GONE
            }
            "1" -> {
                setTitleAndBackspace("审核通过")

                iv_add_card.visibility = View.VISIBLE
                iv_add_img.visibility = View.VISIBLE
            }
            "2" -> {
                setTitleAndBackspace("审核不通过")
                tv_error.visibility = View.VISIBLE
                tv_error.text = "审核不通过原因：" + changeImageBean?.auditMind

                iv_add_card.visibility = View.VISIBLE
                iv_add_img.visibility = View.VISIBLE
            }
            else -> {
                setTitleAndBackspace("上传照片")

                iv_add_card.visibility = View.VISIBLE
                iv_add_img.visibility = View.VISIBLE
            }
        }


        tv_tips1.text = changeImageBean?.showTips_Right
        tv_tips2.text = changeImageBean?.showTips_Bottom
    }

    fun loadData() {

        DialogUtils.showLoadingDialog(this@ChangeImageActivity)

        // The request sends the stored token and the school's ename, and the result is observed on
        // the main thread. The loading dialog is dismissed on both paths, and a null response
        // leaves the previous bean and screen unchanged.
        OkGo.get(Urls.getBaseUrlPathNoAll("/WebApiZK/PhotoMuList/GetInitialization"))//
            .params("token", EduSharedPreferences.getValue("token"))//
            .params("ename", BaseApplication.getInstance().schoolInfo.ename)//
            .getCall(object : JsonConvert<BaseResponse<ChangeImageBean>>() {}, RxAdapter.create<ChangeImageBean?>())//
            .observeOn(AndroidSchedulers.mainThread())//
            .subscribe({ response ->

                DialogUtils.disMissLoadingDialog()
                if (response != null) {

                    changeImageBean = response

                    showImage()
                }
            },
                { throwable ->
                    DialogUtils.disMissLoadingDialog()

                    ToastUtils.showToast(throwable.message)})
    }

    fun uploadImage(base64: String) {

        // "1" marks an ID-card upload and "0" a certificate photo, matching the isCard flag.
        val photoType: String
        if (isCard) {
            photoType = "1"
        } else {
            photoType = "0"
        }

        DialogUtils.showLoadingDialog(this@ChangeImageActivity)

        // The JSON body is assembled by string concatenation from the base64 image, token,
        // photoType and ename.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"SourseImgBase64\":\"" + base64 + "\",\"token\":\"" + GaoJiJaoSharedPreferences.getValue("token")
                + "\",\"photoType\":\"" + photoType+ "\", \"ename\":\""+ BaseApplication.getInstance().schoolInfo.ename+ "\"}")
        OkGo.post(Urls.getBaseUrlPath("/WebApiZK/PhotoMuList/Save"))//
            .requestBody(requestBody)//
            .getCall(object : JsonConvert<BaseResponse<String>>() {}, RxAdapter.create<String?>())//
            .observeOn(AndroidSchedulers.mainThread())//
            .subscribe({ response ->
                DialogUtils.disMissLoadingDialog()

                ToastUtils.showToast("保存成功")

                // A reload after saving replaces changeImageBean, so the title, buttons and images
                // follow the status the server reports after the save.
                loadData()
            },
                { throwable ->
                    DialogUtils.disMissLoadingDialog()

                    ToastUtils.showToast(throwable.message)})
    }
}
