/*
 * Declares the view and presenter for taking an exam. The presenter loads the paper, the answers
 * and the user's record, initialises answers from a request URL, closes the exam with a submit
 * flag, and downloads attachments and videos. The View receives each result or failure. Presenter
 * extends ExamBasePresenter, a nested interface that adds downloadVideo on top of BasePresenter,
 * and ExamResultContract's presenter reuses that same base.
 */
package com.telnevan.gaojijiao.contract;

import com.telnevan.gaojijiao.base.BasePresenter;
import com.telnevan.gaojijiao.base.BaseView;
import com.telnevan.gaojijiao.bean.exam.ExamResultDetail;
import com.telnevan.gaojijiao.bean.exam.FinishExamBean;
import com.telnevan.gaojijiao.bean.exam.WebViewJsObject;

public interface ExamContract {

    interface View extends BaseView<Presenter> {
        //加载 试卷
        void loadPaperResult(String paper);

        //加载用户答案
        void loadExamAnswerResult(String answer);

        //加载试卷
        void loadExamPaperResult(WebViewJsObject jsObject, ExamResultDetail answer);

        //加载 用户回答 和 试卷
        void initUserAnswersResult(String answer);

        //关闭试卷
        void finishExamResult(FinishExamBean answer);

        //关闭试卷服务异常
        void onServiceError(WebViewJsObject jsObject, String code, Object msg);

        //加载试卷
        void loadExamPaperFail(String examId, String paperUrl);

        //加载失败
        void loadPaperFail(String examId, String paperUrl);

        void startMediaPlayer(String path);



        //关闭试卷
        void finishExamFail(WebViewJsObject jsObject);

        //显示 加载动画
        void showLoading();

        //显示提示
        void showToast(Object msg);

        //关闭 加载动画
        void closeLoading();


    }

    /**
     * Extends ExamBasePresenter instead of BasePresenter directly, so every implementation must
     * also provide downloadVideo.
     */
    interface Presenter extends ExamBasePresenter {
        //加载试卷
        void loadPaper(String examId, String paperUrl);
        //加载答案列表
        void loadExamAnswer(String examUid);

        //加载用户答题记录
        void loadExamPaper(String examId, String accreditUrl, Integer examMode, ExamResultDetail resultDetail);

        //初始化用户 回答 和 当前试卷借口
        void initUserAnswers(String requestUrl);

        //关闭试卷
        void finishExam(WebViewJsObject jsObject, boolean isSubmit);

        /**
         * Takes a url and a separate key, unlike downloadVideo, which takes a file name, a url and
         * an autoplay flag.
         */
        void downloadAttachFile(String url, String key);
    }

    interface ExamBasePresenter extends BasePresenter{
        void downloadVideo(String fileName,String url,boolean isAutoPlay);
    }
}
