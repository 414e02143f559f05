package com.telnevan.kotlin.phone.bean

class ChangeImageBean {
    var AlterPersonHtml: String? = ""
    var AlterPhotoHtml: String? = ""
    var PersonUrl: String? = ""
    var PhotoUrl: String? = ""
    var ShowTips_Bottom: String? = ""
    var ShowTips_Right: String? = ""
    var PhotoStatus: String? = ""
    var AuditMind: String? = ""
}
