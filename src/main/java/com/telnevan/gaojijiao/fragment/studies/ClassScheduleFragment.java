/*
 * Shows a class schedule for one class and semester by plugging a ClassSchedulePresenter into the
 * term-query base screen. The base class calls initView while building the view and calls loadData
 * on lazy init, and loadData hands the class id and the selected semester id to the presenter.
 */
package com.telnevan.gaojijiao.fragment.studies;

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.studies.ClassScheduleData;
import com.telnevan.gaojijiao.contract.TermQueryBaseContract;
import com.telnevan.gaojijiao.presenter.ClassSchedulePresenter;
import com.telnevan.gaojijiao.view.MultiStatusLayout;

/**
 * 课程表
 */
public class ClassScheduleFragment extends TermQueryBaseFragment implements TermQueryBaseContract.View<ClassScheduleData> {
    public final static String RXBUS_EVENT_TYPE = "ClassScheduleFragment";

    private TermQueryBaseContract.Presenter mPresenter;

    public static ClassScheduleFragment newInstance() {
        return new ClassScheduleFragment();
    }

    @Override
    protected void initView() {
        // mPresenter is only assigned in setPresenter, so this constructor must call it before
        // initRecycleView below runs.
        new ClassSchedulePresenter(this);
        super.initView();
        setRxSubscription(RXBUS_EVENT_TYPE, multi_status_layout);
        txtClass.setText(getString(R.string.class_schedule));
        mPresenter.initRecycleView(recyclerView);
    }

    @Override
    public void setPresenter(TermQueryBaseContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onLoadEmpty() {
        if (null != multi_status_layout) {
            multi_status_layout.showEmpty();
        }
    }

    @Override
    public void OnItemClickListener(ClassScheduleData entity) {

    }

    @Override
    public void showContentView() {
        if (null != multi_status_layout && multi_status_layout.getViewStatus() != MultiStatusLayout.STATUS_CONTENT) {
            multi_status_layout.showContent();
        }
    }

    @Override
    protected void loadData() {
        // getClassId yields -1 when the host has no major class, and semesterId stays 0 until the
        // base class sets it.
        mPresenter.onLoadData(getClassId(), semesterId);
    }

}
