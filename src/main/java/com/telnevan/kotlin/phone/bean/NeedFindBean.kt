package com.telnevan.kotlin.phone.bean

class NeedFindBean {
    var IsShowPwd: String? = ""
    var ShowPassword: String? = ""
    var ShowUserName: String? = ""
}
