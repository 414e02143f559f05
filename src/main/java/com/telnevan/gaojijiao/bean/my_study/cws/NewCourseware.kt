/*
 * Mutable holder that pairs a courseware's name, type, learn time and played duration with
 * optional chapter parameters, MOOC details and face config.
 */
package com.telnevan.gaojijiao.bean.my_study.cws

import com.edu.hxdd_player.bean.parameters.GetChapter
import com.telnevan.kotlin.face.FaceConfigBean

class NewCourseware {
    var coursewareType: String = ""
    var learnTime: String = ""
    var learnDuration: Int = 0 // 课件已经播放时长
    var tenantCoursewareName: String = "" // 课件名称
    var showLanguageButton: Boolean = false // 是否显示语言按钮
    var cws_param: GetChapter? = null // 传参课件的实体
    var mooc_param: MOOCCourse? = null
    var faceConfig: FaceConfigBean? = null
}
