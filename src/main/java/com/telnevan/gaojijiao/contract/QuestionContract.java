/*
 * Declares a base View and Presenter for question details, with two specialisations of each.
 * CommonView with CommonPresenter handles paged answers and a second paged list of Question items.
 * VoteView with VotePresenter loads voter info and submits votes. Each specialised presenter still
 * carries the base initQuestion, file download and deleteQuestion, and each specialised view still
 * carries the base initView and loading calls.
 */
package com.telnevan.gaojijiao.contract;

import com.telnevan.gaojijiao.base.BasePresenter;
import com.telnevan.gaojijiao.base.BaseView;
import com.telnevan.gaojijiao.bean.qa.Answer;
import com.telnevan.gaojijiao.bean.qa.CommonQuestion;
import com.telnevan.gaojijiao.bean.qa.Question;
import com.telnevan.gaojijiao.bean.qa.VoteUserInfo;

import java.util.List;

/**
 * 问题详情
 */
public interface QuestionContract {

    interface View extends  BaseView<Presenter> {

        //加载数据
        void initView(CommonQuestion commonQuestion);
        String getQuestionId();
        //显示 加载动画
        void showLoading();
        //加载动画- 加载时 关闭
        void closeLoading();
        //显示 提示信息
        void showToast(Object msg);
        //删除成功
        void deleteQuestionResult();
    }

    interface Presenter extends BasePresenter{
        //加载 问题详情
        void initQuestion();
        //下载附件
        void onDownLoadFile(String fileName,String fileUrl);
        //删除问题
        void deleteQuestion(String questionUid,String roomUid,boolean isQuestion);

    }


    interface CommonView extends  View{
        //初始化答案列表
        void initAnswerResult(List<Answer> answers);
        //加载完成
        void onLoadAnswerAll();
        //数据为空
        void onLoadAnswerEmpty();
        //添加数据
        void addAnswerData(List<Answer> answers);

        // 初始化 加我为老师数据
        void initAddQuestion(List<Question> questions);
        //加载完成
        void onLoadAddQuestionAll();
        //数据为空
        void onLoadAddQuestionEmpty();
        //添加数据
        void addAddQuestionData(List<Question> answers);
    }

    interface VoteView extends  View{
        //获取投票 人员信息
        void loadVoterDataResult(VoteUserInfo voteUserInfo);
        //提交投票结果
        void submitVoteResult();
    }

    //一般答案
    interface CommonPresenter extends Presenter{

        /**
         * Each of the two lists has an init method and a load-more method, matching the view's
         * init, add, all-loaded and empty callbacks for answers and for added questions.
         */
        void loadAnswerMore();
        void initAnswer();

        void loadAddQuestionMore();
        void initAddQuestion();

    }

    interface VotePresenter extends Presenter{
        //获取投票用户信息
        void loadVoterData(String questionAnswerUid,String voteId);
        //提交投票结果
        void submitVote(String voteIds);

    }
}
