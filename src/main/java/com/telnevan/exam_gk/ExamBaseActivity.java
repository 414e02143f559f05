package com.telnevan.exam_gk;

import com.telnevan.exam_gk.contract.ExamContract;
import com.telnevan.gaojijiao.base.BaseActivity;

/**
 * Base of the exam screens (paper, result, finished). Holds the screen's presenter so the shared
 * paper code (PaperBaseActivity) can reach it; each screen ends its presenter itself.
 */
public class ExamBaseActivity extends BaseActivity {

    /**
     * Result code of a screen after which the exam list or record list must reload.
     */
    public static final int RESULT_CODE_REFRESH_EXAM = 0x1001;

    protected ExamContract.ExamBasePresenter mPresenter;

    public void setParentPresenter(ExamContract.ExamBasePresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Answers as the paper page expects them.
     */
    public static class AnswerUtils {

        /**
         * Full-width commas (as typed on a Chinese keyboard) become plain commas, so "A，B" and
         * "A,B" are the same answer. Null stays null.
         */
        public static String replaceCommas(String answer) {
            if (answer == null) {
                return null;
            }
            return answer.replace('，', ',');
        }
    }
}
