/*
 * Holds the app's request paths as string constants and turns them into full request URLs.
 * Absolute entries, those starting with "http", are used as they are. Relative entries are joined
 * to the school base URL taken from BaseApplication's school info. getBaseUrlPath adds the stored
 * token and the school ename as a query, getBaseUrlPathNoTooken adds only ename, and
 * getBaseUrlPathNoAll adds nothing. getForServerUrl maps a school.example service URL to that
 * service's cas_security_check address. The builders read the school info and the stored token on
 * every call, so that state must be in place before they are used.
 */
package com.telnevan.gaojijiao.utils;

import com.telnevan.gaojijiao.base.BaseApplication;

/**
 * 网络请求路径
 */
public class Urls {
    private static final String SECURITY_CHECK = "/cas_security_check";
    /**
     * SERVER is joined into the four exam-admin constants below when the class initialises, so
     * those constants are already absolute and take the "http" branch of every builder unchanged.
     */
    public static final String SERVER = "https://school.example";

    /**
     * The %code marker stays in the string as literal text; the caller must put the module code in
     * its place before the URL is requested.
     */
    public static final String URL_EXAM_MODULE = SERVER + "/exam-admin/home/module/exams/mobile/code/%code";                                                                                           //考试列表
    /**
     * Ends in a slash, so any segment the caller adds goes straight after it; passing the result
     * to a builder then puts the query string after that segment.
     */
    public static final String URL_EXAM = SERVER + "/exam-admin/home/my/exam/start/json/";                                                                                       //跳转到考试
    public static final String URL_EXAM_RECORD = SERVER + "/exam-admin/home/my/exam/view/result/json/";                                                                        //考试记录
    public static final String URL_EXAM_RESTART = SERVER + "/exam-admin/home/my/exam/restart/json/";                                                                                //重新考试

    /**
     * These /student/exam paths carry no host, so the builders prefix them with the school base
     * URL rather than SERVER.
     */
    public static final String URL_EXAM_FINISHED = "/student/exam/finished/json/";                                                                                                  //考试走到结束
    public static final String URL_EXAM_ANSWER = "/student/exam/answer/";
    public static final String URL_EXAM_MYANSWER_LIST = "/student/exam/myanswer/list/";                                                                                                             //获取考试答题记录
    public static final String URL_EXAM_MYANSWER_SAVE = "/student/exam/myanswer/save/";                                                                                                             //考试答案的保存
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";                                                                                                 //微信支付APPID
    public static final String URL_EXAM_SUBMIT = "/student/exam/submit/";                                                                                                           //提交考试

    /**
     * The markers %code, %d and %p are filled in by the caller with the module code, the page
     * number and the page count, matching the page and pageCount query names; the URL already has
     * its own query string.
     */
    public static final String URL_QA_MODULE = "https://school.example/qa/home/room/mobile/questions/code/%code?page=%d&pageCount=%p";                                                                                          //问答模块地址
    /**
     * Ends in "?", so the caller's parameters are appended directly after it, with no separator
     * needed.
     */
    public static final String URL_QA_Q_SAVE = "https://school.example/qa/home/room/question/new/save?";                                                                                            //问题保存地址
    public static final String URL_QA_A_SAVE = "https://school.example/qa/home/room/question/answer/save?";                                                                                        //问题回答保存地址
    public static final String URL_QA_IMAGE = "https://school.example/qa/home/room/attach/question/image/";                                                                                        //问题图片
    /**
     * The WebApiZK paths from here on are relative; getBaseUrlPath(URL_APP_START_INFO) gives
     * "<base>/WebApiZK/LoginInfo/AppStartInfo?token=<token>&ename=<ename>".
     */
    public static final String URL_APP_START_INFO = "/WebApiZK/LoginInfo/AppStartInfo";                                                                                           //APP启动方式

