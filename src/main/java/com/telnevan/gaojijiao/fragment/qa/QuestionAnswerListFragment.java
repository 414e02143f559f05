/*
 * Shows one Q&A room's questions as a paged list and lets the user ask new questions by voice,
 * video or text. onLoad clears the list and calls the presenter's start. The presenter answers
 * with initView for the first page, addData for later pages and onLoadAll when nothing remains,
 * while the LoadMoreView footer state decides whether scrolling asks for another page. roomId
 * arrives only with initView and gates the ask buttons and the floating menu. Each started
 * activity has its own request code, and onActivityResult turns the successful ones into a
 * presenter refresh.
 */
package com.telnevan.gaojijiao.fragment.qa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnevan.R;
import com.telnevan.gaojijiao.activity.qa.AddQuestionActivity;
import com.telnevan.gaojijiao.activity.qa.QuestionAnswerActivity;
import com.telnevan.gaojijiao.activity.qa.RecordAudioActivity;
import com.telnevan.gaojijiao.adapter.QuestionAnswerAdapter;
import com.telnevan.gaojijiao.adapter.recycle.HeaderAndFooterWrapperAdapter;
import com.telnevan.gaojijiao.base.BaseFragment;
import com.telnevan.gaojijiao.bean.qa.QAModule;
import com.telnevan.gaojijiao.bean.qa.Question;
import com.telnevan.gaojijiao.contract.QuestionAnswerContractList;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.listener.LoadMoreDataListener;
import com.telnevan.gaojijiao.listener.OnItemClickListener;
import com.telnevan.gaojijiao.presenter.QuestionAnswerListPresenter;
import com.telnevan.gaojijiao.utils.AppUtils;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.LoadMoreView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;

public class QuestionAnswerListFragment extends BaseFragment implements QuestionAnswerContractList.View, LoadMoreDataListener, OnItemClickListener {
    SwipeRefreshLayout swipeLayout;
    LoadMoreRecyclerView recycle_view_qa;
    private QuestionAnswerAdapter mAdapter;
    private LoadMoreView mFoot;
    private QuestionAnswerContractList.Presenter mPresenter;

    FloatingActionButton action_voice;

    FloatingActionButton action_video;

    FloatingActionButton action_edit;

    FloatingActionButton action_top;

    FloatingActionMenu main_fab_menu;

    /**
     * Room link passed in through newInstance; returned by getAccreditUrl and parsed for roomCode
     * in onCreate.
     */
    private String mUrl;

    private HeaderAndFooterWrapperAdapter mWrapperAdapter;

    public static final String RXBUS_EVENT_TYPE = "QuestionAnswerListFragment";

    /**
     * roomCode is fixed at creation; roomId stays null until initView delivers a room, and while
     * it is null the ask buttons only show a toast.
     */
    private String roomCode;
    private String roomId;

    MultiStatusLayout multi_status_layout;


    public static final String URL_KEY = "url_key";

