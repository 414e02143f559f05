package com.telnevan.gaojijiao.contract;

import com.telnevan.gaojijiao.base.BasePresenter;
import com.telnevan.gaojijiao.base.BaseView;
import com.telnevan.gaojijiao.bean.qa.QAModule;

/**
 * 问答管理
 */
public interface QuestionAnswerContractList {

    /**
     * getAccreditUrl and getRoomCode let the presenter read request values its methods do not
     * take.
     */
    interface View extends  BaseView<Presenter> {
        //初始化 列表信息
        void initView(QAModule qaModule);
        //没有数据
        void onLoadAll();
        //添加集合信息
        void addData(QAModule qaModule);
        //显示 提示信息
        void showToast(Object msg);
        //加载动画 - 加载时 显示
        void showLoading();
        //加载动画- 加载时 关闭
        void closeLoading();
        //再次请求
        String getAccreditUrl();
        String getRoomCode();

    }

    /**
     * Named refreshData here, not onRefreshData as in CoursewarePlayContract, so implementations
     * must use this exact name.
     */
    interface Presenter extends BasePresenter{
        //刷新数据
        void refreshData();
        //加载更多
        void onLoadMore();

    }
}
