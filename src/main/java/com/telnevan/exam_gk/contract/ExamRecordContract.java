/*
 * Contract for the exam record list: the presenter loads records from a URL, and the view shows
 * them or an empty state.
 */
package com.telnevan.exam_gk.contract;

import com.telnevan.exam_gk.bean.ExamRecord;
import com.telnevan.gaojijiao.base.BasePresenter;

public interface ExamRecordContract {
    interface View extends BaseView<Presenter> {
        //数据初始化
        void initView(ExamRecord examRecord);

        //为空情况
        void onLoadEmpty();

    }

    interface Presenter extends BasePresenter {
        void loadRecordList(String listUrl);
    }
}
