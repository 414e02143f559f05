/*
 * Runs login as an RxJava Observable from LoginModel. The loading indicator appears on subscribe,
 * and results are observed on the Android main thread. On success the name, password and returned
 * token are written to shared preferences before the view is told. Each subscription joins a
 * CompositeSubscription, so onDestroy can cancel a pending login as well as tearing down the
 * model.
 */
package com.telnevan.gaojijiao.presenter;

import android.text.TextUtils;

import com.telnevan.gaojijiao.contract.LoginContract;
import com.telnevan.gaojijiao.model.LoginModel;
import com.telnevan.gaojijiao.utils.GaoJiJaoSharedPreferences;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.View mView;
    private CompositeSubscription mCompositeSubscription;
    private LoginModel mModel;

    public LoginPresenter(LoginContract.View view) {

        mModel = new LoginModel();
        mView = view;
        mView.setPresenter(this);

        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void start() {
        //init data done in constructor
    }

    @Override
    public void onLogin(final String name, final String password) {

        // Because doOnSubscribe comes before observeOn, showLoading runs when subscribe is called.
        // Both result callbacks are delivered on the main thread, where the view is touched.
        Subscription login = mModel.onLogin(name, password)
                .doOnSubscribe(() -> mView.showLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginInfo -> {

                    //记住账号密码
                    mView.closeLoading();

                    //save user info to local
                    GaoJiJaoSharedPreferences.saveValue("user_name", name);
                    GaoJiJaoSharedPreferences.saveValue("pass_word", password);
                    // The token field of the returned login info is stored under its own key next
                    // to the credentials, before loginOK runs.
                    GaoJiJaoSharedPreferences.saveValue("token", loginInfo.token);
                    mView.loginOK(loginInfo);
                }, throwable -> {

                    //非正常异常
                    if (!(throwable instanceof IllegalStateException))
                        throwable.printStackTrace();
                    mView.closeLoading();

                    // Every error except IllegalStateException prints its stack trace. An error
                    // with a non-empty message is toasted as it is, and a null or empty message
                    // falls back to a fixed hint about network permission and app version.
                    if (!TextUtils.isEmpty(throwable.getMessage()))
                        mView.showToast(throwable.getMessage());
                    else
                        mView.showToast("登录失败,请检查网络权限和app版本");
                });
        mCompositeSubscription.add(login);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        // The field is set to null after unsubscribing, so the null check keeps a second onDestroy
        // from touching it again.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
