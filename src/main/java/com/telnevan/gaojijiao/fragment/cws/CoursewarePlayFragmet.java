/*
 * Lists the courseware of one class module in a paged, pull-to-refresh list, or shows a
 * cannot-play empty state when the module's source is set to something other than "HXDD". The
 * ClassModuleInfo passed to newInstance supplies the module URL (from which onCreate extracts
 * moduleCode), plus the message, time and source. A CoursewarePlayPresenter built in onCreateView
 * does the fetching and reports back through initView, addData, onLoadAll and networkError. Those
 * methods drive the adapter, the LoadMoreView footer and the MultiStatusLayout. The loading
 * spinner is also toggled by NewPlayerEvent messages that arrive over RxBus.
 */
package com.telnevan.gaojijiao.fragment.cws;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.CoursewarePlayAdapter;
import com.telnevan.gaojijiao.adapter.recycle.HeaderAndFooterWrapperAdapter;
import com.telnevan.gaojijiao.bean.ClassModuleInfo;
import com.telnevan.gaojijiao.bean.my_study.cws.Courseware;
import com.telnevan.gaojijiao.contract.CoursewarePlayContract;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.event.cws.NewPlayerEvent;
import com.telnevan.gaojijiao.fragment.StudyBaseFragment;
import com.telnevan.gaojijiao.listener.LoadMoreDataListener;
import com.telnevan.gaojijiao.presenter.CoursewarePlayPresenter;
import com.telnevan.gaojijiao.utils.AppUtils;
import com.telnevan.gaojijiao.utils.RxBus;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.LoadMoreView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class CoursewarePlayFragmet extends StudyBaseFragment implements CoursewarePlayContract.View,LoadMoreDataListener {
    /**
     * Public tag passed to setRxSubscription together with this fragment's status layout.
     */
    public static final String RXBUS_EVENT_TYPE = "CoursewarePlayFragmet";
    private static final String TAG = "CoursewarePlayFragmet";
    /**
     * Assigned only in setPresenter; onLoad and loadMore use it without a null check, so it must
     * be set before either of them runs.
     */
    private CoursewarePlayContract.Presenter mPresenter;
    private CoursewarePlayAdapter mAdapter;
    private HeaderAndFooterWrapperAdapter mWrappeAdapter;
    private ClassModuleInfo classModuleInfo;
    /**
     * Footer whose state gates paging: setLoadEmpty while reloading or after a network error,
     * setLoadMore once the first page arrives, and setLoadEnd after onLoadAll.
     */
    private LoadMoreView mFoot;

    //View
    LoadMoreRecyclerView recycle_view_courseware_play;
    MultiStatusLayout multi_status_layout;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Value that AppUtils.analysisURLCode reads from moduleUrl under the key moduleCode, passed on
     * to the adapter.
     */
    private String moduleCode;
    TextView textView;
    View line;

    public CoursewarePlayFragmet() {
    }

    public static CoursewarePlayFragmet newInstance(ClassModuleInfo classModuleInfo) {
        CoursewarePlayFragmet coursewarePlayFragmet = new CoursewarePlayFragmet();
        Bundle bundle = new Bundle();
        bundle.putSerializable("class_module_url", classModuleInfo);
        coursewarePlayFragmet.setArguments(bundle);
        return coursewarePlayFragmet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; a fragment made only through the empty
        // constructor has none and fails here.
        classModuleInfo = (ClassModuleInfo) getArguments().getSerializable("class_module_url");
        moduleCode = AppUtils.analysisURLCode(classModuleInfo.moduleUrl, "moduleCode");
        // Subscribes in onCreate, before any view exists; showLoading and closeLoading null-check
        // the layout, so events that arrive without a view do nothing.
        initRx();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Loads on first lazy init and again in every onResume, so the list restarts from page one
        // each time the fragment returns to the foreground.
        onLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        onLoad();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_courseware_play, container, false);
        bindView(view);
        setTextViewTime(textView, classModuleInfo.time);
        // Built with this view and the module URL, but the reference is not kept here; mPresenter
        // is filled only through setPresenter.
        new CoursewarePlayPresenter(this, classModuleInfo.moduleUrl);
        mAdapter = new CoursewarePlayAdapter(view.getContext(), moduleCode, classModuleInfo.message);
        // The wrapper, not mAdapter, goes to the RecyclerView, so the LoadMoreView footer appears
        // after the courseware rows.
        mWrappeAdapter = new HeaderAndFooterWrapperAdapter(mAdapter);
        mFoot = new LoadMoreView(getContext());
        mWrappeAdapter.setFooterView(mFoot);
        recycle_view_courseware_play.setLinearLayoutManager(true);
        recycle_view_courseware_play.setAdapter(mWrappeAdapter);
        recycle_view_courseware_play.setLoadMoreListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The swipe spinner is stopped at once, and progress for the reload is shown by the status
        // layout instead.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            onLoad();
            swipeRefreshLayout.setRefreshing(false);
        });
        multi_status_layout.setOnRetryClickListener(v -> onLoad());
        setRxSubscription(RXBUS_EVENT_TYPE, multi_status_layout);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeLoading();
        // Unsubscribes by event class rather than through the Subscription stored in initRx.
        RxBus.getDefault().unSubscribe(NewPlayerEvent.class);
    }

    @Override
    public void onDestroy() {
        // Presenter and adapter are torn down before super.onDestroy; both are still null if the
        // view was never created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initView(List<Courseware> coursewares) {
        // A result that arrives after the view is gone is dropped.
        if (multi_status_layout == null)
            return;
        multi_status_layout.showContent();
        mAdapter.setData(coursewares);
        if (mFoot != null)
            mFoot.setLoadMore();
        // The caller's list is emptied after it is handed to the adapter, so it cannot be reused.
        coursewares.clear();
    }

    @Override
    public void addData(List<Courseware> coursewares) {
        if (mAdapter != null) {
            mAdapter.addAll(coursewares);
        }
        // As in initView, the passed list is cleared after its items are added.
        coursewares.clear();
    }

    @Override
    public void showLoading() {
        if (multi_status_layout != null)
            multi_status_layout.showLoading();
    }

    @Override
    public void closeLoading() {
        if (multi_status_layout != null)
            multi_status_layout.stopLoading();
    }

    @Override
    public void onLoadAll() {
        if (mFoot != null)
            mFoot.setLoadEnd();
        // The empty state is shown only when loading finished with no rows at all, for example
        // when the first page returned zero items.
        if (multi_status_layout != null && mAdapter != null) {
            List<Courseware> datas = mAdapter.getDatas();
            if (datas == null || datas.isEmpty())
                multi_status_layout.showEmpty();
        }
    }

    @Override
    public void setPresenter(CoursewarePlayContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void loadMore() {
        // Ignores calls while the footer shows reload, error or end of data, which prevents
        // duplicate page requests.
        if (mFoot.getLoadType() == LoadMoreView.LOAD_MORE) {
            mPresenter.onLoadMore();
        }
    }

    @Override
    public void networkError(NetworkErrorEvent event, MultiStatusLayout multi_status_layout) {
        super.networkError(event, multi_status_layout);
        closeLoading();
        // Moving the footer out of LOAD_MORE stops loadMore from firing again until onLoad
        // restarts the list.
        mFoot.setLoadEmpty();
    }

    private void onLoad() {
        // An empty source counts as playable, the same as "HXDD"; any other value shows
        // classModuleInfo.message with the cannot-play image, hides line and never calls the
        // presenter.
        if (!TextUtils.isEmpty(classModuleInfo.source) && !"HXDD".equals(classModuleInfo.source)) {
            multi_status_layout.setEmptyContent(classModuleInfo.message);
            multi_status_layout.setEmptyImage(R.mipmap.bg_cannot_play);
            multi_status_layout.showEmpty();
            line.setVisibility(View.GONE);
        } else {
            // Clears the rows and blocks paging before start, so every reload begins from an empty
            // list.
            mAdapter.clear();
            mFoot.setLoadEmpty();
            mPresenter.start();
        }
    }

    private void initRx() {
        Subscription subscription = RxBus.getDefault().toObserverable(NewPlayerEvent.class)
                .subscribe(new Action1<NewPlayerEvent>() {
                    @Override
                    public void call(NewPlayerEvent newPlayerEvent) {
                        // The event's loading flag picks between showing and stopping the
                        // status-layout spinner.
                        if (newPlayerEvent.loading) {
                            showLoading();
                        } else {
                            closeLoading();
                        }
                    }
                });
        // Registered with RxBus under this fragment.
        RxBus.getDefault().addSubscription(this, subscription);
    }

    private void bindView(View bindSource) {
        recycle_view_courseware_play = bindSource.findViewById(R.id.recycle_view);
        multi_status_layout = bindSource.findViewById(R.id.multi_status_layout);
        swipeRefreshLayout = bindSource.findViewById(R.id.swipeLayout);
        textView = bindSource.findViewById(R.id.text);
        line = bindSource.findViewById(R.id.line);
    }
}
