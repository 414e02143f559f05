package com.telnevan.gaojijiao.presenter;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telnevan.gaojijiao.adapter.ScoreQueryAdapter;
import com.telnevan.gaojijiao.contract.TermQueryBaseContract;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.model.TermQueryModel;
import com.telnevan.gaojijiao.utils.RxBus;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Owns the score adapter; the same shape as ClassSchedulePresenter. initRecycleView must run before
 * onLoadData.
 */
public class ScoreQueryPresenter implements TermQueryBaseContract.Presenter {
    private TermQueryBaseContract.View mView;
    private ScoreQueryAdapter mScoreQueryAdapter;
    private TermQueryModel mModel;
    private CompositeSubscription mCompositeSubscription;
    private Subscription mLoadSubscription;

    public ScoreQueryPresenter(TermQueryBaseContract.View view) {
        mView = view;
        mView.setPresenter(this);
        mModel = new TermQueryModel();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
        mScoreQueryAdapter = null;
    }

    @Override
    public void initRecycleView(LoadMoreRecyclerView recyclerView) {
        mScoreQueryAdapter = new ScoreQueryAdapter(recyclerView.getContext());
        mScoreQueryAdapter.setOnItemClickListener((position, view, holder) -> {
            mView.OnItemClickListener(mScoreQueryAdapter.getItemData(position));
        });
        recyclerView.setAdapter(mScoreQueryAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public void onLoadData(int classId, int term) {
        mScoreQueryAdapter.clear();
        if (mLoadSubscription != null) {
            mLoadSubscription.unsubscribe();
            mCompositeSubscription.remove(mLoadSubscription);
        }
        Subscription subscription = mModel.onLoadScoreQueryData(classId, term)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (list != null) {
                        mScoreQueryAdapter.setData(list);
                        mView.showContentView();
                    } else if (mScoreQueryAdapter == null || mScoreQueryAdapter.getDatas() == null || mScoreQueryAdapter.getDatas().isEmpty()) {
                        mView.onLoadEmpty();
                    }
                }, throwable -> {
                    if (!(throwable instanceof IllegalStateException))
                        throwable.printStackTrace();
                    mView.closeLoading();
                    RxBus.getDefault()
                            .post(new NetworkErrorEvent(throwable, "ScoreQueryFragment"));
                });
        mLoadSubscription = subscription;
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void start() {

    }

}
