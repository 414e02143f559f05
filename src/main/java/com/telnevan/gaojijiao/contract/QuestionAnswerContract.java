/*
 * Declares a shared View and Presenter for asking and answering questions, plus two View subtypes.
 * CommonQuestionView adds the question-list result and SuperadditionQuestionView adds the
 * question-detail result. The single Presenter covers submitting questions and answers, uploading
 * attachments for each, loading lists and details, and liking or featuring answers, so a presenter
 * serving either view must expose all of them.
 */
package com.telnevan.gaojijiao.contract;

import com.telnevan.gaojijiao.base.BasePresenter;
import com.telnevan.gaojijiao.base.BaseView;
import com.telnevan.gaojijiao.bean.qa.Accessory;
import com.telnevan.gaojijiao.bean.qa.CommonQuestion;
import com.telnevan.gaojijiao.bean.qa.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问管理总部分开登陆
 */
public interface QuestionAnswerContract {

    interface View extends  BaseView<Presenter> {
        //显示 加载动画
        void showLoading();
        //关闭 加载动画
        void closeLoading();

        //显示提示
        void showToast(Object msg);
        //提问 成功
        void submitQuestionResult();
        /**
         * These two getters let the presenter read the current room id and question id from the
         * view.
         */
        String getRoomId();
        String getQuestionId();

        //上传文件结果
        void uploadingSuccess(Accessory acc);
    }

    interface Presenter extends BasePresenter{
        //提交问题
        void submitQuestion(String roomId,String title,String content,String accessories);
        //上传问题 附件
        void uploadingQuestionAccessory(String filePath);
        //上传解答 附件
        void uploadingAnswerAccessory(String filePath);
        //提交问题 解答
        void submitAnswer(String roomId, String questionId, String content, ArrayList<String> accessories);
        //加载问题列表
        void onLoadQuestionsList(String roomId);
        //加载问题详情  家长答复、精选提问
        void onloadQuestionData(String questionId);
        //对回答点赞
        void onReply(String answerId, String questionId, String roomId, String accreditUrl);
        //将回答设置为精选
        void onChoiceness(String answerId, String questionId);



    }

    interface CommonQuestionView extends  View{
        // 问题列表数据加载
        void onLoadQuestionsDataResult(List<Question> questionList);
    }


    interface SuperadditionQuestionView extends  View{
        // 问题详情加载
        void onloadQuestionDataResult(CommonQuestion commonQuestion);
    }
}
