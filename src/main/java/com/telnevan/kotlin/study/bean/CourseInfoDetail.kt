/*
 * Holds the score breakdown of one course, split into sections: the final exam, per-unit homework
 * and unit makeup lists, in-class courseware entries, evaluation, and study coaching. It also
 * holds the final score, a corrected term and a message. Each section is a nested class. The unit
 * list and the makeup list both use ZyInfoBean, so one shape covers both. Scores, rates, counts
 * and times are all strings that default to empty, so any arithmetic needs parsing first.
 */
package com.telnevan.kotlin.study.bean

import com.telnevan.gaojijiao.base.BaseBean

/**
 * Every property is a mutable var with a default, so an instance can start empty and be filled
 * field by field. The section objects and lists stay null until set.
 */
class CourseInfoDetail : BaseBean() {

    /**
     * 期末数据
     */
    var qmInfo: QmInfoBean? = null
    /**
     * 单元数据
     */
    var zyInfo: List<ZyInfoBean>? = null
    /**
     * 单元补考数据
     */
    var exInfo: List<ZyInfoBean>? = null
    /**
     * 随堂数据
     */
    var kjInfo: List<KjInfoBean>? = null
    /**
     * 参评数据
     */
    var cpInfo: CpInfoBean? = null
    /**
     * 学习辅导数据
     */
    var xxbcInfo: XxbcInfoBean? = null
    /**
     * 最终成绩
     */
    var finalScore = ""
    /**
     * 修正学期
     */
    var alterXZ = ""
    /**
     * 消息内容
     */
    var showMessage = ""

    //期末
    class QmInfoBean {
        /**
         * 存储name
         */
        var courseName: String? = null
        /**
         * 显示名称
         */
        var showName = ""
        /**
         * 分配比例
         */
        var qmRate = ""
        /**
         * 期末成绩
         */
        var qmScore = ""
        /**
         * 考试次数
         */
        var examCount = ""
        /**
         * 总分
         */
        var totalScore = ""
        /**
         * 获得分数
         */
        var getScore = ""
    }


    //作业，所有单元作业以及补考共用
    class ZyInfoBean {
        /**
         * Unlike showName, this is nullable with a null default. As in the other sections, it
         * keeps the stored name, while showName is what gets displayed.
         */
        var courseName: String? = null
        /**
         * Defaults to an empty string, so a missing display name reads as empty rather than null.
         */
        var showName = ""
        /**
         * 分配比例
         */
        var zyRate = ""
        /**
         * 该单元成绩
         */
        var zyScore = ""
        /**
         * 考试次数
         */
        var examCount = ""
        /**
         * 该单元总分
         */
        var totalScore = ""
        /**
         * 该单元获得分数
         */
        var getScore = ""
    }


    //课件
    class KjInfoBean {
        /**
         * 存储name
         */
        var courseName: String? = null
        /**
         * 显示名称
         */
        var showName = ""
        /**
         * 随堂比例
         */
        var kjRate = ""
        /**
         * 课件成绩
         */
        var kjScore = ""
        /**
         * 视频已播时长
         */
        var learnTime = ""
        /**
         * 视频总时长
         */
        var totalTime = ""
        /**
         * 旧版课件成绩
         */
        var oldkjScore = ""
    }

    //参评
    class CpInfoBean {
        /**
         * 存储name
         */
        var courseName: String? = null
        /**
         * 显示名称
         */
        var showName = ""
        /**
         * 参评比例
         */
        var cpRate = ""
        /**
         * 参评成绩
         */
        var cpScore = ""
        /**
         * 参评总次数
         */
        var totalCount = ""
        /**
         * 参评获得次数
         */
        var getCount = ""
        /**
         * 参评获得分数
         */
        var getScore = ""
    }

    //学习辅导
    class XxbcInfoBean {
        /**
         * 存储name
         */
        var courseName: String? = null
        /**
         * 显示name
         */
        var showName = ""
        /**
         * 学习辅导比例
         */
        var cpRate = ""
        /**
         * 学习辅导成绩
         */
        var cpScore = ""
        /**
         * 旧成绩
         */
        var oldcpScore = ""
    }

}
