/*
 * Serializable holder for a student's profile, photo and face-check flags and contact details. It
 * can nest further UserInfo entries in infoList, and two helper methods turn optional prompt texts
 * into show-or-hide decisions.
 */
package com.telnevan.kotlin.home.model

import java.io.Serializable

class UserInfo : Serializable {

    var name: String? = null
    var studentID: String? = null
    var examineeNo: String? = null
    var personID: String? = null
    var majorName: String? = null
    var educationName: String? = null
    var bkSchoolName: String? = null
    var enterDate: String? = null
    var subSchoolName: String? = null
    var className: String? = null

    var imgMessage: String? =null
    var alterURL: String? = null
    var IsUpdateCellPhone: Int? = 0
    var IsUploadMultiplePhoto: Int? = 0
    var muliplePhotoStatus: String? = ""
    var isShowAnalogFaceMatch: Boolean? = false
    var IsShowFaceQRCode:Boolean?=false
    var uploadphotoTypeZK: String? = "0"
    var phone: String? = null
     var email: String? = null
    var imgURL: String? =null
    var gkPrompt: String? = ""
    var IsShowDirectBroadcast: Int? = 0
    @get:JvmName("getIsUploadStr") @set:JvmName("setIsUploadStr") var isUploadStr: String? = ""

    var infoList: List<UserInfo>? = null

    var faceMessage : List<String>?=null

    /**
     * Returns true only when gkPrompt has at least one character; null and empty both give false.
     */
    fun showGkPrompt(): Boolean {
        return !(gkPrompt.isNullOrEmpty())
    }
    /**
     * True only when imgMessage is neither null nor empty, which decides whether the upload part
     * is shown.
     */
    fun showUpload(): Boolean {
        return !(imgMessage.isNullOrEmpty())
    }

}
