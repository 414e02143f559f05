package com.telnevan.kotlin.home.bean

/**
 * Every field defaults to "", so the modify popup can pass them straight into setEditText, which
 * takes a non-null String.
 */
class ConfirmInfo {
    var MajorName: String = ""
    var Name: String = ""
    var ExamineeNo: String = ""
    var ContactTel: String = ""
    var Memo: String = ""
    var ShowMessage: String = ""
    var ModifyDate: String = ""//修改时间
}
