/*
 * Serializable score entry whose fields are all Strings defaulting to empty, never null.
 */
package com.telnevan.kotlin.info.model

import java.io.Serializable

/**
 * Describe: 成绩类
 */
class ScoresData : Serializable {

    var ExamDate: String = ""
    var proceduralTypeName: String = ""
    var courseName: String = ""
    var finalScore: String = ""
    var showScore: String = ""

}
