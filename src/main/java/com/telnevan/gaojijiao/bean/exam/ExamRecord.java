package com.telnevan.gaojijiao.bean.exam;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 保存用户在考试中答题记录
 */
public class ExamRecord {

    /**
     * paperSuitId : 2
     * paperId : 25
     * examId : 49
     * accountId : 36
     * examUrl : /exam/49
     * score : 50.0
     * id : 128836882205198336
     */

    public long paperSuitId;//试卷套卷ID
    public long paperId;//试卷Id
    public long examId;//考试ID
    public long accountId;//当前用户ID
    public String examUrl;//考试链接地址
    public float score;//考试成绩
    public String id;//当前考试ID
    public String key;
    public String viewUrl;//当前考试详情
    public String context;//当前考试上下文缓存值
    public long beginTime;//当前答题开始时间
    /**
     * The remaining exam time in seconds. It is separate from beginTime.
     */
    public int limitTime;//考试剩余时间（秒）
    public int examNo;//第几次考试ID

    public boolean canContinue;//是否可以继续考
    public int serverId;
    public boolean checked;//是否已批改

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * beginTime is in epoch milliseconds, formatted in the device's time zone. A value of 0 or
     * less gives null.
     */
    public String getBeginTimeStr() {
        if (beginTime > 0) {
            return sdf.format(new Date(beginTime));
        }
        return null;
    }
}
