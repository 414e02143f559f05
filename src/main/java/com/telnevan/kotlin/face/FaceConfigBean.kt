/*
 * Holds face-verification settings and upload data, serialized to JSON under the names given in
 * the JSONField annotations. Each construction reads ename from the application's school info and
 * token from shared preferences. doMd5 stamps the time and signs selected fields into MdValue, so
 * it must run after those fields are set and before toJson.
 */
package com.telnevan.kotlin.face

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.fastjson.util.TypeUtils
import com.telnevan.gaojijiao.base.BaseApplication
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences
import com.telnevan.gaojijiao.utils.MD5Utils
import java.io.Serializable

class FaceConfigBean: Serializable {
    @JSONField(name = "FaceType")
    var faceType = "0"//-1不传，0巡视，1考核
    @JSONField(name = "ID")
    var ID: String? = null
    @JSONField(name = "SourseImgBase64")
    var sourseImgBase64: String? = null
    // UR  --Study 学时    UR_ExamInFo 接口传 UR_ExamInFo
    @JSONField(name = "TypeName")
    var typeName: String? = null//上传的类型
    @JSONField(name = "ProceduralTypeID")
    var proceduralTypeID: String? = null//短信需要的ID
    @JSONField(name = "UploadType")
    var uploadType: Int? = null//短信需要的类型
    @JSONField(name = "AlterMatchMessage")
    var alterMatchMessage: List<String>? = null//短信需要的列表
    @JSONField(name = "FaceMatchTimes")
    var faceMatchTimes: Int? = null//允许超时重新上传照片的时间
    @JSONField(name = "Alter1")
    var alter1: String? = null//代办发送短信配置
    @JSONField(name = "FaceMatchFailureTimes")
    var faceMatchFailureTimes: Int? = null//内网连接失败次数
    @JSONField(name = "FaceMatchFailureHour")
    var faceMatchFailureHour: Int? = null//外网连接失败次数
    @JSONField(name = "IsFaceMatchQK")
    @get:JvmName("getIsFaceMatchQK") @set:JvmName("setIsFaceMatchQK") var isFaceMatchQK: Boolean? = false//是否离开和中退处理是否人脸
    @JSONField(name = "MdValue")
    var MdValue: String? = null
    @JSONField(name = "timeStamp")
    var timeStamp: Long? = null
    @JSONField(name = "catalogId")
    var catalogId: String? = ""
    var alertTimes: Int? = 0
    var QuitTime: Int? = 0
    var feedback: Boolean = false
    var WarnStr: String? = ""
    var isDuiBi = true
    var QuitCount: Int? = 0
    var QuitMinTime: Int? = 0
    var ename: String? = null
    var token: String? = null
    var face_cj: Int? = 0
    var face_db: Int? = 0
    var face_cs: Int? = 0
    var isQiangZhi=true
    /**
     * Same JvmName override as isFaceMatchQK, giving getIsBreak/setIsBreak accessors.
     */
    @get:JvmName("getIsBreak") @set:JvmName("setIsBreak") var isBreak = false;//坐标对比时是否断开
    var faceCancelable: Boolean = false//点击遮罩，是否能取消
    var isShow: Boolean = false//是否已经显示过人脸了（多次进入视频走心跳时）
    var imageURL:String? = null
    var imageStatus: Int = 0     //图片状态 -1失败（需重新上传）， 0上传中

    /**
     * Runs on every construction, so each instance keeps the token stored at that moment; a token
     * saved later is not picked up.
     */
    init {
        ename = BaseApplication.getInstance().schoolInfo.ename
        token = GaoJiJaoSharedPreferences.getValue("token")
    }

    /**
     * False only when isShow is false and face_db and face_cj both equal 0; for example face_cj =
     * 1 gives true, and a null face_db also gives true.
     */
    val isShowDialog: Boolean get() {
        return !(!isShow && face_db == 0 && face_cj == 0)
    }

    fun toJson(): String {
        // Sets a global fastjson flag, so it affects every later serialization in the process, not
        // just this one.
        TypeUtils.compatibleWithJavaBean = true
        return JSON.toJSONString(this)
    }

    /**
     * With faceType "1" the signed string also covers typeName, uploadType, ID and
     * proceduralTypeID, while other types sign only faceType, image and timestamp. Null fields
     * join as "null", and each call gives a new timestamp and signature.
     */
    fun doMd5() {
        timeStamp = System.currentTimeMillis()
        MdValue = MD5Utils.encodeMD5String(
                if(faceType=="1") {
                    "" + faceType + typeName + uploadType + ID + proceduralTypeID + sourseImgBase64 + timeStamp + "SIGN_SALT_PLACEHOLDER"
                }else{
                    "" + faceType + sourseImgBase64 + timeStamp + "SIGN_SALT_PLACEHOLDER"
                }
        )
    }

}
