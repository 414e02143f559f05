/*
 * Holds a server reply listing a user's exam records, each with its score, submit state and URLs
 * for viewing or continuing the exam, plus flags for whether results and scores may be seen.
 */
package com.telnevan.exam_gk.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 答卷数据
 */
public class ExamRecord {
    public boolean success;
    public boolean viewResult;
    public boolean viewScore;
    public List<RecordsBean> records;

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public class RecordsBean {
        public long beginTime;
        public String examTitle;
        public double score;//分数
        public String scoreName;//评分体系，优，良，中，差
        public boolean submited;//是否已提交
        public String viewPaperUrl;//试卷分析
        public String continueExamUrl;//继续考试路径
        public boolean viewResult;
        public boolean viewScore;
        public boolean suspendContinue;

        /**
         * Returns null when beginTime is zero or negative; otherwise formats the epoch
         * milliseconds with the shared pattern, giving text such as "2020-01-02 08:30:00".
         */
        public String getBeginTimeStr() {
            String date = null;
            if (beginTime > 0) {
                date = sdf.format(new Date(beginTime));
            }
            return date;
        }
    }
}
