/*
 * Serializable course entry within a major; every field is a String defaulting to empty, so unset
 * values never read as null.
 */
package com.telnevan.kotlin.info.model

import java.io.Serializable

/**
 * Describe: 主修课信息
 */
class MajorInfo : Serializable {

    var checkLookName: String = ""
    var courseCode: String = ""
    var courseName: String = ""
    var coursePoint: String = ""
    var courseTypeName: String = ""
    var majorName: String = ""
    var major_id: String = ""
    var typeName: String = ""

}
