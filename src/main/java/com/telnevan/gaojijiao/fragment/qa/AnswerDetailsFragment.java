/*
 * Shows one answer to a question with its list of replies, and lets the user reply, delete their
 * own answer or reply, or mark the answer as a good one. The Answer and Question come in through
 * the arguments from newInstance and are read in onCreate, which also builds the presenter.
 * onCreateView builds the toolbar actions, the title view and the reply list. onResume and
 * pull-to-refresh both go through initReply, and the presenter later pushes results back through
 * the View callbacks (initReplyResult, addReplyData, onLoadReplyAll, onLoadReplyEmpty,
 * refreshReplyCountResult). onDestroyView tears down the title view, presenter and adapter.
 */
package com.telnevan.gaojijiao.fragment.qa;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.ReplyAdpater;
import com.telnevan.gaojijiao.adapter.recycle.HeaderAndFooterWrapperAdapter;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.base.BaseBackFragment;
import com.telnevan.gaojijiao.bean.User;
import com.telnevan.gaojijiao.bean.qa.Answer;
import com.telnevan.gaojijiao.bean.qa.Question;
import com.telnevan.gaojijiao.bean.qa.Reply;
import com.telnevan.gaojijiao.contract.AnswerDetailsContract;
import com.telnevan.gaojijiao.listener.OnItemLongClickListener;
import com.telnevan.gaojijiao.presenter.AnswerDetailsPresenter;
import com.telnevan.gaojijiao.utils.DialogUtils;
import com.telnevan.gaojijiao.view.JudgeSlideScrollView;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.LoadMoreView;
import com.telnevan.gaojijiao.view.MenuTextView;
import com.telnevan.gaojijiao.view.qa.AnswerTitleView;
import com.telnevan.kotlin.file.OpenFileUtils;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.io.File;
import java.util.List;

public class AnswerDetailsFragment extends BaseBackFragment implements AnswerDetailsContract.View, AnswerTitleView.AnswerTitleViewCallback {

    Toolbar toolbar;
    JudgeSlideScrollView scroll_view_question_view;
    LoadMoreRecyclerView recycle_view_common_question;
    LinearLayout view_question_add_item;
    TextView answer;
    TextView answer_icon;
    LinearLayout layout_bottom;
    private LoadMoreView mFoot;
    SwipeRefreshLayout swipeLayout;
    private ReplyAdpater mReplyAdpater;
    private HeaderAndFooterWrapperAdapter mWrapperAdapter;
    private AnswerDetailsContract.Presenter mPresenter;

    /**
     * Answer and question passed in through the arguments; the toolbar actions, the title view and
     * getAnswerId all read them.
     */
    private Answer answerData;
    private Question mQuestion;
    private AnswerTitleView mTitleView;