    // 调用QuestionAnswerListFragment的实例，需要传入一个有效的URL
    public static QuestionAnswerListFragment newInstance(String vodUrl) {
        Bundle args = new Bundle();
        args.putString(URL_KEY, vodUrl);
        QuestionAnswerListFragment fragment = new QuestionAnswerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public QuestionAnswerListFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not kept in this expression; mPresenter gets its value only through
        // setPresenter.
        new QuestionAnswerListPresenter(this);
        mUrl = getArguments().getString(URL_KEY);
        // AppUtils.analysisURLCode is asked for the roomCode value of mUrl.
        roomCode = AppUtils.analysisURLCode(mUrl, "roomCode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_answer, container, false);
        // Fields must be bound before the adapter setup and initEvent below, which dereference
        // them.
        bindView(view);

        recycle_view_qa.setLinearLayoutManager(false);
        mAdapter = new QuestionAnswerAdapter(view.getContext());

        // The list adapter is wrapped so a LoadMoreView can sit as footer; the footer's state
        // (empty, more, end) decides what loadMore does.
        mWrapperAdapter = new HeaderAndFooterWrapperAdapter(mAdapter);
        mFoot = new LoadMoreView(getContext());
        mWrapperAdapter.setFooterView(mFoot);

        recycle_view_qa.setAdapter(mWrapperAdapter);

        //设置刷新时动画的颜色
        swipeLayout.setColorSchemeResources(R.color.colorPrimary);
        main_fab_menu.setClosedOnTouchOutside(true);
        initEvent();
        setRxSubscription(RXBUS_EVENT_TYPE, multi_status_layout);
        return view;
    }

    private void initEvent() {
        multi_status_layout.setOnRetryClickListener(view -> onLoad());
        // 下拉刷新时的操作
        swipeLayout.setOnRefreshListener(() -> {
            onLoad();
            // The refresh spinner is stopped at once, not when data arrives.
            swipeLayout.setRefreshing(false);
        });
        mAdapter.setOnItemClickListener(this);
        recycle_view_qa.setLoadMoreListener(this);

        action_voice.setOnClickListener(view -> {
            if (roomId == null) {
                showToast("没有答疑室不能提问题！");
                return;
            }
            Intent intent = new Intent(getActivity(), RecordAudioActivity.class);
            intent.putExtra("roomId", roomId);
            intent.putExtra("questionType", 0);
            // Request code 56; a RESULT_OK from the recorder refreshes the list in
            // onActivityResult.
            startActivityForResult(intent, 56);
            main_fab_menu.toggle(false);
        });

        action_video.setOnClickListener(view -> {
            if (roomId == null) {
                showToast("没有答疑室不能提问题！");
                return;
            }
            // When external storage is mounted, the camera app records into a file from AppUtils;
            // mVideoFile and mVideoPath keep that target for onActivityResult.
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File oFile = AppUtils.getOutputMediaFileByQa(3);
                mVideoFile = oFile;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mVideoPath = FileProvider.getUriForFile(getContext(), "com.telnevan.hnzikao.fileProvider", oFile);
                } else {
                    mVideoPath = Uri.fromFile(oFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mVideoPath);
            } else {
                // Without mounted storage no output is set; onActivityResult then resolves the
                // path from the returned URI.
                mVideoPath = null;
            }
            // Low quality (0), at most 10 seconds and 4,000,000 bytes per clip.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 4000000L);
            startActivityForResult(intent, 57);
            main_fab_menu.toggle(false);
        });
        action_edit.setOnClickListener(view -> {
            if (roomId == null) {
                showToast("没有答疑室不能提问题！");
                return;
            }
            Intent intent = new Intent(getActivity(), AddQuestionActivity.class);
            intent.putExtra("roomId", roomId);
            intent.putExtra("questionType", 0);
            startActivityForResult(intent, 58);
            main_fab_menu.toggle(false);
        });
        action_top.setOnClickListener(view -> {
            recycle_view_qa.scrollToPosition(0);
            main_fab_menu.toggle(false);
        });
    }


    private void onLoad() {
        // Resets the list before the first page arrives. Items are cleared and the footer is set
        // to empty, so loadMore does nothing until initView sets the footer again. Item
        // decorations are also removed on each reload.
        mAdapter.clear();
        mFoot.setLoadEmpty();
        mPresenter.start();
        recycle_view_qa.removeItemDecoration();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        onLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeLoading();
    }

