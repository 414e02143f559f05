/*
 * Base screen for composing a question with an optional attachment. onCreate reads the room,
 * question, role and any recorded audio or video path from the arguments, builds a presenter bound
 * to this view and picks the grid column count. onCreateView sizes the attachment widgets from the
 * screen width and shows one of three attachments: an audio player when an audio path was given,
 * else a video thumbnail when a video path was given, else the picked-image grid. Submitting
 * validates the trimmed text and passes it to the subclass's submitData, and every edit reaches
 * the subclass through onQATextChanged. Teardown releases the text listener, audio player and
 * presenter, then the thumbnail bitmap.
 */
package com.telnevan.gaojijiao.fragment.qa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.QAImagesAdapter;
import com.telnevan.gaojijiao.base.BaseBackFragment;
import com.telnevan.gaojijiao.contract.QuestionAnswerContract;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.presenter.QuestionAnswerPresenter;
import com.telnevan.gaojijiao.utils.AppUtils;
import com.telnevan.gaojijiao.utils.PictureSelectorUtils;
import com.telnevan.gaojijiao.utils.RxJavaHelper;
import com.telnevan.gaojijiao.utils.ScreenUtils;
import com.telnevan.gaojijiao.utils.StringUtils;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MenuTextView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.telnevan.gaojijiao.view.qa.AudioView;
import com.luck.picture.lib.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public abstract class AddQuestionFragment extends BaseBackFragment implements QuestionAnswerContract.View, AudioView.AudioViewCallback, TextWatcher {
    /**
     * Key used to register this fragment's bus subscription in onCreate.
     */
    public static final String RXBUS_EVENT_TYPE = "AddQuestionFragment";
    /**
     * Limit on the trimmed question length when submitting, and the starting value of the
     * remaining-characters counter.
     */
    protected int maxNum = 200;
    /**
     * Guards the submit handler against running again while one submission is still being
     * validated and sent.
     */
    protected boolean is_submit = false;
    protected EditText text_add;
    protected TextView text_count;
    protected LinearLayout layout_parent;
    protected InputMethodManager input;
    protected String roomId;
    protected String questionId;
    protected boolean isAdmin;
    protected LoadMoreRecyclerView recycle_images;
    //显示一行的图片数
    protected int mLinesPictureCount = 4;
    //音频组件
    protected RelativeLayout relativeLayout;
    protected AudioView mAudioView;
    protected ImageView mAudioImage;
    protected TextView mAudioText;
    //目前只允许选取一张图片
    protected int imagesNum = 1;
    protected MenuTextView icon_submit;
    protected QAImagesAdapter imagesAdapter;
    protected QuestionAnswerContract.Presenter mPresenter;
    protected Toolbar mToolbar;
    protected ImageView attachFile;
    protected String audioPath;
    protected String videoPath;
    protected ArrayList<String> tempFileNameList;
    public WeakReference<AddQuestionFragment> wf;
    protected int userType;
    protected boolean isTeacher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRxSubscription(RXBUS_EVENT_TYPE,null);
        new QuestionAnswerPresenter(this);
        wf = new WeakReference<>(this);
        // Every argument is read without a null check on the bundle, so the fragment must be
        // created with an arguments bundle.
        roomId = getArguments().getString("roomId");
        isAdmin = getArguments().getBoolean("admin", false);
        isTeacher = getArguments().getBoolean("isTeacher", false);
        questionId = getArguments().getString("questionId");
        audioPath = getArguments().getString("audio_record_path");
        videoPath = getArguments().getString("video_record_path");
        userType = getArguments().getInt("userType", -1);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLinesPictureCount = 4;
        } else {
            mLinesPictureCount = 7;
        }
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_question, container, false);
        layout_parent = view.findViewById(R.id.layout_parent);
        text_add = view.findViewById(R.id.text_add);
        text_count = view.findViewById(R.id.text_countent);
        relativeLayout = view.findViewById(R.id.relative_layout);
        mAudioText = view.findViewById(R.id.audio_text);
        mAudioImage = view.findViewById(R.id.audio_image);
        recycle_images = view.findViewById(R.id.recycle_images);
        attachFile = view.findViewById(R.id.image);

        mToolbar = view.findViewById(com.telnevan.hnzikao.R.id.toolbar);
        initToolbarNav(mToolbar);
        mToolbar.inflateMenu(R.menu.menu_submit_question);
        // The add-attachment item only appears when no recording came in, because a recording
        // takes the place of picked images.
        if (StringUtils.isEmpty(audioPath) && StringUtils.isEmpty(videoPath))
        {
            mToolbar.getMenu().findItem(R.id.menu_add_atta).setVisible(true);;
        }
        else
        {
            mToolbar.getMenu().findItem(R.id.menu_add_atta).setVisible(false);;
        }
        // Example: a 1080 x 1920 screen whose 8dp padding resolves to 24px gives 1080 - 48 = 1032.
        // In portrait, 1032 / 4 = 258px square cells.
        int screenWidth = acquireWidth(getContext());
        attachFile.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / mLinesPictureCount, screenWidth / mLinesPictureCount));
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / mLinesPictureCount, screenWidth / mLinesPictureCount));
        text_add.addTextChangedListener(this);
        // The counter starts at the full allowance. afterTextChanged then keeps it in sync.
        text_count.setText("" + maxNum);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), mLinesPictureCount);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycle_images.setLayoutManager(gridLayoutManager);
        imagesAdapter = new QAImagesAdapter(getContext(), screenWidth / mLinesPictureCount);
        recycle_images.setAdapter(imagesAdapter);
        initAccessory();
        initClickEvent();
        return view;
    }

    protected void initClickEvent() {
        // The submit item's action view is a MenuTextView, so clicks arrive through its listener
        // rather than through onOptionsItemSelected.
        MenuItem menuItem = mToolbar.getMenu().findItem(R.id.sibmit);
        icon_submit = (MenuTextView) menuItem.getActionView();
        icon_submit.setMenuTextView(getString(R.string.icon_submit), new MenuTextView.MenuTextViewListener() {
            @Override
            public void onClickAnim(View view) {
                // The button stays disabled until the 5-second timer fires or closeLoading runs,
                // whichever comes first. This throttles repeated taps.
                icon_submit.setEnabled(false);
                Observable.timer(5L, TimeUnit.SECONDS).compose(RxJavaHelper.io_main()).subscribe(new RxJavaHelper() {
                    @Override
                    public void _onNext(Object o) {
                        if (icon_submit != null) {
                            icon_submit.setEnabled(true);
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {

                    }
                });
                if (!is_submit) {
                    is_submit = true;
                    // Checks run on the trimmed text. "  a  " trims to "a", whose length of 1 is
                    // rejected. 201 characters exceed maxNum and are also rejected. Each rejection
                    // clears the guard so the user can try again.
                    String text = text_add.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        showToast(R.string.input_empty);
                        is_submit = false;
                        return;
                    } else if (text.length() < 2) {
                        showToast("问题标题长度不少于2");
                        is_submit = false;
                        return;
                    } else if (text.length() > maxNum) {
                        showToast(R.string.input_over);
                        is_submit = false;
                        return;
                    }
                    submitData(text);
                    is_submit = false;
                }
            }
        });
        menuItem = mToolbar.getMenu().findItem(R.id.menu_add_atta);
        MenuTextView addImage = (MenuTextView) menuItem.getActionView();
        addImage.setMenuTextView(getString(R.string.icon_add), new MenuTextView.MenuTextViewListener() {
            @Override
            public void onClickAnim(View view) {
                //选择图片
                PictureSelectorUtils.toQAPic(AddQuestionFragment.this, imagesNum);
            }
        });

        imagesAdapter.setOnItemClickListener((position, view, holder) -> {
            // The tapped item's stored path is decoded into a full bitmap for the popup preview.
            AppUtils.pushSingleImagePopupWindow(getContext(), null, BitmapFactory.decodeFile(imagesAdapter.getItemData(position)));
        });
        attachFile.setOnClickListener(view -> AppUtils.openMp4(videoPath));
        mAudioImage.setOnClickListener(view ->
        {
            if (mAudioView != null) {
                mAudioView.onClick();
            }
        });
    }

    /**
     * Audio takes priority over video. The image grid is shown only when neither path is set.
     */
    private void initAccessory() {
        if (!StringUtils.isEmpty(audioPath)) {
            relativeLayout.setVisibility(View.VISIBLE);
            if (mAudioView == null) {
                mAudioView = new AudioView(this);
            }
            // Starts playback of the recording. The AudioView reports its state back through
            // setAudioText and setAudioImage.
            mAudioView.startMediaPlayer(audioPath);
        } else if (!StringUtils.isEmpty(videoPath)) {
            attachFile.setVisibility(View.VISIBLE);
            recycle_images.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
            // Builds a small thumbnail for the video. onDestroy later recycles this bitmap.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
            attachFile.setImageBitmap(bitmap);
        } else {
            attachFile.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
            recycle_images.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAudioText(String audioText) {
        if (mAudioText != null) {
            mAudioText.setText(audioText);
        }
    }

    @Override
    public void setAudioImage(int resID) {
        if (mAudioImage != null) {
            mAudioImage.setImageResource(resID);
        }
    }

    /**
     * Uses the shorter screen side so cells keep a portrait-sized base in landscape. Example: 1920
     * x 1080 landscape gives 1080 - 48 = 1032 and 1032 / 7 = 147px cells.
     */
    private int acquireWidth(Context context) {
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        width = width > height ? height : width;
        width -= (int) context.getResources().getDimension(R.dimen.padding_8_dp) * 2;
        return width;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success, the selection list is read from the "extra_result_media" extra and replaces
        // the grid's contents. An empty list just clears the grid.
        if (resultCode == Activity.RESULT_OK || resultCode == 188) {
            List<LocalMedia> selectList = (List<LocalMedia>) data.getSerializableExtra("extra_result_media");
            int size = selectList.size();
            imagesAdapter.clear();
            for (int i = 0; i < size; i++) {
                LocalMedia media = selectList.get(i);
                String path = media.getPath();
                // The grid is made visible only when at least one item was picked.
                recycle_images.setVisibility(View.VISIBLE);
                imagesAdapter.addItem(path);
            }
        }
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }

    @Override
    public void onDestroyView() {
        // closeLoading also re-enables the submit button, so it must run while the view's menu
        // widgets still exist.
        closeLoading();
        if (text_add != null) {
            text_add.removeTextChangedListener(this);
        }
        // The recording played in this view stops and its player is released with it.
        if (mAudioView != null) {
            mAudioView.onDestroy();
            mAudioView = null;
        }
        // The presenter is released only after the base view teardown.
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        // The thumbnail bitmap is recycled here, after the views are gone, and only when it is a
        // BitmapDrawable whose bitmap is not already recycled.
        super.onDestroy();
        if (attachFile != null) {
            Drawable drawable = attachFile.getDrawable();
            if (drawable != null && (drawable instanceof BitmapDrawable)) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bitmap = bd.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    @Override
    public void setPresenter(QuestionAnswerContract.Presenter presenter) {
        // Called back with the presenter that will serve getRoomId and getQuestionId requests from
        // this view.
        this.mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void closeLoading() {
        super.closeLoading();
        // Re-enables submit together with hiding the loader, so a finished or failed request also
        // cancels the 5-second lock.
        icon_submit.setEnabled(true);
    }

    @Override
    public void networkError(NetworkErrorEvent event, MultiStatusLayout layout) {
        // Any network failure during submission shows a failure toast and unlocks the form.
        showToast("提交失败");
        closeLoading();
    }

    /**
     * Subclasses receive every edit of the question text through this hook.
     */
    protected abstract void onQATextChanged(CharSequence s, int start, int before, int count);

    /**
     * Receives the text only after it passed the empty, minimum-length and maxNum checks.
     */
    protected abstract void submitData(String text);

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onQATextChanged(s, start, before, count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the untrimmed text, so the number shown can differ from what submit checks. With
        // 205 characters it shows -5 and switches to the highlight background, and at 0 or above
        // it restores the plain background.
        int length = maxNum - s.length();
        text_count.setText("" + length);
        if (length < 0) {
            text_count.setBackgroundColor(Color.parseColor("#66ffbb33"));
        } else {
            text_count.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }
}
