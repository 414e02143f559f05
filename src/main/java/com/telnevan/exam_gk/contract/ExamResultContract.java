/*
 * Contract for reviewing a finished exam. The presenter loads the result, the user's answers, the
 * result paper and the answer key, and the view gets each through a callback. Its presenter
 * extends ExamBasePresenter, so it also offers video download.
 */
package com.telnevan.exam_gk.contract;

import com.telnevan.exam_gk.bean.ExamResult;

import java.io.File;

public interface ExamResultContract {
    interface View extends BaseView<Presenter> {
        void startMediaPlayer(File file);

        void loadExamPaperResult(ExamResult data);

        void loadUserAnswerResult(String obj);

        void loadExamPaperFail(String strOrId);

        void loadResultPaperResult(String obj);

        void loadResultPaperFail();

        void loadPaperAnswerResult(String obj);

    }

    interface Presenter extends ExamContract.ExamBasePresenter {
        void loadExamPaper(String examResultUrl);

        void loadUserAnswer(String userAnswerUrl);

        void loadResultPaper(String resultPaperUrl, String resultSavePath);

        void loadPaperAnswer(String paperAnswerUrl);
    }
}
