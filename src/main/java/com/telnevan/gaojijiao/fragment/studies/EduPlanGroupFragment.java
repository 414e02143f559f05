/*
 * Lists teaching plan groups for the class chosen in the hosting EduPlanActivity and opens a
 * detail fragment for a tapped item. onCreateView inflates the layout, binds the views, builds the
 * presenter and wires refresh and retry, in that order, because each later step uses the views
 * found by bindView. Loading starts on lazy init, on pull-to-refresh and on retry. The presenter
 * reports back through resultOnLoadData, which hands the list to the activity instead of keeping
 * it here, or through onLoadEmpty.
 */
package com.telnevan.gaojijiao.fragment.studies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnevan.R;
import com.telnevan.gaojijiao.activity.studies.EduPlanActivity;
import com.telnevan.gaojijiao.base.BaseBackFragment;
import com.telnevan.gaojijiao.bean.studies.EduPlanData;
import com.telnevan.gaojijiao.contract.EduPlanGroupContract;
import com.telnevan.gaojijiao.presenter.EduPlanGroupPresenter;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;

import java.util.List;

/**
 * 教学计划列表
 */
public class EduPlanGroupFragment extends BaseBackFragment implements EduPlanGroupContract.View {
    public final static String RXBUS_EVENT_TYPE = "EduPlanGroupFragment";

    private EduPlanGroupContract.Presenter mPresenter;
    TextView txtClass;
    LoadMoreRecyclerView recyclerView;
    Toolbar toolbar;
    MultiStatusLayout multi_status_layout;
    SwipeRefreshLayout swipe_refresh_layout;

    public static EduPlanGroupFragment newInstance() {
        return new EduPlanGroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edu_plan_group, container, false);
        bindView(view);
        initView();
        initEvent();

        return view;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load waits for lazy init, by which time onCreateView has already created the
        // presenter.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadEmpty() {
        if (null != multi_status_layout) {
            multi_status_layout.showEmpty();
        }
    }

    /**
     * The list is stored on the activity, so the host must be an EduPlanActivity or the cast
     * throws ClassCastException. The status layout only switches to content when it is not already
     * showing it.
     */
    @Override
    public void resultOnLoadData(List<EduPlanData> temp) {
        ((EduPlanActivity) getActivity()).setEduPlanDataList(temp);
        if (null != multi_status_layout && multi_status_layout.getViewStatus() != MultiStatusLayout.STATUS_CONTENT) {
            multi_status_layout.showContent();
        }
    }

    @Override
    public void OnItemClickListener(int number) {
        // The number received from the item click is passed unchanged to the detail fragment.
        start(EduPlanFragment.newInstance(number));
    }

    @Override
    public void setPresenter(EduPlanGroupContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private void initView() {
        // mPresenter is only assigned in setPresenter, so this constructor must call it, or the
        // initRecycleView call below fails.
        new EduPlanGroupPresenter(this);
        setRxSubscription(RXBUS_EVENT_TYPE, multi_status_layout);
        initToolbarNav(toolbar);
        txtClass.setText(getString(R.string.edu_plan));
        mPresenter.initRecycleView(recyclerView);
        swipe_refresh_layout.setColorSchemeResources(R.color.colorPrimary);
        multi_status_layout.setOnRetryClickListener(view -> loadData());
    }

    private void initEvent() {
        swipe_refresh_layout.setOnRefreshListener(() -> {
            // The refresh spinner is hidden at once instead of when the request finishes.
            swipe_refresh_layout.setRefreshing(false);
            loadData();
        });
    }

    private void loadData() {
        // The class id is read from the host activity on every call, so each reload uses its
        // current value.
        mPresenter.onLoadData(((EduPlanActivity) getActivity()).getClassId());
    }

    private void bindView(View view) {
        recyclerView = (LoadMoreRecyclerView) view.findViewById(com.telnevan.hnzikao.R.id.recycle_view);
        multi_status_layout = (MultiStatusLayout) view.findViewById(com.telnevan.hnzikao.R.id.multi_status_layout);
        toolbar = (Toolbar) view.findViewById(com.telnevan.hnzikao.R.id.toolbar);
        txtClass = (TextView) view.findViewById(com.telnevan.hnzikao.R.id.toolbar_title);
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
    }
}
