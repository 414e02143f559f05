/*
 * Plain holder for an examinee's confirmation details, with every field defaulting to an empty
 * string.
 */
package com.telnevan.kotlin.home.bean

class ConfirmInfo {
    var majorName: String = ""
    var name: String = ""
    var examineeNo: String = ""
    var contactTel: String = ""
    var memo: String = ""
    var showMessage: String = ""
    var modifyDate: String = ""//修改时间
}
