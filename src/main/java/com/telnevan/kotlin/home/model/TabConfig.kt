/*
 * Holds switches and texts for the tabs, such as order and open-course modules, payment and
 * alternate URLs, and tip flags. Most strings default to empty and some flags default to false or
 * zero, so an unset field still has a value.
 */
package com.telnevan.kotlin.home.model

import java.util.ArrayList

class TabConfig {
    /**
     * JvmName fixes the JVM accessors to getIsShowOrderModule and setIsShowOrderModule instead of
     * Kotlin's default names for an is-prefixed property; the other is-prefixed fields follow the
     * same pattern.
     */
    @get:JvmName("getIsShowOrderModule") @set:JvmName("setIsShowOrderModule") var isShowOrderModule: Boolean = false
    var orderModuleName: String =""
    var showMessage: String =""
    var wxOfficialAccountURL: String =""
    var alterURL: ArrayList<String>? = null
    var showJW_Score: String? = ""
    @get:JvmName("getIsAlterZX") @set:JvmName("setIsAlterZX") var isAlterZX: Int? = 0
    var showJW_UpdateInfo: String? = ""

    var showJW_Course: String? = ""
    var alterShowTipByAPP: String? = ""

    @get:JvmName("getIsShowTipByAPP") @set:JvmName("setIsShowTipByAPP") var isShowTipByAPP: Int? = 0

    var h5PayURL: String? = ""

    @get:JvmName("getIsUsingH5ByAPP") @set:JvmName("setIsUsingH5ByAPP") var isUsingH5ByAPP: Boolean = false
    @get:JvmName("getIsShowOpenCourse") @set:JvmName("setIsShowOpenCourse") var isShowOpenCourse: Boolean = false
    var openCourseModuleName: String = "公开课"
    var orderPageName: String? = ""
}
