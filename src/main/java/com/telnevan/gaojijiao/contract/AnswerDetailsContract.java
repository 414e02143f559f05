/*
 * Declares the view and presenter for an answer's reply list. The View receives reply lists, a
 * reply count as a String, a File to open, and loading and toast calls, and it exposes getAnswerId
 * for the presenter to read. The Presenter takes requests to start or extend the list, to delete
 * replies and to download a file by name and URL.
 */
package com.telnevan.gaojijiao.contract;

import com.telnevan.gaojijiao.base.BasePresenter;
import com.telnevan.gaojijiao.base.BaseView;
import com.telnevan.gaojijiao.bean.qa.Reply;

import java.io.File;
import java.util.List;

/**
 * 答案详情
 */
public class AnswerDetailsContract {
    public interface View extends BaseView<Presenter> {
        void initReply();

        //刷新回复数量
        void refreshReplyCountResult(String count);

        //初始化回复列表数据
        void initReplyResult(List<Reply> replies);

        //回复列表无数据
        void onLoadReplyEmpty();

        //添加回复列表数据
        void addReplyData(List<Reply> replies);

        //查看文件
        void openFile(File file);

        //获取答案Id
        String getAnswerId();

        void showLoading();

        void closeLoading();

        /**
         * Takes Object rather than String, so callers may pass any type, and turning it into text
         * is left to the implementing view.
         */
        void showToast(Object msg);

        //删除回复列表，返回上一页
        void deleteAnswerResult();

        void onLoadReplyAll();
    }

    public interface Presenter extends BasePresenter {
        //初始化回复列表数据
        void initReply();

        //初始化回复的数量
        void refreshReplyCount();

        //设置回复为最佳答复
        void setToGoodAnswer();

        //加载回复列表更多数据
        void loadReplyMore();

        //删除回复
        void onDeleteReply(String replyId);

        //删除回复列表，返回上一页
        void deleteAnswer(String replyId);

        //下载该回复关联的文件
        void onDownLoadFile(String fileName,String fileUrl);
    }
}
