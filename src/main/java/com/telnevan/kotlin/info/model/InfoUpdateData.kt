/*
 * Holds a message to show and two nullable lists of ConfirmInfo entries, major and update.
 */
package com.telnevan.kotlin.info.model

import com.telnevan.kotlin.home.bean.ConfirmInfo

/**
 * Describe: 信息验证结构体
 */
class InfoUpdateData {

    var showMessage: String? = null
    var majorInfo: MutableList<ConfirmInfo>? = null
    var updateInfo: MutableList<ConfirmInfo>? = null

}
