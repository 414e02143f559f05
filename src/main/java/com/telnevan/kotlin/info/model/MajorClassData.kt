/*
 * Serializable major record: id, code, name and a nullable MajorInfo course list.
 */
package com.telnevan.kotlin.info.model

import java.io.Serializable

class MajorClassData : Serializable {

    var major_id: String = ""
    var majorCode: String = ""
    var majorName: String = ""
    var courseInfo: MutableList<MajorInfo>? = null

}
