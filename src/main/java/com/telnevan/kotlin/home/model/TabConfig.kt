package com.telnevan.kotlin.home.model

import java.util.ArrayList

class TabConfig {
    var IsShowOrderModule: Boolean = false
    var OrderModuleName: String =""
    var ShowMessage: String =""
    var WxOfficialAccountURL: String =""
    /**
     * Null, not an empty list, until a value is assigned.
     */
    var AlterURL: ArrayList<String>? = null
    var ShowJW_Score: String? = ""
    var IsAlterZX: Int? = 0
    var ShowJW_UpdateInfo: String? = ""

    var ShowJW_Course: String? = ""
    var AlterShowTipByAPP: String? = ""

    var IsShowTipByAPP: Int? = 0

    var H5PayURL: String? = ""

    var IsUsingH5ByAPP: Boolean = false
    var IsShowOpenCourse: Boolean = false
    /**
     * This is the only label with a non-empty default, so the open-course module keeps it unless a
     * value is supplied.
     */
    var OpenCourseModuleName: String = "公开课"
    var OrderPageName: String? = ""
}
