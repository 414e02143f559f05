/*
 * Result of asking to start an exam: its id, URL, name, an error message and the context sent back
 * on submission.
 */
package com.telnevan.gaojijiao.bean.exam;

import com.telnevan.gaojijiao.base.BaseBean;

/**
 * 请求考试后的返回显示结果包装对象
 */

public class ExamRequestInfo extends BaseBean {

    public int examId;//标识考试ID
    public String url;//标识考试URL
    public String errMsg;//标识错误信息
    public String context;//标识交卷上传的CONTEXT
    public String examName;//考试名称
}
