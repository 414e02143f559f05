/*
 * Drives the class course screen. It loads the class and semester, the class data list and the
 * message count, and it refreshes the score of a single row. Every subscription is observed on the
 * Android main thread and added to mCompositeSubscription so that onDestroy can unsubscribe them
 * all. IllegalStateException, which JsonConvert throws with a readable message, is not printed,
 * while other errors print their stack trace. Load failures are broadcast as a NetworkErrorEvent
 * tagged "ClassListFragment" on RxBus. onDestroy nulls mView and the composite, so most callbacks
 * check mView first, and no load may be started after destroy.
 */
package com.telnevan.gaojijiao.presenter;

import com.telnevan.gaojijiao.contract.ClassCourseContract;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.model.ClassModel;
import com.telnevan.gaojijiao.model.MessageListModel;
import com.telnevan.gaojijiao.utils.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ClassPresenter implements ClassCourseContract.Presenter {
    private ClassCourseContract.View mView;
    private ClassModel mModel;
    private CompositeSubscription mCompositeSubscription;

    public ClassPresenter(ClassCourseContract.View view) {
        mView = view;
        mView.setPresenter(this);
        mModel = new ClassModel();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onLoadClassAndSemester() {

        // A null semester is ignored without telling the view.
        Subscription subscription = mModel.getClassSemester()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(semester -> {
                    if (semester != null) {
                        mView.resultLoadClassAndSemester(semester);
                    }
                }, throwable -> {
                    if (!(throwable instanceof IllegalStateException))
                        throwable.printStackTrace();
                    mView.closeLoading();
                    RxBus.getDefault()
                            .post(new NetworkErrorEvent(throwable, "ClassListFragment"));
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onLoadData(String classId, String semesterId) {
        // doOnSubscribe shows loading at the moment of subscription, on the calling thread, before
        // any result is switched to the main thread.
        Subscription subscription = mModel.getClassData(classId, semesterId)
                .doOnSubscribe(() -> mView.showLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (mView == null) {
                        return;
                    }
                    mView.closeLoading();
                    // A null list and an empty list both lead to onLoadEmpty.
                    if (list != null && !list.isEmpty()){
                        mView.resultLoadData(list);
                    } else {
                        mView.onLoadEmpty();
                    }
                }, throwable -> {
                    if (!(throwable instanceof IllegalStateException))
                        throwable.printStackTrace();
                    if (mView == null) {
                        return;
                    }
                    RxBus.getDefault()
                            .post(new NetworkErrorEvent(throwable, "ClassListFragment"));
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onLoadMessage(String classId) {
        // A new MessageListModel is created on each call and is not kept as a field.
        MessageListModel messageListModel = new MessageListModel();
        Subscription subscription = messageListModel.getMessageNum(classId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageNumBean -> {
                    if (mView == null) {
                        return;
                    }
                    if (messageNumBean != null) {
                        // Only WDCount is shown from the message bean.
                        mView.showMessageNum(messageNumBean.WDCount);
                    }
                }, throwable -> {
                    if (mView == null) {
                        return;
                    }
                    if (!(throwable instanceof IllegalStateException))
                        throwable.printStackTrace();
                });

        mCompositeSubscription.add(subscription);
    }


    @Override
    public void onRefreshScore(String tcid, String classId, final int position) {
        // Loading is shown directly before subscribing. Both the success path and the error path
        // reset the row state through updateRefreshItemScoreState and close the loading indicator.
        mView.showLoading();
        Subscription subscription = mModel.onRefreshScore(tcid, classId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(score -> {
                    if (mView == null) {
                        return;
                    }
                    mView.closeLoading();
                    mView.updateRefreshItemScoreState();
                    if (score != null) {
                        // position is passed back so the view updates only the row that asked for
                        // a refresh, using totalScore.
                        mView.refreshScore(score == null ? 0 : score.totalScore, position);
                    }
                }, throwable -> {
                    if (mView == null) {
                        return;
                    }
                    if (!(throwable instanceof IllegalStateException))
                        throwable.printStackTrace();
                    mView.updateRefreshItemScoreState();
                    mView.closeLoading();
                    // For an unsuccessful envelope this toast shows the server message that
                    // JsonConvert put into the exception.
                    mView.showToast(throwable.getMessage());
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // Model cleanup comes first, then every subscription is dropped, and nulling mView lets
        // late callbacks return early.
        mModel.onDestroy();
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
        mView = null;
    }
}
