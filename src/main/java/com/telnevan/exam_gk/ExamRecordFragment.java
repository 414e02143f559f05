/*
 * Shows a list of exam records and opens either an exam to continue or its result page.
 * newInstance packs the launch values into arguments, and onCreate reads them back from those
 * arguments or from saved state. onCreateView binds the views and builds the adapter and presenter
 * before onLazyInitView runs the first load. The presenter reports back through initView,
 * showLoading, closeLoading, onLoadEmpty and showToast. A continued exam that returns the refresh
 * result code triggers a reload.
 */
package com.telnevan.exam_gk;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnevan.R;
import com.telnevan.exam_gk.adapter.ExamComprehensiveRecordListAdapter;
import com.telnevan.exam_gk.adapter.ExamRecordListAdapter;
import com.telnevan.exam_gk.bean.ExamRecord;
import com.telnevan.exam_gk.contract.ExamRecordContract;
import com.telnevan.exam_gk.presenter.ExamRecordListPresenter;
import com.telnevan.gaojijiao.base.BaseBackFragment;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.kotlin.face.FaceConfigBean;

/**
 * 考试记录列表
 */
public class ExamRecordFragment extends BaseBackFragment implements ExamRecordContract.View, ExamRecordListAdapter.ExamRecordListAdapterCallBack, ExamComprehensiveRecordListAdapter.ExamComprehensiveRecordListAdapterCallBack {
    public static String EXAM_TITLE = "exam_title";
    /**
     * Tags the continue-exam launch so that onActivityResult can tell its result apart from other
     * results.
     */
    private static final int requestCode = 10001;
    public static final String TEST_URL = "test_url";
    public static final String EXAM_COMPREHENSIVE = "exam_comprehensive";
    public static final String RXBUS_EVENT_TYPE = "ExamRecordFragment";
    MultiStatusLayout multi_status_layout;
    SwipeRefreshLayout swipe_refresh_layout;
    LoadMoreRecyclerView recyclerView;
    Toolbar toolbar;
    private ExamRecordListAdapter mAdapter;
    int status;
    String mEplanid;
    private FaceConfigBean faceConfigBean;

    private String mTestUrl = null;
    private boolean isExamComprehensive = false;
    private ExamRecordContract.Presenter mPresenter;

    public ExamRecordFragment() {
    }

    /**
     * Stores each value under the same key that onCreate and onSaveInstanceState use, so a key
     * renamed here must also change in those two methods.
     */
    public static ExamRecordFragment newInstance(String testUrl, boolean isExamComprehensive, int status, String mEplanid, FaceConfigBean faceConfigBean) {
        ExamRecordFragment fragment = new ExamRecordFragment();
        Bundle args = new Bundle();
        args.putString(TEST_URL, testUrl);
        args.putBoolean(EXAM_COMPREHENSIVE, isExamComprehensive);
        args.putInt("status", status);
        args.putString("mEplanid", mEplanid);
        args.putSerializable("faceConfigBean", faceConfigBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the values come from the arguments set in newInstance. After
        // recreation they come from the bundle that onSaveInstanceState filled.
        if (savedInstanceState == null) {
            mTestUrl = getArguments().getString(TEST_URL);
            isExamComprehensive = getArguments().getBoolean(EXAM_COMPREHENSIVE);
            status = this.getArguments().getInt("status");
            mEplanid = this.getArguments().getString("mEplanid");
            faceConfigBean = (FaceConfigBean) this.getArguments().getSerializable("faceConfigBean");
        } else {
            mTestUrl = savedInstanceState.getString(TEST_URL);
            isExamComprehensive = savedInstanceState.getBoolean(EXAM_COMPREHENSIVE);
            status = savedInstanceState.getInt("status");
            mEplanid = savedInstanceState.getString("mEplanid");
            faceConfigBean = (FaceConfigBean) savedInstanceState.getSerializable("faceConfigBean");

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(TEST_URL, mTestUrl);
        outState.putBoolean(EXAM_COMPREHENSIVE, isExamComprehensive);
        outState.putInt("status", status);
        outState.putString("mEplanid", mEplanid);
        outState.putSerializable("faceConfigBean", faceConfigBean);
        super.onSaveInstanceState(outState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_exam_record, container, false);
        bindView(view);
        initToolbarNav(toolbar, "考试记录");
        // The retry button on the status layout and the swipe gesture both go through refreshList,
        // so they reload the list the same way.
        multi_status_layout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });

        swipe_refresh_layout.setColorSchemeResources(R.color.colorPrimary);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        // Passing this as the callback sends item taps back to onClickContinueExam and
        // onClickResultExam.
        mAdapter = new ExamRecordListAdapter(getContext(), R.layout.fragment_exam_record_item, this);

        recyclerView.setLinearLayoutManager(true);
        recyclerView.setAdapter(mAdapter);

        // The presenter is not kept here. The fragment reaches it only through the reference
        // handed to setPresenter, which refreshList later uses.
        new ExamRecordListPresenter(this);

        setRxSubscription(RXBUS_EVENT_TYPE, multi_status_layout);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load waits for lazy init, which comes after onCreateView has created the
        // adapter and presenter that refreshList uses.
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter may never have been set, so the check avoids calling onDestroy on null.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

    }

