package com.telnevan.kotlin.home.model

/**
 * Major data for the home screen; showCourseCard starts at 0 unless set.
 */
class MajorInfo {
    var majorid: String? = null
    var majorname: String? = null
    var learnModuleName: List<String>? = null
    var majors: List<Major>? = null
    var showCourseCard: Int? = 0
}
