/*
 * Mutable holder for an exam's settings: the remaining attempt count, notice text, names, URLs,
 * two optional face configs and a verification flag.
 */
package com.telnevan.gaojijiao.bean.exam

import com.telnevan.kotlin.face.FaceConfigBean

class NewExam {
    var restExamTimes = 0
    var examMessage: String? = null// 考试须知
    var test_url: String? = null // 考试/记录url  考试通过成功后跳转地址
    var faceConfig // 注册人脸实体
            : FaceConfigBean? = null
    var faceConfigRecord: FaceConfigBean? = null


    var examName: String? = null // 考试名称
    var stu_study: String? = null // 考试名称/考试记录名称
    /**
     * JvmName keeps the Java accessors as getIsVerification and setIsVerification, and the
     * nullable flag starts as false.
     */
    @get:JvmName("getIsVerification") @set:JvmName("setIsVerification") var isVerification: Boolean? = false // 是否需要验证 默认:false

    var recordName: String? = "" // 记录名称
    var startName: String? = "" // 考试名称
    var errorUrl: String? = ""

}
