/*
 * Declares the view and presenter for reviewing a finished exam. The presenter loads the result
 * page by exam uid and URL, and it loads the paper, answers and user record from an accredit URL.
 * The View receives each of these as a String or a WebViewJsObject, with failure callbacks for the
 * paper and for the result page.
 */
package com.telnevan.gaojijiao.contract;

import com.telnevan.gaojijiao.base.BaseView;
import com.telnevan.gaojijiao.bean.exam.WebViewJsObject;

public interface ExamResultContract {
    interface View extends BaseView<Presenter> {
        //加载 试卷
        void loadPaperAnswerResult(String paper);

        //加载用户答案
        void loadUserAnswerResult(String answer);

        //加载试卷
        void loadExamPaperResult(WebViewJsObject jsObject);

        //加载试卷反馈
        void loadExamPaperFail(String errorMsg);

        //加载试卷
        void loadResultPaperResult(String answer);

        void startMediaPlayer(String path);

        //加载 解析页面 失败
        void loadResultPaperFail();

        //显示 加载动画
        void showLoading();

        //显示提示
        void showToast(Object msg);

        //关闭 加载动画
        void closeLoading();


    }

    /**
     * Extends ExamContract.ExamBasePresenter, so it inherits downloadVideo and, through that
     * interface, BasePresenter.
     */
    interface Presenter extends ExamContract.ExamBasePresenter {
        //加载试卷
        void loadResultPaper(String examUid, String resultUrl);

        //加载答案列表
        void loadPaperAnswer(String accreditUrl);

        //加载用户答题记录
        void loadUserAnswer(String accreditUrl);

        //加载用户答题记录
        void loadExamPaper(String accreditUrl);

    }
}
