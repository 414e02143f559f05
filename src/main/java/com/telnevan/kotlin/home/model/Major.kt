package com.telnevan.kotlin.home.model

import java.io.Serializable

/**
 * One major of the student (MajorInfo.majors): its id and name.
 */
class Major : Serializable {
    var id: String? = null
    var name: String? = null
}
