package com.telnevan.gaojijiao.contract;

import com.telnevan.gaojijiao.base.BasePresenter;
import com.telnevan.gaojijiao.base.BaseView;
import com.telnevan.gaojijiao.bean.my_study.cws.Courseware;

import java.util.List;

/**
 * 课件 点播 和 回放
 */
public interface CoursewarePlayContract {

    /**
     * initView and addData both take a courseware list. onLoadAll carries no data.
     */
    interface View extends  BaseView<Presenter> {
        //初始化 列表信息
        void initView(List<Courseware> coursewares);
        //没有数据
        void onLoadAll();
        //添加集合信息
        void addData(List<Courseware> coursewares);
        //显示 提示信息
        void showToast(Object msg);
        //加载动画 - 加载时 显示
        void showLoading();
        //加载动画- 加载时 关闭
        void closeLoading();
    }

    /**
     * Neither call takes a page argument, so paging state is held by the implementation, not
     * passed in.
     */
    interface Presenter extends BasePresenter{
        //刷新数据
        void onRefreshData();
        //加载更多
        void onLoadMore();
    }
}
