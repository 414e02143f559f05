/*
 * Mutable holder of nullable strings, each defaulting to empty, for photo change HTML, URLs, tips
 * and status.
 */
package com.telnevan.kotlin.phone.bean

class ChangeImageBean {
    var alterPersonHtml: String? = ""
    var alterPhotoHtml: String? = ""
    var personUrl: String? = ""
    var photoUrl: String? = ""
    var showTips_Bottom: String? = ""
    var showTips_Right: String? = ""
    var photoStatus: String? = ""
    var auditMind: String? = ""
}
