/*
 * Presenter for the class schedule of one term. It builds and owns the ClassScheduleAdapter in
 * initRecycleView and loads the schedule through TermQueryModel. At most one load is tracked: a
 * new call clears the adapter and unsubscribes the previous load, so an older term's result cannot
 * land afterwards. initRecycleView must run before onLoadData, because the adapter is used without
 * a null check. Failures are posted as a NetworkErrorEvent tagged "ClassScheduleFragment".
 */
package com.telnevan.gaojijiao.presenter;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telnevan.gaojijiao.adapter.ClassScheduleAdapter;
import com.telnevan.gaojijiao.contract.TermQueryBaseContract;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.model.TermQueryModel;
import com.telnevan.gaojijiao.utils.RxBus;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ClassSchedulePresenter implements TermQueryBaseContract.Presenter {
    private TermQueryBaseContract.View mView;
    private ClassScheduleAdapter mClassScheduleAdapter;
    private TermQueryModel mModel;
    private CompositeSubscription mCompositeSubscription;
    private Subscription mLoadSubscription;

    public ClassSchedulePresenter(TermQueryBaseContract.View view) {
        mView = view;
        mView.setPresenter(this);
        mModel = new TermQueryModel();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops any pending schedule callback, and the adapter reference is then
        // released.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
        if (mClassScheduleAdapter != null) {
            mClassScheduleAdapter = null;
        }
    }

    @Override
    public void initRecycleView(LoadMoreRecyclerView recyclerView) {
        mClassScheduleAdapter = new ClassScheduleAdapter(recyclerView.getContext());
        mClassScheduleAdapter.setOnItemClickListener((position, view, holder) -> {
            // A click hands the data item at the clicked position to the view.
            mView.OnItemClickListener(mClassScheduleAdapter.getItemData(position));
        });
        recyclerView.setAdapter(mClassScheduleAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public void onLoadData(int classId, int term) {
        // The adapter is cleared before the request, so the previous term's rows disappear while
        // the new ones load.
        mClassScheduleAdapter.clear();
        // The previous load is cancelled and removed from the composite, so the composite does not
        // keep old subscriptions.
        if (mLoadSubscription != null) {
            mLoadSubscription.unsubscribe();
            mCompositeSubscription.remove(mLoadSubscription);
        }
        Subscription subscription = mModel.onLoadClassScheduleData(classId, term)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // A non-null list replaces the adapter data. A null list shows the empty view
                    // only when the adapter holds no rows.
                    if (list != null) {
                        mClassScheduleAdapter.setData(list);
                        mView.showContentView();
                    } else if (mClassScheduleAdapter == null || mClassScheduleAdapter.getDatas() == null || mClassScheduleAdapter.getDatas().isEmpty()) {
                        mView.onLoadEmpty();
                    }
                }, throwable -> {
                    if (!(throwable instanceof IllegalStateException))
                        throwable.printStackTrace();
                    mView.closeLoading();
                    RxBus.getDefault()
                            .post(new NetworkErrorEvent(throwable, "ClassScheduleFragment"));
                });
        // The subscription is remembered so the next onLoadData call can cancel it.
        mLoadSubscription = subscription;
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void start() {

    }

}
