/*
 * Declares the view and presenter for login. onLogin takes a username and password, and the View
 * gets a LoginInfo back through loginOK on success or loginError on a rejected password, along
 * with loading and toast calls.
 */
package com.telnevan.gaojijiao.contract;

import com.telnevan.gaojijiao.base.BasePresenter;
import com.telnevan.gaojijiao.base.BaseView;
import com.telnevan.gaojijiao.bean.LoginInfo;

public class LoginContract {
    public interface View extends BaseView<Presenter> {

        void loginOK(LoginInfo result);

        //密码错误
        void loginError(LoginInfo result);

        //显示 加载动画
        void showLoading();

        //关闭 加载动画
        void closeLoading();

        //显示 提示消息
        void showToast(Object msg);

    }

    public interface Presenter extends BasePresenter {
        //登录
        void onLogin(String username, String password);

    }
}