    public static final String URL_NEW_EXAM_LIST = "/WebApiZK/ExamInfoList/getExamDetailList";                                                                                    //新考试列表
    public static final String URL_NEW_PLAYER_LIST = "/WebApiZK/CourseInfoList/getCourseDetailList";                                                                            //新课程列表
    public static final String URL_MOOC_LIST = "/WebApiZK/CourseInfoList/getMOOCDetailList";                                                                                    //新课程列表
    public static final String URL_COURSE_LIST = "/WebApiZK/CourseInfo/getCourseList";                                                                                                 //课程列表
    public static final String URL_COURSE_LIST_NEW = "/WebApiZK/CourseInfo/getCourseListNew";                                                                                 //课程列表
    public static final String URL_CHANGE_PWD = "/WebApiZK/CellphoneList/FindPassword";                                                                                         //修改密码
    public static final String URL_CHANGE_PASS_WORD = "/WebApiZK/LoginInfo/UpdatePassword";                                                                                         //修改密码
    public static final String URL_CODE = "/WebApiZK/CellphoneList/SendMsgVerificationCode";                                                                                        //发送验证码
    public static final String URL_CODE_FIND = "/WebApiZK/CellphoneList/SendMsgVerificationCodeByPer";                                                                                //发送验证码
    public static final String URL_SAVE_PHONE = "/WebApiZK/CellphoneList/SaveCellphone";                                                                                      //手机号绑定
    public static final String URL_EXAM_CODE = "/WebApiZK/ExamVerificate/Verificate";                                                                                           //考试验证码
    public static final String URL_NEED_DIALOG = "/WebApiZK/CourseOrderList/GetOrderNotice";                                                                                             //是否弹屏
    public static final String URL_COURSE_INFO_DETAIL = "/WebApiZK/CourseInfoDetail/Show";                                                                                         //课程信息详情
    public static final String URL_MY_CHOICE_CLASS = "/WebApiZK/CourseOrderList/GetCourseOrderList";                                                                                //我的选课
    public static final String URL_ORDER_INFO = "/WebApiZK/CourseOrderList/GetOrderStatus";                                                                                      //订单信息
    public static final String URL_WECHAT_PAY = "/WebApiZK/WxPay/WxPaySet";                                                                                                      //微信支付
    public static final String URL_AIL_PAY = "/WebApiZK/AliPay/AliPaySet";                                                                                                      //支付宝支付
    public static final String URL_ADD_ORDER = "/WebApiZK/CourseOrderList/CourseOrderAdd";                                                                                      //提交课程订单
    public static final String URL_REFUND = "/WebApiZK/CourseOrderList/RefundCourse";                                                                                      //我要退费
    public static final String URL_MESSAGE_LIST = "/WebApiZK/MessageInfo/GetMessageList";                                                                                     //获取消息接口
    public static final String URL_GET_MAJOR_CLASS = "/WebApiZK/MajorCourseList/GetList";                                                                                     //获取用户班级列表
    public static final String URL_GET_SCORES = "/WebApiZK/ScoreInfoList/GetList";                                                                                     //获取考试成绩列表
    public static final String URL_MAJORINFO = "/WebApiZK/MajorInfo/Semesters";                                                                                           //获取学期列表
    public static final String URL_SCHOOL_LOGO = "/login/images/qrcode/?_logo.png";                                                                                              //获取当前院校logo
    public static final String URL_LOGIN = "/WebApiZK/LoginInfo/LoginN";                                                                                // 获取登录的学校信息
    public static final String URL_LOGINSHOW = "/WebApiZK/LoginInfo/LoginShow";                                                                                                           //登录
    public static final String URL_NEED_FIND_PWD = "/WebApiZK/LoginInfo/GetPZInfo";                                                                                             //是否显示找回密码
    public static final String URL_LIVE_LIST = "/WebApiZK/DirectBroadcastListZK/GetDetail";                                                                                    //直播详情
    public static final String URL_LIVE_CLASS_LIST = "/WebApiZK/DirectBroadcastListZK/GetList";                                                                                 //直播列表
    public static final String URL_LIVE_DATA = "/WebApiZK/DirectBroadcastListZK/GetEnterInfo";                                                                                    //进入直播
    public static final String URL_LIVE_DETAILS = "/WebApiZK/DirectBroadcastListZK/GetLiveDetail";                                                                                //直播详情回放

