/*
 * Declares the view and presenter for a class-course screen. The presenter loads classes with
 * semesters, a message count for a class id, course data for a class and stage, and a single score
 * refresh. The View, bound to this Presenter through BaseView, receives the matching lists, the
 * count, an empty signal and per-row score updates.
 */
package com.telnevan.gaojijiao.contract;

import com.telnevan.gaojijiao.base.BasePresenter;
import com.telnevan.gaojijiao.base.BaseView;
import com.telnevan.gaojijiao.bean.ClassAndSemester;
import com.telnevan.gaojijiao.bean.ClassData;

import java.util.List;

/**
 * 班级课程
 */
public interface ClassCourseContract {

    interface View extends  BaseView<Presenter> {
        //显示 加载动画
        void showLoading();
        //显示班级列表
        void showClassList(List<ClassAndSemester.MajorClass> classAndSemesters);
        //显示学期列表
        void showSemesterList(List<ClassAndSemester.SemesterInfo> semesterInfos);
        //显示 消息条数
        void showMessageNum(int msgNum);
        //显示 消息提示
        void showToast(Object msg);
        //关闭 加载动画
        void closeLoading();

        /**
         * Receives the combined ClassAndSemester object, while showClassList and showSemesterList
         * take its nested MajorClass and SemesterInfo lists separately.
         */
        void resultLoadClassAndSemester(ClassAndSemester cs);
        //数据加载成功
        void resultLoadData(List<ClassData> classDataList);
        //更新单个刷新 分数内容
        void refreshScore(int position, int score);

        //数据加载 为空
        void onLoadEmpty();
      //将所有的刷新 数据状态更新为 SHOW_SCORE（显示分数     或 显示  点击刷新分数）
        void updateRefreshItemScoreState();
    }

    interface Presenter extends BasePresenter{
        void onLoadClassAndSemester();
        //加载消息数量
        void onLoadMessage(String classId);
        //拉取数据
        void onLoadData(String classId,String stageUid);

        /**
         * The int position here has the same type as the first argument of refreshScore, so an
         * implementation can pass the row index through unchanged and update only that row.
         */
        void onRefreshScore(String semesterJmId,String classCode,int position);
    }

}
