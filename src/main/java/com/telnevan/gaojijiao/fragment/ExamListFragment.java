/*
 * Lists the exams of one course module, passed in as a serialized ClassModuleInfo. The fragment is
 * the view of ExamListContract: the presenter drives it through initView, addData, onLoadAll and
 * the open callbacks, and the fragment drives the presenter through start, onLoadMore and the exam
 * requests. Loading starts on lazy init and again on swipe refresh, retry, or a refresh result
 * from an exam screen. Modules whose source is neither empty nor "HXDD" show an empty state
 * instead. While visible, the fragment handles ExamEvent from RxBus by requesting camera, storage
 * and audio permissions and then asking the presenter to open a paper or a record.
 */
package com.telnevan.gaojijiao.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnevan.R;
import com.telnevan.exam_gk.ExamBaseActivity;
import com.telnevan.exam_gk.ExamPaperActivity;
import com.telnevan.exam_gk.ExamRecordActivity;
import com.telnevan.gaojijiao.adapter.ExamAdapter;
import com.telnevan.gaojijiao.adapter.recycle.HeaderAndFooterWrapperAdapter;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.bean.ClassModuleInfo;
import com.telnevan.gaojijiao.bean.exam.ExamModule;
import com.telnevan.gaojijiao.bean.exam.ExamRequestInfo;
import com.telnevan.gaojijiao.contract.ExamListContract;
import com.telnevan.gaojijiao.event.ExamEvent;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.listener.LoadMoreDataListener;
import com.telnevan.gaojijiao.presenter.ExamListPresenter;
import com.telnevan.gaojijiao.utils.AppUtils;
import com.telnevan.gaojijiao.utils.DialogUtils;
import com.telnevan.gaojijiao.utils.RxBus;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.LoadMoreView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.kotlin.view.popup.XpopupUtils;
import com.rey.material.app.SimpleDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscription;

public class ExamListFragment extends StudyBaseFragment implements ExamListContract.View, LoadMoreDataListener {
    /**
     * Passed with the status layout to setRxSubscription in onCreateView.
     */
    public static final String RXBUS_EVENT_TYPE = "ExamListFragment";
    /**
     * Argument key. The value stored under it is the whole ClassModuleInfo.
     */
    public static final String EXAM_URL = "exam_url";

    SwipeRefreshLayout swipeLayout;

    LoadMoreRecyclerView recycle_view_exam;

    /**
     * Assigned only in setPresenter.
     */
    private ExamListContract.Presenter mPresenter;

    private ClassModuleInfo classModuleInfo;
    /**
     * Wraps mAdapter to add the mFoot footer. mAdapter itself holds the exam data.
     */
    private HeaderAndFooterWrapperAdapter mWraaperAdapter;

    private ExamAdapter mAdapter;
    private LoadMoreView mFoot;
    /**
     * The "moduleCode" value parsed from moduleUrl in onCreate and returned by getModuleCode.
     */
    private String mModuleCode;
    MultiStatusLayout multi_status_layout;
    TextView textView;
    View line;

