/*
 * Shows one question with two switchable lists under it, its answers and its follow-up questions,
 * and lets the user add either one by voice or by video. The fragment is the view side of a
 * presenter pair. The presenter is created in onCreateView, reloads the question on every resume
 * or pull-to-refresh, and calls back initView, which rebuilds the title area, the toolbar menu and
 * the answer list. Each list adapter is created when its tab is first shown and asks the presenter
 * for its first page. Later pages and the end or empty states come back through the add…Data and
 * onLoad… callbacks. A short click on an add button opens the compose screen directly, while a
 * long click first offers a voice or video chooser. A successful compose or recording result
 * reloads the question.
 */
package com.telnevan.gaojijiao.fragment.qa;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnevan.R;
import com.telnevan.gaojijiao.activity.qa.AddQuestionActivity;
import com.telnevan.gaojijiao.activity.qa.RecordAudioActivity;
import com.telnevan.gaojijiao.adapter.AddQuestionAdpater;
import com.telnevan.gaojijiao.adapter.AnswerAdpater;
import com.telnevan.gaojijiao.adapter.recycle.HeaderAndFooterWrapperAdapter;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.base.BaseBackFragment;
import com.telnevan.gaojijiao.bean.User;
import com.telnevan.gaojijiao.bean.qa.Answer;
import com.telnevan.gaojijiao.bean.qa.CommonQuestion;
import com.telnevan.gaojijiao.bean.qa.Question;
import com.telnevan.gaojijiao.contract.QuestionContract;
import com.telnevan.gaojijiao.presenter.CommonQuestionPresenter;
import com.telnevan.gaojijiao.utils.AppUtils;
import com.telnevan.gaojijiao.utils.DialogUtils;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.LoadMoreView;
import com.telnevan.gaojijiao.view.MenuTextView;
import com.telnevan.gaojijiao.view.qa.QuestionTitleView;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Button;

import java.io.File;
import java.util.List;

public class CommonQuestionFragment extends BaseBackFragment implements QuestionContract.CommonView, QuestionTitleView.QuestionTitleViewCallback, View.OnClickListener {
    Toolbar toolbar;

    LoadMoreRecyclerView recycle_view_common_question;

    private QuestionContract.CommonPresenter mPresenter;

    private HeaderAndFooterWrapperAdapter mAnswerWrapperAdapter;
    private AnswerAdpater mAnswerAdpater;

    private LoadMoreView mAnswerFoot;

    private HeaderAndFooterWrapperAdapter mAddQuestionWrapperAdapter;
    private AddQuestionAdpater mAddQuestionAdpater;

    private LoadMoreView mAddQuestionFoot;

    Button button_add;
    Button button_answer;

    TextView answer_icon;

    TextView question_icon;

    TextView answer;
    TextView question;
    SwipeRefreshLayout swipeLayout;

    /**
     * True while the answer tab is the one shown. The follow-up tab and any successful compose
     * result set it back to false.
     */
    private boolean isAnswer = false;
    /**
     * Read from the fragment arguments in onCreateView and replaced by onRefresh when that is
     * given an id. It is the id sent to every compose, recorder and recommend screen.
     */
    private String questionId;
    /**
     * Set by initToolbar when the current user created the question. Together with the admin flag
     * it decides whether the delete item is shown and whether a confirmed delete reaches the
     * presenter.
     */
    private boolean isOwn = false;
    /**
     * A file Uri of the planned camera output for a follow-up video. It is set before the camera
     * starts, is null when external storage is not mounted, and is cleared once openAddQuestion
     * has used it.
     */
    private Uri mAddQuestionVideoPath;
    /**
     * The same as mAddQuestionVideoPath, but for the answer video path, and it is consumed by
     * openAnswer.
     */
    private Uri mAnswerVideoPath;
    /**
     * The question from the latest initView. It supplies the room id, the admin flag and the
     * teacher flag passed to every recorder and compose screen.
     */
    private Question mQuesiton;
    private QuestionTitleView mTitleView;
    LinearLayout view_question_title_layout;

    private View mButtonAdd;
    private View mButtonAnswer;
    /**
     * Copied from each CommonQuestion in initView and forwarded only to the answer screens.
     */
    private int userType;

    /**
     * The class's simple name, used as the event type key passed to setRxSubscription in onCreate.
     */
    static public final String RXBUS_EVENT_TYPE = CommonQuestionFragment.class.getSimpleName();

