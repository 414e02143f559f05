/*
 * Holds one order's number, pay type and chosen course list as a Serializable object, with a fixed
 * serialVersionUID so serialized copies keep matching this class.
 */
package com.telnevan.kotlin.home.model

import java.io.Serializable
import java.util.ArrayList

class OrderInfo : Serializable {
    /**
     * OrderNo : 2021041612362600001
     * CourseInfo : [{"CourseID":"14c059a8-213a-44c2-8bc3-1ab092e51371","CourseName":"电商管理_1_2021年高起专批_2021-05-02_2021-09-02_店铺人员招聘与配置"}]
     */
    companion object {
        private const val serialVersionUID: Long = 3
    }

    var orderNo: String? = ""

    var payType: String? = ""

    var courseInfo: ArrayList<ChoiceClassInfo>? = null

}