    public static ExamListFragment newInstance(ClassModuleInfo classModuleInfo) {
        Bundle args = new Bundle();
        args.putSerializable(EXAM_URL, classModuleInfo);
        ExamListFragment fragment = new ExamListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not stored here; mPresenter is assigned only through setPresenter.
        new ExamListPresenter(this);
        // Requires the arguments set by newInstance.
        classModuleInfo = (ClassModuleInfo) getArguments().getSerializable(EXAM_URL);
        mModuleCode = AppUtils.analysisURLCode(classModuleInfo.moduleUrl, "moduleCode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam, container, false);
        bindView(rootView);

        setTextViewTime(textView, classModuleInfo.time);

        swipeLayout.setColorSchemeResources(R.color.colorPrimary);
        // The swipe spinner is cleared at once. Progress is shown by the status layout instead.
        swipeLayout.setOnRefreshListener(() -> {
            onLoad();
            swipeLayout.setRefreshing(false);
        });

        mAdapter = new ExamAdapter(rootView.getContext(), classModuleInfo);
        mWraaperAdapter = new HeaderAndFooterWrapperAdapter(mAdapter);
        mFoot = new LoadMoreView(getContext());
        mWraaperAdapter.setFooterView(mFoot);
        recycle_view_exam.setLinearLayoutManager(false);
        recycle_view_exam.setAdapter(mWraaperAdapter);
        recycle_view_exam.setLoadMoreListener(this);

        multi_status_layout.setOnRetryClickListener(v -> onLoad());
        setRxSubscription(RXBUS_EVENT_TYPE, multi_status_layout);
        return rootView;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load is deferred until lazy init rather than done in onCreateView.
        onLoad();

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // A fresh subscription is made on each visible pass. It is stored under the class name
        // plus moduleUrl and removed under the same key in onSupportInvisible, so only the visible
        // fragment for a given module handles exam events.
        Subscription subscribe = RxBus.getDefault().toObserverable(ExamEvent.class)
                .subscribe(event -> {
                    try {
                        // If all three permissions are already granted, no popup is shown;
                        // otherwise an explanation popup appears. In both cases the request below
                        // runs, and it dismisses the popup once answered.
                        if (RxPermissions.getInstance(BaseApplication.getInstance()).isGranted("android.permission.CAMERA") &&
                                RxPermissions.getInstance(BaseApplication.getInstance()).isGranted("android.permission.RECORD_AUDIO") &&
                                RxPermissions.getInstance(BaseApplication.getInstance()).isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {

                        } else {
                            XpopupUtils.instance.showPermissionPopup(getActivity(),"获取相机、录音权限用于考试过程中的监控，获取存储权限用于缓存文件。");
                        }
                        getPermissionsAndDoNext(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("打开异常,请退出重试!");
                    }
                });
        RxBus.getDefault().addSubscription(getClass().getName() + classModuleInfo.moduleUrl, subscribe);
    }

    @SuppressLint("CheckResult")
    private void getPermissionsAndDoNext(ExamEvent event) {
        // RxPermissions emits one combined result, true only when every requested permission is
        // granted.
        RxPermissions.getInstance(getContext())
                .request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    XpopupUtils.instance.dismiss();
                    if (granted) {
                        // Type 0 loads a new exam paper and type 1 opens the record. Any other
                        // type is ignored.
                        if (event.type == 0) {
                            mPresenter.onLoadNewExamPaper(event.examId, event.examTitle);
                        } else if (event.type == 1) {
                            mPresenter.onOpenExamRecord(event.examId, event.examTitle);
                        }
                    } else {
                        showToast("请打开相机、存储、录音权限后再试！");
                    }
                });

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        RxBus.getDefault().unSubscribe(getClass().getName() + classModuleInfo.moduleUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeLoading();
    }

    @Override
    public void onDestroy() {
        // The presenter and adapter are released before super.onDestroy.
        if (mPresenter != null) mPresenter.onDestroy();
        if (mAdapter != null) mAdapter.onDestroy();
        super.onDestroy();
    }


    //===================================================

    @Override
    public void setPresenter(ExamListContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void openExamPager(ExamRequestInfo examRequestInfo) {
        try {
            // Request code 0 routes the result to onActivityResult, where a refresh code reloads
            // the list. Any launch exception is only printed.
            Intent i = new Intent(getActivity(), ExamPaperActivity.class);
            i.putExtra("url", examRequestInfo.url);
            i.putExtra("examName", examRequestInfo.examName);
            i.putExtra(ExamPaperActivity.EXAM_TITLE, examRequestInfo.examName);
            i.putExtra("scope", examRequestInfo.context);
            startActivityForResult(i, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void openExamPagerFail(final int examId, final String examName) {

        DialogUtils.showDialog(getFragmentManager(), getResources().getString(R.string.note), getString(R.string.request_fail), null,
                null, new DialogUtils.OnDialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        // The positive button retries loading the same exam.
                        mPresenter.onLoadNewExamPaper(examId, examName);
                    }

                    @Override
                    public void onNegativeActionClicked() {

                    }
                });
    }


    @Override
    public void initView(ExamModule examModule) {
        // Returns if called before bindView assigned the layout.
        if (multi_status_layout == null) return;
        multi_status_layout.showContent();
        // A decoration is added on each initView. onLoad removes it before restarting the
        // presenter, so repeated loads do not stack decorations.
        recycle_view_exam.addItemDecoration();
        mAdapter.setData(examModule.exams);
        // Puts the footer in load-more mode so loadMore will ask for the next page.
        if (mFoot != null) mFoot.setLoadMore();
    }

    @Override
    public void addData(ExamModule module) {
        if (mAdapter != null) mAdapter.addAll(module.exams);
    }

    @Override
    public void loadMore() {
        // Pages are requested only while the footer is in LOAD_MORE. onLoad, onLoadAll and
        // networkError each switch it away, which stops paging.
        if (mFoot.getLoadType() == LoadMoreView.LOAD_MORE) mPresenter.onLoadMore();

    }

    @Override
    public void showLoading() {
        if (multi_status_layout != null) multi_status_layout.showLoading();
    }

    @Override
    public void closeLoading() {
        if (multi_status_layout != null) multi_status_layout.stopLoading();
    }

    @Override
    public void onLoadAll() {
        if (mFoot != null) mFoot.setLoadEnd();
        if (multi_status_layout != null) {
            // The empty view appears only when no exams were loaded. Otherwise the list stays and
            // only the footer shows the end.
            if (mAdapter == null || mAdapter.getDatas() == null || mAdapter.getDatas().isEmpty()) {
                multi_status_layout.showEmpty();
            }

        }
    }

    @Override
    public void showToast(Object str) {
        // No toast is shown while the fragment is hidden. An Integer is treated as a string
        // resource id. Other values go through string concatenation, so null becomes "null", and
        // only an empty string falls back to the load-fail text.
        if (isHidden()) return;
        if (str instanceof Integer) {
            ToastUtils.showToast((int) str);
        } else {
            if (TextUtils.isEmpty(str + "")) {
                ToastUtils.showToast(R.string.exam_load_fail_tip);
            } else {
                ToastUtils.showToast(str + "");
            }
        }
    }

    @Override
    public String getModuleCode() {
        return mModuleCode;
    }
    //=========================================================================

    @Override
    public void OpenExamRecord(int examId, String examName) {

        try {
            Intent i = new Intent(getActivity(), ExamRecordActivity.class);
            // The record screen gets the exam id, its name and a record address built by appending
            // examId to a fixed base.
            i.putExtra("examId", examId);
            i.putExtra("examName", examName);
            i.putExtra("test_url", "https://portal.example/exam-admin/home/my/exam/records/json/" + examId);
            startActivityForResult(i, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAccreditUrl() {
        return classModuleInfo.moduleUrl;
    }

    @Override
    public void networkError(NetworkErrorEvent event, MultiStatusLayout multiStatusLayout) {
        super.networkError(event, multiStatusLayout);
        // Stops paging after a network error.
        if (mFoot != null) mFoot.setLoadEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code qualifies. Only the refresh result code triggers a reload.
        if (resultCode == ExamBaseActivity.RESULT_CODE_REFRESH_EXAM) {
            //刷新数据列表
            onLoad();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onLoad() {
        //根据数据类型来判断
        if (TextUtils.isEmpty(classModuleInfo.source) || "HXDD".equals(classModuleInfo.source)) {
            mAdapter.clear();
            mFoot.setLoadEmpty();
            recycle_view_exam.removeItemDecoration();
            mPresenter.start();
        } else {
            multi_status_layout.setEmptyContent("本课程的作业不支持手机端，请学员登录PC端完成。");
            multi_status_layout.setEmptyImage(R.mipmap.bg_cannot_play);
            multi_status_layout.showEmpty();
            line.setVisibility(View.GONE);
        }
    }

    private void bindView(View rootView) {
        recycle_view_exam = rootView.findViewById(R.id.recycle_view);
        multi_status_layout = rootView.findViewById(R.id.multi_status_layout);
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        textView = rootView.findViewById(R.id.text);
        // This id comes from another library's R class, not the app's own.
        line = rootView.findViewById(com.allen.library.R.id.line);
    }

}