    @Override
    public void onDestroy() {
        // Presenter and adapter are released only if they were created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initView(QAModule qaModule) {
        // Returns early when the view is not bound, since every step below touches views.
        if (multi_status_layout == null) {
            return;
        }
        multi_status_layout.showContent();
        if (recycle_view_qa != null && mAdapter != null) {
            TextView textView = (TextView) mWrapperAdapter.getHeaderView(0);
            if (textView != null) {
                textView.setText(qaModule.roomName);
            }
            // roomId is replaced on every first page, even by null, which hides the menu below.
            roomId = qaModule.roomId;
            mAdapter.setData(qaModule.questions);
            // An empty page shows empty in both the footer and the status layout. If the footer is
            // still LOAD_END from an earlier list, it is set to LOAD_MORE and loadMore runs at
            // once, passes its check and asks for the next page. Otherwise a non-empty page just
            // arms the footer for scrolling.
            if (qaModule.questions == null || qaModule.questions.isEmpty()) {
                mFoot.setLoadEmpty();
                multi_status_layout.showEmpty();
            } else if (mFoot.getLoadType() == LoadMoreView.LOAD_END) {
                mFoot.setLoadMore();
                loadMore();
            } else if (qaModule.questions != null && qaModule.questions.size() > 0) {
                mFoot.setLoadMore();
            } else {
                mFoot.setLoadEnd();
            }
            if (roomId == null) {
                main_fab_menu.setVisibility(View.GONE);
            } else {
                main_fab_menu.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void addData(QAModule qAListModule) {
        // Only a non-empty page is appended; a null module or an empty question list counts as the
        // end, so onLoadAll marks the footer.
        if (qAListModule != null && mAdapter != null && qAListModule.questions != null && !qAListModule.questions.isEmpty()) {
            mAdapter.addAll(qAListModule.questions);
        } else {
            onLoadAll();
        }
    }

    @Override
    public void setPresenter(QuestionAnswerContractList.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void loadMore() {
        // Pages are requested only while the footer is LOAD_MORE; after setLoadEnd or
        // setLoadEmpty, scrolling requests nothing.
        if (mFoot.getLoadType() == LoadMoreView.LOAD_MORE) {
            mPresenter.onLoadMore();
        }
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
    public void onLoadAll() {
        // The footer shows empty when the list holds nothing and end otherwise; the menu follows
        // roomId as in initView.
        if (mFoot != null && (mAdapter.getDatas() == null || mAdapter.getDatas().isEmpty())) {
            mFoot.setLoadEmpty();
        } else if (mFoot != null) {
            mFoot.setLoadEnd();
        }
        if (roomId == null) {
            main_fab_menu.setVisibility(View.GONE);
        } else {
            main_fab_menu.setVisibility(View.VISIBLE);
        }
        if (multi_status_layout != null && (mAdapter == null || mAdapter.getDatas() == null || mAdapter.getDatas().isEmpty())) {
            multi_status_layout.showEmpty();
        }
    }

    @Override
    public String getRoomCode() {
        return roomCode;
    }

    @Override
    public String getAccreditUrl() {
        return mUrl;
    }

    @Override
    public void networkError(NetworkErrorEvent networkErrorEvent, MultiStatusLayout multi_status_layout) {
        super.networkError(networkErrorEvent, multi_status_layout);
        // The footer is set to empty so no further page is requested until a reload.
        mFoot.setLoadEmpty();
    }

    @Override
    public void onItemClick(int position, View view, RecyclerView.ViewHolder holder) {
        Question data = mAdapter.getItemData(position);
        if (data == null) {
            showToast(R.string.has_no_question);
        } else {
            // Both branches open the same screen with the id and type; only the request code
            // differs, 24 for type 0 and 21 otherwise.
            if (data.type == 0) {
                Intent intent = new Intent(getActivity(), QuestionAnswerActivity.class);
                intent.putExtra("questionId", data.questionId);
                intent.putExtra("qa_type", data.type);
                startActivityForResult(intent, 24);
            } else {
                Intent intent = new Intent(getActivity(), QuestionAnswerActivity.class);
                intent.putExtra("questionId", data.questionId);
                intent.putExtra("qa_type", data.type);
                startActivityForResult(intent, 21);
            }
        }
    }

    /**
     * Output URI given to the camera by the video button; null when storage was not mounted or
     * once onActivityResult has used it.
     */
    private Uri mVideoPath;

    /**
     * The file behind mVideoPath, set and cleared together with it.
     */
    private File mVideoFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A finished recording is not submitted here but forwarded with its file path to
        // AddQuestionActivity, whose RESULT_OK under code 67 refreshes the list.
        if (requestCode == 57 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), AddQuestionActivity.class);
            intent.putExtra("questionType", 0);
            intent.putExtra("roomId", roomId);
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                if (data != null && data.getData() != null && data.getData().getPath() != null
                        && data.getData().getPath().contains("_QA.mp4")) {
                    String video_path = data.getData().getPath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From N, the first ten characters of the URI path are cut and the rest is
                        // joined to the external storage root to form a file path.
                        video_path = Environment.getExternalStorageDirectory() + "/" + video_path.substring(10, video_path.length());
                    }
                    intent.putExtra("video_record_path", video_path);
                } else {
                    // Otherwise the file prepared before launch is used.
                    if (mVideoPath != null) {
                        intent.putExtra("video_record_path", mVideoFile.getAbsolutePath());
                    }
                }
            } else {
                intent.putExtra("video_record_path", AppUtils.getVideoRealPathFromURI(data.getData()));
            }
            // Both targets are cleared so a later result cannot reuse this file.
            mVideoPath = null;
            mVideoFile = null;
            startActivityForResult(intent, 67);
        } else if (data != null && data.getBooleanExtra("is_delete", false) && requestCode == 21 && resultCode == Activity.RESULT_OK) {
            mPresenter.refreshData();
        } else if (data != null && data.getBooleanExtra("is_delete", false) && requestCode == 24 && resultCode == Activity.RESULT_OK) {
            mPresenter.refreshData();
        } else if ((requestCode == 56 || requestCode == 58 || requestCode == 67) && resultCode == Activity.RESULT_OK) {
            mPresenter.refreshData();
        }
    }

    private void bindView(View view) {
        // Two ids come from com.telnevan.hnzikao.R; swipeLayout is bound to the status layout's
        // content view.
        recycle_view_qa = (LoadMoreRecyclerView) view.findViewById(com.telnevan.hnzikao.R.id.recycle_view);
        action_voice = (FloatingActionButton) view.findViewById(R.id.action_voice);
        action_video = (FloatingActionButton) view.findViewById(R.id.action_video);
        action_edit = (FloatingActionButton) view.findViewById(R.id.action_edit);
        action_top = (FloatingActionButton) view.findViewById(R.id.action_top);
        main_fab_menu = (FloatingActionMenu) view.findViewById(R.id.main_fab_menu);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.multi_status_layout_content_view);
        multi_status_layout = (MultiStatusLayout) view.findViewById(com.telnevan.hnzikao.R.id.multi_status_layout);
    }
}
