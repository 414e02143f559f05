package com.telnevan.gaojijiao.bean.my_study.cws;

import com.edu.hxdd_player.bean.parameters.GetChapter;
import com.telnevan.gaojijiao.base.BaseBean;

public class CoursewareInitResult extends BaseBean {

    /**
     * GetChapter is passed through as is.
     */
    public GetChapter coursewareServer;
    public CtxBean ctx;

    public static class CtxBean {
        /**
         * coursewareHtmlUrl : null
         * record : null
         * coursewareId : 1111
         * coursewareName : 420.js官方通用基础资源verfour
         * coursewareType : 0
         * learnTime : null
         * learnTimeFormat : null
         * credit : true
         * thirdPartToken : <THIRD_PART_TOKEN>
         * baseServiceUrl : http://service.example/
         * description : null
         * mobile : true
         * experience : false
         * template : null
         * sequenceToken : null
         * coursewareAuthInfo : <COURSEWARE_AUTH_INFO>
         * moduleId : 1087
         * teacherName : ,
         * moduleCoursewareId : 1132
         */


        public Object coursewareHtmlUrl;
        /**
         * Object fields take values that are null in the sample.
         */
        public Object record;
        public int coursewareId;
        public String coursewareName;
        public int coursewareType;
        public Object learnTime;
        public Object learnTimeFormat;
        public boolean credit;
        public String thirdPartToken;
        public String baseServiceUrl;
        public String description;
        public boolean mobile;
        public boolean experience;
        public String template;
        /**
         * A primitive int cannot be null, so a null sequenceToken stays 0.
         */
        public int sequenceToken;
        public String coursewareAuthInfo;
        public int moduleId;
        /**
         * The sample value is just ",".
         */
        public String teacherName;
        public int moduleCoursewareId;
    }
}