    /**
     * The "questionId" argument key written here must match the one read back in onCreateView.
     */
    public static CommonQuestionFragment newInstance(String questionId) {
        Bundle args = new Bundle();
        args.putString("questionId",questionId);
        CommonQuestionFragment fragment = new CommonQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRxSubscription(RXBUS_EVENT_TYPE, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the fragment was built through newInstance, so the arguments Bundle exists.
        questionId = getArguments().getString("questionId");
        View view = inflater.inflate(R.layout.fragment_question_answer_info, container, false);
        bindView(view);
        initToolbarNav(toolbar);
        toolbar.setTitle("查看问题");
        toolbar.inflateMenu(R.menu.menu_view_question);

        swipeLayout.setColorSchemeResources(R.color.colorPrimary);
        // The spinner is turned off right after start is called, so it does not wait for the
        // reload to finish.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.start();
                swipeLayout.setRefreshing(false);
            }
        });
        // The presenter is not stored here. mPresenter is assigned only in setPresenter, so
        // onResume and the refresh listener rely on that call being made with the view passed
        // here.
        new CommonQuestionPresenter(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment becomes visible, including on return from a pushed
        // fragment or a finished compose screen.
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mTitleView != null) {
            // Only stops the title view here. It is fully torn down in myDestroy, on the next
            // initView or when the view is destroyed.
            mTitleView.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 52 comes from the follow-up recorder or compose screen, and 53 from the
        // answer recorder or compose screen; both reload the question. 57 and 58 come from the
        // camera, and their result data is handed on to the follow-up or answer compose screen.
        // Results that are not RESULT_OK are ignored.
        if (requestCode == 52 && resultCode == getActivity().RESULT_OK) {
            isAnswer = false;
            mPresenter.initQuestion();
        } else if (requestCode == 53 && resultCode == getActivity().RESULT_OK) {
            isAnswer = false;
            mPresenter.initQuestion();
        } else if (requestCode == 57 && resultCode == getActivity().RESULT_OK) {
            openAddQuestion(data);
        } else if (requestCode == 58 && resultCode == getActivity().RESULT_OK) {
            openAnswer(data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown runs in this order: hide any loading indicator, let the presenter release its
        // work, then drop the title view and both list adapters.
        closeLoading();
        if(mPresenter != null) {
            mPresenter.onDestroy();
        }
        myDestroy();
        onDestroy();
    }

    @Override
    public void initView(final CommonQuestion commonQuestion) {
        // initView runs after every start or refresh. It first clears the old title views and
        // drops both adapters, so the buildAnswerRecycleView call at the end creates a new answer
        // adapter and requests its first page again.
        myDestroy();
        mQuesiton = commonQuestion.question;
        if (commonQuestion.question != null) {
            initToolbar(commonQuestion);
        }
        userType = commonQuestion.userType;
        // Without a question, a placeholder showing only the short title is inflated into the
        // title area. The toolbar items and the answer count keep their earlier state.
        if (commonQuestion.question == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.view_question_add_item, view_question_title_layout, true);
            TextView title = (TextView)view.findViewById(R.id.add_question_title);
            title.setText(commonQuestion.shortTitle);
        } else {
            mTitleView = new QuestionTitleView(getContext(),view_question_title_layout, commonQuestion,getQuestionId(),this);
        }
        recycle_view_common_question.setLinearLayoutManager(true);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
        answer_icon.setTypeface(typeface);
        question_icon.setTypeface(typeface);
        if (commonQuestion.question != null) {
            answer.setText("回答(" + commonQuestion.question.answerNum + ")");
        }
        // The follow-up count is set even when there is no question, for example "追问(0)".
        question.setText("追问(" + commonQuestion.appendQuestionsCount + ")");
        question.setVisibility(View.VISIBLE);
        question_icon.setVisibility(View.VISIBLE);
        answer.setOnClickListener(this);
        question.setOnClickListener(this);
        button_add.setOnClickListener(this);
        button_answer.setOnClickListener(this);

        // Every rebuild lands on the answer tab, whatever tab was shown before.
        buildAnswerRecycleView();
    }

    /**
     * Requires mQuesiton to be set, a non-null creatorId, and user data in BaseApplication that is
     * a User instance.
     */
    private void initToolbar(final CommonQuestion commonQuestion) {
        if (mQuesiton.creatorId.equals(((User) BaseApplication.getInstance().getUserData()).id)) {
            isOwn = true;
        } else {
            isOwn = false;
        }
        // Recommend item: always shown to admins. Teachers see it only when the question is not
        // classic, so a teacher viewing a classic question sees it hidden. Everyone else never
        // sees it.
        if (!mQuesiton.isAdmin) {
            if (mQuesiton.isTeacher) {
                if (commonQuestion.question.isClassic) {
                    toolbar.getMenu().findItem(R.id.menu_good).setVisible(false);
                } else {
                    toolbar.getMenu().findItem(R.id.menu_good).setVisible(true);
                }
            } else {
                toolbar.getMenu().findItem(R.id.menu_good).setVisible(false);
            }
        } else {
            toolbar.getMenu().findItem(R.id.menu_good).setVisible(true);
        }

        // Delete item: shown to admins and to the question's creator only.
        if (mQuesiton.isAdmin) {
            toolbar.getMenu().findItem(R.id.menu_delete).setVisible(true);
        } else {
            if (isOwn) {
                toolbar.getMenu().findItem(R.id.menu_delete).setVisible(true);
            } else {
                toolbar.getMenu().findItem(R.id.menu_delete).setVisible(false);
            }
        }

        // Both menu items use MenuTextView action views. The recommend one pushes
        // QuestionChoicenessFragment for the current questionId.
        MenuTextView recommendMenuView = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_good).getActionView();
        recommendMenuView.setMenuTextView(this.getString(R.string.icon_recommend), new MenuTextView.MenuTextViewListener() {
            @Override
            public void onClickAnim(View v) {
                start(QuestionChoicenessFragment.newInstance(questionId));
            }
        });

        MenuTextView deleteMenuView = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_delete).getActionView();
        deleteMenuView.setMenuTextView(this.getString(R.string.icon_delete), new MenuTextView.MenuTextViewListener() {
            @Override
            public void onClickAnim(View v) {
                DialogUtils.showDialog(getFragmentManager(), getString(R.string.delete), getString(R.string.delete_content_question), null, null, new DialogUtils.OnDialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        // Deleting goes ahead only when the question has no follow-ups and no
                        // answers, using the counts captured when the toolbar was built. For
                        // example, answerNum 0 with appendQuestionsCount 2 shows the has_question
                        // toast instead. The role check is repeated before calling the presenter.
                        if (!(commonQuestion.appendQuestionsCount > 0 || commonQuestion.question.answerNum > 0)) {
                            if (mQuesiton.isAdmin || isOwn) {
                                mPresenter.deleteQuestion(questionId,mQuesiton.roomId,mQuesiton.isAdmin);
                            }
                        } else {
                            showToast(R.string.has_question);
                        }
                    }

                    @Override
                    public void onNegativeActionClicked() {

                    }
                });
            }
        });

    }

    @Override
    public void initAnswerResult(List<Answer> result) {
        // The first page replaces the list, and the footer is set to its load-end state.
        mAnswerAdpater.setData(result);
        mAnswerFoot.setLoadEnd();
    }

    @Override
    public void initAddQuestion(List<Question> result) {
        mAddQuestionAdpater.setData(result);
        mAddQuestionFoot.setLoadEnd();
    }

    @Override
    public void addAnswerData(List<Answer> result) {
        // Later pages are appended. The footer is changed only by onLoadAnswerAll or
        // onLoadAnswerEmpty.
        mAnswerAdpater.addAll(result);
    }

    @Override
    public void addAddQuestionData(List<Question> result) {
        mAddQuestionAdpater.addAll(result);
    }

    @Override
    public void onDownLoadFile(String url,String name) {
        // Download requests raised from the title view are passed straight to the presenter.
        mPresenter.onDownLoadFile(url,name);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void closeLoading() {
        super.closeLoading();
    }

    @Override
    public void onLoadAnswerAll() {
        mAnswerFoot.setLoadEnd();
    }

    @Override
    public void onLoadAddQuestionAll() {
        mAddQuestionFoot.setLoadEnd();
    }

    @Override
    public void onRefresh(String qusetionId) {
        // A non-null id switches this fragment to that question before reloading; null reloads the
        // current one.
        if(qusetionId!=null) {
            this.questionId = qusetionId;
        }
        mPresenter.initQuestion();
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }

    @Override
    public void onLoadAnswerEmpty() {
        mAnswerFoot.setLoadEmpty();
    }

    @Override
    public void onLoadAddQuestionEmpty() {
        mAddQuestionFoot.setLoadEmpty();
    }

    @Override
    public void deleteQuestionResult() {
        // Returns is_delete=true with RESULT_OK to the hosting activity and closes it, which also
        // removes this fragment.
        Intent mIntetn = new Intent();
        mIntetn.putExtra("is_delete",true);
        getActivity().setResult(getActivity().RESULT_OK,mIntetn);
        getActivity().finish();
    }

    @Override
    public void setPresenter(QuestionContract.Presenter presenter) {
        // The presenter must be a CommonPresenter; any other kind fails the cast.
        mPresenter = (QuestionContract.CommonPresenter) presenter;
    }

    @Override
    public void onClick(View view) {
        // These listeners are set in initView, so they are active only after the first load. A
        // short click on an add button opens the compose screen with no video, while the tab
        // labels swap which list is shown.
        switch (view.getId()) {
            case R.id.button_add:
                //追问
                openAddQuestion(null);
                break;

            case R.id.button_answer:
                //回答
                openAnswer(null);
                break;

            case R.id.answer:
                //回答列表
                buildAnswerRecycleView();
                break;

            case R.id.question:
                //追问列表
                buildAddQuestionRecycleView();
                break;

            default:
                break;
        }
    }

    /**
     * Long-click handler for the follow-up button. The voice choice opens the recorder with code
     * 52, which reloads the question when it finishes. The video choice opens the camera with code
     * 57, and onActivityResult then passes its result to openAddQuestion. Returning true consumes
     * the long click.
     */
    boolean onAddQuestion() {
        DialogUtils.showRadioDialog(getFragmentManager(), "请选择", new String[]{"语音提问","视频提问"}, new DialogUtils.OnDialogListener() {
            @Override
            public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                switch (builder.getSelectedIndex()) {
                    case 0:
                        Intent intent = new Intent(getActivity(), RecordAudioActivity.class);
                        intent.putExtra("questionType", 1);
                        intent.putExtra("roomId", mQuesiton.roomId);
                        intent.putExtra("questionId", questionId);
                        intent.putExtra("admin",mQuesiton.isAdmin);
                        intent.putExtra("isTeacher",mQuesiton.isTeacher);
                        startActivityForResult(intent, 52);
                        break;

                    case 1:
                        // The output file is only fixed when external storage is mounted.
                        // Otherwise the camera picks the location, and the path is later
                        // resolved from the returned Uri.
                        Intent mIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            File mediaFile = AppUtils.getOutputMediaFileByQa(3);
                            Uri fileUri = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                fileUri = FileProvider.getUriForFile(getContext(), "com.telnevan.hnzikao.fileProvider", mediaFile);
                            } else {
                                fileUri = Uri.fromFile(mediaFile);
                            }
                            // A file Uri of the output file is kept so openAddQuestion can fall
                            // back to it when the returned Uri does not name the _QA.mp4 file.
                            mAddQuestionVideoPath = Uri.fromFile(mediaFile);
                            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        } else {
                            mAddQuestionVideoPath = null;
                        }
                        // Capture limits: low quality (0), at most 10 seconds, and at most
                        // 4,000,000 bytes.
                        mIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                        mIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                        mIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 4000000L);
                        startActivityForResult(mIntent, 57);
                        break;
                }
            }

            @Override
            public void onNegativeActionClicked() {

            }
        });
        return true;
    }


    /**
     * Mirrors onAddQuestion for answers: questionType 2, request codes 53 and 58, the answer video
     * path, and userType also passed to the recorder.
     */
    boolean onAnswerQuestion() {
        DialogUtils.showRadioDialog(getFragmentManager(), "请选择", new String[]{"语音回答","视频回答"}, new DialogUtils.OnDialogListener() {
            @Override
            public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                switch (builder.getSelectedIndex()) {
                    case 0:
                        Intent intent = new Intent(getActivity(), RecordAudioActivity.class);
                        intent.putExtra("questionType", 2);
                        intent.putExtra("roomId", mQuesiton.roomId);
                        intent.putExtra("questionId", questionId);
                        intent.putExtra("admin",mQuesiton.isAdmin);
                        intent.putExtra("isTeacher",mQuesiton.isTeacher);
                        intent.putExtra("userType",userType);
                        startActivityForResult(intent, 53);
                        break;

                    case 1:
                        Intent mIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            File mediaFile = AppUtils.getOutputMediaFileByQa(3);
                            Uri fileUri = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                fileUri = FileProvider.getUriForFile(getContext(), "com.telnevan.hnzikao.fileProvider", mediaFile);
                            } else {
                                fileUri = Uri.fromFile(mediaFile);
                            }
                            // This file Uri is what openAnswer falls back to when the returned Uri
                            // path does not contain _QA.mp4.
                            mAnswerVideoPath = Uri.fromFile(mediaFile);
                            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        } else {
                            mAnswerVideoPath = null;
                        }
                        mIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                        mIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                        mIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 4000000L);
                        startActivityForResult(mIntent, 58);
                        break;
                }
            }

            @Override
            public void onNegativeActionClicked() {

            }
        });
        return true;
    }


    /**
     * Highlights the follow-up tab. Its adapter, first-page request, wrapper and footer are
     * created only once per initView cycle, so switching back and forth reuses the loaded data
     * without reloading it.
     */
    private void buildAddQuestionRecycleView() {
        question.setTextColor(getResources().getColor(R.color.colorPrimary));
        question_icon.setTextColor(getResources().getColor(R.color.colorPrimary));
        answer_icon.setTextColor(getResources().getColor(R.color.secondary_text));
        answer.setTextColor(getResources().getColor(R.color.secondary_text));
        isAnswer =false;
        if (mAddQuestionAdpater == null) {
            mAddQuestionAdpater = new AddQuestionAdpater(getContext());
            mPresenter.initAddQuestion();
        }
        // Tapping a follow-up pushes a new instance of this fragment for that follow-up's id, so
        // follow-ups are shown the same way as questions.
        mAddQuestionAdpater.setOnItemClickListener((position, view, holder) -> {
            Question question = mAddQuestionAdpater.getItemData(position);
            start(CommonQuestionFragment.newInstance(question.id));
        });
        if (mAddQuestionWrapperAdapter == null) {
            mAddQuestionWrapperAdapter = new HeaderAndFooterWrapperAdapter(mAddQuestionAdpater);
            mAddQuestionFoot = new LoadMoreView(getContext());
            mAddQuestionFoot.setLoadEmptyContent("没有针对本问题的追加问题");
            mAddQuestionWrapperAdapter.setFooterView(mAddQuestionFoot);
        }
        recycle_view_common_question.setAdapter(mAddQuestionWrapperAdapter);
    }

    /**
     * The answer tab counterpart of buildAddQuestionRecycleView, with the same once-per-initView
     * creation of the adapter, first-page request and footer.
     */
    private void buildAnswerRecycleView() {
        answer_icon.setTextColor(getResources().getColor(R.color.colorPrimary));
        question_icon.setTextColor(getResources().getColor(R.color.secondary_text));
        answer.setTextColor(getResources().getColor(R.color.colorPrimary));
        question.setTextColor(getResources().getColor(R.color.secondary_text));
        isAnswer = true;
        if (mAnswerAdpater == null) {
            mAnswerAdpater = new AnswerAdpater(getContext());
            mPresenter.initAnswer();
        }
        // Tapping an answer opens its detail screen, passing both the answer and the current
        // question.
        mAnswerAdpater.setOnItemClickListener((position, view, holder) -> {
            Answer answer = mAnswerAdpater.getItemData(position);
            start(AnswerDetailsFragment.newInstance(answer,mQuesiton));
        });
        if (mAnswerWrapperAdapter == null) {
            mAnswerWrapperAdapter = new HeaderAndFooterWrapperAdapter(mAnswerAdpater);
            mAnswerFoot = new LoadMoreView(getContext());
            mAnswerFoot.setLoadEmptyContent("暂无回答");
            mAnswerWrapperAdapter.setFooterView(mAnswerFoot);
        }
        recycle_view_common_question.setAdapter(mAnswerWrapperAdapter);
    }

    /**
     * With null data (a short click) no video is attached. With camera data and storage mounted, a
     * returned path containing _QA.mp4 is used directly. On Android N and later that path is
     * rebuilt by dropping its first ten characters and prefixing the external storage directory,
     * so "0123456789x_QA.mp4" becomes "<external dir>/x_QA.mp4". Otherwise the saved output Uri is
     * used. Without mounted storage, the path is resolved from the returned Uri through AppUtils.
     */
    private void openAddQuestion(Intent data) {
        Intent intent = new Intent(getActivity(), AddQuestionActivity.class);
        intent.putExtra("questionType", 1);
        intent.putExtra("roomId", mQuesiton.roomId);
        intent.putExtra("questionId", questionId);
        intent.putExtra("admin",mQuesiton.isAdmin);
        intent.putExtra("isTeacher",mQuesiton.isTeacher);
        if(data != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                if (data.getData() != null && data.getData().getPath().contains("_QA.mp4")) {
                    String path = data.getData().getPath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path = Environment.getExternalStorageDirectory() + "/" + path.substring(10, path.length());
                    }
                    intent.putExtra("video_record_path", path);
                } else {
                    if(mAddQuestionVideoPath != null) {
                        intent.putExtra("video_record_path", mAddQuestionVideoPath.getPath());
                    }
                }
            } else {
                String filePath = AppUtils.getVideoRealPathFromURI(data.getData());
                intent.putExtra("video_record_path", filePath);
            }
        }
        // Clearing the saved path stops a later capture from picking up an old file. The compose
        // screen reports back under code 52, which reloads the question.
        mAddQuestionVideoPath = null;
        startActivityForResult(intent, 52);
    }

    /**
     * The same path resolution as openAddQuestion, but it tolerates a null returned Uri before
     * checking it for _QA.mp4, adds userType, and reports back under code 53.
     */
    private void openAnswer(Intent data) {
        Intent intent = new Intent(getActivity(), AddQuestionActivity.class);
        intent.putExtra("questionType", 2);
        intent.putExtra("roomId", mQuesiton.roomId);
        intent.putExtra("questionId", questionId);
        intent.putExtra("admin",mQuesiton.isAdmin);
        intent.putExtra("isTeacher",mQuesiton.isTeacher);
        if(data != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                String path = data.getData() != null ? data.getData().getPath() : null;
                if (path != null && path.contains("_QA.mp4")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path = Environment.getExternalStorageDirectory() + "/" + path.substring(10, path.length());
                    }
                    intent.putExtra("video_record_path", path);
                } else {
                    if(mAnswerVideoPath != null) {
                        intent.putExtra("video_record_path", mAnswerVideoPath.getPath());
                    }
                }
            } else {
                String filePath = AppUtils.getVideoRealPathFromURI(data.getData());
                intent.putExtra("video_record_path", filePath);
            }
        }
        intent.putExtra("userType",userType);
        mAnswerVideoPath = null;
        startActivityForResult(intent, 53);
    }

    /**
     * Empties the title container, destroys the title view and releases both list adapters. Their
     * wrappers are also dropped, so the next build creates new wrappers and footers.
     */
    private void myDestroy() {
        if(view_question_title_layout != null) {
            view_question_title_layout.removeAllViews();
        }
        if(mTitleView != null) {
            mTitleView.onDestroy();
        }

        if (mAddQuestionAdpater != null) {
            mAddQuestionAdpater.onDestroy();
            mAddQuestionAdpater = null;
            mAddQuestionWrapperAdapter = null;
        }

        if (mAnswerAdpater != null) {
            mAnswerAdpater.onDestroy();
            mAnswerAdpater = null;
            mAnswerWrapperAdapter = null;
        }
    }

    /**
     * The toolbar and refresh layout ids come from a different R class than the rest. Each add
     * button is looked up twice: the Button fields get short-click listeners in initView, while
     * these View fields get long-click choosers right away.
     */
    private void bindView(View view) {
        toolbar = (Toolbar) view.findViewById(com.telnevan.hnzikao.R.id.toolbar);
        recycle_view_common_question = (LoadMoreRecyclerView) view.findViewById(R.id.recycle_view_common_question);
        button_add = (Button) view.findViewById(R.id.button_add);
        button_answer = (Button) view.findViewById(R.id.button_answer);
        view_question_title_layout = (LinearLayout)view.findViewById(R.id.view_question_title_layout);
        answer = (TextView) view.findViewById(R.id.answer);
        question = (TextView) view.findViewById(R.id.question);
        answer_icon = (TextView) view.findViewById(R.id.answer_icon);
        question_icon = (TextView) view.findViewById(R.id.question_icon);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(com.telnevan.hnzikao.R.id.swipeLayout);
        mButtonAdd = view.findViewById(R.id.button_add);
        mButtonAnswer = view.findViewById(R.id.button_answer);
        // A long click opens the voice or video chooser instead of the plain compose screen.
        mButtonAdd.setOnLongClickListener(v -> onAddQuestion());
        mButtonAnswer.setOnLongClickListener(v -> onAnswerQuestion());
    }

}