    @Override
    public void initView(ExamRecord examRecord) {

        // The adapter gets the whole record as well as its records list. The list supplies the
        // rows.
        mAdapter.setExamRecord(examRecord);
        mAdapter.setDatas(examRecord.records);
    }


    @Override
    public void showLoading() {
        if (multi_status_layout != null) {
            multi_status_layout.showLoading();
        }
    }

    @Override
    public void closeLoading() {
        if (multi_status_layout != null) {
            multi_status_layout.stopLoading();
        }
    }

    @Override
    public void onLoadEmpty() {
        if (multi_status_layout != null) {
            multi_status_layout.showEmpty();
            // The empty message is set after the empty state is shown.
            multi_status_layout.setEmptyContent(getString(R.string.exam_record_empty));
        }
    }

    @Override
    public void setPresenter(ExamRecordContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void onClickContinueExam(ExamRecord.RecordsBean recordsBean) {

        // The continue URL and title come from the tapped row. The exam setting, plan id and face
        // config come from this fragment's saved values. The record flag is always true from this
        // screen.
        Intent intent = new Intent(getActivity(), ExamPaperActivity.class);
        intent.putExtra("url", recordsBean.continueExamUrl);
        intent.putExtra(EXAM_TITLE, recordsBean.examTitle);
        intent.putExtra("exam_setting", status);
        intent.putExtra("exam_pid", mEplanid);
        intent.putExtra("record", true);
        intent.putExtra("EXAM_FACE_CONFIG", faceConfigBean);
        // Started for a result so that a finished or changed exam can make the list reload when
        // control returns.
        startActivityForResult(intent, requestCode);

    }

    @Override
    public void onClickResultExam(ExamRecord.RecordsBean recordsBean) {
        Intent intent = new Intent(getActivity(), ExamResultActivity.class);
        intent.putExtra(ExamResultActivity.URL, recordsBean.viewPaperUrl);
        intent.putExtra(ExamResultActivity.EXAM_TITLE, recordsBean.examTitle);
        startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A reload happens only when the request code and the refresh result code both match. Any
        // other result is passed to the superclass without reloading.
        if (requestCode == ExamRecordFragment.requestCode && resultCode == ExamBaseActivity.RESULT_CODE_REFRESH_EXAM) {
            refreshList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the adapter before asking the presenter for the list, so stale rows disappear while
     * the new load runs. The whole load step is skipped until multi_status_layout is bound.
     */
    private void refreshList() {
        if (multi_status_layout != null) {
            multi_status_layout.showContent();
            mAdapter.clear();
            mPresenter.loadRecordList(mTestUrl);
        }

        if (swipe_refresh_layout != null) {
            // The swipe spinner is turned off right away, not when the load finishes. Progress is
            // then shown only through the status layout's loading state.
            swipe_refresh_layout.setRefreshing(false);
        }

    }

    private void bindView(View view) {
        // Three of the view ids come from the hnzikao R class, while swipe_refresh_layout comes
        // from this module's own R.
        recyclerView = view.findViewById(com.telnevan.hnzikao.R.id.recyclerView);
        multi_status_layout = view.findViewById(com.telnevan.hnzikao.R.id.multi_status_layout);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        toolbar = view.findViewById(com.telnevan.hnzikao.R.id.toolbar);
    }
}
