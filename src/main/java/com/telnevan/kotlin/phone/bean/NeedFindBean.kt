/*
 * JvmName keeps getIsShowPwd/setIsShowPwd accessors; all three fields are nullable strings
 * defaulting empty.
 */
package com.telnevan.kotlin.phone.bean

class NeedFindBean {
    @get:JvmName("getIsShowPwd") @set:JvmName("setIsShowPwd") var isShowPwd: String? = ""
    var showPassword: String? = ""
    var showUserName: String? = ""
}
