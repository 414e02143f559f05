/*
 * Declares the view and presenter for an exam record screen. The presenter opens an exam by int
 * type and uid, and it updates exam state or starts a retake from an accredit URL string. The View
 * has success callbacks for all three and a failure callback, openExamPagerFail, which takes back
 * the same type and uid.
 */
package com.telnevan.gaojijiao.contract;

import com.telnevan.gaojijiao.base.BasePresenter;
import com.telnevan.gaojijiao.base.BaseView;
import com.telnevan.gaojijiao.bean.exam.ExamRequestInfo;

public interface ExamRecordContract {

    interface View extends BaseView<Presenter> {

        //加载动画- 加载时 关闭
        void closeLoading();

        //显示 提示信息
        void showToast(Object msg);

        //加载动画 - 加载时 显示
        void showLoading();


        //开启考试或复习
        void openExamPager(ExamRequestInfo examRequestInfo);

        //开启考试反馈
        void openExamPagerFail(int type, String examUid);

        //更新用户考试状态成功
        void updateUserExamsResult(String url);

        // 再次考试请求成功
        void continueExamResult(String accreditUrl);

    }

    interface Presenter extends BasePresenter {

        //开启考试或复习
        void onLoadNewExamPaper(int type, String examUid);

        //更新用户考试状态
        void updateUserExams(String accreditUrl);

        //再次考试
        void continueExam(String accreditUrl);
    }
}