    public static final String URL_LIVE_LOGOUT = "/WebApiZK/LoginInfo/AppCancel";                                                                                                //APP注销
    public static final String URL_CLASS_SCHEDULE = "/cnApp/teacherArr.aspx";                                                                                                     //教务课程表
    /**
     * The %s slot is a String.format conversion: String.format(URL_INIT_COURSEWARE, "abc") gives
     * ".../couresware/play/json/abc?credit=true", so the query is already present after
     * formatting.
     */
    public static final String URL_INIT_COURSEWARE = "https://school.example/cws/home/couresware/play/json/%s?credit=true";                                                       //获取课件播放信息
    public static final String URL_SAVE_RECORD = "https://school.example/cws/home/couresware/runtime/record/save";                                                                 //保存课件运行记录
    public static final String URL_EXIT_COURSEWARE = "https://school.example/cws/home/couresware/runtime/exit";                                                                    //退出课件
    public static final String URL_COURSEWARE_RECORD = "https://school.example/cws/home/couresware/runtime/record/init";                                                           //获取课件运行记录
    /**
     * The node id is formatted into the _node query value, so the result already has a query and
     * is complete without a builder.
     */
    public static final String URL_NODE_RECORD = "https://school.example/cws/home/couresware/runtime/node/record/init?_node=%s";                                                   //获取节点运行记录
    public static final String URL_VIDEO_INFO = "https://school.example/cws/home/couresware/play/video/info/%s";                                                                   //获取视频信息
    public static final String URL_RECORDS = "https://school.example/cws/home/couresware/runtime/sco/records";                                                                      //获取当前科目的历史播放记录
    public static final String URL_COURESWARE_CATALOG = "https://school.example/cws/home/couresware/runtime/manifest/xml";                                                         //获取课件目录
    public static final String URL_EDU_PLAN = "/cnApp/planTeachPlan.aspx";                                                                                                       //教学安排（新）
    public static final String URL_STUDY_REPORT = "/cnapp/studyReport.aspx";                                                                                                     //学习报告
    public static final String URL_CLASS_SEMESTER = "/semesters.aspx";                                                                                                    //教学安排（旧）
    public static final String URL_REFRESH_COURSE_SCORE = "/cnApp/RefreshScore.aspx";                                                                                                     //刷新学生成绩
    public static final String URL_STUDENT_INFO = "/cnapp/information.aspx";                                                                                                     //获取学生信息
    /**
     * Takes three format arguments in order, a string then two integers:
     * String.format(URL_COURSEWARES, code, 1, 20) gives
     * ".../mobile/code/<code>?page=1&pageCount=20".
     */
    public static final String URL_COURSEWARES = "https://school.example/cws/home/my/modules/json/coursewares/mobile/code/%s?page=%d&pageCount=%d";                                 //获取同一资源下的所有课件信息列表
    public static final String URL_GET_TOKEN = "https://school.example/cws/home/couresware/runtime/auth/token";                                                                     //获取课件token
    /**
     * The same address as URL_NODE_RECORD, but it ends at "_node=" so the node id is concatenated
     * directly rather than formatted in.
     */
    public static final String URL_GET_RECORD = "https://school.example/cws/home/couresware/runtime/node/record/init?_node=";
    public static final String URL_RETURN_COURSE = "/WebApiZK/ReturnBack/APPQuite";                                                                               //点击欢迎页面的跳转课程
    public static final String URL_SCOREQUERYISSHOW = "/cnApp/scoreQueryIsShow.aspx";                                                                                            //成绩查询是否显示
    public static final String URL_SCORE_QUERY = "/cnApp/scoreQuery.aspx";                                                                                                       //成绩查询
    public static final String URL_USER_INFO = "/WebApiZK/StuInfo/getInfo";                                                                                    //获取个人信息
    /**
     * Lives on a host other than school.example, so getForServerUrl returns it unchanged, and the
     * builders keep it as is because it starts with "http".
     */
    public static final String URL_UPDATE = "https://update.example/hnzikao/android/zk.json";                                                                      //更新

    public static final String URL_GET_PHOTO = "/WebApiZK/PhotoMuList/GetInitialization";                                                                       //获取广告
    public static final String URL_SAVE_PHOTO = "/WebApiZK/PhotoMuList/Save";                                                                                  //上传/修改 广告
    public static final String URL_LIVE_VIDEO_DATA = "/WebApiZK/DirectBroadcastListZK/GetPlayInfo";

    public static final String URL_LIVE_ALERT = "/WebApiZK/DirectBroadcastListZK/GetRemind";                     //直播随机弹屏
    public static final String URL_LIVE_SIGN = "/WebApiZK/DirectBroadcastListZK/SignFaceMatchInfo";             //直播签到
    public static final String URL_face_compare = "/WebApiZK/LoginInfo/FaceCompare";                            //考试人脸识别

    public static final String URL_POINTS = "/WebApiZK/CourseInfoList/getCourseLanguageList";
    public static final String URL_InfoConfirm = "/WebApiZK/InfoConfirmList/GetList";                            //是否需要登记
    public static final String URL_UpdateInfo = "/WebApiZK/InfoConfirmList/UpdateInfo";                          //保存登记信息
    public static final String URL_GetUpdateList = "/WebApiZK/InfoConfirmList/GetUpdateList";                          //获取登记信息
    public static final String URL_PHOTO_SAVE = "/WebApiZK/PhotoSave/Save";                          //保存头像
    public static final String URL_SET_MESSAGE_READ = "/WebApiZK/MessageInfo/MessageUpdate";                          //消息设为已读
    public static final String URL_GET_MESSAGE_NUM = "/WebApiZK/MessageInfo/GetMessageWDCount";                          //获取未读消息个数

