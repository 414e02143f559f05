/*
 * Configures the face SDK and sends captured faces to the server for comparison. setFaceConfig
 * writes detection thresholds and timeouts into the SDK's FaceConfig and picks one random liveness
 * action. It is called again before each retry, so a new action may be chosen. uploadImg posts the
 * bean as JSON and shows a loading dialog while the call runs. It turns the parsed reply or the
 * error into a FaceComparedCallBack success or failed call on the main thread.
 */
package com.telnevan.kotlin.face

import android.content.Context

import com.baidu.idl.face.platform.FaceConfig
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.LivenessTypeEnum
import com.telnevan.gaojijiao.utils.DialogUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.home.FaceCompareData
import com.lzy.okgo.OkGo
import com.lzy.okrx.RxAdapter

import okhttp3.MediaType
import okhttp3.RequestBody

import rx.android.schedulers.AndroidSchedulers

class FaceUtils {

    companion object{

        var faceConfigBean: FaceConfigBean? = null
        /**
         * The pool from which setFaceConfig draws one liveness action, so each session asks for
         * either an eye or a mouth action.
         */
        var livenessList : List<LivenessTypeEnum> = arrayListOf(LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth)

        fun setFaceConfig() {
            // Mutates the config object held by the SDK manager and then sets it back, so every
            // value below replaces the SDK's current one.
            val faceConfig = FaceSDKManager.getInstance().getFaceConfig();
            faceConfig.setLivenessRandom(true)
            faceConfig.setBlurnessValue(0.7f)
            faceConfig.setBrightnessValue(82f)
            faceConfig.setHeadPitchValue(8)
            faceConfig.setHeadRollValue(8)
            faceConfig.setHeadYawValue(8)
            faceConfig.setMinFaceSize(200)
            faceConfig.setNotFaceValue(0.6f)
            faceConfig.setOcclusionValue(0.5f)
            faceConfig.setCacheImageNum(1)
            faceConfig.setTimeDetectModule(15000)
            faceConfig.setTimeLivenessCourse(15000)
            faceConfig.setLivenessRandomCount(1)
            faceConfig.setEnlargeRatio(1.2f)
            faceConfig.setFaceFarRatio(0.5f)
            faceConfig.setFaceClosedRatio(0.8f)
            // Picks one of Eye and Mouth, consistent with setLivenessRandomCount(1).
            faceConfig.setLivenessTypeList(FaceConfig.getRandomList(livenessList, 1))
            FaceSDKManager.getInstance().setFaceConfig(faceConfig)

        }

        fun uploadImg(context: Context, faceConfigBean: FaceConfigBean, faceComparedCallBack: FaceComparedCallBack) {
            // doMd5 runs before toJson, so whatever it sets on the bean is part of the request
            // body.
            faceConfigBean!!.doMd5()
            val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),faceConfigBean.toJson())
            DialogUtils.showLoadingDialog(context)
            OkGo.post<FaceCompareData>(Urls.getBaseUrlPathNoAll("/WebApiZK/LoginInfo/FaceCompare")).requestBody(body)
                    .getCall(FaceCompareConverter(), RxAdapter.create<FaceCompareData?>())
                    .observeOn(AndroidSchedulers.mainThread())  //会调用在主线程
                    .subscribe({data ->
                        DialogUtils.disMissLoadingDialog()
                        // A null reply, an unsuccessful reply (reason taken from compareStr) and a
                        // transport error all end in failed; only isSuccess true gives success.
                        // The loading dialog is dismissed in both the result and error handlers.
                        if (data != null) {
                            if (data.isSuccess) {
                                faceComparedCallBack.success()
                            } else {
                                faceComparedCallBack.failed(data.compareStr)
                            }
                        } else {
                            faceComparedCallBack.failed("服务无返回")
                        }
                    }, { e ->
                        DialogUtils.disMissLoadingDialog()
                        faceComparedCallBack.failed(e.message ?: e.toString())
                    })
        }
    }

}
