package com.telnevan.kotlin.info.model

import com.telnevan.kotlin.home.bean.ConfirmInfo

/**
 * Describe: 信息验证结构体
 */
class InfoUpdateData {

    var ShowMessage: String? = null
    var MajorInfo: MutableList<ConfirmInfo>? = null
    var UpdateInfo: MutableList<ConfirmInfo>? = null

}
