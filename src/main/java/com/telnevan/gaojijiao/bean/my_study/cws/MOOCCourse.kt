/*
 * Mutable holder for a courseware item's fields, each a non-null String that defaults to empty.
 */
package com.telnevan.gaojijiao.bean.my_study.cws

class MOOCCourse {
    var learnTime: String = ""
    var message: String = ""
    var coursewareHtmlUrl: String = "" // mooc模板地址
    var coursewareId: String = ""
    var coursewareName: String = ""
    var coursewareType: String = ""
    var learnDuration: String = ""
}
