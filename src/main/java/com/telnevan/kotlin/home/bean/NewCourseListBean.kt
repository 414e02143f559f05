/*
 * Holder for a course list, with optional empty-state and tip messages.
 */
package com.telnevan.kotlin.home.bean

import com.telnevan.gaojijiao.bean.ClassData

class NewCourseListBean {
    var emptyMessage: String? = ""
    var showTips: String? = ""
    var listCourse: List<ClassData>? = null
}