    /**
     * The keys "Answer" and "quesiton" must match the ones onCreate reads back, character for
     * character.
     */
    public static AnswerDetailsFragment newInstance(Answer answer, Question question) {

        Bundle args = new Bundle();

        args.putSerializable("Answer", answer);
        args.putSerializable("quesiton", question);

        AnswerDetailsFragment fragment = new AnswerDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answerData = (Answer) getArguments().getSerializable("Answer");
        mQuestion = (Question) getArguments().getSerializable("quesiton");
        // The presenter built here is not kept in this method; mPresenter is assigned only in
        // setPresenter, and every toolbar action and initReply go through that field.
        new AnswerDetailsPresenter(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The title view's mLinesPictureCount becomes 4 in portrait, and 7 for landscape or any
        // other orientation value.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTitleView.mLinesPictureCount = 4;
        } else {
            mTitleView.mLinesPictureCount = 7;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_answer_info, container, false);

        bindView(view);

        // The bottom bar in this layout is always hidden on this screen.
        layout_bottom.setVisibility(View.GONE);

        initToolbarNav(toolbar);

        toolbar.inflateMenu(R.menu.menu_view_answer);

        toolbar.setTitle("查看回答");
        // The recommend action appears only when the question marks the user as admin or teacher
        // and the answer is not yet a good answer. Once it is marked, reopening the screen hides
        // the action.
        if (mQuestion.isAdmin || mQuestion.isTeacher) {
            if (!answerData.isGoodAnswer) {
                toolbar.getMenu().findItem(R.id.menu_recommend).setVisible(true);
                ((MenuTextView) toolbar.getMenu().findItem(R.id.menu_recommend).getActionView()).setMenuTextView(getString(R.string.icon_recommend), new MenuTextView.MenuTextViewListener() {
                    @Override
                    public void onClickAnim(View view) {
                        mPresenter.setToGoodAnswer();
                    }
                });
            }
        }

        // 点击回复
        ((MenuTextView) toolbar.getMenu().findItem(R.id.menu_edit).getActionView()).setMenuTextView(getString(R.string.icon_edit), new MenuTextView.MenuTextViewListener() {
            @Override
            public void onClickAnim(View view) {
                // Passing null for the reply target starts a reply to the answer itself, not to a
                // particular reply.
                start(AnswerReplyFragment.newInstance(answerData.id, null, null));
            }
        });

        swipeLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner is stopped right after initReply returns, so it does not wait for
                // the presenter's results to arrive.
                initReply();

                swipeLayout.setRefreshing(false);
            }
        });
        // The delete action is shown only when the answer's creatorId equals the id of the user
        // held by BaseApplication. Confirming calls deleteAnswer with the question's id.
        if (answerData.creatorId.equals(((User) BaseApplication.getInstance().getUserData()).id)) {
            toolbar.getMenu().findItem(R.id.menu_delete).setVisible(true);
            ((MenuTextView) toolbar.getMenu().findItem(R.id.menu_delete).getActionView()).setMenuTextView(getString(R.string.icon_delete), new MenuTextView.MenuTextViewListener() {
                @Override
                public void onClickAnim(View view) {
                    DialogUtils.showDialog(getFragmentManager(), getString(R.string.delete), getString(R.string.delete_content_question), null, null, new DialogUtils.OnDialogListener() {
                        @Override
                        public void onPositiveActionClicked(SimpleDialog.Builder b) {
                            mPresenter.deleteAnswer(mQuestion.id);
                        }

                        @Override
                        public void onNegativeActionClicked() {

                        }
                    });
                }
            });
        }

        // 顶部布局
        mTitleView = new AnswerTitleView(getContext(), view_question_add_item, answerData, mQuestion, this);

        answer_icon.setTextColor(getResources().getColor(R.color.colorPrimary));
        answer_icon.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf"));
        answer_icon.setText(getString(R.string.icon_reply));

        answer.setTextColor(getResources().getColor(R.color.colorPrimary));

        // The footer LoadMoreView shows the list state. initReply and onLoadReplyEmpty set it to
        // empty ("暂无回复"), and initReplyResult and onLoadReplyAll set it to ended.
        recycle_view_common_question.setLinearLayoutManager(true);

        mReplyAdpater = new ReplyAdpater(getContext());

        mWrapperAdapter = new HeaderAndFooterWrapperAdapter(mReplyAdpater);

        mFoot = new LoadMoreView(getContext());
        mFoot.setLoadEmptyContent("暂无回复");
        mWrapperAdapter.setFooterView(mFoot);

        recycle_view_common_question.setAdapter(mWrapperAdapter);

        mReplyAdpater.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position, View itemView, RecyclerView.ViewHolder vh) {
                SimpleDialog.Builder builder = new SimpleDialog.Builder() {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        super.onPositiveActionClicked(fragment);

                        // The index matches the items array built below. Index 1 ("删除") exists
                        // only when the long-pressed reply was written by the current user, so
                        // case 1 cannot be chosen for anyone else's reply.
                        int which = getSelectedIndex();

                        switch (which) {
                            case 0: //回复
                                // Replying to a reply passes that reply's creatorId and
                                // creatorAlias, so AnswerReplyFragment sends the text addressed to
                                // that person.
                                start(
                                        AnswerReplyFragment.newInstance(
                                                answerData.id,
                                                mReplyAdpater.getItemData(position).creatorId,
                                                mReplyAdpater.getItemData(position).creatorAlias
                                        )
                                );
                                break;
                            case 1: // 删除
                                mPresenter.onDeleteReply(mReplyAdpater.getItemData(position).id);
                                break;
                        }
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };

                if (mReplyAdpater.getItemData(position).creatorId.equals(((User) BaseApplication.getInstance().getUserData()).id)) {
                    // The second argument pre-selects index 0, so pressing OK without changing the
                    // choice means "回复".
                    builder.items(new String[]{"回复", "删除"}, 0);
                } else {
                    builder.items(new String[]{"回复"}, 0);
                }

                builder.title("请选择")
                        .positiveAction(getString(R.string.str_ok))
                        .negativeAction(getString(R.string.str_cancel));

                DialogFragment.newInstance(builder).show(getFragmentManager(), null);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume also refreshes the list after returning from
        // AnswerReplyFragment, which additionally calls initReply directly.
        initReply();
    }

    @Override
    public void initReply() {
        mPresenter.start();
        mReplyAdpater.clear();
        if (mFoot != null) {
            mFoot.setLoadEmpty();
        }
    }

    @Override
    public void initReplyResult(List<Reply> data) {

        // The adapter is null after onDestroyView, so results that arrive once the view is gone
        // are dropped here.
        if (mReplyAdpater != null) {
            mReplyAdpater.setData(data);
        }

        if (mFoot != null) {
            mFoot.setLoadEnd();
        }
    }

    @Override
    public void addReplyData(List<Reply> data) {

        mReplyAdpater.addAll(data);
    }

    @Override
    public void onDownLoadFile(String url, String htmlPath) {

        mPresenter.onDownLoadFile(url, htmlPath);
    }

    @Override
    public void openFile(File filePath) {

        // Uses the context of the reply-count TextView to launch the opener for the downloaded
        // file.
        OpenFileUtils.openFile(answer.getContext(), filePath);
    }

    @Override
    public void onLoadReplyAll() {

        if (mFoot != null) {
            mFoot.setLoadEnd();
        }
    }

    @Override
    public void onLoadReplyEmpty() {

        if (mFoot != null) {
            mFoot.setLoadEmpty();
        }
    }

    @Override
    public void refreshReplyCountResult(String replyCount) {

        answer.setText("回复 ( " + replyCount + " )");
    }

    @Override
    public String getAnswerId() {

        return answerData.id;
    }

    @Override
    public void deleteAnswerResult() {
        // Leaves this screen first, then asks a CommonQuestionFragment found on the fragment
        // stack, if any, to refresh so the deleted answer disappears there.
        _mActivity.onBackPressed();

        CommonQuestionFragment fragment = findFragment(CommonQuestionFragment.class);
        if (fragment != null) {
            fragment.onRefresh(null);
        }
    }

    @Override
    public void setPresenter(AnswerDetailsContract.Presenter presenter) {

        mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown order: title container views, title view, presenter, then the adapter. Nulling
        // the adapter is what makes the null check in initReplyResult skip late results.
        if (view_question_add_item != null) {
            view_question_add_item.removeAllViews();
        }
        if (mTitleView != null) {
            mTitleView.onDestroy();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mReplyAdpater != null) {
            mReplyAdpater.onDestroy();
            mReplyAdpater = null;
        }
    }

    private void bindView(View view) {
        // toolbar, layout_bottom and swipeLayout use ids from com.telnevan.hnzikao.R, while the
        // other views use com.telnevan.R.
        toolbar = (Toolbar) view.findViewById(com.telnevan.hnzikao.R.id.toolbar);
        scroll_view_question_view = view.findViewById(R.id.scroll_view_question_view);
        recycle_view_common_question = view.findViewById(R.id.recycle_view_common_question);
        view_question_add_item = view.findViewById(R.id.view_question_title_layout);
        answer = view.findViewById(R.id.answer);
        answer_icon = view.findViewById(R.id.answer_icon);
        layout_bottom = view.findViewById(com.telnevan.hnzikao.R.id.layout_bottom);
        swipeLayout = view.findViewById(com.telnevan.hnzikao.R.id.swipeLayout);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void closeLoading() {

    }
}
