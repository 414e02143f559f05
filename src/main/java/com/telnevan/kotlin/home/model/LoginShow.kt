package com.telnevan.kotlin.home.model

/**
 * imageURL: 首页自定义图片地址
 * Alter1: 首页提示文字
 * Alter2: 转以往地址网址
 * Alter3: 点击确认学习的提示框
 * Alter4: 确认学习按钮的文字
 * Alter5Message: 领取资料的提示文字
 */
class LoginShow {
    var imageURL: String? = null
    var alter1: String? = null
    var alter2: String? = null
    var alter3: String? = null
    var alter4: String? = null
    /**
     * A list of lines, unlike the other single-string texts.
     */
    var alter5Message: List<String>? = null
    /**
     * Stays false when the field is absent, so it stays hidden.
     */
    var isShow = false
}
