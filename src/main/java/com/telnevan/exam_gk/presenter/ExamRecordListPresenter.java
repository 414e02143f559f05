package com.telnevan.exam_gk.presenter;

import com.telnevan.exam_gk.bean.ExamRecord;
import com.telnevan.exam_gk.contract.ExamRecordContract;
import com.telnevan.exam_gk.model.ExamCourseListModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Loads the exam record list through an Rx observable from ExamCourseListModel. Loading is shown
 * when the subscription starts, and results are handled on the Android main thread. The view then
 * gets either an empty state or the list. The subscription is stored in BasePresenterHelp so
 * onDestroy cancels it together with the model's own cleanup.
 */
public class ExamRecordListPresenter extends BasePresenterHelp implements ExamRecordContract.Presenter {
    private ExamCourseListModel mModel;
    private ExamRecordContract.View mView;

    public ExamRecordListPresenter(ExamRecordContract.View view){
        this.mView = view;
        this.mView.setPresenter(this);

        mModel = new ExamCourseListModel();
    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {
        if(mModel != null)
            mModel.onDestroy();

        // The model is destroyed first, then super cancels the tracked subscriptions.
        super.onDestroy();
    }

    @Override
    public void loadRecordList(String url) {

        Subscription mSubscription = mModel
                .loadtestUrl(url)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ExamRecord>() {
                    @Override
                    public void call(ExamRecord recordBean) {
                        mView.closeLoading();
                        // Both a null and an empty records list lead to onLoadEmpty.
                        if (recordBean.records == null || recordBean.records.isEmpty())
                            mView.onLoadEmpty();

                        else
                            mView.initView(recordBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors only close loading; no message or failure state reaches the view.
                        if (!(throwable instanceof IllegalStateException))
                            throwable.printStackTrace();
                        mView.closeLoading();
                    }
                });

        addCompositeSubscription(mSubscription);
    }
}
