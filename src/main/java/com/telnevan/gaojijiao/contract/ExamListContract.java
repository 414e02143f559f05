/*
 * Declares the view and presenter for a paged exam list. The View takes the first ExamModule
 * through initView and later pages through addData, signals the end with onLoadAll, and supplies
 * an accredit URL and a module code through getters. The presenter pages with onLoadMore and opens
 * an exam, or its record, by an int type or action plus an exam uid.
 */
package com.telnevan.gaojijiao.contract;

import com.telnevan.gaojijiao.base.BasePresenter;
import com.telnevan.gaojijiao.base.BaseView;
import com.telnevan.gaojijiao.bean.exam.ExamModule;
import com.telnevan.gaojijiao.bean.exam.ExamRequestInfo;

public interface ExamListContract {

    interface View extends BaseView<Presenter> {
        //初始化 列表信息
        void initView(ExamModule examModule);

        //没有数据
        void onLoadAll();

        //添加集合信息
        void addData(ExamModule examModule);

        //显示 提示信息
        void showToast(Object msg);

        //加载动画 - 加载时 显示
        void showLoading();

        //加载动画- 加载时 关闭
        void closeLoading();

        //再次请求
        String getAccreditUrl();

        //获取 moduleCode
        String getModuleCode();

        //开启考试或复习
        void openExamPager(ExamRequestInfo examRequestInfo);

        //开启考试反馈
        void openExamPagerFail(int type,String examUid);

        //开启考试记录
        void OpenExamRecord(int action,String examUid);


    }

    interface Presenter extends BasePresenter {


        //加载更多
        void onLoadMore();
        //开启考试或复习
        void onLoadNewExamPaper(int type,String examUid);
       //开启考试记录
        void onOpenExamRecord(int action,String examUid);

    }
}
