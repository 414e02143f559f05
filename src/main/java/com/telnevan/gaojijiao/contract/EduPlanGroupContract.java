/*
 * Declares the view and presenter for a teaching-plan list. The presenter loads EduPlanData for an
 * int kindId and is handed a LoadMoreRecyclerView to set up. The View takes the loaded list, an
 * empty signal, loading and toast calls, and item clicks by int position.
 */
package com.telnevan.gaojijiao.contract;

import com.telnevan.gaojijiao.base.BasePresenter;
import com.telnevan.gaojijiao.base.BaseView;
import com.telnevan.gaojijiao.bean.studies.EduPlanData;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;

import java.util.List;

/**
 * 教学计划
 */
public interface EduPlanGroupContract {

    interface View extends BaseView<Presenter>{
        //加载数据结果
        void resultOnLoadData(List<EduPlanData> planDataList);
        //显示  加载动画
        void showLoading();
        //关闭  加载动画
        void closeLoading();

        //显示 提示
        void showToast(Object msg);

        void OnItemClickListener(int position);

        void onLoadEmpty();
    }

    interface Presenter extends BasePresenter{
        //加载数据
        void onLoadData(int kindId);



        void initRecycleView(LoadMoreRecyclerView recycleView);


    }



}
