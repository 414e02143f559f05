/*
 * Defines the view–presenter contract for taking an exam. The presenter loads the paper, the
 * user's answers, the answer key and the exam paper, submits the exam, and downloads videos and
 * attachments. The view receives each outcome through a matching success or failure callback.
 * ExamBasePresenter holds the video download that ExamResultContract's presenter shares.
 */
package com.telnevan.exam_gk.contract;

import com.telnevan.exam_gk.bean.ExamPaper;
import com.telnevan.gaojijiao.base.BasePresenter;
import com.telnevan.gaojijiao.bean.exam.ExamResultDetail;
import com.telnevan.gaojijiao.bean.exam.FinishExamBean;

import java.io.File;

public interface ExamContract {
    interface View extends BaseView<Presenter> {
        //启动本地播放器
        void startMediaPlayer(File file);

        //界面请求服务器请求失败
        void onServiceError(ExamPaper object, String msg, Object type);

        //加载试卷基础数据
        void loadPaperResult(String obj);

        //加载试卷基础数据失败
        void loadPaperFail(String errorStrOrId);

        void loadUserAnswersResult(String obj);

        void fail_userAnswer(String stringOrId);

        void loadExamAnswerResult(String obj);

        void fail_examAnswer(String stringOri);

        /**
         * ua is the same ExamResultDetail given to loadExamPaper, handed back alongside the parsed
         * paper.
         */
        void loadExamPaperResult(ExamPaper examPaper, ExamResultDetail ua);

        void loadExamPaperFail(String strOrInt);

        void finishExamResult(FinishExamBean obj);

        void finishExamFail();
    }

    interface ExamBasePresenter extends BasePresenter {
        void downloadVideo(String videoUrl, String filePath, boolean play);

    }

    interface Presenter extends ExamBasePresenter {
        void loadPaper(String viewPaperUrl);

        void loadUserAnswers(String userAnswerUrl);

        void loadExamAnswer(String answerUrl);

        /**
         * A non-null type replaces the type parsed into the paper.
         */
        void loadExamPaper(String examUrl, Integer type, ExamResultDetail ua);

        void finishExam(ExamPaper examPaper, boolean hasDone);

        void downloadAttachFile(String attach, String attachSavePath);
    }
}
