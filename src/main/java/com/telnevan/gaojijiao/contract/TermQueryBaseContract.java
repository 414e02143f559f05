/*
 * Declares a generic view and presenter for term-based queries. View<T> lets each screen choose
 * the item type passed to OnItemClickListener. The presenter loads by int termId and moduleCode
 * and sets up a LoadMoreRecyclerView.
 */
package com.telnevan.gaojijiao.contract;

import com.telnevan.gaojijiao.base.BasePresenter;
import com.telnevan.gaojijiao.base.BaseView;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;

/**
 * 考试信息
 */
public interface TermQueryBaseContract {

    interface View<T> extends BaseView<Presenter>{
        void showContentView();
        //显示  加载动画
        void showLoading();
        //关闭  加载动画
        void closeLoading();

        //显示 提示
        void showToast(Object msg);

        void OnItemClickListener(T object);

        void onLoadEmpty();
    }

    interface Presenter extends BasePresenter{
        //加载数据
        void onLoadData(int termId, int moduleCode);


        void initRecycleView(LoadMoreRecyclerView recyclerView);
    }
}