    /**
     * Tests the prefixes in order and returns the first matching service's security-check URL; any
     * path matching none, including every relative path, comes back unchanged. For example,
     * URL_SAVE_RECORD starts with ".../cws" and maps to ".../cws/cas_security_check", while
     * URL_LOGIN falls through. The test is a plain prefix match, so any longer segment name that
     * begins with one of these, such as ".../cwsx", maps the same way. path must not be null,
     * because startsWith is called on it directly.
     */
    public static String getForServerUrl(String path) {
        if (path.startsWith("https://school.example/lms"))
            return "https://school.example/lms/cas_security_check";
        if (path.startsWith("https://school.example/cas"))
            return "https://school.example/cas/cas_security_check";
        if (path.startsWith("https://school.example/exam-admin"))
            return "https://school.example/exam-admin/cas_security_check";
        if (path.startsWith("https://school.example/cws"))
            return "https://school.example/cws/cas_security_check";
        if (path.startsWith("https://school.example/cms"))
            return "https://school.example/cms/cas_security_check";
        if (path.startsWith("https://school.example/qa"))
            return "https://school.example/qa/cas_security_check";
        if (path.startsWith("https://school.example/disk"))
            return "https://school.example/disk/cas_security_check";
        if (path.startsWith("https://school.example/sale"))
            return "https://school.example/sale/cas_security_check";
        return path;
    }

    /**
     * Starts from the school base URL and replaces it with path when path is absolute, otherwise
     * appends path. It then always adds "?token=<stored token>&ename=<school ename>". For example,
     * with base "<base>" and URL_GET_SCORES the result is
     * "<base>/WebApiZK/ScoreInfoList/GetList?token=T&ename=E".
     */
    public static String getBaseUrlPath(String path) {
        // The school info is dereferenced here before path is examined and without a null test, so
        // it must already be loaded even when path is absolute; the two methods below test for
        // null first.
        StringBuilder url = new StringBuilder(BaseApplication.getInstance().getSchoolInfo().getUrl());
        if (path.startsWith("http")) {
            url = new StringBuilder(path);
        } else {
            url.append(path);
        }
        // The "?" is appended unconditionally, so path must not already carry a query string; a
        // path such as a formatted URL_INIT_COURSEWARE would otherwise end up with a second "?".
        url.append("?");
        url.append("token=");
        // The token is read from GaoJiJaoSharedPreferences under the key "token" on every call, so
        // a newly stored token shows up in the next URL built; nothing is cached here.
        url.append(GaoJiJaoSharedPreferences.getValue("token"));
        url.append("&");
        url.append("ename=");
        url.append(BaseApplication.getInstance().getSchoolInfo().getEname());//ename
        return url.toString();
    }


    public static String getBaseUrlPathNoTooken(String path) {

        if (BaseApplication.getInstance().getSchoolInfo() == null) {
            return "http://";
        }

        // Reached only when school info is present, so the base URL read here is safe to
        // dereference.
        StringBuilder url = new StringBuilder(BaseApplication.getInstance().getSchoolInfo().getUrl());
        if (path.startsWith("http")) {
            url = new StringBuilder(path);
        } else {
            url.append(path);
        }
        // The query holds ename alone, for example "<base>/WebApiZK/LoginInfo/LoginShow?ename=E"
        // for URL_LOGINSHOW.
        url.append("?");
        url.append("ename=");
        url.append(BaseApplication.getInstance().getSchoolInfo().getEname());//ename
        return url.toString();
    }

    //直接返回path
    public static String getBaseUrlPathNoAll(String path) {

        if (BaseApplication.getInstance().getSchoolInfo() == null) {
            return "http://";
        }
        StringBuilder url;
        // An absolute path is returned exactly as given, with no query added, so any parameters it
        // needs must already be in it.
        if (path.startsWith("http")) {
            url = new StringBuilder(path);
        } else {
            // The base URL is read only on this branch, joining a relative path such as
            // URL_SCHOOL_LOGO to it with nothing added after.
            url = new StringBuilder(BaseApplication.getInstance().getSchoolInfo().getUrl());
            url.append(path);
        }
        return url.toString();
    }
}
