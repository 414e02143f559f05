package com.telnevan.gaojijiao.contract;

import com.telnevan.gaojijiao.base.BasePresenter;
import com.telnevan.gaojijiao.base.BaseView;
import com.telnevan.gaojijiao.bean.MessageBean;

import java.util.List;

public interface MessageListContract {

    /**
     * The public modifiers are redundant, since interface methods are always public.
     */
    interface View extends BaseView<Presenter>{
        //初始化 mes信息
        public void init(List<MessageBean> messageList);
        //添加mes信息
        public void addData(List<MessageBean> messageList);
        //加载完成
        public void onLoadAll();
        //加载框  显示
        public void showLoading();
        //加载框 关闭
        public void  closeLoading();
        //Toast 提示
        public void  showToast(Object msg);
        //显示 全部已读 菜单
        public void  showReadMenu();
        //隐藏  全部已读菜单
        public void hiddenReadMenu();

    }

    /**
     * type is a String, not an int. "0" means messages and "1" announcements, per the comment
     * below. onSetAllRead also takes a type string.
     */
    interface Presenter extends BasePresenter{
        //刷新
        void onRefreshData();
        //加载
        void onLoadMore();
        //获取分类列表  "0" 消息   "1" 公告
        void onLoadMessage(String type);
        //将 当前分类 设置为全部已读
        void onSetAllRead(String type);



    }


}
