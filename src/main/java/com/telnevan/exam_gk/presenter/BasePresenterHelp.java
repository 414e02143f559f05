/*
 * Helper base for presenters that collects RxJava subscriptions in one CompositeSubscription so
 * onDestroy can cancel them all at once. After onDestroy the composite is null, and any
 * subscription handed in later is unsubscribed at once instead of being kept. The requestError
 * overloads build a shared error handler with the same steps each time: run an optional callback,
 * close the view's loading state, and show the throwable's message or a default string. The
 * handler can also post a NetworkErrorEvent on the RxBus.
 */
package com.telnevan.exam_gk.presenter;

import android.text.TextUtils;

import com.telnevan.R;
import com.telnevan.exam_gk.contract.BaseView;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.utils.RxBus;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class BasePresenterHelp {
    /**
     * Becomes null after onDestroy; addCompositeSubscription relies on that to detect a destroyed
     * presenter.
     */
    private CompositeSubscription mCompositeSubscription;

    public BasePresenterHelp() {
        mCompositeSubscription = new CompositeSubscription();
    }

    protected void onDestroy() {
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) { // 一次性取消所有订阅
            mCompositeSubscription.unsubscribe();
            // Nulling here makes later adds unsubscribe immediately, because an unsubscribed
            // CompositeSubscription cannot be reused.
            mCompositeSubscription = null;
        }
    }

    protected void addCompositeSubscription(Subscription subscription) {
        if (mCompositeSubscription == null || subscription == null) { // 加固
            // A subscription arriving after destroy is cancelled so its results are never
            // delivered.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            return;
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * 网络响应错误处理
     */
    protected Action1<Throwable> requestError(final BaseView view) {
        return requestError(view, null);
    }

    /**
     * 网络响应错误处理
     */
    protected Action1<Throwable> requestError(final BaseView view, String errorBusTag) {
        return requestError(view, errorBusTag, null);
    }

    /**
     * 网络响应错误处理
     *
     * @param errorBusTag 网络错误通知总线标识
     * @param errorCallback 错误回调
     */
    protected Action1<Throwable> requestError(final BaseView view, final String errorBusTag, final ErrorCallback errorCallback) {
        // The callback runs even when view is null. The bus event is only posted when view is
        // non-null, because of the early return.
        return throwable -> {
            if ( errorCallback != null )
                errorCallback.onError();

            // IllegalStateException is still shown to the user, just not printed.
            if ( !(throwable instanceof IllegalStateException) )
                throwable.printStackTrace();

            if ( view == null ) return;

            view.closeLoading();
            if ( !TextUtils.isEmpty(throwable.getMessage()) )
                view.showToast(throwable.getMessage());
            else
                view.showToast(R.string.load_error_msg);

            if ( errorBusTag != null )
                RxBus.getDefault().post(new NetworkErrorEvent(throwable, errorBusTag));
        };
    }

    /*** 错误回调 */
    public interface ErrorCallback {
        void onError();
    }
}
