/*
 * Shows a paged list of notification messages for the class whose id arrives in the "majorID"
 * extra, and delegates all loading to a MessageListContract presenter. The presenter calls back
 * with init for a fresh first page, addData for later pages and onLoadAll when nothing more
 * remains. The footer view's load type decides whether scrolling to the bottom asks for more. The
 * "mark all read" menu starts hidden and is shown or hidden only by presenter callbacks. Tapping
 * an item clears its unread mark and opens the message's redirect URL in WebViewActivity.
 */
package com.telnevan.gaojijiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.MessageListAdapter;
import com.telnevan.gaojijiao.adapter.recycle.HeaderAndFooterWrapperAdapter;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.bean.MessageBean;
import com.telnevan.gaojijiao.contract.MessageListContract;
import com.telnevan.gaojijiao.presenter.MessageListPresenter;
import com.telnevan.gaojijiao.utils.DensityUtils;
import com.telnevan.gaojijiao.utils.DialogUtils;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.LoadMoreView;
import com.telnevan.gaojijiao.view.MenuTextView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;

import java.util.List;

public class MessageListActivity extends BaseActivity implements MessageListContract.View {
    Toolbar toolbar;
    LoadMoreRecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    MultiStatusLayout multi_status_layout;
    /**
     * Footer appended after the items; while its load type is LOAD_MORE, reaching the bottom
     * requests the next page, and after setLoadEnd it does not.
     */
    private LoadMoreView mFoot;
    private MessageListAdapter mMessageListAdapter;
    /**
     * Wraps the message adapter so the footer can sit after the last message; the recycler view
     * uses this wrapper, not the inner adapter.
     */
    private HeaderAndFooterWrapperAdapter mWraaperAdapter;
    private MenuTextView mReadMenu;
    /**
     * Set only through setPresenter; every presenter call in this class depends on it being
     * non-null by then.
     */
    MessageListContract.Presenter mPresenter;

    public static final String ITEM_POS = "itemPos";
    /**
     * Request code passed to startActivityForResult when a message is opened in WebViewActivity.
     */
    public static final int REQUEST_CODE = 987;

    /**
     * Class id from the "majorID" extra; passed to presenter calls and forwarded to
     * WebViewActivity as "clid".
     */
    String clid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // Must run before initView, which dereferences toolbar, recyclerView, swipeRefreshLayout
        // and multi_status_layout.
        bindView();
        initView();
    }

    private void initView() {
        setTitleAndBackspace("通知");
        clid = getIntent().getStringExtra("majorID");
        // The constructed object is not kept here, so mPresenter is only set if this constructor
        // calls setPresenter; the call at the end of initView relies on that.
        new MessageListPresenter(this, clid);
        // The menu must be inflated before the next line looks up the menu_item action view.
        toolbar.inflateMenu(R.menu.menu_item);

        mReadMenu = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_item).getActionView();
        mReadMenu.setTextSize(DensityUtils.dp2px(6.0F));
        // Opens a confirmation dialog; only onConfirm marks messages as read, and cancelling does
        // nothing.
        mReadMenu.setMenuTextView("已读", v -> DialogUtils.showDialog(getSupportFragmentManager(), null, "全部标记为已读",
                null,
                null,
                new DialogUtils.OnDialogListener() {
                    @Override
                    public void onConfirm() {
                        // mark every message of this class as read
                        mPresenter.onSetAllRead(clid);
                    }

                    @Override
                    public void onCancel() {
                    }
                }));
        // Starts hidden; it becomes visible only when the presenter calls showReadMenu.
        mReadMenu.setVisibility(View.GONE);
        initRecycleView();

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        multi_status_layout.setOnRetryClickListener(v -> refresh());
        multi_status_layout.setEmptyContent("暂无通知");

        mPresenter.onRefreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate and the return from
        // an opened message, so message state is re-queried each time the screen comes back.
        mPresenter.onLoadMessage(clid);
    }

    private void initRecycleView() {
        mMessageListAdapter = new MessageListAdapter(recyclerView.getContext());
        mMessageListAdapter.setOnItemClickListener((position, view, holder) -> onItemClickListener(position,
                mMessageListAdapter.getItemData(position)));
        mFoot = new LoadMoreView(recyclerView.getContext());
        mWraaperAdapter = new HeaderAndFooterWrapperAdapter(mMessageListAdapter);
        mWraaperAdapter.addFooterView(mFoot);
        recyclerView.setAdapter(mWraaperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // Bottom-reached events are ignored once onLoadAll has switched the footer to its end
        // state; init switches it back.
        recyclerView.setLoadMoreListener(() -> {
            if (mFoot.getLoadType() == LoadMoreView.LOAD_MORE) {
                mPresenter.onLoadMore();
            }
        });
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void closeLoading() {
        disMissLoadingDialog();
        // Also stops the pull-to-refresh spinner, so both the dialog and swipe refreshes end in
        // this single callback.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadAll() {
        if (mFoot != null) {
            mFoot.setLoadEnd();
        }
        // The empty view is shown only when the adapter holds no messages; if earlier pages
        // loaded, the list stays visible with the footer in its end state.
        if (multi_status_layout != null)
            if (mMessageListAdapter == null || mMessageListAdapter.getDatas() == null || mMessageListAdapter
                    .getDatas().isEmpty()) {
                multi_status_layout.showEmpty();
        }
    }

    @Override
    public void addData(List<MessageBean> datas) {
        if (multi_status_layout == null) {
            return;
        }
        // Switches away from the empty or error state before appending, so a retry that returns
        // data shows the list again.
        multi_status_layout.showContent();
        mMessageListAdapter.addAll(datas);
    }

    @Override
    public void init(List<MessageBean> datas) {
        // Replaces the whole list for a refresh, then resets the footer so paging can resume after
        // a previous onLoadAll.
        mMessageListAdapter.clear();
        mMessageListAdapter.setData(datas);

        if (mFoot != null) {
            mFoot.setLoadMore();
        }
    }


    @Override
    public void showReadMenu() {
        mReadMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void hiddenReadMenu() {
        mReadMenu.setVisibility(View.GONE);
    }


    @Override
    public void setPresenter(MessageListContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMessageListAdapter != null) {
            mMessageListAdapter = null;
        }
    }

    public void onItemClickListener(int position, Object data) {
        // Clears the item's unread mark on the UI thread; the click payload is cast to MessageBean
        // to build the detail intent.
        runOnUiThread(() -> mMessageListAdapter.removeMarkByPosition(position));
        MessageBean bean = (MessageBean) data;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", bean.redirectURL);
        intent.putExtra("clid", clid);
        intent.putExtra("messageId", bean.ID);
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void refresh() {
        // Used by both swipe-to-refresh and the retry button: reloads the first page and the
        // message state together.
        mPresenter.onRefreshData();
        mPresenter.onLoadMessage(clid);
    }


    /**
     * View ids come from com.telnevan.hnzikao.R while the layout comes from com.telnevan.R, so these
     * ids must exist in activity_message_list.
     */
    private void bindView() {
        toolbar = (Toolbar) findViewById(com.telnevan.hnzikao.R.id.toolbar);
        recyclerView = (LoadMoreRecyclerView) findViewById(com.telnevan.hnzikao.R.id.recycle_view);
        multi_status_layout = (MultiStatusLayout) findViewById(com.telnevan.hnzikao.R.id.multi_status_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.telnevan.hnzikao.R.id.swipeLayout);
    }
}
