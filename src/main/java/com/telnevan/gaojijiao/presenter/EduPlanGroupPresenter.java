/*
 * Fills a recycler view with the groups of one education plan. initRecycleView must run before
 * onLoadData, because onLoadData clears and fills the adapter it creates. The model returns an Rx
 * stream whose results are observed on the Android main thread. Each subscription is kept in a
 * composite that onDestroy unsubscribes in one step. Errors close the view's loading state and are
 * published as a NetworkErrorEvent on the RxBus.
 */
package com.telnevan.gaojijiao.presenter;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telnevan.gaojijiao.adapter.EduPlanGroupAdapter;
import com.telnevan.gaojijiao.contract.EduPlanGroupContract;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.model.EduPlanGroupModel;
import com.telnevan.gaojijiao.utils.RxBus;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 描述：教育计划表Presenter
 */
public class EduPlanGroupPresenter implements EduPlanGroupContract.Presenter {

    private EduPlanGroupContract.View mView;
    private EduPlanGroupModel mModel;
    private EduPlanGroupAdapter mEduPlanGroupAdapter;
    /**
     * Collects the load subscriptions so they can be cancelled together; onDestroy unsubscribes it
     * and drops the reference.
     */
    private CompositeSubscription mCompositeSubscription;

    public EduPlanGroupPresenter(EduPlanGroupContract.View view) {
        mView = view;
        mView.setPresenter(this);
        mModel = new EduPlanGroupModel();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
        if (mEduPlanGroupAdapter != null) {
            mEduPlanGroupAdapter = null;
        }
    }

    @Override
    public void initRecycleView(LoadMoreRecyclerView mRecyclerView) {
        // The adapter uses the recycler's context, and item clicks are forwarded to the view by
        // position only. The LinearLayoutManager defaults to a vertical list.
        mEduPlanGroupAdapter = new EduPlanGroupAdapter(mRecyclerView.getContext());
        mEduPlanGroupAdapter.setOnItemClickListener((position, view, holder) ->
                mView.OnItemClickListener(position)
        );
        mRecyclerView.setAdapter(mEduPlanGroupAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
    }

    @Override
    public void onLoadData(int planId) {
        // Clearing first keeps rows from a previous plan out of the new result.
        mEduPlanGroupAdapter.clear();
        Subscription subscription = mModel.onLoadEduPLanData(planId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // A null list counts as empty only when the adapter has no rows; since the
                    // adapter was cleared at the start of this load, that is the usual case.
                    if (list != null) {
                        mEduPlanGroupAdapter.setData(list);
                        mView.resultOnLoadData(list);
                    } else if (mEduPlanGroupAdapter == null ||
                            mEduPlanGroupAdapter.getDatas() == null ||
                            mEduPlanGroupAdapter.getDatas().isEmpty()) {
                        mView.onLoadEmpty();
                    }
                }, e -> {
                    // IllegalStateException is not printed, but every error still closes loading.
                    // Each error is also posted with the tag "EduPlanGroupFragment" so a
                    // subscriber elsewhere can react.
                    if (!(e instanceof IllegalStateException))
                        e.printStackTrace();

                    mView.closeLoading();
                    RxBus.getDefault().post(new NetworkErrorEvent(e, "EduPlanGroupFragment"));
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void start() {

    }
}
