/*
 * Loads a paged message list and an unread count through MessageListModel Observables. Each result
 * is observed on the Android main thread, and every subscription is collected in one
 * CompositeSubscription that onDestroy cancels. Refresh replaces the list through init, and
 * load-more appends through addData. Both call onLoadAll when they judge no further page exists.
 * Marking all as read triggers a fresh refresh and hides the read menu, while the unread count
 * decides whether that menu is shown.
 */
package com.telnevan.gaojijiao.presenter;

import com.telnevan.gaojijiao.contract.MessageListContract;
import com.telnevan.gaojijiao.model.MessageListModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @function: 消息首页控制器
 */

public class MessageListPresenter implements MessageListContract.Presenter {

    private MessageListContract.View mView;
    private MessageListModel mModle;
    private CompositeSubscription mCompositeSubscription;

    /**
     * The clid given here is built into the model that serves refresh, load-more and mark-read.
     */
    public MessageListPresenter(MessageListContract.View view, String clid) {

        mView = view;
        mView.setPresenter(this);
        mModle = new MessageListModel(clid);
        mCompositeSubscription = new CompositeSubscription();

    }

    @Override
    public void start() {
        //预留初始化方法接口
    }

    @Override
    public void onRefreshData() {
        Subscription refreshData = mModle.refreshData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notices -> {
                    if (notices != null && notices.size() > 0) {
                        mView.init(notices);
                        // A non-empty first page shorter than the model's pageCount is treated as
                        // the whole list. For example, with pageCount 10, three notices are shown
                        // and onLoadAll follows at once, while ten notices do not trigger it.
                        if (notices.size() > 0 && notices.size() < mModle.pageCount) {
                            mView.onLoadAll();//显示已查看全部消息
                        }
                    } else mView.onLoadAll();
                    mView.closeLoading();
                }, throwable -> {
                    // On a refresh error the list is also marked fully loaded, not just unblocked
                    // from loading.
                    if (!(throwable instanceof IllegalStateException))
                        throwable.printStackTrace();
                    mView.closeLoading();
                    mView.onLoadAll();
                });
        mCompositeSubscription.add(refreshData);
    }

    @Override
    public void onLoadMore() {
        Subscription loadMore = mModle.loadMore()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notices -> {
                    // A null or empty page is read as the end of the list. Unlike refresh, an
                    // error here leaves onLoadAll uncalled.
                    if (notices != null && notices.size() != 0)
                        mView.addData(notices);
                    else
                        mView.onLoadAll();
                    mView.closeLoading();
                }, throwable -> {
                    if (!(throwable instanceof IllegalStateException))
                        throwable.printStackTrace();
                    mView.closeLoading();
                });

        mCompositeSubscription.add(loadMore);
    }

    @Override
    public void onSetAllRead(String clid) {
        Subscription setMessageRead = mModle.setMessageRead(clid, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only a successful response reloads the list and hides the menu. A response
                    // with success false toasts its message, and a null response changes nothing.
                    if (response != null && response.success) {
                        onRefreshData();
                        mView.hiddenReadMenu();
                    } else if (response != null) {
                        mView.showToast(response.message);
                    }
                }, throwable -> {
                    if (!(throwable instanceof IllegalStateException))
                        throwable.printStackTrace();
                    mView.closeLoading();
                });
        mCompositeSubscription.add(setMessageRead);
    }

    @Override
    public void onLoadMessage(String clid) {
        // The unread count comes from a newly constructed MessageListModel, not from mModle, and
        // uses the clid passed to this call. A WDCount above zero shows the read menu, and zero or
        // less hides it.
        Subscription message = new MessageListModel().getMessageNum(clid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean != null) {
                        if (bean.WDCount > 0) mView.showReadMenu();
                        else mView.hiddenReadMenu();
                    }
                }, throwable -> {
                    if (!(throwable instanceof IllegalStateException))
                        throwable.printStackTrace();
                });

        mCompositeSubscription.add(message);
    }

    @Override
    public void onDestroy() {
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
